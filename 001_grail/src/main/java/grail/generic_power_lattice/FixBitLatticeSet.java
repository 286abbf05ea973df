/*
 * Represents subsets of a universe fixed up front. initSets numbers each distinct element of the
 * given collection from 0, records it in the static elements array and indexer map, sizes Bits for
 * that count, and builds the shared empty and top sets. Every later constructor looks elements up
 * in that map and rejects ones outside the universe, and intersection and union combine the Bits
 * of two such sets. Iteration and toString map each set bit back through the elements array.
 * initSets must run before any instance is created; a later call renumbers the universe, and sets
 * made earlier keep arrays sized for the old one.
 */
package grail.generic_power_lattice;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FixBitLatticeSet<E> implements LatticeSet<E> {

	private static Object[] elements;

	private static HashMap<Object, Integer> indexer;

	public static FixBitLatticeSet top_set=null;
	public static FixBitLatticeSet empty_set=null;
	
	public static <E> void initSets(Collection<E> all_elements) {
		if (all_elements.size() == 0)
			throw new RuntimeException("Zero size sets!?");

		Set<E> set;
		// Duplicates are dropped first so each element gets exactly one index; a Set argument is
		// used as it is.
		if (all_elements instanceof Set)
			set = (Set<E>) all_elements;
		else
			set = new HashSet<E>(all_elements);

		elements = new Object[set.size()];
		indexer = new HashMap<Object, Integer>(set.size());

		// Must come before the empty and top sets below, since each Bits takes its word count from
		// initBits when it is constructed.
		Bits.initBits(set.size());
		empty_set=new FixBitLatticeSet<E>();
		top_set=new FixBitLatticeSet<E>();
		top_set.size = set.size();

		Iterator<E> it = set.iterator();
		int index = 0;
		// Indices follow the set's iteration order, and top_set gets every index 0..n-1, so it
		// holds the whole universe.
		while (it.hasNext()) {
			top_set.bits.set(index);
			E o = it.next();
			Integer i = index;
			elements[index] = o;
			indexer.put(o, i);
			index++;
		}

	}

	public final static <E> LatticeSet<E> getEmptySet() {
		if(empty_set==null)
			throw new RuntimeException("The BitLatticeSet class must initialized using initSets() before any usage");
		return empty_set;
	}
	
	public static <E> LatticeSet<E> getTopSet() {
		if(top_set==null)
			throw new RuntimeException("The BitLatticeSet class must initialized using initSets() before any usage");
		return top_set;
	}

	@SuppressWarnings("unchecked")
	protected int indexOf(E element) {
		Integer index = indexer.get(element);
		return index;
	}

	private Bits bits = null;

	private int size = -1;

	public FixBitLatticeSet(E element) {
		// Elements outside the universe given to initSets are rejected.
		Integer index = indexer.get(element);
		if (index == null)
			throw new RuntimeException("Unknown element " + element);

		bits = new Bits(index);
		size=1;
	}


	public FixBitLatticeSet(Collection<E> elements) {
		bits = new Bits();
		Iterator<E> it = elements.iterator();
		while (it.hasNext()) {
			addElement(it.next());
		}
		// Counted from the bits so repeated elements count once.
		size = bits.size();
	}

	@SuppressWarnings("unchecked")
	protected FixBitLatticeSet(E[] elements) {
		bits = new Bits();
		for (int i = 0; i < elements.length; i++) {
			addElement(elements[i]);
		}
		size = bits.size();
	}
	
	public E getSingleton(){
		throw new RuntimeException("Not implemented yet");
	}

	@SuppressWarnings("unchecked")
	public LatticeSet<E> intersection(LatticeSet<E> set) {
		FixBitLatticeSet<E> ls = (FixBitLatticeSet<E>) set;
		Bits tmp = Bits.intersection(bits, ls.bits);
		// The result keeps size -1, so size() and isEmpty fall back to examining the bits; the
		// argument must be a FixBitLatticeSet built under the same initSets call.
		FixBitLatticeSet<E> intersection = new FixBitLatticeSet(tmp);
		return intersection;
	}

	@SuppressWarnings("unchecked")
	public LatticeSet<E> union(LatticeSet<E> set) {
		FixBitLatticeSet<E> ls = (FixBitLatticeSet<E>) set;
		Bits tmp = Bits.union(bits, ls.bits);
		FixBitLatticeSet<E> union = new FixBitLatticeSet(tmp);
		return union;
	}

	public int size() {
		if (size > -1)
			return size;

		size = bits.size();
		return size;
	}

	public boolean isEmpty() {
		// size is -1 for sets made by intersection or union, so for those the bit check decides.
		if (size == 0 || bits.empty())
			return true;
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean contains(E element) {
		Integer index = indexer.get(element);
		return bits.get(index);
	}

	public Iterator<E> iterator() {
		return new BitSetIterator<E>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object v) {
		if (v == null) {
			if (bits == null)
				return true;
			else
				return false;
		}

		FixBitLatticeSet<E> other = (FixBitLatticeSet<E>) v;
		return bits.equals(other.bits);
	}

	@Override
	public int hashCode() {
		return bits.hashCode();
	}

	@Override
	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append('{');
		boolean start = true;
		BitSetIterator<E> it = new BitSetIterator<E>();
		Object o = null;
		while (it.hasNext()) {
			o = it.next();
			if (!start)
				ret.append(", ");
			start = false;
			ret.append(o);
		}
		ret.append('}');
		return ret.toString();
	}

	/**
	 * Takes the given Bits without copying; Bits.intersection and Bits.union always return fresh
	 * objects, so no other set shares them.
	 */
	private FixBitLatticeSet(Bits bits) {
		this.bits = bits;
	}

	public FixBitLatticeSet() {
		bits = new Bits();
	}

	@SuppressWarnings("unchecked")
	private void addElement(E n) {
		Integer index = indexer.get(n);
		if (index == null)
			throw new RuntimeException("Unknown element " + n);
		bits.set(index);
	}

	/**
	 * Iterates in increasing index order, which is the order initSets met the elements; removal is
	 * not supported.
	 */
	private class BitSetIterator<X> implements Iterator<X> {
		private BitsIterator bitit;

		@SuppressWarnings("unchecked")
		public BitSetIterator() {
			bitit = bits.iterator();
		}

		public boolean hasNext() {
			return bitit.hasNext();
		}

		@SuppressWarnings("unchecked")
		public X next() {
			return (X) elements[bitit.next()];
		}

		public void remove() throws UnsupportedOperationException,
				IllegalStateException {
			throw new UnsupportedOperationException();
		}
	}

}
