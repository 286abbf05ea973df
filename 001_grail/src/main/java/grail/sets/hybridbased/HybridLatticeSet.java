package grail.sets.hybridbased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.bitbased.BitLatticeSet;
import grail.sets.interfaces.LatticeSet;

import java.util.Collection;
import java.util.Iterator;

/**
 * An implementation of LatticeSet using both arrays and bitsets
 *
 */
public class HybridLatticeSet implements LatticeSet {

  /**
   * a reference to the empty set
   */

  private static HybridLatticeSet _empty_set = null;

  /**
   * a reference to the top element of the lattice
   */

  private static HybridLatticeSet _top_set = null;

  /**
   * Initialization flag, false means not initialized
   */
  private static boolean is_init = false;

  /**
   * Global limit for the break even point
   */
  private static int limit = 16;

  /**
   * Static method for initialization of the utility sets.
   *@param all_elements a Collection which is the entire domain of the elements
   */
  public static void initSets(Collection all_elements, int break_point)
  {
    // First we initialize the bit set so that we have the capability to use
    // bitsets
    BitLatticeSet.initSets(all_elements);
    // This must be set before the utility sets are built, because the public Collection
    // constructor throws while it is false.
    is_init = true;
    limit = break_point;

    _empty_set = new HybridLatticeSet();
    _top_set = new HybridLatticeSet(all_elements);
  }

  /**
   * Static method for initialization of the utility sets.
   *@param all_elements a Collection which is the entire domain of the elements
   */
  public static void initSets(Collection all_elements)
  {
    // First we initialize the bit set so that we have the capability to use
    // bitsets
    BitLatticeSet.initSets(all_elements);
    is_init = true;

    _empty_set = new HybridLatticeSet();
    _top_set = new HybridLatticeSet(all_elements);
  }

  /**
   * Static accessor method, that returns a reference to a Bottom element
   * @return the bottom element (empty set)
   */
  public static LatticeSet getEmptySet() {
    if (_empty_set == null) {
      throw new
          RuntimeException(
          "The HybridLatticeSet class must initialized using initSets() before any usage");
    }
    return _empty_set;
  }

  /**
   * Static accessor method, that returns a reference to a Top element
   * @return the top element (entire domain elements)
   */
  public static LatticeSet getTopSet() {

    if (_top_set == null) {
      throw new
          RuntimeException(
          "The HybridLatticeSet class must initialized using initSets() before any usage");
    }
    return _top_set;
  }

  private Object[] v = null;

  private int size = -1;

  private boolean is_array = true;

  private BitLatticeSet bitset = null;

  /**
   * A constructor for converting an elements Collection to a LatticeSet (an array
   * or a bitset)
   * @param elements a Collection containing all the elements
   */
  public HybridLatticeSet(Collection elements)
  {
   // The public constructors that take a Collection depend on BitLatticeSet having been set up by
   // initSets(), so they refuse to run before it.
   if (!is_init)
   {
     throw new RuntimeException("HybridLatticeSet needs initializing prior to usage");
   }

   // A collection of at most limit elements is stored as an array of exactly limit slots, with the
   // first size slots in use. An empty collection gives an array set with size 0.
   if (elements.size() <= limit)
   {
     // Store the elements in an array
     v = new Object[limit];
     size = 0;

     Iterator it = elements.iterator();
     while (it.hasNext())
     {
       // Elements are copied in iteration order without checking for duplicates.
       v[size++] = it.next();
     }
     is_array = true;
   }
   else
   {
    // Store the elements in a bitset
    bitset = new BitLatticeSet(elements);
    is_array = false;
   }
  }

  /**
   * A constructor for storing one element in an array-based lattice set
   * @param o an Object to be stored
   */
  public HybridLatticeSet(Object o)
  {
    // Store the element in an array
    v = new Object[limit];
    size = 0;
    v[size++] = o;
  }

  /**
   * Tests if obj is equal to this LatticeValue
   * @param s a LatticeValue to test with
   * @return true if they are equal
   */
  public boolean equalValues(LatticeValue s) {
    HybridLatticeSet hs = (HybridLatticeSet) s;

    // Two array-based hybrid sets
    if (is_array && hs.is_array)
    {
      // Array sets hold no duplicates from union or intersection, so equal sizes plus one-way
      // containment means equal contents.
      if (size != hs.size) {
        return false;
      }

      // We iterate through the first array (actually we don't care which one)
      // and check if the second contains the element.
      for (int i = 0; i < size; i++)
      {
        if (!hs.contains(v[i]))
            return false;
      }

      return true;
    }
    // Two bitset-based hybrid sets
    else if (!is_array && !hs.is_array)
    {
      return bitset.equalValues(hs.bitset);
    }
    // The two sets are based on different data structures
    else
    {
     return false;
    }
  }

  /**
   * Performs a clone operation from the LatticeValue interface
   * @return a copy of this object
   */
  public Object clone() {

    HybridLatticeSet clone = new HybridLatticeSet(v, size, is_array, bitset);
    return clone;
  }

