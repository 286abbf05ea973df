package grail.semi_lattice;

import java.util.Iterator;

/**
 * A set used as a lattice value. meet and join return new sets and leave both operands unchanged.
 * intersection, union and addAll modify this set in place. Sets from the same factory are expected
 * to be combined with each other, and equalElement and hashValue must agree with each other for
 * interning to work.
 */
public interface LatticeSet<T> extends Iterable<T> {
	/**
	 * return true iff this LatticeSet is has "equal elements" to passed LatticeSet
	 */
	public boolean equalElement(final LatticeSet<T> v);
	/**
	 * return a hash value for this LatticeSet which conforms to
	 * equalElement(...)
	 */
	public int hashValue();
	/**
	 * return a String representation (for output) of this LatticeSet.
	 */
	@Override
    public String toString();
	/**
	 * return the number (cardinality) of elements in this LatticeSet.
	 */
	public int size();
	/**
	 * return true iff this LatticeSet contains no elements.
	 */
	public boolean isEmpty();
	/**
	 * return true iff this LatticeSet contains given element.
	 */
	public boolean contains(final T element);
	/**
	 * return an Iterator over the elements of this LatticeSet.
	 */
	@Override
    public Iterator<T> iterator();
	/**
	 * If the LatticeSet has only one element return that element,
	 * otherwise return null.  As such, a return of null does not indicate
	 * that "null" is the singular element of this LatticeSet, only that
	 * the LatticeSet does not have exactly one element.
	 */
	public T getSingleton();
	/**
	 * Return a LatticeSet which is the intersection of this LatticeSet and
	 * the given LatticeSet.
	 */
	public LatticeSet<T> meet(final LatticeSet<T> set);
	/**
	 * Return a LatticeSet which is the union of this LatticeSet and the
	 * given LatticeSet.
	 */
	public LatticeSet<T> join(final LatticeSet<T> set);
	/**
	 * Modify this LatticeSet so that after this operation this LatticeSet
	 * will only contain elements also contained in the given LatticeSet.
	 */
	public void intersection(final LatticeSet<T> set);
	/**
	 * Modifiy this LatticeSet so that after this opperation it will also
	 * contain all elements contained in the given LatticeSet.  Returns true
	 * if this LatticeSet was changed as a result of this operation.
	 */
	public boolean addAll(final LatticeSet<T> set);
	/**
	 * Modify this LatticeSet so that after this operation it 
	 * contains all elements in given LatticeSet. 
	 */
	public void union(final LatticeSet<T> set);
	/**
	 * Creates and returns a deep copy of this LatticeSet.
	 */
	public LatticeSet<T> copy();
}
