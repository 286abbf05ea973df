/*
 * Defines how SemiLattice obtains new sets: from one element, from an iterable of elements, or
 * empty, plus a size query.
 */
package grail.semi_lattice;

public interface SetFactory<T> {
	public LatticeSet<T> create(final T single_element);
	public LatticeSet<T> create(final Iterable<T> elements);
	public LatticeSet<T> createEmptySet();
	public int size();
}
