/*
 * Holds a set of elements either as an array of at most limit elements or, above that count, as a
 * BitLatticeSet. No setup call is needed: the shared empty set is created on first request, and
 * clear resets BitLatticeSet's static state along with it. union and intersection pick an array,
 * mixed or bitset routine from the forms of both operands and return a new HybridLatticeSet.
 * Bitset intersections move back to array form when the result fits.
 */
package grail.generic_power_lattice;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HybridLatticeSet<E> implements LatticeSet<E>
{
	/**
	 * Created on the first getEmptySet call and dropped by clear, so the next call rebuilds it.
	 */
	private static HybridLatticeSet empty_set = null;
	
	/**
	 * Break point: up to this many elements use a limit-slot array, and more use a BitLatticeSet.
	 */
	private static int limit = 16;
	
	private BitLatticeSet<E> set = new BitLatticeSet<E>();
	
	public static <E> LatticeSet<E> getEmptySet() 
	{ 
		if(empty_set == null)
			empty_set = new HybridLatticeSet<E>();
		return empty_set; 
	}
	
	/**
	 * Resets static state for all instances, not just this one: BitLatticeSet's shared data and
	 * the cached empty set.
	 */
	public void clear()
	{
		BitLatticeSet.clear();
		empty_set = null;
	}
	
	/**
	 * A size of -1 marks a bit-based set whose count comes from the bitset; an array_hash of -1
	 * means the hash is computed from the elements.
	 */
	private E[] v = null;
	private int size = -1;
	private E singleton = null;
	private boolean is_array = true;
	private BitLatticeSet<E> bitset = null;
	private int array_hash = -1;
	
	public HybridLatticeSet(Collection<E> elements)
	{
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
	 * Example with limit 16: a 3-element set fills slots 0..2 of a 16-slot array and keeps
	 * array_hash at -1, while a 17-element set becomes a BitLatticeSet.
	 */
	private void init(Set<E> elems)
	{
		int sz = elems.size();
		if(sz <= limit)
		{
			v = (E[]) new Object[limit];
			if(sz == 0)
			{
				size = 0;
				array_hash = 0;
				return;
			}
			if(sz == 1)
			{
				E e = elems.iterator().next();
				v[0] = e;
				singleton = e;
				size = 1;
				array_hash = 1 + BitLatticeSet.indexOf(e);
			}
			else
			{
				size = 0;
				for(Iterator<E> it = elems.iterator(); it.hasNext();)
					v[size++] = it.next();
				is_array = true;
			}
		}
		else
		{
			bitset = new BitLatticeSet(elems);
			is_array = false;
		}
	}

	public HybridLatticeSet(E[] elements)
	{
		HashSet<E> elems = new HashSet<E>();
		for(E e : elements)
			elems.add(e);
		init(elems);
	}

	/**
	 * Skips deduplication; the hash is 1 plus BitLatticeSet's index of o.
	 */
	public HybridLatticeSet(E o)
	{
		v = (E[]) new Object[limit]; //may be needed for union!
		size = 1;
		singleton = o;
		v[0] = o;
		array_hash = BitLatticeSet.indexOf(o) + 1;
	}
	
	public E getSingleton()
	{
		return singleton;
	}
	
	/**
	 * Only like forms are compared: arrays by size and then membership, bitsets by their own
	 * equals; a mixed pair yields false.
	 */
	public boolean equals(Object s)
	{
		HybridLatticeSet<E> hs = (HybridLatticeSet) s;
		if(is_array && hs.is_array)
		{
			if(size != hs.size)
				return false;
			for(int i = 0; i < size; i++)
				if(!hs.contains(v[i]))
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
	
	public int size()
	{
		if(!is_array && size <= 0)
			return bitset.size();
		return size;
	}

	/**
	 * Two arrays merge directly; a mixed pair converts the array side to bits first; two bitsets
	 * union directly.
	 */
	public LatticeSet<E> union(LatticeSet<E> s)
	{
		HybridLatticeSet<E> hs = (HybridLatticeSet) s;
		if(is_array)
		{
			if(hs.is_array)
				return array_union(this, hs.v, hs.size);
			return hybrid_union(v, size, hs.bitset);
		}
		else
		{
			if(hs.is_array)
				return hybrid_union(hs.v, hs.size, bitset);
			return bit_union(bitset, hs.bitset);
		}
	}
	
	/**
	 * A bitset-by-bitset result goes through the private bitset constructor, which returns it to
	 * array form when it has at most limit elements.
	 */
	public LatticeSet<E> intersection(LatticeSet<E> s)
	{
		HybridLatticeSet<E> hs = (HybridLatticeSet) s;
		if(is_array)
			return array_intersection(v, size, hs);
		else
		{
			if(hs.is_array)
				return array_intersection(hs.v, hs.size, this);
			else
			{
				BitLatticeSet<E> ret = (BitLatticeSet<E>) bitset.intersection(hs.bitset);
				int sz = ret.size();
				return new HybridLatticeSet<E>(ret, sz);
			}
		}
	}

	public boolean contains(E element)
	{
		if(is_array)
			return array_contains(element);
		return bitset.contains(element);
	}
	
	/**
	 * Example: two array elements hashing to 2 and 10 give 1+2+10 = 13, and a singleton at index 0
	 * gives 1.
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
				array_hash += (o==null) ? 0 : o.hashCode();
			}
			return array_hash;
		}
		else return bitset.hashCode();
	}

	/**
	 * Public here; getEmptySet uses it, and bit_union uses it as the shell it switches to bit
	 * form.
	 */
	public HybridLatticeSet()
	{
		v = (E[]) new Object[limit];
		size = 0;
		array_hash = 0;
	}

	/**
	 * Copies b into a fresh array when sz fits within limit; otherwise keeps b as the storage.
	 */
	private HybridLatticeSet(BitLatticeSet<E> b, int sz)
	{
		size = sz;
		if(sz <= limit)
		{
			v = (E[]) new Object[limit];
		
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
				Object e = v[0];
				singleton = (E)e;
				array_hash = 1 + BitLatticeSet.indexOf(e);
			}
		}
		else
		{
			is_array = false;
			bitset = b;
		}
	}

//assumes array contains no duplicates
	private HybridLatticeSet(E[] elements, int size)
	{
		// Uses the given array as storage without copying.
		this.size = size;
		v = (E[]) elements;
		if(size == 0)
			array_hash = 0;
		else if(size == 1)
		{
			Object e = v[0];
			array_hash = 1 + BitLatticeSet.indexOf(e);
			singleton = (E)e;
		}
	}

	/**
	 * Identity comparison: an equal but distinct object is not a member of the array form.
	 */
	private boolean array_contains(Object o)
	{
		for(int i = 0; i < size; i++)
			if(v[i] == o)
				return true;
		return false;
	}

	/**
	 * An array-based set never holds more than limit elements, so limit result slots suffice.
	 */
	private LatticeSet<E> array_intersection(E[] a, int a_size, LatticeSet<E> ls) 
	{
		int sz = 0;
		E[] res = (E[]) new Object[limit];
		for(int i = 0; i < a_size; i++)
		{
			E o = a[i];
			if(ls.contains(o))
				res[sz++] = o;
		}
		return new HybridLatticeSet<E>(res, sz);
	}

	/**
	 * Example with limit 16: sizes 12 and 8 allocate 20 slots. If 6 of b's elements are already in
	 * a, sz is 14 and the set stays array-based in 16 slots. With no overlap sz is 20 and the
	 * elements move to a BitLatticeSet.
	 */
	private HybridLatticeSet<E> array_union(HybridLatticeSet<E> a, E[] b, int b_size)
	{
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
			E o = b[i];
			if(!a.contains(o))
				ret[sz++] = o;
		}
		HybridLatticeSet<E> result;
		if(ret.length > limit)
			if(sz > limit)
			{
				Object[] tmp = new Object[sz];
				System.arraycopy(ret, 0, tmp, 0, sz);
				BitLatticeSet<E> bs = new BitLatticeSet<E>((E[])tmp);
				result = new HybridLatticeSet<E>(bs, sz);
			}
			else
			{
				Object[] tmp = new Object[limit];
				System.arraycopy(ret, 0, tmp, 0, limit);
				result = new HybridLatticeSet<E>((E[])tmp, sz);
			}
		else
			result = new HybridLatticeSet<E>((E[])ret, sz);
			
		return result;
	}

  /**
   * Copies only the first b_size entries, leaving out the array's trailing null slots.
   */
  private HybridLatticeSet<E> hybrid_union(Object[] b, int b_size, BitLatticeSet<E> a) 
  {
  	Object[] tmp = new Object[b_size];
  	System.arraycopy(b, 0, tmp, 0, b_size);
  	BitLatticeSet<E> bs = new BitLatticeSet<E>((E[])tmp);
  	return bit_union(bs, a);
  }

  /**
   * Always returns a bit-based set, even when the union is small.
   */
  private HybridLatticeSet<E> bit_union(BitLatticeSet<E> a, BitLatticeSet<E> b)
  {
  	BitLatticeSet<E> bs = (BitLatticeSet<E>) a.union(b);
  	HybridLatticeSet<E> result = new HybridLatticeSet<E>();
  	result.v = null;
  	result.bitset = bs;
  	result.is_array = false;
  	result.size = -1;
  	return result;
  }

	public BitLatticeSet<E> getBitSet()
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
	 * Walks the enclosing set's v up to its current size; remove is unsupported.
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
