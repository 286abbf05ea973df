/*
 * Interns lattice values in a chained hash table: getValueFor returns the stored equal value, or
 * inserts and returns the argument, giving callers one stored instance per value. The bucket count
 * is a prime at least the requested size. Once the element count exceeds size times the load
 * factor, the next lookup first grows the table to the next prime above double its size and
 * relinks every value. LatticeIterator walks the buckets in index order and each chain front to
 * back, and rehash uses it to move the values.
 */
package grail.lattices.powerset;

import grail.lattices.interfaces.LatticeValue;

import java.util.Iterator;

/**
 * HashValueSet is implemented as an array of linked list, one list per
 * entry addressed by an index built with the hash function.
 */


public class HashValueSet {
    private int size;
    private double rehash;
    private int rehash_size;

    private int elements = 0;
    private ValueList[] buckets;

    public HashValueSet(int init_size, double maximum_load) {
        size        = computeNextPrime(init_size);
        rehash      = maximum_load;
        // This is the element-count threshold: size 11 with load 0.75 gives (int) 8.25 = 8, so the
        // lookup made while 9 values are stored rehashes first.
        rehash_size = (int) (size*rehash);
        buckets = new ValueList[size];
    }

    public int elements() { return elements; }
    public int buckets() { return size; }

    public LatticeValue getValueFor(LatticeValue val) {
        ValueList list;

        // The check runs before the lookup, even when the value is already present, so the count
        // may sit one above the threshold until the next call.
        if (elements > rehash_size) rehash();

        int index = hash(val);
        list = buckets[index];

        if (list == null) {
            buckets[index] = new ValueList(val);
            elements++;
            return val;
        }

        while (true) {
            // A match returns the stored instance and the argument is dropped, so callers must use
            // the return value.
            if (list.value.equalValues(val)) return list.value;
            else {
                if (list.next == null) {
                    list.next = new ValueList(val);
                    elements++;
                    return val;
                } else {
                    list = list.next;
                }
            }
        }
    }

    private void rehash() {
        System.out.println(this);

        int old_size = size;
        // For example, 11 doubles to 22, which is not prime, so the new size is 23.
        size = computeNextPrime(2*size);
        rehash_size = (int) (size * rehash);

        System.out.println("Rehashing: " + old_size + " --> " + size + "\n");

        ValueList[] new_buckets = new ValueList[size];

        // The iterator still reads the old buckets field, which is replaced only after every value
        // is relinked; stored values are already distinct, so no equality check is needed.
        Iterator it = iterator();

        while(it.hasNext()) {
            LatticeValue val = (LatticeValue) it.next();
            int index = hash(val);
            ValueList list = new_buckets[index];

            if (list == null) {
                new_buckets[index] = new ValueList(val);
                continue;
            }
            while (true) {
                if (list.next == null) {
                    list.next = new ValueList(val);
                    break;
                } else {
                    list = list.next;
                }
            }
        }
        buckets = new_buckets;
    }


    public Iterator iterator() {
        return new LatticeIterator();
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();


        buf.append("\n*********** Lattice Info ***************");
        buf.append ("\n\tElements: " + elements );

        int empty = 0;
        int max_size = 0;

        for (int i = 0; i < size; i++) {
            ValueList list = buckets[i];
            int sz = 0;

            if (list != null) {
                while (true) {
                    sz++; // at least one element
                    if(list.next != null) {
                        list = list.next;
                    } else {
                        // The maximum is updated only at the chain's end, once its full length has
                        // been counted.
                        if (sz > max_size) max_size = sz;
                        break;
                    }
                }
            } else {
                empty++;
            }
        }

        buf.append ("\n\tBuckets: " + size );
        buf.append ("\t (empty: " + empty + ")" );
        buf.append ("\n\tMaxBucketSize: " + max_size);
        buf.append("");


        return buf.toString();
    }

    /********************************* HELPER FUNS **************************** */

    private int computeNextPrime(int n) {
        int maxloop;
        boolean test;

        int prime = n;

        while (true) {
            test = true;
            maxloop = (int) Math.sqrt(prime) + 1;

            for (int i = 2; i < maxloop; i++) {
                if (prime % i == 0) {
                    test = false;
                    break;
                }
            }
            if (test) return prime;
            else prime++;
        }
    }

    private int hash(LatticeValue val) {
        int h = val.hashValue();
        // Java's % keeps the dividend's sign, so the remainder lies in (-size, size); negating
        // maps it into range, so -25 % 23 = -2 becomes bucket 2.
        h %= size;
        if (h < 0) h = -h;
        return h;
    }

    /************************** INNER CLASSES **************************** */

    private class ValueList {

        LatticeValue value = null;
        ValueList    next  = null;

        ValueList(LatticeValue v) {
            value= v;
        }
    }

    private class LatticeIterator implements Iterator {
        private int index = 0;
        private ValueList current_node = null;

        public LatticeIterator() {
            // Prefetching the first node makes hasNext correct before the first next call.
            current_node = next_bucket();
        }

        private ValueList next_bucket() {
            ValueList bucket = null;
            // Skips empty buckets and leaves index just past the bucket returned; it returns null
            // when the array is exhausted.
            while (bucket == null) {
                if (index == buckets.length) return null;
                else bucket = buckets[index++];
            }
            return bucket;
        }

        private ValueList next_node() {
            ValueList node = current_node.next;
            // Finishes the current chain before moving to the following non-empty bucket.
            if (node == null) node = next_bucket();
            return node;
        }
        @Override
		public void remove() {
            throw new RuntimeException ("Illegal operation");
        }

        @Override
		public Object next() {
            LatticeValue val =  current_node.value;
            // Prefetching the next node lets hasNext simply test for null.
            current_node = next_node();
            return val;
        }

        @Override
		public boolean hasNext() {
            if (current_node != null) return true;
            else return false;
        }
    }
}
