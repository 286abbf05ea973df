package grail.power_lattice;

import grail.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Provides support for a fast and efficient storage/retrieval of
 * LatticeValues.
 * <p>
 * A purifier uses a simple hash table to store objects of type LatticeValue.
 * Unlike, standard HashTable implementation the Purifier provides an
 * efficient mechanism for searching for an <i>equal</i> value in the
 * table.

 * Different elements, mapped to the same bucket in the table, are
 * organized in a linked list.
 * <p>
 * The buckets will be resized when the threshold (computed from loadFactor
 * parameter) is exceeded.
 * The default initial capacity is 1024 and load factor is 0.75f. The load
 * factor is a measure of how full the buckets should be allowed to get
 * before increasing the number of buckets. Higher values decrease space
 * overhead by truncating higher depth linked list, but increase the
 * average lookup cost.
 * <p>
 * Locking is only used when <code>Constants.s().isSynchronized</code> is set.
 * <p>

 */

public abstract class  Purifier {

    /**
     * Passed through nextCapacity, so the actual bucket count may be larger.
     */
    static final int DEFAULT_INITIAL_CAPACITY = 1024;
    static final float DEFAULT_LOAD_FACTOR = 0.75f;


    protected int capacity;
    /**
     * Atomic so purifyTS can read it between releasing the read lock and taking the write lock.
     */
    protected AtomicInteger values = new AtomicInteger(0);
    protected float maximum_load;
    protected int rehash_size;
    protected Value[] buckets;

    public Purifier()  {
	this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
    }


    public Purifier(int init_size) {
	this(init_size, DEFAULT_LOAD_FACTOR);
    }


    public Purifier(int init_size, float maximum_load) {
	capacity = nextCapacity(init_size);
	buckets = new Value[capacity];
	Arrays.fill(buckets, null);
	this.maximum_load = maximum_load;
	// For 1031 buckets and 0.75 this is 773, so storing the 774th value triggers resize.
	this.rehash_size = (int)((double) capacity * maximum_load);
    }

/**
 *  Returns hash function with a range being the capacity of this Purifier
 */
      protected abstract int hash(int hv);

     protected abstract int nextCapacity(int n);

     public int countBuckets()  { return capacity; }
     public int countValues()   { return values.get(); }

     public int maxDepth() {
	   int max = 0;
	     for(int i=0; i < buckets.length; i++) {
	            Value v = buckets[i];
	            int n = 0;
	            while(v != null) {
		      n++;
		      v = v.next;
             }
             if(n > max)  max = n;
	}
	return max;
     }

     public int usedBuckets() {
	    int used = 0;
	    for(int i=0; i < buckets.length; i++) {
	       if( buckets[i] != null) used++;
	    }
	 return used;
     }


/**
 * Private global variable inialised once using the Constants class.
 * Value is set to <code>true<code> if Purifier methods need to be
 * synchronzed.
 */
     private static final boolean  isSynchronized = Constants.s().isSynchronized;

/**
 * Search the table for an <b>equal</b> element. If found return that element.
 * Otherwise, store the input element. Uses <code>purifyTS</code>
 * (thread safe method) if the <i>global<i> <code>isSynchronized</code>
 * variable is set.
  */

