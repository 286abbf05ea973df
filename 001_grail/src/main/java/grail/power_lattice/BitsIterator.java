package grail.power_lattice;

import java.util.NoSuchElementException;

/**
 * This class is specifically implemented for use by
 * the Bits class.
 */
public class BitsIterator {

    long[] bits;
    int index;
    long save = 0L;

    static final int[] lookup = {-1, 0, 1, 39, 2, 15, 40, 23,
            3, 12, 16, 59, 41, 19, 24, 54,
            4, -1, 13, 10, 17, 62, 60, 28,
            42, 30, 20, 51, 25, 44, 55, 47,
            5, 32, -1, 38, 14, 22, 11, 58,
            18, 53, -1, 9, 61, 27, 29, 50,
            43, 46, 31, 37, 21, 57, 52, 8,
            26, 49, 45, 36, 56, 7, 48, 35,
            6, 34, 33};

    BitsIterator(long[] bits) {

        this.bits = bits;
        index = 0;
        while (index < bits.length && bits[index] == 0) index++;
        if (index < bits.length) save = bits[index];
    }

    /*
     * Returns true if the iterator has more elements.
     * @return true if the iterator has more elements
     */
    public boolean hasNext() {
        if (index < bits.length) return true;
        return false;
    }

    /**
     * Returns the next element.
     *
     * @throws java.util.NoSuchElementException - iteration has no more elements
     */
    public int next() {
        if (index >= bits.length) throw new NoSuchElementException();
        long cleared = save & (save - 1);
        long diff = save ^ cleared;
        save = cleared;
        int result = (diff < 0) ? 64 * index + 63 : 64 * index + lookup[(int) (diff % 67)];
        if (save == 0) {
            index++;
            while (index < bits.length && bits[index] == 0) index++;
            if (index < bits.length) save = bits[index];
        }
        return result;
    }
}
