/*
 * Stores a lattice set either in an array of `limit` (16) slots or, past that size, in a
 * BitLatticeSet, and chooses the representation again for each result. The set operations cast
 * their argument to HybridLatticeSet and branch on the four combinations of is_array. Two arrays
 * are combined element by element, while any bitset operand first turns the array side into a new
 * BitLatticeSet. Results built through the private BitLatticeSet constructor go back to array form
 * when they shrink to `limit` or fewer elements, but bit_union results stay bitset-backed. A
 * shared empty instance is created lazily and reset by clear() together with
 * BitLatticeSet.clear().
 */
package grail.power_lattice;

import java.util.Collection;
import java.util.Iterator;

/**
 * LatticeSet implementation based on arrays and sets.
 *
 * <code>HybridLatticeSet.limit</code> is the limit up
 * to which an in-memory array is used for storing lattice elements
 * before falling back to a dynamic bit set
 */
public class HybridLatticeSet implements LatticeSet {

    /**
     * Shared empty set handed out by getEmptySet; clear() sets it back to null so the next call
     * builds a new one.
     */
    private static HybridLatticeSet empty_set=null;

    public static LatticeSet getEmptySet() {
       if (empty_set == null) empty_set = new HybridLatticeSet();
       return empty_set;
    }

    public static void clear() {
           BitLatticeSet.clear();
           empty_set = null;
    }

    /**
     * Length of the element arrays built here, apart from array_union's temporary, and the largest
     * size kept in array form.
     */
    private static int limit    = 16;

    private Object[] v          = null;
    /**
     * Element count in array form; it stays -1 for bitset-backed sets built by the Collection
     * constructor or bit_union, which makes size() ask the bitset.
     */
    private int      size       = -1;
    private Object   singleton  = null;
    private boolean  is_array   = true;
    private BitLatticeSet bitset = null;
    /**
     * Cached hash for array form: 0 when empty, 1 plus the element's BitLatticeSet index for a
     * singleton, and -1 (compute on demand) otherwise.
     */
    private int       array_hash = -1;

    public HybridLatticeSet(Collection elements) {
           int sz = elements.size();
           // Example: 3 elements fill v[0..2] with size 3 and leave array_hash at -1, while 17
           // elements exceed limit and go into a BitLatticeSet.
           if (sz <= limit)  {
              v = new Object[limit];
              if  (sz == 0) {
                  size = 0;
                  array_hash = 0;
              }
              else if (sz == 1) {
                  Object e = elements.iterator().next();
                  v[0] = e;
                  singleton = e;
                  size = 1;
                  array_hash = 1 + BitLatticeSet.indexOf(e);
              }
              else {
                 size = 0;
                 Iterator it = elements.iterator();
                 while (it.hasNext()) v[size++] = it.next();
                 is_array = true;
              }
          }
          else {
              bitset = new BitLatticeSet(elements);
              is_array = false;
          }
     }

     public HybridLatticeSet(Object o) {
           v = new Object[limit];
           size = 1;
           singleton = o;
           v[0] = o;
           array_hash = BitLatticeSet.indexOf(o) + 1;
     }

     public Object getSingleton() { return singleton; }

     /**
      * Two array sets match when their sizes agree and each element of this one is found in the
      * other by reference; two bitsets defer to BitLatticeSet; a mixed pair returns false without
      * comparing elements.
      */
     public boolean equalValues(LatticeValue s) {
            HybridLatticeSet hs = (HybridLatticeSet) s;
            if (is_array && hs.is_array) {
               if (size != hs.size) return false;
               for (int i=0; i < size; i++)
                 if (!hs.contains(v[i])) return false;
               return true;
            }
            else if (!is_array && !hs.is_array)
                return bitset.equalValues(hs.bitset);
            else return false;
     }

     public boolean isArrayBased() { return is_array; }

     public Iterator iterator()   {
            if (is_array) return new ArrayIterator();
            else return bitset.iterator(); 
     }

     public boolean isEmpty() {
           if (is_array) if (size == 0) return true;
					else return false;
           else return bitset.isEmpty();
     }

     public int size()       {
           if (!is_array && size <= 0)
              return bitset.size();
           else return size;
     }