  public LatticeValue purify(LatticeValue value) {
     // Without the flag there is no locking, so callers must not share the table between threads.
     if  (isSynchronized) return purifyTS(value);
	try {
	int	hv	= value.hashValue();
	int	h	= hash(hv);
	Value first 	= buckets[h];
	Value v = first;
       	while(v != null)  {
	    LatticeValue val = v.value;
	    // The stored hash is compared first, so equalValues only runs on values with the same
	    // hashValue.
	    if(hv == v.hashValue && value.equalValues(val)) {
		    return val;
	    }
	    v = v.next;
	}
	 values.get();
	 // New values go to the front of the bucket chain.
	 buckets[h] = new Value(value, hv, first);
	 values.incrementAndGet();
	 if(values.get() > rehash_size) resize();
	 return value;
	}
	catch (Exception e) { e.printStackTrace(); }
        // Any exception is printed and the input value is returned.
        return value;
	}

/**
 * Tread safe(r) <code>purify</code> method.
 * Search the table for an <b>equal</b> element. If found return that element.
 * Otherwise, store the input element.
 */
 private   LatticeValue purifyTS(LatticeValue value)  {
	boolean reading = false, writing = false;
	try {

          m_lock.readLock().lock();
          reading = true;
	  int	hv	= value.hashValue();
	  int	h	= hash(hv);
	  Value first 	= buckets[h];
	  Value v = first;
          while(v != null)  {
	    LatticeValue val = v.value;
	    if (hv == v.hashValue && value.equalValues(val)) {
		    m_lock.readLock().unlock();
		    reading = false;
		    return val;
	     }
	     v = v.next;
	   }
	    int val = values.get();
	    // A ReentrantReadWriteLock read lock cannot be upgraded, so it is released before the
	    // write lock is taken.
	    m_lock.readLock().unlock();
	    reading = false;
	    m_lock.writeLock().lock();
	    writing = true;

	    // A change in the count means another thread stored a value, and possibly resized, in the
	    // gap. The bucket index and chain head are therefore recomputed.
	    if (val != values.get()) {
	       h = hash(hv);
	       first = buckets[h];
	       for (v = first; v != null; v = v.next) {
		  if (hv == v.hashValue && value.equalValues(v.value)) return v.value;
	       }
	    }

	    buckets[h] = new Value(value, hv, first);
	    values.incrementAndGet();
            if(values.get() > rehash_size) resize();
	    m_lock.writeLock().unlock();
	    writing = false;
	    return value;
	}
	catch (Exception e) {e.printStackTrace();}
	finally {
	    if (reading) m_lock.readLock().unlock();
	    if (writing) m_lock.writeLock().unlock();
	}
        return value;
	}


/**
 * Reorganize hash table to accomudate for for more elements...
 */
	   private void resize()  {
		// Roughly doubles the table. With PrimePurifier, 1031 becomes 2063.
		capacity = nextCapacity(2*capacity);
		rehash_size = (int) ((double) capacity * maximum_load);
		Value[] old_buckets = buckets;
		buckets = new Value[capacity];
		Arrays.fill(buckets, null);
		for(int i=0; i < old_buckets.length; i++)  {
		    Value v = old_buckets[i];
		    if(v != null)  {
		       do {
			    Value next = v.next;
			    // Nodes are relinked in place using their stored hash, so hashValue is never
			    // called again here.
			    int index = hash(v.hashValue);
			    v.next = buckets[index];
			    buckets[index] = v;
			    v = next;

		      }
		      while(v != null);
		   }
	      }
	   }

  /**
   * Collects values bucket by bucket, without taking the lock.
   */
  public  List values() {
      ArrayList list = new ArrayList();
      for(int i=0; i < buckets.length; i++) {
	Value v = buckets[i];
	  while(v != null) {
	     list.add(v.value);
	     v = v.next;
	  }
	 }
   return list;
  }

public String toString() {
     StringBuffer buf = new StringBuffer();
     buf.append("HashInfo: " );
     buf.append("  Buckets = " + countBuckets());
     buf.append("  (used " + usedBuckets());
     buf.append("),  Elements = " + countValues());
     buf.append(",  MaxDepth = " + maxDepth());
     return buf.toString();
}

/**
 * Chain node that stores the hash so lookups and resize can reuse it.
 */
private class Value {
	private LatticeValue value;
	private Value next = null;
	private int hashValue;
	private Value(LatticeValue value, int hashValue, Value next) {
	   this.value = value;
	   this.hashValue = hashValue;
	   this.next = next;
	}
 }
 protected ReadWriteLock m_lock = new ReentrantReadWriteLock();
}
