package grail.power_lattice;

import java.util.Collection;
import java.util.Iterator;

/** A lattice set can generally help with evaluating lattice based data flow
 *  analysis jobs.  The class maintains a cardinality, a user-defined
 *  cut-off value, and an array containing up to that size of
 *  elements.  Larger sets are kept in a bit-set.
 */
public class FixHybridLatticeSet implements LatticeSet 
{
  /**
   * Sets with at most limit elements are array-based and larger ones wrap a FixBitLatticeSet;
   * equalValues relies on that split.
   */
  private static FixHybridLatticeSet _empty_set = null;
  private static FixHybridLatticeSet _top_set = null;
  private static boolean is_init = false;
  private static int limit = 16;

  /**
   * Call counters reported by union_info; bit_union also counts the unions reached through
   * hybrid_union.
   */
  private static int union = 0;
  private static int array_union = 0;
  private static int bit_union = 0;
  public static String union_info() {
    StringBuffer buf = new StringBuffer();
    buf.append("Union: "+union);
    buf.append("\t(array: "+array_union);
    buf.append(", bit: "+bit_union+")");
    return buf.toString();
  }
    
  private static int isec = 0;
  private static int array_isec = 0;
  private static int bit_isec = 0;
  public static String intersection_info() {
    StringBuffer buf = new StringBuffer();
    buf.append("Intersection: "+isec);
    buf.append("\t(array: "+array_isec);
    buf.append(", bit: "+bit_isec+")");
    return buf.toString();
  }

  /** Initialize the sets with all elements and the array size limit. */
  public static void initSets(Collection all_elements, int break_point)
  {
    // limit must be set before any set is built, because constructors size their arrays from it,
    // and the bit universe must exist before the top set, which may need indices.
    limit = break_point;
    FixBitLatticeSet.initSets(all_elements);
    // Set before the top set is built, because the collection constructor checks it.
    is_init = true;
    _empty_set = new FixHybridLatticeSet();
    _top_set = new FixHybridLatticeSet(all_elements);
  }

  public static void initSets(Collection all_elements)
  {
      // Keeps the current limit, which is 16 unless changed earlier.
      initSets(all_elements,limit);
  }
  
  public static LatticeSet getEmptySet() {
    if (_empty_set == null) {
      throw new RuntimeException("The HybridLatticeSet class must initialized using initSets() before any usage");
    }
    return _empty_set;
  }

  public static LatticeSet getTopSet() {
    if (_top_set == null) {
      throw new RuntimeException("The HybridLatticeSet class must initialized using initSets() before any usage");
    }
    return _top_set;    
  }
  
  private Object [] v = null;
  private int size = -1;
  private Object singleton = null;

  private boolean is_array = true;
  private FixBitLatticeSet bitset = null;

  // Avoids recalculating hashes when we don't union/intersect at all.
  private int array_hash = -1;

  /** Construct a new singleton set */
  public FixHybridLatticeSet(Object o)
  {
    // There is no is_init check here, but indexOf below still needs initSets to have run.
    v = new Object[limit];
    size = 1;
    singleton = o;
    v[0] = o;
    array_hash = FixBitLatticeSet.indexOf(o)+1; // Offset by 1 so it differs from the empty set's hash.
  }

  /** Construct a set from the elements */
  public FixHybridLatticeSet(Collection elements) {
    if (!is_init) {
      throw new RuntimeException("HybridLatticeSet needs initializing prior to usage");
    }
    int sz = elements.size();
    // Array sets always get an array of length limit, so later operations can fill them up to
    // limit entries.
    if (sz <= limit) {
      v = new Object[limit];
      if (sz == 0) {
        size = 0;
        array_hash = 0;
      } else if (sz == 1) {
        Object e = elements.iterator().next();
        v[0] = e;
        size = 1;
        singleton = e;
        array_hash = FixBitLatticeSet.indexOf(e)+1; // Offset by 1 so it differs from the empty set's hash.
      } else {
        // Elements are stored as given, so the collection must not repeat any; array_hash stays -1
        // and hashValue computes it.
        size = 0;
        Iterator it = elements.iterator();
        while(it.hasNext()) {
          v[size++] = it.next();
        }
        is_array = true;
      }
    } else {
      bitset = new FixBitLatticeSet(elements);
      is_array = false;
    }
  }
  
  public Object getSingleton()
  {
    return singleton;
  }
  
  public boolean equalValues(LatticeValue s)
  {
    FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
    // Representation follows size (at most limit for arrays, more for bit sets), so an array set
    // and a bit set are never equal while limit is unchanged.
    if (is_array && hs.is_array) {
      if (size != hs.size) {
        return false;
      }
      // We already know they're unique, so just check for inclusion.
      for (int i = 0; i < size; ++i) {
        if (!hs.contains(v[i])) {
          return false;
        }
      }
      return true;
    } else if (!is_array && !hs.is_array) {
      return bitset.equalValues(hs.bitset);
    } else {
      return false;
    }
  }