     /**
      * The argument must be a HybridLatticeSet or the cast throws; array plus array goes to
      * array_union, and any bitset operand sends the array side through hybrid_union.
      */
     public LatticeSet union(LatticeSet s) {
           HybridLatticeSet hs = (HybridLatticeSet) s;
           if (is_array) {
             if (hs.is_array) return array_union(this, hs.v, hs.size);
             else return hybrid_union(v, size, hs.bitset);
            }
            else {
             if (hs.is_array) return hybrid_union(hs.v, hs.size, bitset);
             else return bit_union(bitset, hs.bitset);
            }
     }

     /**
      * An array set minus anything is filtered into a new array; a bitset minus an array converts
      * the array to a bitset first; two bitsets are diffed and re-wrapped, returning to an array
      * if at most limit elements remain.
      */
     public LatticeSet diff(LatticeSet s) {
           HybridLatticeSet hs = (HybridLatticeSet) s;
           if (is_array) return array_diff(v, size, hs);
           else  {
             if (hs.is_array) return array_diff_2(this,hs.v, hs.size);
             else {
               BitLatticeSet ret = (BitLatticeSet) bitset.diff(hs.bitset);
               int sz = ret.size();
               return new HybridLatticeSet(ret, sz);
          }
       }
     }

     public LatticeSet intersection(LatticeSet s) {
           HybridLatticeSet hs = (HybridLatticeSet) s;
           if (is_array)  return array_intersection(v, size, hs);
           else {
             // Intersection is symmetric, so when only the argument is array-based its elements
             // are filtered against this bitset, which keeps the result small enough for an array.
             if (hs.is_array) return array_intersection(hs.v, hs.size, this);
              else {
                BitLatticeSet ret = (BitLatticeSet) bitset.intersection(hs.bitset);
                 int sz = ret.size();
                 return new HybridLatticeSet(ret,sz);
              }
           }
     }

     public boolean contains(Object o) {
           if (is_array) return array_contains(o);
           else return bitset.contains(o);
     }

     /**
      * In array form, returns array_hash when it is set; otherwise sums element hashCodes,
      * counting null as 0, starting from 1.
      */
     public int hashValue() {
           if (is_array) {
           	if (array_hash > -1) return array_hash;
        Iterator it = iterator();
        int    array_hash = 1;
        while (it.hasNext()) {
          Object o = it.next();
          array_hash += o == null ? 0 : o.hashCode();
        }
               return array_hash;
           }
           else return bitset.hashValue();
     }
     /**
      * Walks v from index 0 up to the enclosing set's size; remove is unsupported.
      */
     private class ArrayIterator implements Iterator {

        private int next= 0;

	public boolean hasNext() {
             if (next < size) return true;
             else return false;
	}
	public void remove() throws  UnsupportedOperationException,IllegalStateException {
               throw new UnsupportedOperationException();
        }
	public Object next() {
               return v[next++];
        }
     }
    /**
     * Backs getEmptySet: an empty array set whose hash is 0.
     */
    private HybridLatticeSet() {
       v = new Object[limit];
       size = 0;
       array_hash = 0;
    }

    /**
     * Re-wraps a BitLatticeSet result, where callers pass b.size() as sz; at most limit elements
     * are copied into a new array so small results return to array form.
     */
    private HybridLatticeSet(BitLatticeSet b, int sz) {
           size = sz;
           if (sz <= limit) { //okay to convert ... use array!
              v = new Object[limit];
              Iterator it = b.iterator();
               int index = 0;
              while (it.hasNext()) v[index++] = it.next();
              if (size == 0) array_hash = 0;
              else {
                if (size == 1) {
                  Object e = v[0];
                  singleton = e;
                  array_hash = 1 + BitLatticeSet.indexOf(e);
                }
              }
           }
           else {
              is_array = false;
              bitset = b;
           }
    }

    /**
     * Wraps a caller-built array directly; it must hold size elements starting at index 0.
     */
    private HybridLatticeSet(Object[] elements, int size) {
           this.size = size;
           v = elements;
           if (size == 0) array_hash = 0;
           else if  (size == 1) {
                  Object e = v[0];
                  array_hash = 1 + BitLatticeSet.indexOf(e);
                  singleton = e;
              }
     }


    /**
     * Compares by reference (==), not equals, so only the identical object counts as present.
     */
    private boolean array_contains(Object o) {
          for (int i=0; i<size; i++) if (v[i] == o) return true;
          return false;
    }

