/*
 * An empty NodeIterator: it has no elements, next is a no-op and getNode returns null.
 */
package grail.iterators;

import grail.interfaces.NodeInterface;

public class NullNodeIterator implements NodeIterator
{
    @Override
	public NodeInterface getNode() { return null; }
    @Override
	public boolean hasNext()       { return false; }
    @Override
	public void next()             { ; }
}
