/*
 * Yields the set positions of a word array in ascending order, lowest bit first within each word.
 */
package grail.sets.bitbased;

import java.util.NoSuchElementException;

public class BitsIterator 
{
    long[] bits;
    int index;
    /**
     * Holds the not yet returned bits of word index; save stays non-zero while index is in range,
     * which is all hasNext checks.
     */
    long save = 0;
    
    BitsIterator(long[] bits)
    {
        this.bits = bits;
        this.index = 0;
	while(index < bits.length && bits[index] == 0)
        {
	    ++index;
	}
	if( index < bits.length )
        {
	    save = bits[index];
	}
    }

    public boolean hasNext()
    {
 	if(index < bits.length)
        {
	    return true;
	}
	return false;
    }

    public int next()
    {
	if(index >= bits.length)
        {
	    throw new NoSuchElementException();
	}

	// k clears the lowest set bit and diff isolates it: save 12 gives k 8, diff 4, and lookup[4]
	// is 2.
	long k = save & (save - 1);
	long diff = save ^ k;
	save = k;

	// Bit 63 makes diff negative, where % would give a negative remainder, so it is answered
	// directly.
	int result = (diff < 0) ? (64*index + 63)
                                : (64*index + lookup[(int)(diff % 67)]);

	if(save == 0)
        {
	    ++index;
	    while(index < bits.length && bits[index] == 0)
            {
		index++;
	    }
	    if( index < bits.length )
            {
		save = bits[index];
	    }
	}
	return result;
    }


    // Maps (2^k mod 67) to k, giving the position of an isolated bit.
    static final int lookup[] = { -1, 0, 1, 39, 2, 15, 40, 23, 3, 12, 16,
				  59, 41, 19, 24, 54, 4, -1, 13, 10, 17,
				  62, 60, 28, 42, 30, 20, 51, 25, 44, 
				  55, 47, 5, 32, -1, 38, 14, 22, 11, 
				  58, 18, 53, -1, 9, 61, 27, 29, 50, 
				  43, 46, 31, 37, 21, 57, 52, 8, 26, 49, 
				  45, 36, 56, 7, 48, 35, 6, 34, 33 };

}
