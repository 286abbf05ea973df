/*
 * Interns values: purify returns the stored object equal to its argument, or stores the argument
 * and returns it, so equal values end up sharing one instance. Entries live in singly linked
 * chains hanging off a power-of-two bucket array, and each node caches its value's hashCode. When
 * the count passes capacity times the load factor, the array doubles and every node is relinked
 * into it.
 */
package grail.generic_power_lattice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Purifier<E> {
 
    /** default initial capacity **/
    static final int DEFAULT_INITIAL_CAPACITY = 1024;

    /** default load factor **/
    static final float DEFAULT_LOAD_FACTOR = 0.75f;
    
    protected int capacity; // capacity of the hash map
    protected int values=0; // (current) number of values stored in map
    protected float maximum_load; // maximum load factor
    protected int rehash_size; // size capacity*maximum_load

    protected Value<E>[] buckets;
 
    
    public Purifier() {
        this(DEFAULT_INITIAL_CAPACITY,DEFAULT_LOAD_FACTOR);    
    }
    
    public Purifier(int init_size) {
        this(init_size,DEFAULT_LOAD_FACTOR);
    }

    public Purifier(int init_size, float maximum_load) {
        // The capacity is rounded up to a power of two because hash masks with capacity-1; for
        // example, 1000 becomes 1024 and 2048 stays 2048.
        capacity = nextCapacity(init_size);
        buckets = new Value[capacity];
        Arrays.fill(buckets,null);
        this.maximum_load = maximum_load; 
        // Threshold for resizing; for example, 2048 buckets at load 0.85 gives (int)1740.8 = 1740.
        rehash_size = (int)(((double)capacity) * this.maximum_load);
    }


    protected int hash(int hashValue) {
        int h = hashValue;
        h += (h <<  9) ^ 0xffffffff;
        h ^= (h >>> 14);
        h +=  h <<  4;
        h ^= (h >>> 10);
        // Masking yields an index in 0..capacity-1 only because capacity is a power of two.
        return h & (capacity-1);
    }

    // smallest power of two that is >= n
    protected int nextCapacity(int n) {
        // Any n of 1 or less yields 1.
        int res = 1;
        while (res < n) res = res << 1;
        return res;
    }


    public int countBuckets() {
        return capacity;
    }
    
    public int countValues() {
        return values;
    }

    public int maxDepth() {
        int max = 0;
        for (int i=0; i<buckets.length; ++i) {
            Value<E> v = buckets[i];
            int n=0;
            while (v != null) {
                n++;
                v = v.next;
            }
            if (n > max) max = n;
        }
        return max;
    }

    public int usedBuckets() {
        int used = 0;
        for (int i=0; i<buckets.length; ++i)
            if (buckets[i] != null) used++;
        return used;
    }

    
    public E purify(E value) {
        int hv = value.hashCode();
        int h  = hash(hv);
    
        Value<E> first = buckets[h];
        Value<E> v = first;
        
        while (v != null) {
            E val = (E) v.value;
            
            // Comparing the cached hash first avoids calling equals on most non-matching nodes; a
            // match returns the stored instance, not the argument.
            if (hv == v.hashValue && value.equals(val)) {                
                return val;
            } else {
                v = v.next;
            }
        }
    
        // The new node is prepended at the head of its chain.
        buckets[h] = new Value<E>(value,hv,first);
        values++;

        // With a threshold of 1740, the 1741st stored value triggers a resize to 4096 buckets.
        if (values > rehash_size) resize();
        
        return value;
    }


    private void resize() {
        // The capacity must be updated before relinking, because hash masks with the new capacity.
        capacity = nextCapacity(2*capacity); 
        rehash_size = (int)(((double)capacity) * this.maximum_load);
        
        Value<E>[] old_buckets = buckets;
        buckets = new Value[capacity];
        Arrays.fill(buckets,null);
        
        for (int i=0; i<old_buckets.length; ++i) {
            Value<E> v = old_buckets[i];

            if (v != null) {
                do {
                    Value<E> next = v.next;
                    // Reuses the cached hash, so hashCode is not called again during rehashing.
                    int index = hash(v.hashValue);
                    v.next = buckets[index];
                    buckets[index] = v;
                    v = next;
                } while (v != null);
            }
        }
    }

    /**
     * The list follows bucket and chain order, not insertion order.
     */
    public List<E> values() {
        List<E> list = new ArrayList<E>();
        for (int i=0; i<buckets.length; ++i) {
            Value<E> v = buckets[i];
            while (v != null) {
                list.add(v.value);
                v = v.next;
            }
        }
        return list;
    }
        
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("HashInfo: ");
        buf.append("  Buckets = "+countBuckets());
        buf.append("  (used "+usedBuckets());
        buf.append("),  Elements = "+countValues());
        buf.append(",  MaxDepth = "+maxDepth());
        return buf.toString();
    }

    private class Value<X> {
        private X value;
        private Value<X> next = null;
        private int hashValue;

        private Value(X value, int hashValue,Value<X> next) {
            this.value = value;
            this.hashValue = hashValue;
            this.next = next;
        }
    }

}
