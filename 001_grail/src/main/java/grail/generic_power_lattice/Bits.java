/*
 * Fixed-width bit set whose word count comes from static state: initBits(n) allows bits 0..n-1,
 * and every Bits created afterwards allocates that many long words. Intersection and union loop
 * over that shared word count, so both operands must be made after the same initBits call. Bits
 * 0-63 sit in word 0, bits 64-127 in word 1, and so on.
 */
package grail.generic_power_lattice;

/*
 * A compact bit set over the fixed range given to initBits().
 */
public class Bits {
	private static int length = 0;;
	private static int max = 0;

	public static void initBits(int set_size) {
		if (set_size == 0)
			throw new RuntimeException("Max size zero doesn't make sense!");
		max = set_size - 1;
		// Example: initBits(130) gives max 129 and length 129/64 + 1 = 3 words.
		length = (max / 64) + 1;
	}

	public static Bits intersection(Bits set1, Bits set2) {
		Bits ret = new Bits();
		long[] retbits = ret.bits;
		long[] bits1 = set1.bits;
		long[] bits2 = set2.bits;
		for (int i = 0; i < length; i++) {
			retbits[i] = bits1[i] & bits2[i];
		}
		return ret;
	}

	public static Bits union(Bits set1, Bits set2) {
		Bits ret = new Bits();
		long[] retbits = ret.bits;
		long[] bits1 = set1.bits;
		long[] bits2 = set2.bits;
		for (int i = 0; i < length; i++) {
			retbits[i] = bits1[i] | bits2[i];
		}
		return ret;
	}

	/**
	 * Sized from the static length when the object is created, so a Bits made before initBits has
	 * zero words.
	 */
	private long[] bits = new long[length];

	public Bits() {
	}

	public Bits(int bit) {
		this();
		set(bit);
	}

	// Map bit to index of the corresponding long
	private int indexOf(int bit) {
		// Example: bit 70 lies in word 70 >> 6 = 1 and gets mask 1L << (70 & 0x3f) = 1L << 6.
		return bit >> 6;
	}

	// Bit mask
	private long mask(int bit) {
		return 1l << (bit & 0x3f);
	}

	public Bits clone() {
		Bits ret = new Bits();
		System.arraycopy(bits, 0, ret.bits, 0, ret.bits.length);
		return ret;
	}

	public boolean equals(Object o) {
		if (o == this)
			return true;
		long[] other = ((Bits) o).bits;
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] != other[i])
				return false;
		}
		return true;
	}

	public int hashCode() {
		long ret = 0;
		for (int i = 0; i < bits.length; i++)
			ret ^= bits[i];
		// XORs all words together, then folds the high 32 bits onto the low 32 so that every bit
		// of the words affects the int result.
		return (int) ((ret >> 32) ^ ret);
	}

	public void set(int bit) {
		// Only the upper bound is checked, against max from initBits.
		if (bit > max)
			throw new RuntimeException("Index out of range");
		bits[indexOf(bit)] |= mask(bit);
	}

	public boolean get(int bit) {
		if (bit > max)
			throw new RuntimeException("Index out of range");
		int index = indexOf(bit);
		if ((bits[index] & mask(bit)) != 0L)
			return true;
		return false;
	}

	public int size() {
		int sum = 0;
		for (int i = 0; i < bits.length; i++) {
			// Counts members with Long.bitCount per word instead of iterating over them.
			sum += Long.bitCount(bits[i]);
		}
		return sum;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append('{');
		boolean start = true;
		BitsIterator it = new BitsIterator(bits);
		while (it.hasNext()) {
			int bit = it.next();
			if (!start)
				ret.append(", ");
			start = false;
			ret.append(bit);
		}
		ret.append('}');
		return ret.toString();
	}

	public BitsIterator iterator() {
		return new BitsIterator(bits);
	}

	/**
	 * Emptiness checking. 
	 * @return True if empty, otherwise false. 
	 */
	public boolean empty() {
		for (int i = 0; i < bits.length; i++) {
			if (bits[i] != 0l)
				return false;
		}
		return true;
	}

}
