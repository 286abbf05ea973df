/*
 * Represents sets of arbitrary objects as bit vectors over one registry shared by every instance.
 * The first time indexOf sees an object (matched by equals and hashCode), it gives the object the
 * next free index and stores it at that position in the elements list; later calls return the same
 * index. Constructors and contains register elements through indexOf, while intersection and union
 * combine two bit vectors and wrap the result without counting it. Size and the single member are
 * worked out lazily by walking the set bits and reading each position back from the registry.
 */
package grail.generic_power_lattice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/* A set based on BitVector. */
public class BitLatticeSet<E> implements LatticeSet<E> {
	// Holds each element at the position of its assigned index.
	// It's static and shared by all BitLatticeSet objects.
	private static ArrayList elements = new ArrayList();

	/**
	 * Inverse of elements, mapping each registered object to its index; indexOf and clear update
	 * it together with elements and count, so elements.size() equals count.
	 */
	private static HashMap<Object, Integer> indexer = new HashMap<Object, Integer>(2048);

	public static BitLatticeSet empty_set=null;
	@SuppressWarnings("unchecked")
	public static <E> LatticeSet<E> getEmptySet() {
		// Created on first request and reused until clear() discards it.
		if(empty_set==null)
			empty_set=new BitLatticeSet();
		return empty_set;
	}
	
	private static int count = 0;
	/* We maintain a map from collection elements to indices of BitVector. */
	public static <E> int indexOf(E element) {
		Integer index = indexer.get(element);
		// Example: on a fresh registry, indexOf("a") returns 0 and indexOf("b") returns 1; a
		// second indexOf("a") finds 0 in the map and adds nothing.
		if (index == null) {
			elements.add(element);
			index = count++;
			indexer.put(element, index);
		}
		return index;
	}
	
	/**
	 * Existing sets keep their bit vectors, so after this call their bits refer to whatever
	 * objects are registered at those indices next.
	 */
	public static void clear(){
		elements=new ArrayList();
		indexer = new HashMap<Object, Integer>(2048);
		count = 0;
		empty_set=null;
	}

	// Stores the bits.
	private BitVector bits = null;

	/**
	 * -1 means not yet counted; sets built from raw bits by intersection or union start this way,
	 * and size() fills it in.
	 */
	private int size = -1;
	private int hash_value = -1;
	private E singleton = null;

    public BitLatticeSet(E element) {
		/**
		 * bits in {0, n}
		 */
		int index = indexOf(element);
		bits = new BitVector(index);
		bits.set(index);

		hash_value=index;
		size=1;
		singleton=element;
    }


	public BitLatticeSet(Collection<E> elements) {
		bits = new BitVector();

		Iterator<E> it = elements.iterator();
		E o = null;
		int index=-1;
		while (it.hasNext()) {
			o = it.next();
			index = addElement(o);
		}
		// Counted after the loop so repeated entries set one bit and count once; for a one-element
		// result o is the last item read, which equals every other item in the collection.
		size = count();
		if(size==1){
			singleton=o;
			hash_value=index;
		}
	}

	protected BitLatticeSet(E[] elements) {
		bits = new BitVector();
		int index=-1;
		for (int i = 0; i < elements.length; i++) {
			index=addElement(elements[i]);
		}
		size = count();
		if(size==1){
			// With size 1 every array entry maps to the same index, so elements[0] stands for the
			// member.
			singleton=elements[0];
			hash_value=index;
		}
	}

	@SuppressWarnings("unchecked")
	public LatticeSet<E> intersection(LatticeSet<E> set) {
		BitLatticeSet<E> ls = (BitLatticeSet<E>) set;
		// Only the argument's bits are used, so it must be a BitLatticeSet or the cast throws
		// ClassCastException; the result leaves size and singleton unset until size() is called.
		BitVector tmp = BitVector.and(bits, ls.bits);
		BitLatticeSet<E> intersection = new BitLatticeSet(tmp);
		return intersection;
	}

	@SuppressWarnings("unchecked")
	public LatticeSet<E> union(LatticeSet<E> set) {
		BitLatticeSet<E> ls = (BitLatticeSet<E>) set;
		BitVector tmp = BitVector.or(bits, ls.bits);
		BitLatticeSet<E> union = new BitLatticeSet(tmp);
		return union;
	}
	
	public E getSingleton(){
		if(size()==1)
			return singleton;
		else
			return null;
	}

	public int size() {
		if (size > -1){
			if(size==1 && singleton==null){
				// Sets built from raw bits learn their single element lazily.
				singleton=new BitLatticeSetIterator<E>().next();
			}
			return size;
		}

		// Counting walks every set bit, so the result is cached in size; a one-element set also
		// caches its member here.
		size = count();
		if(size==1)
			singleton=new BitLatticeSetIterator<E>().next();
		return size;
	}

	public boolean isEmpty() {
		if (size() == 0)
			return true;
		return false;
	}

	public boolean contains(Object element) {
		// Looking up an object that was never seen registers it under a fresh index, so contains
		// grows the shared registry even when it answers false.
		int index = indexOf(element);
		return bits.get(index);
	}

	public Iterator<E> iterator() {
		return new BitLatticeSetIterator<E>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object o) {
		BitLatticeSet<E> other = (BitLatticeSet<E>) o;
		return bits.equals(other.bits);
	}

	@Override
	public int hashCode() {
		if(hash_value>1)
			return hash_value;
		return bits.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder ret = new StringBuilder();
		ret.append('{');
		boolean start = true;
		BitLatticeSetIterator<E> it = new BitLatticeSetIterator<E>();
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


	@SuppressWarnings("unchecked")
	private BitLatticeSet(BitVector bits) {
		this.bits = bits;
	}

	BitLatticeSet() {
		bits = new BitVector();
	}

	/**
	 * Counts members by iterating over them rather than asking the bit vector.
	 */
	private int count() {
		int count = 0;
		BitLatticeSetIterator<E> it = new BitLatticeSetIterator<E>();
		while (it.hasNext()) {
			it.next();
			count++;
		}
		return count;
	}

	private int addElement(Object n) {
		int index = indexOf(n);
		bits.set(index);
		return index;
	}

	/**
	 * Walks the set's bits in the order BitSetIterator yields them and turns each index back into
	 * an object through the shared elements list; removal is not supported.
	 */
	private class BitLatticeSetIterator<X> implements Iterator<X> {
		private BitSetIterator bitit;

		@SuppressWarnings("unchecked")
		public BitLatticeSetIterator() {
			bitit = bits.iterator();
		}

		public boolean hasNext() {
			return bitit.hasNext();
		}

		@SuppressWarnings("unchecked")
		public X next() {
			return (X) elements.get(bitit.next()); 
		}

		public void remove() throws UnsupportedOperationException,
				IllegalStateException {
			throw new UnsupportedOperationException();
		}
	}

}
