package grail.generic_power_lattice;

import java.util.Collection;

/**
 * Builds LatticeSet instances of one SetKind; every method dispatches on kind and throws a
 * RuntimeException for any kind outside the four constants.
 */
public class LatticeSetFactory<E> {

    public SetKind kind;
	
    /**
     * Set only by the constructor taking an element collection; stays null otherwise, which makes
     * getTop throw.
     */
    public LatticeSet<E> top = null;
    public LatticeSet<E> bottom;
    

    /**
     * Creates a factory for the LatticeSet kind and Element set.
     * 
     * @param kind the requested LatticeSet kind. Must be FIX_BIT_SET or FIX_HYBRID_SET.
     * @param all_elements an iterable of all elements to be handled by the factory
     */
    public LatticeSetFactory(SetKind kind, Collection all_elements) {
    	// initSets runs before the top and empty sets are fetched, so both come from the element
    	// collection just given.
    	if (kind == SetKind.FIX_BIT_SET) {
    		this.kind = kind;
    		FixBitLatticeSet.initSets(all_elements);
    		top = FixBitLatticeSet.getTopSet();
    		bottom = FixBitLatticeSet.getEmptySet();
    	} else 
    		if (kind == SetKind.FIX_HYBRID_SET) {
    			this.kind = kind;
    			FixHybridLatticeSet.initSets(all_elements);
    			top = FixHybridLatticeSet.getTopSet();
    			bottom = FixHybridLatticeSet.getEmptySet();    		
    		} else {
    			// Only the two fixed kinds take an element collection here.
    			throw new RuntimeException("Unknown LatticeSet kind: "+kind);
    		}
    }

    
    /**
     * Creates a factory-object for the specified LatticeSet kind.
     * No top set is known for factories instantiated this way,
     * so 'getTop' will lead to a runtime-exception.
     * 
     * @param kind the requested LatticeSet kind. Must be HYBRID_SET, BIT_SET or FIX_HYBRID_SET.
     */
    public LatticeSetFactory(SetKind kind) {
    	// FIX_BIT_SET is not accepted by this constructor and throws. top stays null.
    	if (kind == SetKind.BIT_SET) {
    		this.kind = kind;    		
    		bottom = BitLatticeSet.getEmptySet();    	
    	} else
        	if (kind == SetKind.HYBRID_SET) {
        		this.kind = kind;    		
        		bottom = HybridLatticeSet.getEmptySet();
        	} else
            	if (kind == SetKind.FIX_HYBRID_SET) {
            		this.kind = kind;    		
            		bottom = FixHybridLatticeSet.getEmptySet();
            	} else         		
        		throw new RuntimeException("Unknown LatticeSet kind: "+kind);
    }

    
    /**
     * Throws unless the factory was built with an element collection.
     */
    public LatticeSet<E> getTop() {
        if (top == null) 
            throw new RuntimeException("Unkown top set for lattices of type "+kind);
    	return top;
    }
    public LatticeSet<E> getBottom() {
    	return bottom;
    }
    
    // Creation methods
    
    public LatticeSet<E> create(E single_element) {
        // The single-element, collection and array forms accept the same four kinds.
        if (kind == SetKind.BIT_SET) {
        	return new BitLatticeSet<E>(single_element);
        } else if (kind == SetKind.FIX_HYBRID_SET) {
        	return new FixHybridLatticeSet<E>(single_element);
        } else if (kind == SetKind.HYBRID_SET) {
        	return new HybridLatticeSet<E>(single_element);
        } else if (kind == SetKind.FIX_BIT_SET) {
        	return new FixBitLatticeSet<E>(single_element);
        } else {
            throw new RuntimeException("Unknown LatticeSet kind: "+kind);
        }
    }
    
    public LatticeSet<E> create(Collection<E> elements) {
        if (kind == SetKind.BIT_SET) {
        	return  new BitLatticeSet<E>(elements);
        } else if (kind == SetKind.FIX_HYBRID_SET) {
        	return new FixHybridLatticeSet<E>(elements);    		
        } else if (kind == SetKind.HYBRID_SET) {
        	return new HybridLatticeSet<E>(elements);
        } else if (kind == SetKind.FIX_BIT_SET) {
        	return new FixBitLatticeSet<E>(elements);
        } else {
            throw new RuntimeException("Unknown LatticeSet kind: "+kind);
        }
    } 
    
    public LatticeSet<E> create(E[] elements) {
        if (kind == SetKind.BIT_SET) {
            return new BitLatticeSet<E>(elements);
        } else if (kind == SetKind.HYBRID_SET) {
            return new HybridLatticeSet<E>(elements);
        } else if (kind == SetKind.FIX_HYBRID_SET) {
            return new FixHybridLatticeSet<E>(elements);
        } else if (kind == SetKind.FIX_BIT_SET) { 
          return new FixBitLatticeSet<E>(elements);
        } else {
            throw new RuntimeException("Unknown LatticeSet kind: "+kind);
        }
    }

}
