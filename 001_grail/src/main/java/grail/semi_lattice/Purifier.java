/*
 * Interns lattice sets. purify returns an already stored set with equal elements if there is one;
 * otherwise it stores and returns the given set, so equal sets end up as one shared object. Sets
 * live in a chained hash table whose bucket index comes from the subclass's hash and whose size
 * comes from its nextCapacity. Once the stored count exceeds capacity times the load factor, all
 * entries are relinked into a table sized by nextCapacity of twice the capacity. Nothing is ever
 * removed, and the remaining public methods only report on the table.
 */
package grail.semi_lattice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Purifier<T> {

	static final int DEFAULT_INITIAL_CAPACITY = 1024;
	static final float DEFAULT_LOAD_FACTOR = (float)0.75;

	protected int capacity, values = 0;
	protected float maximum_load;
	/**
	 * Threshold for growing: 1024 buckets at load 0.75 give 768, so the 769th stored set triggers
	 * resize.
	 */
	protected int rehash_size;

	protected Value[] buckets;

	public Purifier() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	public Purifier(final int init_size) {
		this(init_size, DEFAULT_LOAD_FACTOR);
	}

	public Purifier(final int init_size, final float maximum_load) {
		// nextCapacity and hash run from this constructor before subclass fields are set, so
		// overrides must not depend on subclass state.
		this.capacity = this.nextCapacity(init_size);
		this.buckets = new Value[this.capacity];
		Arrays.fill(this.buckets, null);
		this.maximum_load = maximum_load;
		this.rehash_size = (int)((double)this.capacity * maximum_load);
	}

	protected abstract int hash(final int hashValue);

	protected abstract int nextCapacity(final int min_size);

	public int countBuckets() {
		return this.capacity;
	}

	public int countValues() {
		return this.values;
	}

	public int maxDepth() {
		int max = 0;
		for (int i = 0; i < this.buckets.length; i++) {
			int depth = 0;
			for (Value v = this.buckets[i]; v != null; v = v.next) {
				depth++;
			}
			if (depth > max) {
				max = depth;
			}
		}
		return max;
	}

	public int usedBuckets() {
		int used = 0;
		for (int i = 0; i < this.buckets.length; i++) {
			if (this.buckets[i] != null) {
				used++;
			}
		}
		return used;
	}

	public LatticeSet<T> purify(final LatticeSet<T> value) {
		final int hv = value.hashValue();
		final int h = this.hash(hv);
		final Value first = this.buckets[h];
		for (Value v = first; v != null; v = v.next) {
			final LatticeSet<T> val = v.value;
			// The stored hash is compared first as a cheap filter before the full element
			// comparison.
			if (hv == v.hashValue && value.equalElement(val)) {
				return val;
			}
		}
		// New entries go at the head of the bucket's chain.
		this.buckets[h] = new Value(value, hv, first);
		this.values++;
		if (this.values > this.rehash_size) {
			this.resize();
		}
		return value;
	}

	private void resize() {
		this.capacity = this.nextCapacity(2 * this.capacity);
		this.rehash_size = (int)((double)this.capacity * this.maximum_load);
		final Value[] old_buckets = this.buckets;
		this.buckets = new Value[this.capacity];
		Arrays.fill(this.buckets, null);
		for (int i = 0; i < old_buckets.length; i++) {
			Value v = old_buckets[i];
			if (v != null) {
				// Relinks the existing nodes using their stored hash, so sets are not asked to
				// hash again; a chain's order may reverse.
				do {
					final Value next = v.next;
					final int index = this.hash(v.hashValue);
					v.next = this.buckets[index];
					this.buckets[index] = v;
					v = next;
				} while (v != null);
			}
		}
	}

	/**
	 * Lists sets bucket by bucket, not in insertion order.
	 */
	public List<LatticeSet<T>> values() {
		final ArrayList<LatticeSet<T>> list = new ArrayList<LatticeSet<T>>();
		for (int i = 0; i < this.buckets.length; i++) {
			for (Value v = this.buckets[i]; v != null; v = v.next) {
				list.add(v.value);
			}
		}
		return list;
	}

	@Override
    public String toString() {

		final StringBuffer buf = new StringBuffer();
		buf.append("HashInfo: ");
		buf.append("  Buckets = " + this.countBuckets());
		buf.append("  (used " + this.usedBuckets());
		buf.append("),  Elements = " + this.countValues());
		buf.append(",  MaxDepth = " + this.maxDepth());

		return buf.toString();
	}

	/**
	 * Chain node that keeps a stored set together with the hash value it was filed under.
	 */
	private class Value<X> {
		private LatticeSet<X> value;
		private Value<X> next = null;
		private int hashValue;

		private Value(final LatticeSet<X> value, final int hashValue, final Value<X> next) {
			this.value = value;
			this.hashValue = hashValue;
			this.next = next;
		}
	}

}
