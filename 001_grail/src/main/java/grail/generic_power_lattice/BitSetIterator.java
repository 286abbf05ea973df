package grail.generic_power_lattice;

import java.util.NoSuchElementException;

/* Iterator over the indices of the set bits in a long[]. */
public class BitSetIterator {
	long[] bits;
	int index;
	long save = 0l;

	BitSetIterator(long[] bits) {
		this.bits = bits;

		index = 0;
		// Skips leading zero words so hasNext() is true exactly while a set bit remains.
		while (index < bits.length && bits[index] == 0l)
			index++;
		if (index < bits.length)
			save = bits[index];
	}

	public boolean hasNext() {
		if (index < bits.length)
			return true;
		return false;
	}

	public int next() {
		if (index >= bits.length)
			throw new NoSuchElementException();

		// Clear rightmost 1-bit in save.
		long k = save;
		// For example, save = 0b1100 gives k = 0b1000 and diff = 0b0100, which is bit 2.
		k = k & (k - 1);
		// Take out that 1-bit from save. 
		long diff = save ^ k;
		save = k;
		// diff has exactly one 1-bit, which is the rightmost 1-bit in save. diff % 67 is chosen because
		// 2^i % 67 is unique for each bit position i; bit 63 makes diff negative and is handled separately.
		int result = (diff < 0) ? (64 * index + 63) : (64 * index + lookup[(int) (diff % 67)]);
		// Once the current word is used up, advance to the next nonzero word so that hasNext()
		// stays exact.
		if (save == 0l) {
			index++;
			while (index < bits.length && bits[index] == 0l)
				index++;
			if (index < bits.length)
				save = bits[index];
		}
		return result;
	}

	// Maps 2^i % 67 to i.
	static final int[] lookup = { -1, 0, 1, 39, 2, 15, 40, 23, 3, 12, 16, 59,
			41, 19, 24, 54, 4, -1, 13, 10, 17, 62, 60, 28, 42, 30, 20, 51, 25,
			44, 55, 47, 5, 32, -1, 38, 14, 22, 11, 58, 18, 53, -1, 9, 61, 27,
			29, 50, 43, 46, 31, 37, 21, 57, 52, 8, 26, 49, 45, 36, 56, 7, 48,
			35, 6, 34, 33 };

}
