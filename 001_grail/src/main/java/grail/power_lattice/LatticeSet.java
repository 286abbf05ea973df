package grail.power_lattice;

import java.util.Iterator;

/**
 * Defines a LatticeValue that is represented as  a set value.
 * In addition to the <code>LatticeValue</code> operator the
 * lattice set provide
 *
 * @see LatticeValue
 * @see PowerLattice
 */

public interface LatticeSet extends LatticeValue {

/**
 * Returns an intersection of two LatticeSet values
 * DFA domain
 */
     LatticeSet intersection(LatticeSet s);

/**
 * Returns a union of two LatticeSet values
 */
     LatticeSet union(LatticeSet s);
/**
 * (set difference) Result contains all the elements that belong to this
 * LatticeSet but do not belongs to the specified one
 */
     LatticeSet diff(LatticeSet s);
/**
 * Returns the number of element in the lattice
 * DFA domain
 */
     int size();

/**
 * Returns <code>true</code> if lattice set contains no elements
 * DFA domain
 */
    boolean isEmpty();
/**
 * Returns <code>true</code> if lattice values contains specified elements
 * DFA domain
 */
    boolean contains(Object element);
/**
 * Returns an iterator over elements contains in the lattice
 * DFA domain
 */
   Iterator iterator();

/**
 * Returns an element of a lattice set if the set does contain
 * exactly one value. Otherwise, return <code>null</code>.
 */
    Object getSingleton();
}
