package grail.power_lattice;

import java.util.Collection;
import java.util.Iterator;

/**
 * DefaultLattice is the lattice implementation that you propably want for representing all elements
 * in the power-set lattice. Creation of LatticeSet instances is delegated to the LatticeSetFactory.
 * It purifies the sets that were created already, so equal sets are shared.
 */
public class DefaultLattice implements PowerLattice {

    /**
     * Maximum load factor of the purifier's hashtable.
     */
    private static final float MAX_LOAD = 0.85f;
    /**
     * The purifier table starts at twice the size of TOP.
     */
    private static final int INIT_CAPACITY = 2;
    /**
     * Purifier for TOP and BOTTOM and their sub-elements.
     */
    private Purifier purifier;
    /**
     * Holds the TOP element of this lattice.
     */
    private LatticeSet top = null;
    /**
     * Holds the BOTTOM element of this lattice.
     */
    private LatticeSet bottom;

    /**
     * This factory is responsible for creating all LatticeSet/LatticeValue objects.
     */
    private LatticeSetFactory factory;

    /**
     * Creates a DefaultLattice.
     *
     * @param top_elements elements passed to the factory for the TOP element
     */
    public DefaultLattice(Collection top_elements, SetKind kind) {
        factory = new LatticeSetFactory(kind, top_elements);

        top = factory.getTop();
        bottom = factory.getBottom();
        purifier = new HashPurifier(INIT_CAPACITY * top.size(), MAX_LOAD);

        // TOP and BOTTOM are purified first, so any equal set created later resolves to these same
        // instances and == comparisons against them hold.
        purifier.purify(top);
        purifier.purify(bottom);
    }

    public DefaultLattice(SetKind kind) {
        factory = new LatticeSetFactory(kind);

        bottom = factory.getBottom();
        // With no TOP elements, the table size cannot come from TOP, so a fixed capacity is used.
        purifier = new HashPurifier(8192, MAX_LOAD);

        purifier.purify(bottom);
    }

    /**
     * Marks the object as "unusable".
     */
    public void clear() {
        // After this, any call that uses purifier or factory throws NullPointerException.
        purifier = null;
        bottom = null;
        factory = null;
    }

    public LatticeSet getTOP() {
        // Without TOP elements at construction, TOP is built and purified on first request.
        if (top == null)
            top = (LatticeSet) purifier.purify(factory.getTop());
        return top;
    }

    public LatticeSet getBOT() {
        return bottom;
    }

    public int countElements() {
        return (purifier.countValues());
    }

    public Iterator iterator() {
        return purifier.values().iterator();
    }

    /**
     * Retrieve some information about this object.
     * Current implementation returns a fixed message.
     */
    public String info() {
        return "DefaultLattice: info() not implemented";
    }

    public LatticeSet create(Object single_element) {

        LatticeSet s = factory.create(single_element);
        // Purifying returns the already stored set when an equal one exists, so each value has one
        // instance.
        return (LatticeSet) purifier.purify(s);
    }

    public LatticeSet create(Collection elements) {

        LatticeSet s = factory.create(elements);
        return (LatticeSet) purifier.purify(s);
    }

    public boolean equals(LatticeSet s1, LatticeSet s2) {

        // Identity is enough only because every set handed out has passed through the purifier.
        if (s1 == s2) return true;
        else return false;
    }

    public LatticeSet join(LatticeSet s1, LatticeSet s2) {

        // BOTTOM is the identity for join and TOP absorbs; these shortcuts avoid building a union.
        if (s1 == bottom)
            return s2;
            // so (s1 != bottom), test next conditions
        else if (s2 == bottom)
            return s1;
            // so (s1 != bottom && s2 != bottom), test next conditions
        else if (s1 == s2)
            return s1;
            // so (s1 != s2), test next conditions
        else if (s1 == top || s2 == top)
            return top;

        LatticeSet s = s1.union(s2);
        // The new union is swapped for any equal stored instance.
        return (LatticeSet) purifier.purify(s);
    }

    public LatticeSet meet(LatticeSet s1, LatticeSet s2) {

        // BOTTOM absorbs in meet and TOP is its identity.
        if (s1 == bottom || s2 == bottom)
            return bottom;
            // so (s1 != bottom && s2 != bottom), test next conditions
        else if (s1 == s2)
            return s1;
            // so (s1 != s2), test next conditions
        else if (s1 == top)
            return s2;
        else if (s2 == top)
            return s1;

        LatticeSet s = s1.intersection(s2);
        return (LatticeSet) purifier.purify(s);
    }

    public LatticeSet diff(LatticeSet s1, LatticeSet s2) {

        // Subtracting TOP or a set from itself always yields BOTTOM, and subtracting BOTTOM leaves
        // s1 unchanged.
        if (s1 == bottom)
            return bottom;
            // so (s1 != bottom), test next conditions
        else if (s2 == bottom)
            return s1;
            // so (s1 != bottom && s2 != bottom), test next conditions
        else if (s2 == top)
            return bottom;
            // so (s1 != bottom && s2 != bottom && s2 != top), test next conditions
        else if (s1 == s2)
            return bottom;

        LatticeSet s = s1.diff(s2);
        return (LatticeSet) purifier.purify(s);
    }

    public String toString() {
        return purifier.toString();
    }

}
