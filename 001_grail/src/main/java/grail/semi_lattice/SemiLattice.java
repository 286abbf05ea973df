/*
 * Builds a semi-lattice of sets in which sets created or computed here are interned by a purifier,
 * so equal sets are one object. The factory's empty set is interned first and serves as bottom.
 * join and meet short-cut on bottom and on identical operands before computing and interning a new
 * set.
 */
package grail.semi_lattice;

import java.util.Iterator;

public class SemiLattice<T> {
	private final float MAX_LOAD;
	private final int INIT_CAPACITY;
	protected final Purifier<T> purifier;
	protected final LatticeSet<T> bottom;
	private final SetFactory<T> set_factory;
	
	public SemiLattice(final int init_capacity, final float max_load, final SetFactory<T> factory) {
		this.INIT_CAPACITY = init_capacity;
		this.MAX_LOAD = max_load;
		this.set_factory = factory;
		this.bottom = factory.createEmptySet();
		this.purifier = new HashPurifier<T>(this.INIT_CAPACITY, this.MAX_LOAD);
		this.purifier.purify(this.bottom);
	}

	public SemiLattice() {
		// Defaults to 4096 initial buckets, load factor 0.85 and bit-vector sets.
		this(4 * 1024, (float)0.85, new BitSetFactory<T>());
	}

	public LatticeSet<T> getBOT() {
		return this.bottom;
	}

	public LatticeSet<T> create(final T single_element) {
		final LatticeSet<T> s = this.set_factory.create(single_element);
		return this.purifier.purify(s);
	}
	
	public LatticeSet<T> create(final Iterable<T> elements) {
		final LatticeSet<T> s = this.set_factory.create(elements);
		return this.purifier.purify(s);
	}


	public int countElements() {
		return this.purifier.countValues();
	}

	public Iterator<LatticeSet<T>> iterator() {
		return this.purifier.values().iterator();
	}

	/**
	 * Compares references only, which matches element equality just for sets that went through the
	 * purifier.
	 */
	public boolean equals(final LatticeSet<T> s1, final LatticeSet<T> s2) {
		if (s1 == s2) {
			return true;
		} else {
			return false;
		}
	}

	public LatticeSet<T> join(final LatticeSet<T> ls1, final LatticeSet<T> ls2) {
		// Bottom is the empty set, so joining with it returns the other operand unchanged.
		if (ls1 == this.bottom) {
			return ls2;
		}
		if (ls2 == this.bottom) {
			return ls1;
		}
		if (ls1 == ls2) {
			return ls1;
		}
		// The freshly computed union may be dropped by purify in favour of an equal set already
		// stored.
		return this.purifier.purify(ls1.join(ls2));
	}

	public LatticeSet<T> meet(final LatticeSet<T> ls1, final LatticeSet<T> ls2) {
		// Meeting with the empty set can only give the empty set.
		if (ls1 == this.bottom || ls2 == this.bottom) {
			return this.bottom;
		}
		if (ls1 == ls2) {
			return ls1;
		}
		return this.purifier.purify(ls1.meet(ls2));
	}

	@Override
    public String toString() {
		return this.purifier.toString();
	}

}
