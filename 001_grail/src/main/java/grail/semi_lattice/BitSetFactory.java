/*
 * Gives each distinct element a dense index on its first request and keeps the reverse list, so
 * BitSet can store elements as bit positions and map them back. The create methods build BitSets
 * bound to this factory.
 */
package grail.semi_lattice;

import java.util.ArrayList;
import java.util.HashMap;

public class BitSetFactory<T> implements SetFactory<T> {

	private final ArrayList<T> elements = new ArrayList<T>();
	private final HashMap<T,Integer> indexer = new HashMap<T,Integer>(2048);
	private int count = 0;
	
	public int indexOf(final T element) {
		Integer index = this.indexer.get(element);
		if (index == null) {
			this.elements.add(element);
			// Post-increment gives the first element index 0 and leaves count equal to the number
			// of registered elements; indices are never reused.
			index = this.count++;
			this.indexer.put(element,index);
		}
		return index.intValue();
	}
	
	public T elementAt(final int index) {
		return this.elements.get(index);
	}
	
	public LatticeSet<T> create(final T single_element) {
		return new BitSet<T>(single_element, this);
	}

	public LatticeSet<T> create(final Iterable<T> elements) {
		return new BitSet<T>(elements, this);
	}

	public LatticeSet<T> createEmptySet() {
		return new BitSet<T>(this);
	}

	public int size() {
		return this.count;
	}

}