  public boolean isArrayBased() {
    return is_array;
  }
  
  public Iterator iterator()
  {
    if (is_array) {
      return new ArrayIterator();
    } else {
      return bitset.iterator();
    }
  }
  
  public boolean isEmpty()
  {
    if (is_array) {
      if (size == 0) return true;
      else return false;
    } else {
      return bitset.isEmpty();
    }
  }
  
  public int size()
  {
    // Sets from bit_union keep size -1, so their size is asked of the bitset on every call.
    if (!is_array && size <= 0) {
      return bitset.size();
    }
    return size;
  }
  
  public LatticeSet union(LatticeSet s)
  {
    FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
    ++union;
    if (is_array) {
      if (hs.is_array) {
        return array_union(this,hs.v,hs.size);
      } else {
        return hybrid_union(v,size,hs.bitset);
      }
    } else {
      if (hs.is_array) {
        return hybrid_union(hs.v,hs.size,bitset);
      } else {
        return bit_union(bitset,hs.bitset);
      }
    }
  }
  
  public LatticeSet diff(LatticeSet s)
  {
    FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
    if (is_array) {
      // The result has no more elements than this array, so it always yields an array set.
      int sz = 0;
      Object[] res = new Object[limit];
      for (int i = 0; i < size; ++i) {
        if (!hs.contains(v[i])) {
          res[sz++] = v[i];
        }
      }
      return new FixHybridLatticeSet(res,sz);
    }
    FixBitLatticeSet other = hs.bitset;
    if (hs.is_array) {
      Object[] tmp = new Object[hs.size];
      System.arraycopy(hs.v,0,tmp,0,hs.size);
      other = new FixBitLatticeSet(tmp);
    }
    FixBitLatticeSet ret = (FixBitLatticeSet) bitset.diff(other);
    // Like a bit intersection, a bit difference of limit or fewer elements becomes an array.
    return new FixHybridLatticeSet(ret,ret.size());
  }
  
  public LatticeSet intersection(LatticeSet s)
  {
    ++isec;
    FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
    if (is_array) {
      // The result holds at most a_size elements, so intersecting with an array set always yields
      // an array set.
      return array_intersection(v,size,hs);
    } else if (hs.is_array) {
      return array_intersection(hs.v,hs.size,this);
    } else { 
      ++bit_isec;
      FixBitLatticeSet ret = (FixBitLatticeSet) bitset.intersection(hs.bitset);
      // A bit intersection can shrink to limit or fewer elements and is then turned back into an
      // array.
      int sz = ret.size();
      return new FixHybridLatticeSet(ret,sz);
    }
  }
  
  public boolean contains( Object element )
  {
    if (is_array) {
      // Array membership compares references with ==, while the bit form looks elements up by
      // equals and hashCode.
      return array_contains(element);
    } else {
      return bitset.contains(element);
    }
  }
  
  public int hashValue()
  {
    if (is_array) {
      // Only empty and singleton sets carry a cached hash: 0 for empty, index+1 for a singleton.
      if (this.array_hash > -1) {
        return this.array_hash;
      }
      Iterator it = iterator();
      // Order-independent sum starting at 1, recomputed on each call and not stored; for example,
      // hash codes 3 and 5 give 9.
      int array_hash = 1;
      while (it.hasNext()) {
        Object o = it.next();
        array_hash += (o==null) ? 0 : o.hashCode();
      }
      return array_hash;
    } else {
      return bitset.hashValue();
    }
  }
  
  /** Construct an empty set */
  private FixHybridLatticeSet()
  {
    v = new Object[limit];
    size = 0;
    array_hash = 0;
  }
  
  /** Construct a set from the pre-existing bit set */
  private FixHybridLatticeSet(FixBitLatticeSet b, int sz)
  {
    size = sz;
    if (sz <= limit) {
      v = new Object[limit];
      Iterator it = b.iterator();
      int index = 0;
      while (it.hasNext()) {
        v[index++] = it.next();
      }
      if (size == 0) {
        array_hash = 0;
      } else if (size == 1) {
        Object e = v[0];
        array_hash = FixBitLatticeSet.indexOf(e)+1; // Offset by 1 so it differs from the empty set's hash.
        singleton = e;
      }
    } else {
      is_array = false;
      bitset = b;
    }
  }
  
