/*
 * Represents a subset of a fixed element universe in one of two forms: an array of at most limit
 * elements, or a FixBitLatticeSet once the count exceeds limit. initSets must run first: it sets
 * up FixBitLatticeSet's universe, fixes the break point, and builds the shared empty and top sets.
 * The Collection and array constructors throw until it has run. union and intersection choose an
 * array, mixed or bitset routine from the forms of both operands, and each returns a new set.
 * Static counters record how many calls took each route, and union_info and intersection_info
 * report them.
 */
package grail.generic_power_lattice;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FixHybridLatticeSet<E> implements LatticeSet<E>
{
	/**
	 * Shared empty and full-universe sets, built by initSets and returned by getEmptySet and
	 * getTopSet.
	 */
	private static FixHybridLatticeSet _empty_set = null;
	private static FixHybridLatticeSet _top_set = null;

	/**
	 * Set by initSets; the Collection and array constructors throw while it is false.
	 */
	private static boolean is_init = false;

	/**
	 * Break point between the forms: sets with at most this many elements are array-based, and
	 * each array form allocates this many slots.
	 */
	private static int limit = 16;
	
	/**
	 * Used only for its indexOf, which seeds the hash of singleton sets.
	 */
	private FixBitLatticeSet<E> FBset = new FixBitLatticeSet<E>();

	/**
	 * Call counts shared by all instances; union always equals array_union plus bit_union, because
	 * mixed unions go through bit_union and are counted there.
	 */
	private static int union = 0;
	private static int array_union = 0;
	private static int bit_union = 0;
	public static String union_info()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Union: "+union);
		buf.append("\t(array: "+array_union);
		buf.append(", bit: "+bit_union+")");
		return buf.toString();
	}
	/**
	 * isec equals array_isec plus bit_isec: any intersection with an array-based operand takes the
	 * array route.
	 */
	private static int isec = 0;
	private static int array_isec = 0;
	private static int bit_isec = 0;
	public static String intersection_info()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Intersection: "+isec);
		buf.append("\t(array: "+array_isec);
		buf.append(", bit: "+bit_isec+")");
		return buf.toString();
	}
	

	/**
	 * Order matters: the bit universe and break point must be in place before the empty and top
	 * sets are built, since both constructors read limit and the Collection constructor checks
	 * is_init.
	 */
	public static <E> void initSets(Collection<E> all_elements, int break_point)
	{
		FixBitLatticeSet.initSets(all_elements);
		is_init = true;
		limit = break_point;
		
		_empty_set = new FixHybridLatticeSet();
		_top_set = new FixHybridLatticeSet(all_elements);
	}
	
	/**
	 * Keeps the current break point, which is 16 unless an earlier call changed it.
	 */
	public static <E> void initSets(Collection<E> all_elements)
	{
		FixHybridLatticeSet.initSets(all_elements, limit);
	}
	
	public static <E> LatticeSet<E> getEmptySet() 
	{ 
		if(_empty_set == null)
			throw new RuntimeException("The FixHybridLatticeSet class must initialized using initSets() before any usage");
		return (LatticeSet<E>) _empty_set; 
	}
	
	public static <E> LatticeSet<E> getTopSet() 
	{ 
		if(_top_set == null)
			throw new RuntimeException("The FixHybridLatticeSet class must initialized using initSets() before any usage");
		return (LatticeSet<E>) _top_set; 
	}
	
	
	/**
	 * v holds the array form's elements in slots 0..size-1 with null after them; size is -1 for
	 * bit-based sets from init or bit_union, so size() asks the bitset; an array_hash of -1 means
	 * the hash is summed from the elements.
	 */
	private Object[] v = null;
	private int size = -1;
	private E singleton = null;
	private boolean is_array = true;
	private FixBitLatticeSet<E> bitset = null;
	private int array_hash = -1;
	
	public FixHybridLatticeSet(Collection<E> elements)
	{
		if(!is_init)
			throw new RuntimeException("FixHybridLatticeSet needs initializing prior to usage");
		Set<E> elems;
		if(elements instanceof Set)
			elems = (Set) elements;
		else
		{
			elems = new HashSet<E>();
			elems.addAll(elements);
		}
		init(elems);
	}

	/**
	 * The form follows the deduplicated count: with limit 16, 16 elements fill a 16-slot array
	 * while 17 go to a FixBitLatticeSet. Only empty and singleton arrays get a precomputed hash;
	 * larger arrays leave array_hash at -1.
	 */
	private void init(Set<E> elements)
	{
		int sz = elements.size();
		if(sz <= limit)
		{
			v = new Object[limit];
			if(sz == 0)
			{
				size = 0;
				array_hash = 0;
				return;
			}
			if(sz == 1)
			{
				E e = elements.iterator().next();
				v[0] = e;
				size = 1;
				singleton = e;
				array_hash = 1+FBset.indexOf(e);
			}
			else
			{
				size = 0;
				for(Iterator it = elements.iterator(); it.hasNext();)
					v[size++] = it.next();
				is_array = true;
			}
		}
		else
		{
			bitset = new FixBitLatticeSet<E>(elements);
			is_array = false;
		}
	}

	public FixHybridLatticeSet(E[] elements)
	{
		if(!is_init)
			throw new RuntimeException("FixHybridLatticeSet needs initializing prior to usage");
		HashSet<E> elems = new HashSet<E>();
		for(E e : elements)
			elems.add(e);
		init(elems);
	}
	
	/**
	 * Skips the is_init check and the deduplication that the other public constructors do; the
	 * hash is 1 plus the element's index, as in init.
	 */
	public FixHybridLatticeSet(E o)
	{
		v = new Object[limit]; //may be needed for union!
		size = 1;
		singleton = o;
		v[0] = o;
		array_hash = FBset.indexOf(o)+1;
	}
	
	/**
	 * Null for every set that did not end up array-based with exactly one element, including all
	 * bit-based sets.
	 */
	public E getSingleton()
	{
		return singleton;
	}

	/**
	 * Array-based sets compare by size, then by membership of each element; two bit-based sets
	 * defer to their bitsets; any mixed pair yields false.
	 */
	public boolean equals(Object s)
	{
		FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
		if(is_array && hs.is_array)
		{
			if(size != hs.size)
				return false;
			for(int i = 0; i < size; i++)
				if(!hs.contains((E)v[i]))
					return false;
			return true;
		}
		if(!is_array && !hs.is_array)
			return bitset.equals(hs.bitset);
		return false;
	}
	
	public boolean isArrayBased()
	{
		return is_array;
	}
	
	public Iterator<E> iterator()
	{
		if(is_array)
			return new ArrayIterator<E>();
		return bitset.iterator();
	}

	public boolean isEmpty()
	{
		if(is_array)
		{
			if(size == 0)
				return true;
			return false;
		}
		return bitset.isEmpty();
	}
	
	/**
	 * Bit-based sets from the private bitset constructor keep their count in size; those from init
	 * or bit_union hold -1 and count through the bitset on each call.
	 */
	public int size()
	{
		if(!is_array && size <= 0)
			return bitset.size();
		return size;
	}

	/**
	 * Two arrays are merged directly; in a mixed pair the array side is converted to bits; two
	 * bitsets are unioned directly.
	 */
	public LatticeSet<E> union(LatticeSet<E> s)
	{
		FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
		union++;
		if(is_array)
		{
			if(hs.is_array)
				return array_union(this, hs.v, hs.size);
			return hybrid_union(v, size, (FixBitLatticeSet<E>) hs.bitset);
		}
		if(hs.is_array)
			return hybrid_union(hs.v, hs.size, (FixBitLatticeSet<E>) bitset);
		return bit_union((FixBitLatticeSet<E>)bitset, (FixBitLatticeSet<E>)hs.bitset);
	}
	
	/**
	 * The array operand always drives the loop and probes the other operand with contains. A
	 * bitset-by-bitset result is rewrapped so that a small result returns to array form.
	 */
	public LatticeSet<E> intersection(LatticeSet<E> s)
	{
		isec++;
		FixHybridLatticeSet hs = (FixHybridLatticeSet) s;
		if(is_array)
			return array_intersection(v, size, hs);
		if(hs.is_array)
			return array_intersection(hs.v, hs.size, this);
		bit_isec++;
		FixBitLatticeSet<E> ret = (FixBitLatticeSet<E>) bitset.intersection((FixBitLatticeSet<E>)hs.bitset);
		int sz = ret.size();
		return new FixHybridLatticeSet<E>(ret, sz);
	}

	public boolean contains(E element)
	{
		if(is_array)
			return array_contains(element);
		return bitset.contains(element);
	}
	
	/**
	 * Example: the empty set gives 0, a singleton whose index is 3 gives 4, and an array of
	 * elements hashing to 5 and 7 gives 1+5+7 = 13.
	 */
	public int hashCode()
	{
		if(is_array) 
		{
			if(this.array_hash > -1)
				return this.array_hash; //most common case for singleton sets
			Iterator<E> it = iterator();
			int array_hash = 1;
			while(it.hasNext())
			{
				Object o = it.next();
				array_hash += (o==null)? 0 : o.hashCode();
			}
			return array_hash;
		}
		else return bitset.hashCode();
	}

	/**
	 * Empty array-based set; bit_union also uses it as a shell and then switches it to bit form.
	 */
	private FixHybridLatticeSet()
	{
		v = new Object[limit];
		size = 0;
		array_hash = 0;
	}

	/**
	 * When sz fits within limit, copies b's elements into a fresh array and drops b; otherwise
	 * keeps b itself as the storage.
	 */
	private FixHybridLatticeSet(FixBitLatticeSet<E> b, int sz)
	{
		size = sz;
		if(sz <= limit)
		{
			v = new Object[limit];
		
			Iterator<E> it = b.iterator();
			int index = 0;
			while(it.hasNext())
				v[index++] = it.next();
			if(size == 0)
			{
				array_hash = 0;
				return;
			}
			if(size == 1)
			{
				E e = (E)v[0];
				array_hash = 1+FBset.indexOf(e);
				singleton = e;
			}
		}
		else
		{
			is_array = false;
			bitset = b;
		}
	}