  /**
   * Returns true if this is an array-based hybrid set
   * @return true if is_array
   */
  public boolean isArrayBased()
  {
    return is_array;
  }

  /**
   * Returns a reference to an Iterator over the elements of this LatticeSet
   * @return an Iterator
   */
  public Iterator getIterator() {

    if (is_array)
    {
      return new ArrayIterator();
    }
    else
    {
      return bitset.getIterator();
    }
  }

  /**
   * Returns true if isEmptySet(this)
   * @return true if this is the empty set
   */

  public boolean isEmptySet() {

    if (is_array)
    {
      if (size == 0) return true;

      return false;
    }
    else
    {
      return bitset.isEmptySet();
    }
  }

  /**
   * Returns the number of elements in the set
   * @return the size
   */

  public int getSize() {
    // A bitset set built by bit_union keeps size at -1, meaning the count is not cached, so the
    // bitset is asked instead.
    if (!is_array)
    {
      if (size <= 0)
      {
       return bitset.getSize();
      }
    }

    return size;
  }

  /**
   * Return a union of the specified set and itself
   *@param s a LatticeSet of elements
   *@return a new set which consists of the union elements
   */

  public LatticeSet union(LatticeSet s) {
    HybridLatticeSet hs = (HybridLatticeSet) s;

    if (is_array)
    {
     if (hs.is_array)
     {
       // Array & Array
       return array_union(this, hs.v, hs.size);
     }
     else
     {
       // Bit & Array
       return hybrid_union(v, size, hs.bitset);
     }
    }
    else
    {
     if (hs.is_array)
     {
       // Bit & Array
       return hybrid_union(hs.v, hs.size, bitset);
     }
     else
     {
       // Bit & Bit
       return bit_union(bitset, hs.bitset);
     }
    }
  }


  /**
   * Return an intersection of the specified set and itself
   *@param s a LatticeSet of elements
   *@return a new set which consists of the intersection elements
   */

  public LatticeSet intersection(LatticeSet s) {
    HybridLatticeSet hs = (HybridLatticeSet) s;

    if (is_array)
    {
     // Array & Array
     // Array & Bit
     return array_intersection(v, size, hs);
    }
    else
    {
     if (hs.is_array)
     {
       // Bit & Array
       return array_intersection(hs.v, hs.size, this);
     }
     else
     {
       // Bit & Bit
       BitLatticeSet ret = (BitLatticeSet) bitset.intersection(hs.bitset);
       int sz = ret.getSize();
       return new HybridLatticeSet(ret, sz);
     }
    }
  }


  /**
   * Tests membership of an element to a LatticeSet
   *@param element an Object
   *@return true if this set contains the element
   */

  public boolean contains(Object element) {
    if (is_array)
    {
     return array_contains(element);
    }
    else
    {
      return bitset.contains(element);
    }
  }


  /**
   * Returns the hash code of the set the hash code of the LatticeSet is equal to
   * the sum of hash codes of the objects stored in the set
   * @return the hash code of this object
   */
  public int hashValue() {
    if (is_array)
    {
      Iterator it = getIterator();

      // The hash starts at 1 and adds element hash codes. Because addition is order-independent,
      // two arrays holding the same elements in different order hash alike.
      int hashcode = 1;

      while (it.hasNext())
      {
        Object o = it.next();
        hashcode += ( o == null ? 0 : o.hashCode() );
      }

      return hashcode;
    }
    else
    {
      return bitset.hashValue();
    }

  }

  /**
   * The HybridLatticeSet constructor, for creating utility objects
   */
  private HybridLatticeSet()
  {
    v = new Object[limit];
    size = 0;
  }

  /**
   * The HybridLatticeSet constructor, for creating a HybridLatticeSet from a BitLatticeSet
   */
  private HybridLatticeSet(BitLatticeSet b, int sz)
  {
    size = sz;
    if (sz <= limit)
    {
      v = new Object[limit];
      Iterator it = b.getIterator();
      int index = 0;
      while (it.hasNext())
      {
       v[index++] = it.next();
      }
    }
    else
    {
      is_array = false;
      bitset = b;
    }
  }

  /**
   * The HybridLatticeSet constructor, for creating a HybridLatticeSet from an Object[]
   */
  private HybridLatticeSet(Object[] elements, int size)
  {
    this.size = size;
    v = elements;
  }

  /**
   * The HybridLatticeSet constructor, for cloning
   */
   private HybridLatticeSet(Object[] tn, int tsize, boolean tnobits, BitLatticeSet tbitset)
   {
      is_array = tnobits;
      if (is_array)
      {
        v = new Object[limit];
        // The copy is always limit slots long, so the clone can take later in-place growth up to
        // limit.
        System.arraycopy(tn, 0, v, 0, tsize);
      }
      else
      {
        bitset = (BitLatticeSet) tbitset.clone();
      }

      size = tsize;
   }

