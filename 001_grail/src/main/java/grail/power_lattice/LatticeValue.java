package grail.power_lattice;

/**
 * Defines a generic value in a PowerLattice.
 *
 * @see LatticeValue
 * @see PowerLattice
 */
public interface LatticeValue {

/**
 * Tests if LatticeValue elements are the same (objects are <i>equal</i>).
 * Note that is similar but NOT exactly the same as <code>Object.equals</code>
 * function.
 */
  boolean  equalValues(LatticeValue s);

/**
 * Returns integer used by Purifier to asign the value a bucket.
 */
  int hashValue();

/**
 * LatticeValue as a string
 */
  String  toString();
}
