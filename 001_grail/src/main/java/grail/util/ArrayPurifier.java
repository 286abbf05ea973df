package grail.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A pure hash table
 */
public class ArrayPurifier {

	/** default initial capacity. Must be a power of two. */
	private static final int DEFAULT_INITIAL_CAPACITY = 1024;

	/** default maximum load factor. */
	private static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/** current capacity. the number of buckets in the table */
	protected int capacity;

	/** the number of keys in the table */
	protected int values = 0;

	/** the maximum load for buckets in the table */
	protected float maximum_load;

	/** rehash when capacity grows to this size */
	protected int rehash_size;

	/** ordered bucket list. Each bucket contains a linear list of <values>. */
	protected Value[] buckets;

	/**
	 * Interns Object[] arrays: an array whose elements are identical to a stored one is answered
	 * with the stored array, so callers can compare with ==. Entries are never removed. The lock
	 * is used only in synchronized mode.
	 */
	private ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();

	/**
	 * Constructur: with default load factor and size
	 */
	public ArrayPurifier() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}

	/**
	 * Constructur: with default load factor
	 */
	public ArrayPurifier(int init_size) {
		this(init_size, DEFAULT_LOAD_FACTOR);
	}

	/**
	 * Constructor: with user defined default size and load factor
	 * 
	 * @param init_size
	 *            default size of the hash table
	 * @param maximum_load
	 *            default load factor
	 */
	public ArrayPurifier(int init_size, float maximum_load) {
		// Rounded up to a power of two, for example 1000 becomes 1024, so hash() can mask with
		// capacity - 1. Any init_size of 1 or less gives capacity 1.
		capacity = nextCapacity(init_size);
		buckets = new Value[capacity];
		Arrays.fill(buckets, null);
		this.maximum_load = maximum_load;
		// With capacity 1024 and load 0.75 this is 768, so storing the 769th array triggers a
		// resize.
		rehash_size = (int) ((double) capacity * maximum_load);
	}

	/**
	 * Primitive key hash function. Hash value is the bit-wise AND of the mixed
	 * key with the number of buckets minus 1.
	 */
	private int hash(int hashValue) {
		// Mixing spreads the high bits into the low ones, because only the low bits survive the
		// mask.
		int h = hashValue;
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		return (int) (h & (capacity - 1));
	}

	/**
	 * Returns the next two-exponent capacity
	 */
	private int nextCapacity(int n) {

		int res = 1;
		while (res < n) {
			res <<= 1;
		}
		return res;
	}

	/**
	 * Read once when the class loads. If Constants.s() has not yet been called with an option,
	 * this call fixes the mode to false for the whole run.
	 */
	private static final boolean isSynchronized = Constants.s().isSynchronized;
	
	/**
	 * Returns a reference to the purified <code>Object[]</code> whose
	 * elements are identical to those of the input parameter. Let x =
	 * purify(array), then x and array hold the same elements in the same
	 * order. To check they are the identical <code>Object[]</code>s use
	 * ( == ) or (!=).
	 * 
	 * @param array
	 *            The object to be purified
	 * @return reference to the unique object encoding
	 */
	public Object[] purify(Object[] array) {
		// The array passed in is stored itself, not a copy. Its elements must not change
		// afterwards, because its stored hash would then no longer match. Null elements throw in
		// hash_value().
		if (isSynchronized) {
			return purifyTS(array);
		}
		
		int hv = hash_value(array);
		int h = hash(hv);

		// New entries go to the head of this chain, so first becomes the next link of an inserted
		// entry.
		Value first = buckets[h];
		Value v;
		v = first;
		while (v != null) {
			Object[] a = v.value;
			// The cheap hash comparison comes first; the element-wise check runs only when the
			// sums agree.
			if (hv == v.hash_code && equals(array, a))
				return a;
			v = v.next;
		}

		// Do the insert
		buckets[h] = new Value(array, hv, first);
		values++;

		// Check load factor
		if (values > rehash_size)
			resize();
		return array;
	}

	/**
	 * Threadsafe version of purify(Object[] array)
	 * 
	 * @param array
	 * @return
	 */
	private Object[] purifyTS(Object[] array) {
		// The lookup runs under the read lock and is repeated with the insert under the write lock.
		int hv = hash_value(array);
		
		m_lock.readLock().lock();
		int h = hash(hv);
		Value first = buckets[h];
		Value v;
		// Check the list
		v = first;
		while (v != null) {
			Object[] a = v.value;
			if (hv == v.hash_code && equals(array, a)) {
				m_lock.readLock().unlock();
				return a;
			}
			v = v.next;
		}
		m_lock.readLock().unlock();
		
		m_lock.writeLock().lock();
		// Another thread may have inserted or resized between the two locks, so look again
		h = hash(hv);
		first = buckets[h];
		for (v = first; v != null; v = v.next) {
			if (hv == v.hash_code && equals(array, v.value)) {
				m_lock.writeLock().unlock();
				return v.value;
			}
		}
		// Do the insert
		buckets[h] = new Value(array, hv, first);
		values++;

		// Check load factor
		if (values > rehash_size)
			resize();
		m_lock.writeLock().unlock();
		
		return array;
	}

	/**
	 * A plain sum, so element order does not matter: {a, b} and {b, a} land in the same bucket,
	 * and only equals() separates them. The sum may overflow and wrap, which is harmless here.
	 */
	private int hash_value(Object[] a) {
		int sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum += a[i].hashCode();
		}
		return sum;
	}

	/**
	 * Element-wise identity comparison of two arrays
	 */
	private boolean equals(Object[] a1, Object[] a2) {
		// Uses identity (!=), not equals(), so equal but distinct element objects count as
		// different arrays.
		int sz = a1.length;
		if (sz != a2.length)
			return false;
		for (int i = 0; i < sz; i++)
			if (a1[i] != a2[i])
				return false;
		return true;
	}

	/**
	 * Doubles the capacity and rehashes all entries
	 */
	private void resize() {
		// Allocate new array of buckets.
		capacity = nextCapacity(2 * capacity);
		// Capacity doubles, for example from 1024 to 2048, and the threshold follows to 1536 at
		// load 0.75.
		rehash_size = (int) ((double) capacity * maximum_load);

		Value[] old_buckets = buckets;
		buckets = new Value[capacity];
		Arrays.fill(buckets, null);
		// Rehash old rows
		for (int i = 0; i < old_buckets.length; i++) {
			Value v = old_buckets[i];
			if (v != null) {
				do {
					Value next = v.next;
					// The stored hash codes are reused, so element hashCode() is not called again
					// while rehashing.
					int index = hash(v.hash_code);
					// Insert in the start
					v.next = buckets[index];
					// Entries are relinked at the head of their new chain, so the chain order may
					// reverse.
					buckets[index] = v;

					v = next;
				} while (v != null);
			}
		}
	}

	/**
	 * Returns a <code>List</code> view of this container.
	 * 
	 * @return the values
	 */
	public List values() {
		// Returns a new list in bucket order, not insertion order. Changes to it do not affect the
		// table.
		ArrayList list = new ArrayList();
		for (int i = 0; i < buckets.length; i++) {
			Value v = buckets[i];
			while (v != null) {
				list.add(v.value);
				v = v.next;
			}
		}
		return list;
	}

	/**
	 * Get the number of buckets in the hash.
	 * 
	 * @return The number of buckets in the hash.
	 */
	public int countBuckets() {
		return capacity;
	}

	/**
	 * Get the number of arrays stored in the hash.
	 */
	public int size() {
		return values;
	}

	/**
	 * Returns the maximum depth of one of the buckets.
	 */
	public int maxDepth() {
		int max = 0;
		for (int i = 0; i < buckets.length; i++) {
			Value v = buckets[i];
			int n = 0;
			while (v != null) {
				n++;
				v = v.next;
			}
			if (n > max)
				max = n;
		}
		return max;
	}

	/**
	 * Returns the number of buckets, which are used.
	 */
	public int usedBuckets() {
		int used = 0;
		for (int i = 0; i < buckets.length; i++)
			if (buckets[i] != null)
				used++;
		return used;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("  Buckets = " + countBuckets());
		buf.append("  (used " + usedBuckets());
		buf.append("),  Elements = " + size());
		buf.append(",  MaxDepth = " + maxDepth());
		return buf.toString();
	}

	/**
	 * Value object to store the buckets in.
	 */
	private class Value {

		/** value */
		private Object[] value; // object value

		/** for hash linked list */
		private Value next = null;

		/** store hash code */
		private int hash_code;

		/** simple constructor */
		private Value(Object[] array, int hash_code, Value next) {
			this.value = array;
			this.hash_code = hash_code;
			this.next = next;

		}

	}

}
