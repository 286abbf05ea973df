package grail.setbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.util.Chain;
import grail.util.GraphUtility;
import grail.util.HashChain;

import java.util.HashSet;
import java.util.Iterator;

/**
 * SetBasedUndirectedNode provides undirected node methods
 * for SetBasedUndirectedGraph.
 */

public class SetBasedUndirectedNode extends AbstractNode
    implements UndirectedNodeInterface
{
    protected UndirectedGraphInterface owner = null;
    /**
     * The incident edges. A self-loop appears once.
     */
    protected Chain edges = new HashChain();

    /**
     * Constructor to take a key and update the reference to the
     * owning graph.
     *
     * @param key an <code>Object</code> value which serves as the key
     * for this instantiation of a node.
     * @param owner Owning graph for the node.
     */

    public SetBasedUndirectedNode(Object key, UndirectedGraphInterface owner)
    {
	super(key);
	this.owner = owner;
    }

    /**
     * Is this node directed?
     *
     * @return a <code>boolean</code> value.
     */

    public boolean isDirected()
    {
	return false;
    }

    /**
     * Public accessor method to return the owner of this node.
     *
     * @return a <code>GraphInterface</code>.
     */

    public GraphInterface getOwner()
    {
	return owner;
    }

    /**
     * Add an edge to this node's incident edges. Adding the same edge again is ignored.
     *
     * @param edge an <code>UndirectedEdgeInterface</code>.
     */

    public void addEdge(UndirectedEdgeInterface edge)
    {
	if(!edges.contains(edge))
	{
	    edges.add(edge);
	}
    }

    /**
     * Get the degree of this Node: the number of incident edges.
     *
     * @return the degree of this node.
     */

    public int degree()
    {
	return edges.size();
    }

    /**
     * Get an iterator of the incident edges of this Node.
     *
     * @return an <code>EdgeIterator</code>.
     */

    public EdgeIterator getEdges()
    {
	return new EdgeIteratorImpl(edges.iterator());
    }

    /**
     * Get the neighbours of this Node; parallel edges yield a neighbour once.
     *
     * @return a <code>NodeIterator</code>.
     */

    public NodeIterator getNeighbors()
    {
	return new NeighborsIterator();
    }

    /**
     * Remove an edge from this node's incident edges.
     *
     * @param edge an <code>UndirectedEdgeInterface</code>.
     */

    public void removeEdge(UndirectedEdgeInterface edge)
    {
	edges.remove(edge);
    }

    /**
     * Iterates over the other ends of the incident edges, each once. It looks one node ahead,
     * like the successor iterator of SetBasedDirectedNode.
     */

    private class NeighborsIterator implements NodeIterator
    {
	Iterator e = edges.iterator();
	HashSet visited = new HashSet();
	NodeInterface currentNode = null;
	NodeInterface nextNode = null;

	private NeighborsIterator()
	{
	    next();
	}

	public NodeInterface getNode()
	{
	    return currentNode;
	}

	public boolean hasNext()
	{
	    return nextNode != null;
	}

	public void next()
	{
	    currentNode = nextNode;
	    do
	    {
		if (!e.hasNext())
		{
		    nextNode = null;
		    return;
		}
		nextNode = ((EdgeInterface)e.next()).getOtherNode(SetBasedUndirectedNode.this);
	    } while (visited.contains(nextNode));
	    visited.add(nextNode);
	}
    }

    /**
     * Creates and returns a copy of this object: same key, owner and properties, no edges.
     *
     * @return a clone of this instance.
     */

    public Object clone()
    {
	UndirectedNodeInterface res = new SetBasedUndirectedNode(key, owner);
	GraphUtility.copyNodeProperties(this, res);
	return res;
    }
}
