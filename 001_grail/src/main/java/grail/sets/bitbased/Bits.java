/*
 * Stores a set of small non-negative integers as an array of 64-bit words, with every array sized
 * by one static word count that initBits must set before any vector is built. Intersection and
 * union combine two vectors word by word, and walking the set positions is handed to BitsIterator.
 * A size field caches the count of set bits.
 */
package grail.sets.bitbased;

public class Bits 
{
    private static int length = 0;
    public static void initBits(int set_size)
    {
 	if(set_size == 0)
        {
	    throw new RuntimeException("Max size zero doesn't make sense!");
	}
	// Rounds up to whole words: 64 elements give 1 word, 65 give 2.
	length = ((set_size - 1)/64)+1;
    }

    private long[] bits;

    /**
     * Cached count of set bits; set() adds one per newly set bit, and 0 makes count() scan.
     */
    private int size = 0;

    public Bits()
    {
 	super();
	bits = new long[length];
    }

    public Bits(int bit)
    {
	this();
	set(bit);
	// A negative size marks a single-bit vector and holds minus the bit, so count() answers 1
	// without scanning. For bit 0 the value is 0 and count() falls back to the scan.
	size = -bit; 
    }

    /**
     * For bit 70: word 70 >> 6 = 1, and mask gives 1L << 6.
     */
    private int indexOf(int bit)
    {
	return bit >> 6;
    }

    private long mask(int bit)
    {
	return 1L << (bit&63);
    }

    public Object clone()
    {
	Bits ret = new Bits();
	System.arraycopy(bits, 0, ret.bits, 0, ret.bits.length);
	ret.size = size;
	return ret;
    }

    public boolean equals(Object o)
    {
	if(o == this)
        {
	    return true;
	}
	long[] other = ((Bits)o).bits;
	for(int i = 0; i < bits.length; i++)
        {
	    if(bits[i] != other[i])
            {
		return false; 
	    }
	}
 	return true;
    }

    public int hashCode() 
    {
	// Sums the words starting from -1 and folds the high 32 bits into the low, so equal vectors
	// hash equal.
	long ret = -1;
	for(int i = 0; i < bits.length; i++)
        {
	    ret += bits[i];
	}
	return (int) ((ret >> 32) ^ ret);
    }

    public boolean set(int bit)
    {
	boolean ret = !get(bit);
	if(ret)
        {
	    ++size;
	}
	bits[indexOf(bit)] |= mask(bit);
	return ret;
    }

    public boolean get(int bit)
    {
	int index = indexOf(bit);
	// Positions past the array read as clear; set() has no such check.
	if(index >= bits.length)
        {
	    return false; 
	}
	else if((bits[index] & mask(bit)) != 0)
        {
	    return true;
	}
	return false;
    }

    public int count()
    {
	if(size < 0)
        {
	    return 1;
	}
	else if(size == 0)
        {
	    BitsIterator it = iterator();
	    while(it.hasNext())
	    {
		it.next();
		++size;
	    }
	}
	return size;
    }

    public String toString()
    {
	StringBuffer ret = new StringBuffer();
	ret.append('{');

	boolean start = true;
	BitsIterator it = new BitsIterator(bits);
	int bit;

	while(it.hasNext())
        {
	    bit = it.next();
	    if(!start)
            {
		ret.append(", ");
	    }
	    start = false;
	    ret.append(bit);
	}
	ret.append('}');

	return ret.toString();
    }

    public static Bits intersection(Bits set1, Bits set2)
    {
	Bits ret = new Bits();
	long[] retbits = ret.bits;
	long[] bits1 = set1.bits;
	long[] bits2 = set2.bits;
	// Loops to the static length, relying on every vector having that many words.
	for(int i = 0; i < length; i++)
        {
	    retbits[i] = bits1[i] & bits2[i];
	}
	return ret;
    }

    public static Bits union(Bits set1, Bits set2)
    {
	Bits ret = new Bits();
	long[] retbits = ret.bits;
	long[] bits1 = set1.bits;
	long[] bits2 = set2.bits;
	for(int i = 0; i < length; i++)
        {
	    retbits[i] = bits1[i] | bits2[i];
	}
	return ret;
    }

    public BitsIterator iterator()
    {
	return new BitsIterator(bits);
    }

    public boolean empty()
    {
	for(int i = 0; i < bits.length; i++)
        {
	    if(bits[i] != 0)
            {
		return false; 
	    }
	}
 	return true;
    }
}
