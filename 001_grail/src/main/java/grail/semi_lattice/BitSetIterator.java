/*
 * Walks the set bits of a long array, returning each bit's overall index as 64 times its word
 * index plus its offset inside the word. index points at the current nonzero word, and save holds
 * that word's bits not yet returned. Both the constructor and next skip zero words, so hasNext
 * only has to compare index with the array length.
 */
package grail.semi_lattice;

import java.util.NoSuchElementException;

public class BitSetIterator {
	long[] bits;
	int index;
	long save = 0;

	BitSetIterator(final long[] bits) {
		this.bits = bits;
		this.index = 0;
		for (; this.index < bits.length
				&& bits[this.index] == 0; this.index++) {
			;
		}
		if (this.index < bits.length) {
			this.save = bits[this.index];
		}
	}

	public boolean hasNext() {
		if (this.index < this.bits.length) {
			return true;
		} else {
			return false;
		}
	}

	public int next() {
		if (this.index >= this.bits.length) {
			throw new NoSuchElementException();
		}

		// Clearing the lowest set bit leaves rest, and the XOR isolates that bit: for save 12
		// (binary 1100), rest is 8 and diff is 4.
		final long rest = this.save & (this.save - 1);
		final long diff = this.save ^ rest;
		this.save = rest;

		// A bit in the top position makes diff negative, and Java's remainder would then be
		// negative too, so that case returns offset 63 directly; every other bit goes through
		// lookup by diff mod 67.
		final int result = (diff < 0) ? 63 + 64 * this.index
							: lookup[(int)(diff % 67)] + 64 * this.index;

		if (this.save == 0) {
			this.index++;
			for (; this.index < this.bits.length
					&& this.bits[this.index] == 0; this.index++) {
				;
			}
			if (this.index < this.bits.length) {
				this.save = this.bits[this.index];
			}
		}

		return result;
	}

	final static int[] lookup = { -1, 0, 1, 39, 2, 15, 40, 23, 3, 12, 16,
																59, 41, 19, 24, 54, 4, -1, 13, 10, 17, 62, 60,
																28, 42, 30, 20, 51, 25, 44, 55, 47, 5, 32, -1,
																38, 14, 22, 11, 58, 18, 53, -1, 9, 61, 27, 29,
																50, 43, 46, 31, 37, 21, 57, 52, 8, 26, 49, 45,
																36, 56, 7, 48, 35, 6, 34, 33 };

}
