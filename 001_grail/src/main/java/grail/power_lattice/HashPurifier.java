package grail.power_lattice;

/**
 * Hash-based purifier (set/map elements by their hash codes).
 */
public class HashPurifier extends Purifier {

    /**
     * Creates a new <code>HashPurifier</code> object.
     */
    public HashPurifier() {
	super();
    }
    
    /**
     * Creates a new <code>HashPurifier</code> object.
     *
     * @param init_size an <code>int</code> value
     */
    public HashPurifier(int init_size) {
	super(init_size);
    }
    /**
     * Creates a new <code>HashPurifier</code> object.
     *
     * @param init_size an <code>int</code> value
     * @param maximum_load a <code>float</code> value
     */
    public HashPurifier(int init_size, float maximum_load) {
	super(init_size, maximum_load);
    }
    
    /**
     * Scrambles the bits of the hash value and maps it into the table.
     * @param hashValue an <code>int</code> value
     * @return an <code>int</code> value
     */
    protected int hash(int hashValue) {
	int h = hashValue;
	// XOR with all ones is a bitwise NOT, so this adds ~(h << 9).
	h += (h << 9) ^ 0xffffffff;
	h ^= h >>> 14;
	h += h << 4;
	h ^= h >>> 10;
	// The mask gives an index from 0 to capacity-1, and it reaches every slot only when capacity
	// is a power of two.
	return h & (capacity - 1);
    }
    
    
    /**
     * Gives the smallest power of two not below n that can be used as
     * the capacity of the hashtable.
     */
    protected int nextCapacity(int n) {
	// For example, 5 gives 8, 8 gives 8, and 0 or 1 give 1.
	int res = 1;
	while (res < n) res <<= 1;
	return res;
    }
}
