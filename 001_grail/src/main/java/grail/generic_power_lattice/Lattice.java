/*
 * Declares a lattice over elements of type E, with top and bottom, counting and iteration, element
 * creation from objects or collections, and pairwise or array-wide join and meet.
 */
package grail.generic_power_lattice;

import java.util.Collection;
import java.util.Iterator;

public interface Lattice<E>
{
	public E getTOP();
	public E getBOT();
	
	public int countElements();
	public Iterator<E> iterator();
	
	public String info();
	
	public E create(Object o);
	public E create(Object[] o);
	public E create(Collection c);
public boolean equals(E a, E b);
	
	public E join(E a, E b);
	public E join(E[] o);
	
	public E meet(E a, E b);
	public E meet(E[] o);
}
