package grail.power_lattice;

import java.util.Collection;
import java.util.Iterator;

/**
 * equals takes two LatticeSet arguments, so it overloads Object.equals rather than overriding it.
 */
public interface PowerLattice  {

    LatticeSet getTOP();
    LatticeSet getBOT();

    int countElements();
    Iterator iterator();


/**
 *  The structure printed out in a human-readable format
 */
    String  info();

/**
 * Creates a reference to LatticeSet element.
 * DFA domain
*/

    LatticeSet create(Object element);
    /**
     * Builds one set holding every element of the collection.
     */
    LatticeSet create(Collection elements);

/**
 * BULK OPERATORS
 * ==============
 * Returns whether two lattices are equal.
 * DFA domain
 */
    boolean equals(LatticeSet a, LatticeSet b);
/**
 * Returns the join of two lattices
 * DFA domain
 */
    LatticeSet join(LatticeSet a, LatticeSet b);
/**
 * Returns the meet of two lattices
 */
    LatticeSet meet(LatticeSet a, LatticeSet b);


/**
 * (set difference) Result contains all the elements that belong to this
* lattice but do not belongs to the specified one
 */
    LatticeSet diff(LatticeSet a, LatticeSet b);

}
