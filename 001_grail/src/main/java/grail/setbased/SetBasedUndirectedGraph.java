package grail.setbased;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NullEdgeIterator;
import grail.util.GraphUtility;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * SetBasedUndirectedGraph provides an undirected graph which uses sets to
 * store edges and Hashtables to store vertexes.
 */

public class SetBasedUndirectedGraph extends AbstractSetBasedGraph
    implements UndirectedGraphInterface
{
    /**
     * The edges that join <code>first</code> and <code>second</code>, in either order.
     *
     * @param first one end
     * @param second the other end
     * @return an <code>EdgeIterator</code> over a copy, so callers may remove while walking it
     */

    public EdgeIterator getAllEdges(UndirectedNodeInterface first,
				    UndirectedNodeInterface second)
    {
	if (!containsNode(first) || !containsNode(second))
	    return new NullEdgeIterator();

	Vector res = new Vector();
	EdgeIterator e = edges(first);
	while (e.hasNext())
	{
	    e.next();
	    if (e.getEdge().getOtherNode(first).equals(second))
		res.add(e.getEdge());
	}
	return new EdgeIteratorImpl(res);
    }

    /**
     * Public accessor method to return the Directed status of the graph.
     */

    public boolean isDirected()
    {
	return false;
    }

    /**
     * Add an edge made by this graph's createEdge; its ends must have been added.
     *
     * @param edge the edge to be added.
     */

    public void addEdge(UndirectedEdgeInterface edge)
    {
	if (edge == null || edge.getOwner() != this) return;
	if (containsEdge(edge)) return;

	myEdges.add(edge);
	((SetBasedUndirectedNode) edge.getFirstNode()).addEdge(edge);
	((SetBasedUndirectedNode) edge.getSecondNode()).addEdge(edge);
	isnotconnected = false;
	isacyclic = false;
    }

    /**
     * Add a node made by this graph's createNode; a key already present is not stored again.
     *
     * @param node the node to be added.
     */

    public void addNode(UndirectedNodeInterface node)
    {
	isconnected = false;
	if (node == null || containsNode(node) || node.getOwner() != this)
	    return;
	myNodes.put(node.getKey(), node);
    }

    /**
     * Determine if any edge joins the two nodes, in either order.
     */

    public boolean containsEdge(UndirectedNodeInterface first,
				UndirectedNodeInterface second)
    {
	if (first == null || second == null) return false;
	return getAllEdges(first, second).hasNext();
    }

    /**
     * Create an edge owned by this graph; it is not added.
     */

    public UndirectedEdgeInterface createEdge(Object key,
					      UndirectedNodeInterface first,
					      UndirectedNodeInterface second)
    {
	return new SetBasedUndirectedEdge(key, first, second, this);
    }

    /**
     * Create a node owned by this graph; it is not added.
     */

    public UndirectedNodeInterface createNode(Object key)
    {
	return new SetBasedUndirectedNode(key, this);
    }

    /**
     * Get the degree of a given Node, or -1 if the node is null.
     */

    public int degree(UndirectedNodeInterface node)
    {
	if (node == null) return -1;
	return node.degree();
    }

    /**
     * Get an iterator of the edges incident to a given Node.
     */

    public EdgeIterator edges(UndirectedNodeInterface node)
    {
	if (node == null) return null;
	return node.getEdges();
    }

    /**
     * Get the neighbours of a given Node.
     */

    public NodeIterator neighbors(UndirectedNodeInterface node)
    {
	if (node == null) return null;
	return node.getNeighbors();
    }

    /**
     * Remove the edge from this graph and from both end nodes.
     *
     * @param edge the edge to be removed.
     */

    public void removeEdge(UndirectedEdgeInterface edge)
    {
	if (edge == null || !containsEdge(edge)) return;

	isconnected = false;
	iscyclic = false;
	edge.getFirstNode().removeEdge(edge);
	edge.getSecondNode().removeEdge(edge);
	myEdges.remove(edge);
    }

    /**
     * Remove all edges that join the two nodes, in either order.
     */

    public void removeAllEdges(UndirectedNodeInterface first,
			       UndirectedNodeInterface second)
    {
	if (first == null || second == null) return;
	EdgeIterator e = getAllEdges(first, second);
	while (e.hasNext())
	{
	    e.next();
	    removeEdge((UndirectedEdgeInterface)e.getEdge());
	}
    }

    /**
     * Remove a node from this graph, its incident edges first.
     *
     * @param node the node to be removed.
     */

    public void removeNode(UndirectedNodeInterface node)
    {
	iscyclic = false;
	isnotconnected = false;
	isconnected = false;
	if (node == null || !containsNode(node)) return;

	Set doomedEdges = new HashSet();
	EdgeIterator ei = node.getEdges();
	while(ei.hasNext())
	{
	    ei.next();
	    doomedEdges.add(ei.getEdge());
	}
	Iterator i = doomedEdges.iterator();
	while(i.hasNext())
	{
	    removeEdge((UndirectedEdgeInterface)i.next());
	}
	myNodes.remove(node.getKey());
    }

    /**
     * Creates and returns a deep copy: new nodes and edges with the same keys and properties,
     * owned by the new graph.
     *
     * @return a clone of this instance.
     */

    public Object clone()
    {
	SetBasedUndirectedGraph res = new SetBasedUndirectedGraph();
	GraphUtility.copyGraph(this, res, true);
	return res;
    }
}