//assumes array contains no duplicates
	private FixHybridLatticeSet(E[] elements, int size)
	{
		// Takes the given array as v without copying; callers here pass arrays of limit slots.
		this.size = size;
		v = (Object[]) elements;
		if(size == 0)
			array_hash = 0;
		else if(size == 1)
		{
			E e = (E)v[0];
			array_hash = 1+FBset.indexOf(e);
			singleton = e;
		}
	}

	/**
	 * Compares by reference (==), so an equal but distinct object is not found in the array form.
	 */
	private boolean array_contains(Object o)
	{
		for(int i = 0; i < size; i++)
			if(v[i] == o)
				return true;
		return false;
	}

	/**
	 * limit slots suffice: a comes from an array-based set, so a_size is at most limit and the
	 * result can be no larger.
	 */
	private LatticeSet<E> array_intersection(Object[] a, int a_size, LatticeSet<E> ls) 
	{
		array_isec++;
		int sz = 0;
		Object[] res = new Object[limit];
		for(int i = 0; i < a_size; i++)
		{
			Object o = a[i];
			if(ls.contains((E)o))
				res[sz++] = o;
		}
		return new FixHybridLatticeSet<E>((E[])res, sz);
	}

	/**
	 * Example with limit 16: sizes 10 and 9 allocate 19 slots. If 5 of b's elements are already in
	 * a, sz is 14, the first 16 slots move to a new array and the set stays array-based. With no
	 * overlap sz is 19 and the elements go to a FixBitLatticeSet.
	 */
	private FixHybridLatticeSet<E> array_union(FixHybridLatticeSet<E> a, Object[] b, int b_size)
	{
		array_union++;
		Object[] ret;
		int sz = 0;
		if(a.size+b_size <= limit)
			ret = new Object[limit];
		else
			ret = new Object[a.size+b_size];
		System.arraycopy(a.v, 0, ret, 0, a.size);
		sz = a.size;
		for(int i = 0; i < b_size; i++)
		{
			E o = (E) b[i];
			if(!a.contains(o))
				ret[sz++] = o;
		}
		FixHybridLatticeSet<E> result;
		if(ret.length > limit)
			if(sz > limit)
			{
				Object[] tmp = new Object[sz];
				System.arraycopy(ret, 0, tmp, 0, sz);
				FixBitLatticeSet<E> bs = new FixBitLatticeSet<E>((E[])tmp);
				result = new FixHybridLatticeSet<E>(bs, sz);
			}
			else
			{
				Object[] tmp = new Object[limit];
				System.arraycopy(ret, 0, tmp, 0, limit);
				result = new FixHybridLatticeSet<E>((E[])tmp, sz);
			}
		else
			result = new FixHybridLatticeSet<E>((E[])ret, sz);
			
		return result;
	}

  /**
   * The array may have trailing null slots, so only the first b_size entries are copied before the
   * bitset is built.
   */
  private FixHybridLatticeSet<E> hybrid_union(Object[] b, int b_size, FixBitLatticeSet<E> a) 
  {
  	Object[] tmp = new Object[b_size];
  	System.arraycopy(b, 0, tmp, 0, b_size);
  	FixBitLatticeSet<E> bs = new FixBitLatticeSet<E>((E[])tmp);
  	return bit_union(bs, a);
  }

  /**
   * The result is always bit-based, even for a small union; size -1 makes size() count through the
   * bitset.
   */
  private FixHybridLatticeSet<E> bit_union(FixBitLatticeSet<E> a, FixBitLatticeSet<E> b)
  {
  	bit_union++;
  	FixBitLatticeSet<E> bs = (FixBitLatticeSet<E>) a.union(b);
  	FixHybridLatticeSet<E> result = new FixHybridLatticeSet<E>();
  	result.v = null;
  	result.bitset = bs;
  	result.is_array = false;
  	result.size = -1;
  	return result;
  }

	public FixBitLatticeSet<E> getBitSet()
  {
  	return bitset;
  }
  
	public String toString()
  {
  	if(is_array)
  	{
  		StringBuffer ret = new StringBuffer();
  		ret.append('{');
  		boolean start = true;
  		for(ArrayIterator<E> it = new ArrayIterator<E>(); it.hasNext();)
  		{
  			Object o = it.next();
  			if(!start)
  				ret.append(", ");
  			start = false;
  			ret.append(o);
  		}
  		ret.append('}');
  		return ret.toString();
  	}
  	return bitset.toString();
  }

	/**
	 * Reads the enclosing set's v and size live, yielding slots 0..size-1; remove is unsupported.
	 */
	private class ArrayIterator<X> implements Iterator<X>
	{
		private int next = 0;
		public boolean hasNext()
		{
			if(next < size)
				return true;
			return false;
		}
		
		public void remove() throws UnsupportedOperationException, IllegalStateException
		{
			throw new UnsupportedOperationException();
		}
		
		public X next()
		{
			return (X) v[next++];
		}
	}

}