    private LatticeSet array_intersection(Object[] a, int a_size, LatticeSet ls) {
           int sz = 0;
           Object[] res = new Object[limit];
           for (int i=0 ; i < a_size; i++) {
               Object o = a[i];
               if (ls.contains(o)) res[sz++] = o;
           }
           return new HybridLatticeSet(res, sz);
    }

        /**
         * Keeps the elements of a that ls lacks; the result is a subset of a, so a limit-sized
         * array holds it.
         */
        private static LatticeSet array_diff(Object[] a, int a_size,  LatticeSet ls) {
           int sz = 0;
           Object[] res = new Object[limit];
           for (int i=0 ; i < a_size; i++) {
               Object o = a[i];
               if (!ls.contains(o)) res[sz++] = o;
           }
           return new HybridLatticeSet(res, sz);
    }

    /**
     * Copies the a_size live elements into an array of exact length before turning them into a
     * BitLatticeSet, so the unused trailing slots of a are left out, then subtracts it from ls's
     * bitset.
     */
    private static LatticeSet array_diff_2(HybridLatticeSet ls, Object[] a, int a_size) {
         BitLatticeSet thisS = ls.bitset;
	 Object[] o = new Object[a_size];
	 System.arraycopy(a,0,o,0, a_size);
	 BitLatticeSet other = new BitLatticeSet(o);
         BitLatticeSet diff = (BitLatticeSet) thisS.diff(other);
	 int sz = diff.size();
	 return new HybridLatticeSet(diff,sz);
    }

     /**
      * Example: a.size 10 and b_size 9 give a 19-slot buffer; if 3 of b are already in a, sz is 16
      * and the first 16 slots are copied into an array of length limit; if none repeat, sz is 19
      * and the result becomes a BitLatticeSet.
      */
     private static HybridLatticeSet array_union(HybridLatticeSet a, Object[] b, int b_size) {
           int sz = 0;
           Object[] ret;

           if (a.size + b_size <= limit) ret = new Object[limit];
           else ret = new Object[a.size+b_size];
           System.arraycopy(a.v,0,ret,0, a.size);
           sz = a.size;
           for (int i=0; i < b_size; i++) {
              Object o = b[i];
              if (!a.contains(o)) ret[sz++] = o;
           }
	   HybridLatticeSet result;
           if (ret.length > limit) {
             if (sz > limit)  {
                Object tmp[] = new Object[sz];
                System.arraycopy(ret,0,tmp,0,sz);
                BitLatticeSet bs = new BitLatticeSet(tmp);
                result = new HybridLatticeSet(bs,sz);
             }
             else {
               Object tmp[] = new Object[limit];
               System.arraycopy(ret,0,tmp,0,limit);
               result = new HybridLatticeSet(tmp,sz);
             }
           }
           else result = new HybridLatticeSet(ret,sz);
           return result;
    }


      /**
       * Copies the live array elements into an array of exact length, converts it to a bitset and
       * joins it with a; the result is bitset-backed even when small.
       */
      private HybridLatticeSet hybrid_union(Object[] b, int b_size, BitLatticeSet a) {
         Object tmp[] = new Object[b_size];
         System.arraycopy(b,0,tmp,0, b_size);
         BitLatticeSet bs = new BitLatticeSet(tmp);
         return bit_union(bs,a);
    }

      /**
       * Starts from the private empty constructor and overwrites its fields into bitset form; size
       * -1 makes size() query the bitset.
       */
      private HybridLatticeSet bit_union(BitLatticeSet a, BitLatticeSet b) {
         BitLatticeSet bs = (BitLatticeSet) a.union(b);
	 HybridLatticeSet result = new HybridLatticeSet();
	 result.v = null;
         result.bitset = bs;
         result.is_array = false;
         result.size = -1;
         return result;
    }

    public BitLatticeSet getBitSet() { return bitset; }
    public String  toString() {
           if (is_array) {
             StringBuffer ret = new StringBuffer();
             ret.append('{');
             boolean start = true;
             ArrayIterator it = new ArrayIterator();
             while (it.hasNext()) {
               Object o = it.next();
               if (!start) ret.append(", ");
               start = false;
               ret.append(o);
             }
            ret.append('}');
            return ret.toString();
           }
           else return bitset.toString();
     }
}