  /**
   *  A private method for performing a query in the array of elements
   */

  private boolean array_contains(Object o)
  {
    for (int i = 0; i < size; i++)
    {
     // Membership in an array set is by reference, not by equals().
     if (v[i] == o)
     {
       return true;
     }
    }
    return false;
  }

  /**
   * A private method for calculating an intersection between an array of elements
   * and a LatticeSet
   * @param a the array of set elements
   * @param a_size the size of the array
   * @param ls the LatticeSet (hybrid or bitset based)
   * @return an intersection Set
   */

  private LatticeSet array_intersection(Object[] a, int a_size, LatticeSet ls)
  {
    int sz = 0;
    Object[] res = new Object[limit];

    for (int i = 0; i < a_size; i++)
    {
     Object o = a[i];
     if (ls.contains(o))
     {
       res[sz++] = o;
     }
    }
    return new HybridLatticeSet(res, sz);
  }

  /**
   * A private method for calculating the union between an array-based hybridsets
   * @param a the first hybrid set
   * @param b the array of set elements
   * @param b_size the size of the array
   * @return a union Set
   */

  private HybridLatticeSet array_union(HybridLatticeSet a, Object[] b,  int b_size)
  {
    int sz = 0;

    Object[] ret;

    // A union of two array sets can hold up to a.size + b_size elements, so the buffer grows past
    // limit only when that sum exceeds it.
    if ((a.size + b_size) <= limit)
    {
     ret = new Object[limit];
    }
    else
    {
     ret = new Object[a.size + b_size];
    }

    System.arraycopy(a.v, 0, ret, 0, a.size);
    sz = a.size;

    for (int i = 0; i < b_size; i++)
    {
     Object o = b[i];
     if (!a.contains(o))
     {
       ret[sz++] = o;
     }
    }

    HybridLatticeSet result;
    // Example with limit 16: sizes 10 and 10 give a 20-slot buffer. With 4 shared elements sz is
    // 16, so the first 16 slots go into a limit-sized array. With no shared elements sz is 20,
    // which exceeds limit, so the result becomes a bitset.
    if (ret.length > limit)
    {
      if (sz > limit)
      {
        Object[] tmp = new Object[sz];
        System.arraycopy(ret, 0, tmp, 0, sz);
        BitLatticeSet bs = new BitLatticeSet(tmp);
        result = new HybridLatticeSet(bs, sz);
      }
      else
      {
        Object[] tmp = new Object[limit];
        System.arraycopy(ret, 0, tmp, 0, limit);
        result = new HybridLatticeSet(tmp, sz);
      }
    }
    else
    {
      result = new HybridLatticeSet(ret, sz);
    }

    return result;
  }

  /**
   * A private method for calculating the union between an array of elements
   * and a BitLatticeSet
   * @param b the array of set elements
   * @param b_size the size of the array
   * @param a the BitLatticeSet
   * @return a HybridLatticeSet
   */
  private HybridLatticeSet hybrid_union(Object[] b,  int b_size, BitLatticeSet a)
  {
    // Only the b_size used slots are copied, so the trailing empty slots of the limit-length array
    // do not reach the BitLatticeSet constructor.
    Object[] tmp = new Object[b_size];
    System.arraycopy(b, 0, tmp, 0, b_size);
    BitLatticeSet bs = new BitLatticeSet(tmp);

    return bit_union(bs, a);
  }

  /*
   * A private method for calculating the union of BitSets
   * @param a the 1st BitLatticeSet
   * @param b the 2nd BitLatticeSet
   * @return a HybridLatticeSet
   */

  private HybridLatticeSet bit_union(BitLatticeSet a, BitLatticeSet b)
  {
    BitLatticeSet bs = (BitLatticeSet) a.union(b);
    HybridLatticeSet result = new HybridLatticeSet();
    result.v = null;
    result.bitset = bs;
    result.is_array = false;
    result.size = -1;

    return result;
  }

  /**
   * Returns the underlying BitLatticeSet of this HybridLatticeSet
   */

  public BitLatticeSet getBitSet()
  {
    return bitset;
  }

  /**
   * Gets a string representation of the LatticeSet object
   */
  public String toString()
  {
    if (is_array)
    {
      StringBuffer ret = new StringBuffer();
      ret.append(getSize() + " ");
      ret.append('{');
      boolean start = true;
      ArrayIterator it = new ArrayIterator();

      while (it.hasNext())
      {
        Object o = it.next();
        if (!start) ret.append(", ");
        start = false;
        ret.append(o);
      }
      ret.append('}');

      return ret.toString();
    }
    else
    {
      return bitset.toString();
    }
  }

  /**
   * An inner class that implements Iterator, used to iterate over array-based HybridLatticeSets
   */

  private class ArrayIterator implements Iterator
  {
    private int next = 0;

    public boolean hasNext()
    {
      if (next < size) return true;
      else return false;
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
