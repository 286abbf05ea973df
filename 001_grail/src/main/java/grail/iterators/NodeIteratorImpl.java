/*
 * Adapts an Enumeration, a Collection or an Iterator to the NodeIterator cursor protocol: next
 * advances and caches the element, and getNode returns it until the next call. It is null before
 * the first call.
 */
package grail.iterators;

import grail.interfaces.NodeInterface;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

public class NodeIteratorImpl implements NodeIterator
{
    Enumeration e       = null;
    Iterator i          = null;
    NodeInterface currentNode = null;

    public NodeIteratorImpl(Enumeration nodes)
    {
        e = nodes;
    }
    public NodeIteratorImpl(Collection nodes)
    {
        i = nodes.iterator();
    }
    public NodeIteratorImpl(Iterator nodes)
    {
        i = nodes;
    }

    @Override
    public NodeInterface getNode()
    {
        return currentNode;
    }

    @Override
    public boolean hasNext()
    {
        // Each constructor sets only one source, so a non-null Enumeration means that constructor
        // was used; otherwise the Iterator is read.
        if (e != null) return e.hasMoreElements();
        else return i.hasNext();
    }

    @Override
    public void next()
    {
        if (e != null) currentNode = (NodeInterface) e.nextElement();
        else currentNode = (NodeInterface) i.next();
    }

}
