package grail.sets.arraybased;

import grail.lattices.interfaces.LatticeValue;
import grail.sets.interfaces.LatticeSet;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.StringJoiner;
import java.util.stream.Stream;

/**
 * A set kept as an array without duplicates, sorted by the elements' hash codes, so it needs no
 * universe of elements. The array is never changed after construction. equals stays identity;
 * contents are compared by equalValues.
 */
public class SortedArraySet implements LatticeSet
{
    private static final Comparator<Object> BY_HASH = Comparator.comparingInt(Object::hashCode);

    private Object[] v;

    public SortedArraySet()
    {
        v = new Object[0];
    }

    public SortedArraySet(Object element)
    {
        v = new Object[] { element };
    }

    public SortedArraySet(Collection elements)
    {
        this(elements.toArray());
    }

    /**
     * Sorts a copy of the elements and drops the duplicates.
     */
    public SortedArraySet(Object[] elements)
    {
        Object[] sorted = elements.clone();
        Arrays.sort(sorted, BY_HASH);
        v = new Object[sorted.length];
        int size = 0;
        for (Object o : sorted)
        {
            if (!contains(o, size)) v[size++] = o;
        }
        v = Arrays.copyOf(v, size);
    }

    public LatticeSet union(LatticeSet set)
    {
        SortedArraySet other = (SortedArraySet) set;
        return new SortedArraySet(Stream.concat(Arrays.stream(v), Arrays.stream(other.v)).toArray());
    }

    public LatticeSet intersection(LatticeSet set)
    {
        SortedArraySet other = (SortedArraySet) set;
        // Filtering keeps the order, so the result is still sorted and free of duplicates.
        SortedArraySet result = new SortedArraySet();
        result.v = Arrays.stream(v).filter(other::contains).toArray();
        return result;
    }

    public int getSize()
    {
        return v.length;
    }

    public boolean contains(Object element)
    {
        return contains(element, v.length);
    }

    public boolean isEmptySet()
    {
        return v.length == 0;
    }

    public Iterator getIterator()
    {
        return Arrays.asList(v).iterator();
    }

    public boolean equalValues(LatticeValue val)
    {
        SortedArraySet other = (SortedArraySet) val;
        return v.length == other.v.length && Arrays.stream(v).allMatch(other::contains);
    }

    /**
     * The sum of the elements' hash codes, which does not depend on their order.
     */
    public int hashValue()
    {
        return Arrays.stream(v).mapToInt(Object::hashCode).sum();
    }

    public Object clone()
    {
        SortedArraySet clone = new SortedArraySet();
        clone.v = v;
        return clone;
    }

    public String toString()
    {
        StringJoiner ret = new StringJoiner(", ", "{", "}");
        for (Object o : v)
        {
            ret.add(String.valueOf(o));
        }
        return ret.toString();
    }

    /**
     * Looks for element among the first size slots. Elements with equal hash codes sit next to
     * each other, so the search finds one of them and then walks that run.
     */
    private boolean contains(Object element, int size)
    {
        int hash = element.hashCode();
        int i = Arrays.binarySearch(v, 0, size, element, BY_HASH);
        if (i < 0) return false;
        while (i > 0 && v[i - 1].hashCode() == hash) i--;
        for (; i < size && v[i].hashCode() == hash; i++)
        {
            if (v[i].equals(element)) return true;
        }
        return false;
    }
}
