/*
 * Supplies the Purifier's bucket hashing by scrambling a set's hash with shifts and adds, and
 * rounds capacities up to a power of two so the final mask reaches every bucket.
 */
package grail.semi_lattice;

public class HashPurifier<T> extends Purifier<T> {

	public HashPurifier() {
		super();
	}

	public HashPurifier(final int init_size) {
		super(init_size);
	}

	public HashPurifier(final int init_size, final float maximum_load) {
		super(init_size, maximum_load);
	}

	@Override
    protected int hash(final int hashValue) {
		int h = hashValue;
		h += ~(h << 9);
		h ^= (h >>> 14);
		h += (h << 4);
		h ^= (h >>> 10);
		// Masking works only because capacity is a power of two: with 1024 buckets it keeps the
		// low 10 bits.
		return h & (this.capacity - 1);
	}

	@Override
    protected int nextCapacity(final int min_size) {
		int result = 1;
		// Doubles from 1 until min_size is reached, so 1000 gives 1024 and 0 or a negative size
		// gives 1.
		while (result < min_size) {
			result <<= 1;
		}
		return result;
	}

}
