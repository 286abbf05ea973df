package grail.power_lattice;

import grail.util.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * BitLatticeSet represents (immutable) sets internally as bitsets.
 * The bith number represents the index of that element in the 'elements' arraylist.
 * The elements arraylist is used an index represenation of the objects.
 */
public class BitLatticeSet implements LatticeSet {

    /**
     * array that holds objects that is globally shared among all lattice elements
     * index = position in the array; bit numer.
     */
    private static ArrayList elements = new ArrayList();

    /**
     * Fast lookup for finding the index of objects.
     * object -> Integer
     */
    private static HashMap indexer = new HashMap(2048);

    /**
     * Singleton objects for the empty set.
     */
    public static BitLatticeSet empty_set = null;

    /**
     * Guards elements, indexer and count on the indexOfTS path and the iterator's reads.
     */
    private static ReadWriteLock m_lock = new ReentrantReadWriteLock();

    /**
     * Easy access to the empty set.
     */
    public static LatticeSet getEmptySet() {
        if (empty_set == null) {
            empty_set = new BitLatticeSet();
        }
        return empty_set;
    }

    /**
     * An index counter is used to lookup elements in a set represented by BitVector.
     */
    private static AtomicInteger count = new AtomicInteger(-1);
    /**
     * Read once when the class loads; it picks the locked or the unlocked indexing path for the
     * whole run.
     */
    private static final boolean isSynchronized = Constants.s().isSynchronized;


    /**
     * Returns the global bit number of element and registers it on first sight. count starts at
     * -1, so the first element gets 0 and the next one gets 1. Lookup goes by the element's equals
     * and hashCode.
     */
    public static int indexOf(Object element) {
        if (isSynchronized) {
            return indexOfTS(element);
        } else {
            // No locking on this path.
            Integer index = (Integer) indexer.get(element);
            if (index == null) {
                if (index == null) {
                    elements.add(element);
                    index = new Integer(count.incrementAndGet());
                    indexer.put(element, index);
                }
            }
            return index.intValue();
        }
    }

    public static int indexOfTS(Object element) {
        // A read lock covers the common case of an already registered element; the write lock is
        // taken only on a miss.
        m_lock.readLock().lock();
        Integer index = (Integer) indexer.get(element);
        m_lock.readLock().unlock();

        if (index == null) {
            // A ReentrantReadWriteLock cannot upgrade a read lock, so the read lock is released
            // first and the lookup is repeated below.
            m_lock.writeLock().lock();
            {
                // another thread may have registered the element in the meantime
                index = (Integer) indexer.get(element);
                if (index == null) {
                    // The iterator maps bit numbers back to objects through this list.
                    elements.add(element);
                    index = new Integer(count.incrementAndGet());
                    indexer.put(element, index);
                }
            }
            m_lock.writeLock().unlock();
        }
        return index.intValue();
    }

    public static void clear() {
        elements = new ArrayList();
        indexer = new HashMap(2048);
        count.set(-1);
        // A later getEmptySet builds a new empty set. Sets made before clear keep bit numbers from
        // the old index.
        empty_set = null;
    }
    /**
     * Representation of the bitlattice set by means of bits.
     */
    private BitVector bits = null;

    /**
     * Size of the set. Lazilly initialized.
     */
    private int size = -1;
    /**
     * -1 means unset; a singleton keeps its element's index here.
     */
    private int hash_value = -1;

    private Object singleton = null;

    public BitLatticeSet(Object element) {
        int index = indexOf(element);
        bits = new BitVector(index);
        bits.set(index);
        hash_value = index;
        size = 1;
        singleton = element;
    }

    public BitLatticeSet(Collection elements) {
        bits = new BitVector();

        Iterator it = elements.iterator();
        Object o = null;
        int index = -1;
        while (it.hasNext()) {
            o = it.next();
            index = addElement(o);
        }

        // singleton and hash_value are set only for a one-element set; otherwise singleton stays
        // null. Duplicates share a bit, so the size is counted from the bits.
        size = bits.cardinality();

        if (size == 1) {
            singleton = o;
            hash_value = index;
        }
    }

