/*
 * Yields the positions of the one-bits in a long array in increasing order, one per next() call.
 * It reads the array it was given, so changes made to that array during iteration show up in words
 * not yet reached.
 */
package grail.generic_power_lattice;

import java.util.NoSuchElementException;

public class BitsIterator {
	long[] bits;
	int index;
	long save = 0l;

	BitsIterator(long[] bits) {
		this.bits = bits;

		index = 0;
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

		long k = save;
		k = k & (k - 1); // clear rightmost 1-bit in save
		long diff = save ^ k; // take out that 1-bit from save
		save = k;
		// k & (k - 1) clears the lowest one-bit, so save ^ k isolates it. Example: save 10 (binary
		// 1010) in word 0 gives k 8 and diff 2, which is bit 1, so the result is 1 and the next
		// call yields 3. Bit 63 makes diff negative and is computed directly instead of through
		// lookup.
		int result = (diff < 0) ? (64 * index + 63) : (64 * index + lookup[(int) (diff % 67)]);
		// Once a word runs out, zero words are skipped so that hasNext is false exactly when no
		// set bit remains.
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
	static final int[] lookup = { -1, 0, 1, 39, 2, 15, 40, 23, 3, 12, 16, 59, 41, 19, 24, 54, 4, -1, 13, 10, 17, 62,
			60, 28, 42, 30, 20, 51, 25, 44, 55, 47, 5, 32, -1, 38, 14, 22, 11, 58, 18, 53, -1, 9, 61, 27, 29, 50, 43,
			46, 31, 37, 21, 57, 52, 8, 26, 49, 45, 36, 56, 7, 48, 35, 6, 34, 33 };

}
