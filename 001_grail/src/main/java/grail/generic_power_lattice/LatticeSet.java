/*
 * Declares the set operations the hybrid sets implement: intersection, union, size, emptiness,
 * membership and singleton access.
 */
package grail.generic_power_lattice;

public interface LatticeSet<E> extends Iterable<E>
{
	public LatticeSet<E> intersection(LatticeSet<E> s2);
	public LatticeSet<E> union(LatticeSet<E> s2);
	
	public int size();
	public boolean isEmpty();
	public boolean contains(E element);
	
	public E getSingleton();
}
