package grail.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Chain kept as a doubly linked ring around a sentinel link, with a hash map from each element
 * to its link, so lookup, insertion and removal anywhere take O(1). Each element is held once:
 * adding or inserting an element already present does nothing.
 */
public class HashChain<E> extends AbstractSet<E> implements Chain<E> {

    /** One element's place in the ring. The sentinel holds null. */
    private static class Link<E> {
        E elem;
        Link<E> prev, next;

        Link(E elem) {
            this.elem = elem;
        }
    }

    private final HashMap<E, Link<E>> map = new HashMap<E, Link<E>>();

    /** head.next is the first link and head.prev the last; the empty chain links head to itself */
    private final Link<E> head = new Link<E>(null);

    public HashChain() {
        head.prev = head;
        head.next = head;
    }

    /**
     * A copy in the same order.
     */
    public HashChain(Chain<E> c) {
        this();
        for (E e : c)
            addLast(e);
    }

    /**
     * The link of an element, which must be in the chain.
     */
    private Link<E> linkOf(Object o) {
        Link<E> l = map.get(o);
        if (l == null)
            throw new RuntimeException("Element not in chain: " + o);
        return l;
    }

    /**
     * Links e in just before at, unless e is already in the chain.
     */
    private boolean linkBefore(E e, Link<E> at) {
        if (map.containsKey(e))
            return false;
        Link<E> l = new Link<E>(e);
        l.prev = at.prev;
        l.next = at;
        at.prev.next = l;
        at.prev = l;
        map.put(e, l);
        return true;
    }

    /**
     * The new element comes first, the element it goes after second.
     */
    public void insertAfter(E newElem, E stop) {
        linkBefore(newElem, linkOf(stop).next);
    }

    /**
     * The new element comes first, the element it goes before second.
     */
    public void insertBefore(E newElem, E stop) {
        linkBefore(newElem, linkOf(stop));
    }

    /**
     * Throws if oldElement is missing; does nothing if newElement is already in the chain.
     */
    public void replace(E oldElement, E newElement) {
        Link<E> l = linkOf(oldElement);
        if (map.containsKey(newElement))
            return;
        map.remove(oldElement);
        l.elem = newElement;
        map.put(newElement, l);
    }

    public boolean add(E e) {
        return linkBefore(e, head);
    }

    public void addFirst(E e) {
        linkBefore(e, head.next);
    }

    public void addLast(E e) {
        linkBefore(e, head);
    }

    public boolean remove(Object o) {
        Link<E> l = map.remove(o);
        if (l == null)
            return false;
        // l keeps its next link, so an iterator standing on it can go on.
        l.prev.next = l.next;
        l.next.prev = l.prev;
        return true;
    }

    /**
     * @return the removed element, null if the chain was empty
     */
    public E removeFirst() {
        E e = first();
        remove(e);
        return e;
    }

    public E removeLast() {
        E e = last();
        remove(e);
        return e;
    }

    /** null if the chain is empty */
    public E first() {
        return head.next.elem;
    }

    public E last() {
        return head.prev.elem;
    }

    /** null for the last element */
    public E succOf(Object node) {
        return linkOf(node).next.elem;
    }

    /** null for the first element */
    public E predOf(Object node) {
        return linkOf(node).prev.elem;
    }

    public boolean contains(Object o) {
        return map.containsKey(o);
    }

    public int size() {
        return map.size();
    }

    public Iterator<E> snapshotIterator() {
        return toList().iterator();
    }

    public Iterator<E> iterator() {
        return new ChainIterator(head.next);
    }

    public Iterator<E> iterator(E start) {
        return new ChainIterator(linkOf(start));
    }

    public List<E> toList() {
        return new ArrayList<E>(this);
    }

    public Object clone() {
        return new HashChain<E>(this);
    }

    /**
     * Walks the ring from a link up to the sentinel; remove() drops the element last returned.
     */
    private class ChainIterator implements Iterator<E> {
        private Link<E> next;
        private Link<E> last;

        ChainIterator(Link<E> start) {
            next = start;
        }

        public boolean hasNext() {
            return next != head;
        }

        public E next() {
            last = next;
            next = next.next;
            return last.elem;
        }

        public void remove() {
            HashChain.this.remove(last.elem);
        }
    }
}
