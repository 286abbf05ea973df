/*
 * Stores a set of bit positions in a long array whose length comes from a static value that
 * initBits sets, so every instance has the same capacity. Static intersection, union and diff
 * combine two sets word by word into a new instance. set, get and the iterator use bit >> 6 as the
 * word index and the low six bits for the mask. initBits must run before instances are built,
 * because each object reads the array length when it is created.
 */
package grail.power_lattice;

/**
 * Fixed-size set of bit indices; the size is set globally by initBits.
 * Currently, no copy-on-write behavior is supported.
 */
public class Bits {

    private static int length = 0;
    private static int max;

    /**
     * The bits in this set.
     */
    private long[] bits = new long[length];

    /**
     * Zero is rejected; e.g. set_size 130 gives max 129 and length 129 / 64 + 1 = 3 words, which
     * hold bits 0 through 191, though set and get accept only up to 129.
     */
    public static void initBits(int set_size) {

        if (set_size == 0)
            throw new RuntimeException("Max size zero doesn't make sense!");

        max = set_size - 1;
        length = max / 64 + 1;
    }

    public static Bits intersection(Bits set1, Bits set2) {

        Bits ret = new Bits();
        long[] retbits = ret.bits;
        long[] bits1 = set1.bits;
        long[] bits2 = set2.bits;

        // Loops up to the static length, so both operands must have been built after the same
        // initBits call.
        for (int i = 0; i < length; i++)
            retbits[i] = bits1[i] & bits2[i];

        return ret;
    }

    public static Bits union(Bits set1, Bits set2) {

        Bits ret = new Bits();
        long[] retbits = ret.bits;
        long[] bits1 = set1.bits;
        long[] bits2 = set2.bits;

        for (int i = 0; i < length; i++)
            retbits[i] = bits1[i] | bits2[i];

        return ret;
    }

    public static Bits diff(Bits set1, Bits set2) {

        Bits ret = new Bits();
        long[] retbits = ret.bits;
        long[] bits1 = set1.bits;
        long[] bits2 = set2.bits;

        for (int i = 0; i < length; i++)
            retbits[i] = bits1[i] & (~bits2[i]);

        return ret;
    }

    public Bits() {
    }

    public Bits(int bit) {
        this();
        set(bit);
    }

    private int indexOf(int bit) {

        // Each long holds 64 bits; e.g. bit 70 lies in word 70 >> 6 = 1.
        return bit >> 6;
    }

    private long mask(int bit) {

        // Only the low six bits set the shift, so bit 70 gives mask 1L << 6.
        return ((long) 1) << (bit & 0x3f);
    }

    public Object clone() {

        Bits ret = new Bits();
        System.arraycopy(bits, 0, ret.bits, 0, ret.bits.length);
        return ret;
    }

    /**
     * For two bitsets to be equal means their bits are equal.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        long[] other = ((Bits) o).bits;
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] != other[i]) return false;
        }
        return true;
    }

    public int hashCode() {
        long ret = 0;
        for (int i = 0; i < bits.length; i++)
            ret ^= bits[i];
        // XORs all words together, then folds the high and low halves into one int.
        return (int) (ret >> 32 ^ ret);
    }

    public void set(int bit) {
        if (bit > max)
            throw new RuntimeException("Index out of range");
        bits[indexOf(bit)] |= mask(bit);
    }

    public boolean get(int bit) {
        if (bit > max)
            throw new RuntimeException("Index out of range");
        int index = indexOf(bit);
        if ((bits[index] & mask(bit)) != 0l)
            return true;
        else
            return false;
    }

    /**
     * How many elements are in this set?
     */
    public int size() {
        int sum = 0;
        for (int i = 0; i < bits.length; i++) {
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
            if (!start) ret.append(", ");
            start = false;
            ret.append(bit);
        }
        ret.append('}');
        return ret.toString();
    }

    /**
     * Returns Bits iterator over the set bits in bits.
     */
    public BitsIterator iterator() {

        return new BitsIterator(bits);
    }

    public boolean empty() {
        for (int i = 0; i < bits.length; i++) {
            if (bits[i] != 0L)
                return false;
        }
        return true;
    }

}