    /**
     * @param elements Array of elements
     */
    protected BitLatticeSet(Object[] elements) {
        bits = new BitVector();
        int index = -1;
        for (int i = 0; i < elements.length; i++)
            index = addElement(elements[i]);

        size = bits.cardinality();
        if (size == 1) {
            singleton = elements[0];
            hash_value = index;
        }
    }

    public LatticeSet intersection(LatticeSet set) {

        // The argument must be a BitLatticeSet or the cast throws. The result is built from bits
        // alone, so its size is counted later.
        BitLatticeSet ls = (BitLatticeSet) set;
        BitVector tmp = BitVector.and(bits, ls.bits);
        BitLatticeSet intersection = new BitLatticeSet(tmp);
        return intersection;
    }

    public LatticeSet union(LatticeSet set) {

        BitLatticeSet ls = (BitLatticeSet) set;
        BitVector tmp = BitVector.or(bits, ls.bits);
        BitLatticeSet union = new BitLatticeSet(tmp);
        return union;
    }

    public LatticeSet diff(LatticeSet set) {

        BitLatticeSet ls = (BitLatticeSet) set;
        BitVector tmp = BitVector.andNot(bits, ls.bits);
        BitLatticeSet diff = new BitLatticeSet(tmp);
        return diff;
    }

    public Object getSingleton() {

        if (this.size() == 1)
            return singleton;
        else
            return null;
    }

    public int size() {

        if (size > -1) {
            // Sets built from a bit vector have no singleton; once the size is known to be 1, the
            // element is fetched from the one set bit.
            if (size == 1 && singleton == null)
                singleton = new BitLatticeSetIterator().next();
            return size;
        }

        int count = 0;
        BitLatticeSetIterator it = new BitLatticeSetIterator();
        while (it.hasNext()) {
            it.next();
            count++;
        }

        size = count;
        // The cached path above then fetches a singleton.
        return size();
    }

    public boolean isEmpty() {

        if (this.size() == 0)
            return true;
        else
            return false;
    }

    public boolean contains(Object element) {

        // An unknown element gets registered here and takes a new global bit number.
        int index = indexOf(element);
        return bits.get(index);
    }

    public Iterator iterator() {

        return new BitLatticeSetIterator();
    }

    public boolean equalValues(LatticeValue v) {

        BitLatticeSet other = (BitLatticeSet) v;
        // Compares bits only, so sets with the same elements are equal however they were built.
        return bits.equals(other.bits);
    }

    public int hashValue() {

        // Only singletons with index above 1 use their index. For example, index 5 hashes to 5,
        // while index 1 and all larger sets use the bit vector's hash.
        if (hash_value > 1)
            return hash_value;
        else
            return bits.hashCode();
    }

    public String toString() {

        StringBuffer ret = new StringBuffer();
        ret.append('{');
        boolean start = true;
        BitLatticeSetIterator it = new BitLatticeSetIterator();
        Object o = null;
        while (it.hasNext()) {
            o = it.next();
            if (!start) ret.append(", ");
            start = false;
            ret.append(o);
        }
        ret.append('}');
        return ret.toString();
    }

    /**
     * Wraps an already computed bit vector.
     */
    private BitLatticeSet(BitVector bits) {
        this.bits = bits;
    }

    private BitLatticeSet() {
        bits = new BitVector();
    }

    private int addElement(Object n) {
        int index = indexOf(n);
        bits.set(index);
        return index;
    }

    /**
     * BitLatticeSet iterator over the elements of type LatticeSet.
     */
    private class BitLatticeSetIterator implements Iterator {
        private BitSetIterator bitit;

        public BitLatticeSetIterator() {
            bitit = bits.iterator();
        }

        public boolean hasNext() {
            return bitit.hasNext();
        }

        public Object next() {
            // Turns a bit number back into its object through the global elements list.
            if (isSynchronized) {
                m_lock.readLock().lock();
                try {
                    return elements.get(bitit.next());
                } finally {
                    m_lock.readLock().unlock();
                }
            }
            return elements.get(bitit.next());
        }

        public void remove() throws UnsupportedOperationException, IllegalStateException {

            throw new UnsupportedOperationException();
        }
    }

}
