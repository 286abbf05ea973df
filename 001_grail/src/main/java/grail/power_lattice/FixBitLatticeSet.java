package grail.power_lattice;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** A lattice set can generally help with evaluating lattice based data flow
 *  analysis jobs.
 *
 *  This implementation initializes a specific range of values that can be used, and then dynamically allocate 
 *  sets using those elements and some common bit-vector set operations.  To work first call initSets(),
 *  then use the static getEmptySet() and/or getTopSet() to get new sets.
 */
public class FixBitLatticeSet implements LatticeSet 
{
  /** Initialize the sets so that this class can be used. */
  public static void initSets(Collection all_elements)
  {
    Set set;
    // An empty universe is rejected, so top_set always has at least one element.
    if (all_elements.size() == 0) {
      throw new RuntimeException("Zero size sets!?");
    }
    if (all_elements instanceof Set) {
      set = (Set) all_elements;
    } else {
      // Duplicates in a non-set collection collapse here, so each element gets exactly one index.
      set = new HashSet(all_elements);
    }
    elements = new Object[set.size()];
    indexer = new HashMap(set.size());
    Bits.initBits(set.size());
    // empty_set keeps size -1 and counts its bits on the first size() call.
    empty_set = new FixBitLatticeSet();
    top_set = new FixBitLatticeSet();
    top_set.size = set.size();
    Iterator it = set.iterator();
    // Indices follow the set's iteration order, so elements[i] and indexer agree, and top_set has
    // bits 0 to n-1 set.
    int index = 0;
    while (it.hasNext()) {
      top_set.bits.set(index);
      Object o = it.next();
      Integer i = new Integer(index);
      elements[index] = o;
      indexer.put(o,i);
      ++index;
    }
  }

  private static Object [] elements; // element for each index
  private static HashMap indexer; // for doing element -> unique index lookups
  public static FixBitLatticeSet top_set = null;
  public static FixBitLatticeSet empty_set = null;


  /** Get an empty lattice set. */
  public static LatticeSet getEmptySet() 
  {
    if (empty_set == null) {
      throw new RuntimeException("The BitLatticeSet class must initialized using initSets() before any usage");
    }
    return empty_set;
  }

  /** Get the lattice set containing all possible elements from the initialized world. */
  public static LatticeSet getTopSet()
  {
    if (top_set == null) {
      throw new RuntimeException("The BitLatticeSet class must initialized using initSets() before any usage");
    }
    return top_set;
  }

  /** Get the bit-index for an element. */
  protected static int indexOf(Object element) 
  {
    // For an element outside the universe, get returns null and intValue throws
    // NullPointerException.
    Integer index = (Integer) indexer.get(element);
    return index.intValue();
  }
  
  private Bits bits = null;
  private int size = -1;

  /** Construct a singleton set (all allowed elements must already be
   *  inserted before calling this constructor).  */
  public FixBitLatticeSet(Object element)
  {
    Integer index = (Integer) indexer.get(element);
    if (index == null) {
      throw new RuntimeException("Unknown element " + element);
    }
    bits = new Bits(index.intValue());
    size = 1;
  }

  /** Construct a set using the elements from the collection. */
  public FixBitLatticeSet(Collection elements) 
  {
    bits = new Bits();
    Iterator it = elements.iterator();
    while (it.hasNext()) {
      addElement(it.next());
    }
    // The size is the collection's count, not the number of bits set, so callers pass distinct
    // elements.
    size = elements.size();
  }

  /** Construct a set using elements from the constant array */  
  protected FixBitLatticeSet(Object [] elements) 
  {
    bits = new Bits();
    for( int i = 0; i < elements.length; ++i ) {
      addElement( elements[i] );
    }
    size = elements.length;
  }

  public Object getSingleton()
  {
    throw new RuntimeException("Not implemented yet");
  }

  /** Construct the intersection of two sets. */
  public LatticeSet intersection(LatticeSet set)
  {
    // Both operands must be FixBitLatticeSet or the cast throws ClassCastException; the result's
    // size stays -1 and is counted on demand.
    FixBitLatticeSet ls = (FixBitLatticeSet) set;
    Bits tmp = Bits.intersection(bits,ls.bits);
    FixBitLatticeSet intersection = new FixBitLatticeSet(tmp);
    return intersection;
  }

  /** Construct a new set which is the union of two sets */
  public LatticeSet union(LatticeSet set)
  {
    FixBitLatticeSet ls = (FixBitLatticeSet) set;
    Bits tmp = Bits.union(bits,ls.bits);
    FixBitLatticeSet union = new FixBitLatticeSet(tmp);
    return union;
  }

  /** Construct a new set which is the set difference of this set, and
   *  the provided set (i.e. this set minus the provided set). */
  public LatticeSet diff(LatticeSet set)
  {
    FixBitLatticeSet ls = (FixBitLatticeSet) set;
    Bits tmp = Bits.diff(bits,ls.bits);
    FixBitLatticeSet diff = new FixBitLatticeSet(tmp);
    return diff;
  }

  public int size()
  {
    // Cached after the first count; only sets built directly from bits start at -1.
    if (size > -1) return size;
    size = bits.size();
    return size;
  }

  public boolean isEmpty() 
  {
    // A size of -1 means not yet counted, so the bits decide.
    if ((size != 0) && !bits.empty()) {
      return false;
    }
    return true;
  }

  /** Returns true if the element appears in this set. */
  public boolean contains(Object element) 
  {
    Integer index = (Integer) indexer.get(element);
    if (index == null) {
      return false;
    }
    return bits.get(index);
  }

  /** Get an iterator over the elements in this set. */
  public Iterator iterator()
  {
    return new BitSetIterator();
  }

  public boolean equalValues(LatticeValue v)
  {
    FixBitLatticeSet other = (FixBitLatticeSet) v;
    // Only the bits are compared; the cached size plays no part.
    return bits.equals(other.bits);
  }
  
  public int hashValue()
  {
    return bits.hashCode();
  }

  public String toString()
  {
    StringBuffer ret = new StringBuffer();
    ret.append('{');
    boolean start = true;
    BitSetIterator it = new BitSetIterator();
    Object o = null;
    while (it.hasNext()) {
      o = it.next();
      if (!start) {
	ret.append(", ");
      }
      start = false;
      ret.append(o);
    }
    ret.append('}');
    return ret.toString();
  }

  /** Construct a set around existing bits (size computed on demand). */
  private FixBitLatticeSet(Bits bits) 
  {
    this.bits = bits;
  }

  /** Construct an empty set */
  private FixBitLatticeSet()
  {
    bits = new Bits();
  }
  
  /** Add an element to the set */
  private void addElement(Object n)
  {
    Integer index = (Integer) indexer.get(n);
    if (index == null) {
      throw new RuntimeException("Unknown element " + n);
    }
    bits.set(index.intValue());
  }
  
  /** An iterator for the elements in this bit-based set. */
  private class BitSetIterator implements Iterator 
  {
    private BitsIterator bitit;
    
    public BitSetIterator() 
    {
      bitit = FixBitLatticeSet.this.bits.iterator();
    }

    public boolean hasNext()
    {
      return bitit.hasNext();
    }

    public Object next()
    {
      // Bit indices map back to elements through the shared elements array.
      return FixBitLatticeSet.elements[bitit.next()];
    }

    public void remove() throws UnsupportedOperationException, IllegalStateException
    {
      throw new UnsupportedOperationException();
    }
  } 
}
