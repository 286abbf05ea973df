/*
 * Represents a set as bits in a BitVector, with each element's bit position taken from a shared
 * BitSetFactory that hands out indices and maps them back to elements. The in-place operations
 * intersection, union and addAll change the bits and clear the cached size, hash and singleton.
 * meet and join instead wrap a newly combined vector in a fresh set. Size and the single element
 * are worked out lazily by walking the set bits through the inner iterator. Every operand passed
 * in must itself be a BitSet, since it is cast before its bits are read.
 */
package grail.semi_lattice;

import java.util.Iterator;

public class BitSet<T> implements LatticeSet<T> {
	private final BitSetFactory<T> set_factory;
	/**
	 * Holds one bit per factory index; copy and the private constructor install a vector directly,
	 * while union and intersection change it in place.
	 */
	private BitVector bits = null;
	/**
	 * -1 means the count is unknown and size() must walk the bits; each in-place change resets it
	 * to -1.
	 */
	private int size = -1;
	/**
	 * -1 means no cached hash; only the one-element constructors fill it, with the element's
	 * index.
	 */
	private int hash_value = -1;
	private T singleton = null; // only set if size() == 1

	BitSet(final BitSetFactory<T>  factory) {
		this.set_factory = factory;
		this.bits = new BitVector();
	}

	BitSet(final T element, final BitSetFactory<T> factory) {
		this.set_factory = factory;
		// indexOf registers an element the factory has not seen yet, so building a set also
		// extends the factory's indexing.
		final int index = factory.indexOf(element);
		this.bits = new BitVector(index);
		this.bits.set(index);
		this.hash_value = index;
		this.size = 1;
		this.singleton = element;
	}

	/**
	 * The singleton and the cached hash are recorded only when the set holds exactly one element.
	 * Duplicates share a bit, so the size is counted from the bits.
	 */
	BitSet(final Iterable<T> elements, final BitSetFactory<T> factory) {
		this.set_factory = factory;
		this.bits = new BitVector();
		T last = null;
		for (final Iterator<T> it = elements.iterator(); it.hasNext();) {
			last = it.next();
			this.addElement(last);
		}
		this.size = this.bits.cardinality();
		if (this.size == 1) {
			this.singleton = last;
			this.hash_value = factory.indexOf(last);
		}
	}

	/**
	 * Mutates this set in place, so the cached size, hash and singleton are reset before the bits
	 * change.
	 */
	public void intersection(final LatticeSet<T> set) {
		final BitSet ls = (BitSet)set;
		this.size = -1;
		this.hash_value = -1;
		this.singleton = null;
		this.bits.and(ls.bits);
	}

	public void union(final LatticeSet<T> set) {
		final BitSet<T> s = (BitSet)set;
		this.size = -1;
		this.hash_value = -1;
		this.singleton = null;
		this.bits.or(s.bits);
	}

	public boolean addAll(final LatticeSet<T> set) {
		// The old bits are cloned before the union so the result tells whether any bit was added:
		// adding {a} to {a, b} leaves the bits equal and returns false.
		final BitVector tmp = (BitVector)this.bits.clone();
		this.union(set);
		return !this.bits.equals(tmp);
	}

	public LatticeSet<T> copy() {
		// The copy starts with size, hash and singleton unknown and recomputes them on demand.
		final BitSet<T> cpy = new BitSet<T>(this.set_factory);
		cpy.bits = (BitVector)this.bits.clone();
		return cpy;
	}

	public LatticeSet<T> meet(final LatticeSet<T> set) {
		final BitSet ls = (BitSet)set;
		final BitVector tmp = BitVector.and(this.bits, ls.bits);
		// The private constructor takes the combined vector as is and leaves size, hash and
		// singleton uncached.
		final BitSet<T> intersection = new BitSet<T>(tmp, this.set_factory);
		return intersection;
	}

