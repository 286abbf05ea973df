/*
 * Represents subsets of a fixed universe of elements as bit vectors for lattice intersection and
 * union. initSets must run first: it numbers the universe in iteration order, keeps the
 * element-to-position map and the position-to-element array in static fields, sizes Bits through
 * Bits.initBits and builds the shared empty and top sets. Constructors map elements to bits,
 * operations combine Bits words, and iteration maps set bits back to elements.
 */
package grail.sets.bitbased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.interfaces.LatticeSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class BitLatticeSet implements LatticeSet 
{
    /**
     * Shared by every instance: bit position i stands for _elements[i], and _indexer maps each
     * element back to its Integer position; a later initSets call replaces both, so sets built
     * earlier are then read against the new numbering.
     */
    private static Object[] _elements;
    private static HashMap _indexer;
    public static BitLatticeSet _top_set = null;
    public static BitLatticeSet _empty_set = null;

    public static void initSets(Collection all_elements)
    {
	if(all_elements.size() == 0)
        {
	    throw new RuntimeException("Zero size sets!?");
	}

	_elements = new Object[all_elements.size()];
        _indexer = new HashMap(all_elements.size());
	// Must come before the first new BitLatticeSet below, because each Bits allocates the word
	// count fixed by initBits.
	Bits.initBits(all_elements.size());

	_empty_set = new BitLatticeSet();
	_empty_set.empty = 1;
	_top_set = new BitLatticeSet();
	_top_set.empty = 2;

	Integer i;
 	Object o;

	Iterator it = all_elements.iterator();
	for(int index = 0;
	    it.hasNext();
	    ++index)
        {
 	    _top_set.bits.set(index);
	    o = it.next();
	    i = Integer.valueOf(index);
	    _elements[index] = o;
	    // A duplicate keeps its earlier slot in _elements and in the top set, while the map points
	    // to the later index, so sets built from it use only the later bit.
	    _indexer.put(o, i);
	}
    }

    public static LatticeSet getEmptySet()
    {
	if( _empty_set == null )
        {
	    throw new RuntimeException("The BitLatticeSet class must " +
				       "initialized using initSets() " +
				       "before any usage");
	}
	return (LatticeSet) _empty_set;
    }

    public static LatticeSet getTopSet()
    {
	if( _top_set == null )
        {
	    throw new RuntimeException("The BitLatticeSet class must " +
				       "initialized using initSets() " +
				       "before any usage");
	}
	return (LatticeSet) _top_set;
    }

    private Bits bits = null;
    /**
     * 0 means unknown, so isEmptySet scans the words; 1 means known empty and 2 known non-empty.
     */
    private int empty = 0;

    public BitLatticeSet(Object element)
    {
	super();
        Integer index = (Integer)_indexer.get(element);
        if(index == null)
        {
            throw new RuntimeException("Unknown element " + element);
        }
	bits = new Bits(index.intValue());
	empty = 2;
    }

    public BitLatticeSet(Collection elements)
    {
	super();
	bits = new Bits();
	// An empty collection is flagged 1; otherwise every element must be in the universe or
	// addElement throws.
	if(elements.size() != 0)
        {
	    Iterator it = elements.iterator();
	    while(it.hasNext())
	    {
		addElement(it.next());
	    }
	    empty = 2;
	}
	else
        {
	    empty = 1;
	}
    }

    public BitLatticeSet(Object[] elements)
    {
	super();
	bits = new Bits();
	if(elements.length != 0)
        {
	    for(int i = 0; i < elements.length; i++)
            {
		addElement(elements[i]);
	    }
	    empty = 2;
	}
	else
        {
	    empty = 1;
	}
    }

    public LatticeSet intersection(LatticeSet set)
    {
        BitLatticeSet ls = (BitLatticeSet)set;
	// The result keeps the unknown flag 0, since two non-empty sets can meet in nothing.
	Bits tmp = Bits.intersection(bits, ls.bits);
	BitLatticeSet intersection = new BitLatticeSet(tmp);
	return (LatticeSet)intersection;
    }

    public LatticeSet union(LatticeSet set)
    {
        BitLatticeSet ls = (BitLatticeSet)set;
	Bits tmp = Bits.union(bits, ls.bits);
	BitLatticeSet union = new BitLatticeSet(tmp);
	// Known non-empty if either side is, known empty only if both are, otherwise left 0, for
	// example an intersection result joined with the empty set.
	if( ls.empty == 2 || empty == 2 )
        {
	    union.empty = 2;
	}
	else if( ls.empty == 1 && empty == 1 )
        {
	    union.empty = 1;
	}
	return (LatticeSet)union;
    }

    public int getSize()
    {
	return bits.count();
    }

    public boolean contains(Object element)
    {
        // Unlike the constructors, an element outside the universe answers false instead of
        // throwing.
        Integer index = (Integer)_indexer.get(element);
        if(index == null)
        {
            return false; 
        }
	return bits.get(index.intValue());
    }

    public boolean isEmptySet()
    {
	if( empty == 2 )
        {
	    return false;
	}
	else if( empty == 1 )
        {
	    return true;
	}
	return bits.empty();
    }

    public boolean equalValues(LatticeValue set)
    {
	if( this == set )
        {
	    return true;
	}
	return bits.equals((((BitLatticeSet)set)).bits);
    }

    public Iterator getIterator()
    {
	return (Iterator)(new BitSetIterator());
    }

    public Object clone()
    {
	Bits bv = (Bits)bits.clone();
	BitLatticeSet clone = new BitLatticeSet(bv);
 	clone.empty = empty;
	return (LatticeSet)(new BitLatticeSet(bv));
    }

    public String toString()
    {
	StringBuffer ret = new StringBuffer();
	ret.append('{');

	boolean start = true;
	BitSetIterator it = new BitSetIterator();
	Object o = null;

	// Elements come out in ascending bit order, which is their order in the initSets collection,
	// e.g. {a, c}.
	while( it.hasNext() )
        {
	    o = it.next();
	    if( !start )
            {
		ret.append(", ");
	    }
	    start = false;
	    ret.append(o);
	}
	ret.append('}');

	return ret.toString();
    }

    public int hashValue()
    {
	return bits.hashCode();
    }

    private BitLatticeSet(Bits bits)
    {
	super();
	this.bits = bits;
    }

    private BitLatticeSet()
    {
        super();
	this.bits = new Bits();
    }

    private boolean addElement(Object n)
    {
        Integer index = (Integer)_indexer.get(n);
        if(index == null)
        {
            throw new RuntimeException("Unknown element " + n);
        }
        return bits.set(index.intValue());
    }

    private class BitSetIterator implements Iterator
    {
	private BitsIterator bitit;

	public BitSetIterator()
	{
	    super();
	    bitit = bits.iterator();
	}

	public boolean hasNext()
	{
	    return bitit.hasNext();
	}

	public Object next()
	{
	    return _elements[bitit.next()];
	}

        public void remove() throws UnsupportedOperationException,
	    IllegalStateException
        {
            throw new UnsupportedOperationException();
        }
    }
}