  /** Construct a set from the pre-existing arrayed elements (no copy). */
  private FixHybridLatticeSet(Object [] elements, int size)
  {
    // The array is kept without copying, so the caller must not change it afterwards, and its
    // length must be at least size.
    this.size = size;
    v = elements;
    if (size == 0) {
      array_hash = 0;
    } else if (size == 1) {
      Object e = v[0];
      array_hash = FixBitLatticeSet.indexOf(e)+1; // Offset by 1 so it differs from the empty set's hash.
      singleton = e;
    }
  }

  private boolean array_contains( Object o ) {
    for( int i = 0; i < this.size; ++i ) {
      if( v[i] == o ) return true;
    }
    return false;
  }

  private LatticeSet array_intersection( Object[] a, int a_size, LatticeSet ls ) {
    ++array_isec;
    int sz = 0;
    // sz never exceeds a_size, which is at most limit, so limit slots are enough.
    Object[] res = new Object[limit];
    for( int i = 0; i < a_size; ++i ) {
      Object o = a[i];
      if( ls.contains(o) ) {
        res[sz++] = o;
      }
    }
    return new FixHybridLatticeSet(res,sz);
  }

  private FixHybridLatticeSet array_union( FixHybridLatticeSet a, Object[] b, int b_size )
  {
    ++array_union;
    FixHybridLatticeSet result;
    Object[] ret;
    int sz = 0;
    // a.size + b_size is the largest possible result; for example, with limit 16 and sizes 10 and
    // 10 sharing 6 elements, this gives a 20-slot array and sz 14.
    if(a.size +b_size <= limit) {
      ret = new Object[limit];
    } else {
      ret = new Object[a.size+b_size];
    }
    System.arraycopy(a.v,0,ret,0,a.size);
    sz = a.size;
    for( int i = 0; i < b_size; ++i ) {
      Object o = b[i];
      // Duplicates are filtered only against a, so b must not repeat elements.
      if( !a.contains(o) ) {
        ret[sz++] = o;
      }
    }

    // An oversized buffer is either trimmed to exactly sz for the bit set, or cut back to limit
    // slots so array sets keep length limit; in the example, 14 elements go into a 16-slot array.
    if (ret.length > limit) {
      if (sz > limit) {
        Object[] tmp = new Object[sz]; // must shrink; limit reached
        System.arraycopy(ret,0,tmp,0,sz);
        FixBitLatticeSet bs = new FixBitLatticeSet(tmp);
        result = new FixHybridLatticeSet(bs, sz);
      } else {
        Object[] tmp = new Object[limit];
        System.arraycopy(ret,0,tmp,0,limit);
        result = new FixHybridLatticeSet(tmp,sz);
      }
    } else {
      result = new FixHybridLatticeSet( ret, sz );
    }
    return result;
  }

  private FixHybridLatticeSet hybrid_union( Object[] b, int b_size, FixBitLatticeSet a )
  {
    // Trimmed to b_size because the Object[] constructor adds every slot and takes the array
    // length as the size, so padding must not reach it.
    Object[] tmp = new Object[b_size];
    System.arraycopy(b,0,tmp,0,b_size);
    FixBitLatticeSet bs = new FixBitLatticeSet(tmp);
    return bit_union(bs,a);
  }

  private FixHybridLatticeSet bit_union( FixBitLatticeSet a, FixBitLatticeSet b )
  {
    ++bit_union;
    FixBitLatticeSet bs = (FixBitLatticeSet) a.union(b);
    // array_hash stays 0 from the empty constructor but is never read, because hashValue checks
    // is_array first.
    FixHybridLatticeSet result = new FixHybridLatticeSet();
    result.v = null; // in case limit changes
    result.bitset = bs;
    result.is_array = false;
    result.size = -1; // normal behavior, will calculate elsewhere.
    return result;
  }

  
  /** Get the contained bit set.  Warning: this may or may not be
    * populated with the current contents of this HybridLatticeSet. */
  public FixBitLatticeSet getBitSet() {
    // Returns null for array-based sets.
    return bitset;
  }

  public String toString()
  {
    if (is_array) {
      StringBuffer ret = new StringBuffer();
      ret.append('{');
      boolean start = true;
      ArrayIterator it = new ArrayIterator();
      while (it.hasNext()) {
        Object o = it.next();
        if (!start) {
          ret.append(", ");
        }
        start = false;
        ret.append(o);
      }
      ret.append('}');
      return ret.toString();
    } else {
      return bitset.toString();
    }
  }

  /** An iterator for the elements in this array-lattice set. */
  private class ArrayIterator implements Iterator 
  {
    private int next = 0;
      
    public boolean hasNext()
    {
      // Reads size and v of the enclosing set.
      if (next < size) {
        return true;
      }
      return false;
    }
    
    public void remove() throws UnsupportedOperationException, IllegalStateException
    {
      throw new UnsupportedOperationException();
    }
    
    public Object next()
    {
      return v[next++];
    }    
  } 
}