	public LatticeSet<T> join(final LatticeSet<T> set) {
		final BitSet<T> ls = (BitSet)set;
		final BitVector tmp = BitVector.or(this.bits, ls.bits);
		final BitSet<T> union = new BitSet<T>(tmp, this.set_factory);
		return union;
	}

	public T getSingleton() {
		// Going through size() lets a set whose count is not yet known find its single element
		// before it is returned.
		if (this.size() == 1) {
			return this.singleton;
		} else {
			return null;
		}
	}

	@Override
    public int size() {
		if (this.size > -1) {
			// A count of 1 with no recorded element occurs after in-place changes, copy, meet or
			// join; the iterator's first element is then the only one.
			if (this.size == 1 && this.singleton == null) {
				this.singleton = (new BitLatticeSetIterator<T>(this.set_factory)).next();
			}

			return this.size;
		}

		// Counts by walking the set bits and caches the result until the next in-place change; the
		// cached path above then fetches a singleton.
		int count = 0;
		final BitLatticeSetIterator it = (new BitLatticeSetIterator<T>(this.set_factory));
		while (it.hasNext()) {
			it.next();
			count++;
		}
		this.size = count;
		return this.size();
	}

	@Override
    public boolean isEmpty() {
		if (this.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
    public boolean contains(final T element) {
		// Asking about an element the factory has not seen gives it a new index as a side effect.
		final int index = this.set_factory.indexOf(element);
		return this.bits.get(index);
	}

	public Iterator<T> iterator() {
		return new BitLatticeSetIterator<T>(this.set_factory);
	}

	public boolean equalElement(final LatticeSet<T> v) {
		final BitSet<T> other = (BitSet<T>)v;
		return this.bits.equals(other.bits);
	}

	public int hashValue() {
		// The cached index is used only when it is above 1; otherwise the hash comes from the bit
		// vector, as it does for every set built by meet, join, copy or an in-place change.
		if (this.hash_value > 1) {
			return this.hash_value;
		} else {
			return this.bits.hashCode();
		}
	}

	@Override
    public boolean equals(final Object v) {
		final BitSet<T> other = (BitSet<T>)v;
		return this.bits.equals(other.bits);
	}

	@Override
    public int hashCode() {
		return this.hashValue();
	}

	@Override
    public String toString() {
		final StringBuffer ret = new StringBuffer();
		ret.append('{');
		boolean start = true;
		// Elements appear in the order the bit iterator yields their indices, separated by commas,
		// as in {a, b}.
		final BitLatticeSetIterator it = new BitLatticeSetIterator<T>(this.set_factory);
		Object o = null;
		while (it.hasNext()) {
			o = it.next();
			if (!start) {
				ret.append(", ");
			}
			start = false;
			ret.append(o);
		}
		ret.append('}');
		return ret.toString();
	}

	private BitSet(final BitVector bits, final BitSetFactory<T> factory) {
		this.set_factory = factory;
		this.bits = bits;
	}
	
	/**
	 * Sets the element's bit without touching the cached fields; the Iterable constructor recounts
	 * afterwards.
	 */
	private void addElement(final T n) {
		final int index = this.set_factory.indexOf(n);
		this.bits.set(index);
	}

	/**
	 * Turns set bit indices back into elements through the factory, reading the enclosing set's
	 * bits at creation; remove is not supported.
	 */
	private class BitLatticeSetIterator<X> implements Iterator<X> {
		private final BitSetFactory<X> factory;
		private final BitSetIterator bitit;

		public BitLatticeSetIterator(final BitSetFactory<X> factory) {
			this.factory = factory;
			this.bitit = BitSet.this.bits.iterator();
		}

		public boolean hasNext() {
			return this.bitit.hasNext();
		}

		public X next() {
			return this.factory.elementAt(this.bitit.next());
		}

		public void remove() throws UnsupportedOperationException,
																IllegalStateException {
			throw new UnsupportedOperationException();
		}

	}

}
