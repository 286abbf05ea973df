package grail.generic_power_lattice;

import java.util.Collection;
import java.util.Iterator;

/**
 * Power-set lattice whose sets are interned through a Purifier, so equal sets returned by it are
 * the same instance. join relies on this when it tests for bottom with ==.
 */
public class PowerLattice<E> implements Lattice<LatticeSet<E>> {
    
    /**
     * Purifier resizes once it holds more than 2048 * 0.85 = 1740 sets.
     */
    private static final float MAX_LOAD = 0.85f; // max load for the purifier
    private static final int INIT_CAPACITY = 2048; // initial capacity for the purifier
    
    private Purifier<LatticeSet<E>> purifier;
    
    private LatticeSet<E> top = null; // only known for a predetermined element-set
    private LatticeSet<E> bottom; 

    private LatticeSetFactory<E> factory;    
    
    /**
     * Creates a PowerLattice that operates on an open set of elements.
     * Consequently, the TOP of this lattice is undefined !
     * 
     * @param kind the representation of the Lattice 
     * elements of lattice must be HYBRID_SET, BIT_SET or FIX_HYBRID_SET. 
     */
    public PowerLattice(SetKind kind) {
        factory = new LatticeSetFactory<E>(kind);
        bottom = factory.getBottom();
        purifier = new Purifier<LatticeSet<E>>(INIT_CAPACITY,MAX_LOAD);           
        // bottom is stored first, so any equal set created later resolves to this instance.
        purifier.purify(bottom);
    }
  
    /**
     * Creates a PowerLattice with an predetermined element-set. 
     * 
     * @param kind       the representation of the Lattice elements of lattice
     *                    ; must be FIX_BIT_SET or FIX_HYBRID_SET
     * @param all_elements an iterable of all elements used to initialize the factory
     */
    public PowerLattice(SetKind kind, Collection<E> all_elements) {
        factory = new LatticeSetFactory<E>(kind,all_elements);
        bottom = factory.getBottom();
        top = factory.getTop();       
        purifier = new Purifier<LatticeSet<E>>(INIT_CAPACITY,MAX_LOAD);
        purifier.purify(bottom);
        // top is stored as well, so later equal sets resolve to this instance.
        purifier.purify(top); 
    }

    /**
     * top is kept, but create, join, meet, countElements, iterator and toString throw
     * NullPointerException afterwards.
     */
    public void clear() {
    	purifier = null;
    	bottom = null;
    	factory = null;
    }
    
    @Override
    public LatticeSet<E> getTOP()	{
        // For a lattice without an element set, factory.getTop throws. Once fetched, top is
        // cached.
        if (top==null) {
        	return (top = purifier.purify(factory.getTop()));
        } else {
        	return top;
        }
    }
    @Override
    public LatticeSet<E> getBOT() 	{ return bottom; }
    
    @Override
    public int countElements() {
        return purifier.countValues();
    }

    @Override
    public Iterator<LatticeSet<E>> iterator() {
        // Iterates a list built at call time, so sets created later are not included.
        return (Iterator<LatticeSet<E>>) purifier.values().iterator();
    }

    @Override
    public String info() { 
        return "PowerSetLattice: info() not implemented";
    }   

    @Override
    public LatticeSet<E> create(Object single_element) {
        // Unchecked cast; the returned set may be an earlier equal instance rather than the new
        // one.
        LatticeSet<E> s = factory.create((E) single_element);
        return purifier.purify(s);
    }

    @Override
    public LatticeSet<E> create(Collection elements) {
        LatticeSet<E> s = factory.create(elements);
        return purifier.purify(s);
    }

    @Override
    public LatticeSet<E> create(Object[] elements)  {
        LatticeSet<E> s = factory.create((E[]) elements);
    	return purifier.purify(s);
    }

    @Override
    public boolean equals(LatticeSet<E> s1, LatticeSet<E> s2)   {
        // s1 must not be null unless s2 is null too.
        if (s1 == s2 || s1.equals(s2))
            return true;
    	else
            return false;
    }

    /**
     * Returns the join of two sets.
     * 
     * @param  s1 a LatticeSet element
     * @param  s2 another LatticeSet element
     * @return a LatticeSet representing the join of the two arguments
     */
    @Override
    public LatticeSet<E> join(LatticeSet<E> s1, LatticeSet<E> s2) {
        // A fresh array is passed because join(array) reorders its argument.
        return join(new LatticeSet[] {s1, s2});
    }

    /**
     * Returns the joins of an array of sets.
     * 
     * @param  args an array of LatticeSet elements
     * @return a LatticeSet representing the join of all the element of the array
     */
    @Override
    public LatticeSet<E> join(LatticeSet<E>[] args) {
        // args must not be empty, since args[0] is read.
        if (args == null) return null;
        int max = args.length;

        // special cases
        if (max == 1)  
            // the join of a single set is the set itself
            return purifier.purify(args[0]);
        
        // Removes bottom entries in place by moving the last live entry into the gap and
        // rechecking index i. This reorders the caller's array. Example: [A, bot, B] becomes [A,
        // B, B] with max = 2.
        for (int i=0; i<max; ++i)  // optimize for bottom elements
            if (args[i] == bottom) {
                max--; args[i] = args[max]; 
                i--;
            }
        
        // If every entry was bottom, args[0] still holds bottom. Example: [bot, bot] ends with max
        // = 0 and args[0] == bottom.
        LatticeSet<E> res = args[0]; // should work even if 'max == 0' !!
        
        for (int i=1; i<max; ++i)
            res = (LatticeSet<E>) res.union(args[i]); 
        
        return purifier.purify(res);
    }
    
    /**
     * Returns the meet of two sets,
     * 
     * @param  s1 a LatticeSet element
     * @param  s2 another LatticeSet element
     * @return a LatticeSet representing the meet of the two arguments
     */
    @Override
    public LatticeSet<E> meet(LatticeSet<E> s1, LatticeSet<E> s2) {
        return meet(new LatticeSet[] {s1, s2});
    }

    /**
     * Returns the meet of an array of sets. That is, the intersection 
     * of all elements of the array.
     * 
     * @param  args an array of LatticeSet elements
     * @return a LatticeSet representing the meet of all the element of the array
     */
    @Override
    public LatticeSet<E> meet(LatticeSet<E>[] args)  {
        // Unlike join, there is no bottom shortcut; args must not be empty.
        if (args == null) return null;
        int max = args.length;

        // special cases
        if (max == 1)  
            // the meet of a single set is the set itself
            return purifier.purify(args[0]);

        LatticeSet<E> res = args[0];
        
        for (int i=1; i<max; ++i) {
        	res = res.intersection(args[i]);
        }
        
        return purifier.purify(res);
    }  
    
    @Override
    public String toString() { return purifier.toString(); }

}
