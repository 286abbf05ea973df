/*
 * Wraps a collection's iterator, or a given iterator, as a cursor-style EdgeIterator: next
 * advances and stores the element, and getEdge returns it until the next call, or null before the
 * first.
 */
package grail.iterators;

import grail.interfaces.EdgeInterface;

import java.util.Collection;
import java.util.Iterator;

public class EdgeIteratorImpl implements EdgeIterator
{
    EdgeInterface currentEdge = null;
    Iterator iter             = null;

    public EdgeIteratorImpl(Collection edges)
    {
        iter = edges.iterator();
    }

    public EdgeIteratorImpl(Iterator iter)
    {
        this.iter = iter;
    }

    @Override
    public EdgeInterface getEdge()
    {
        return currentEdge;
    }

    @Override
    public boolean hasNext()
    {
        return iter.hasNext();
    }

    @Override
    public void next()
    {
        // The cast throws ClassCastException if the element is not an EdgeInterface.
        currentEdge = (EdgeInterface) iter.next();
    }
}
