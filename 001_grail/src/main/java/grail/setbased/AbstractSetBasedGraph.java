package grail.setbased;

import grail.interfaces.AbstractGraph;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * AbstractSetBasedGraph implements the methods from AbstractGraph using a set to
 * implement the edges and a Hashtable to implement the nodes.
 */

public abstract class AbstractSetBasedGraph extends AbstractGraph
{

    /**
     * Edges are kept in a set, so adding an edge equal to one already present has no effect.
     * Equality comes from the edge classes' equals and hashCode: same end keys in the same order,
     * and equal edge keys.
     */
    protected HashSet myEdges = new HashSet();
    /**
     * Nodes are indexed by their key. addNode refuses a key that is already present, so each key
     * maps to exactly one node.
     */
    protected Hashtable myNodes = new Hashtable();

    /**
     * Lookup this graph for an Edge with the given key.
     * If found and it is the only one, return the Edge.
     * If not found, or if more than one is found, return null.
     *
     * @param key a <code>java.lang.Object</code> value
     * @return an <code>EdgeInterface</code> value
     */

    public EdgeInterface getEdge(Object key)
    {
        if (key == null) return null;
        // Edge keys are not indexed, so this lookup scans every edge.
        Iterator e = myEdges.iterator();
        EdgeInterface res = null;
        while (e.hasNext())
        {
            EdgeInterface edge = (EdgeInterface) e.next();
            Object edgeKey = edge.getKey();

            if (edgeKey != null && edgeKey.equals(key))
            {
                // A second match makes the key ambiguous, so null is returned rather than either
                // edge.
                if (res != null) return null;
                res = edge;
            }
        }

        return res;
    }

    /**
     * Get a node from the Graph with the specified key.
     * If the node is not found, return null.
     *
     * @param key a <code>java.lang.Object</code> value
     * @return a <code>NodeInterface</code> value
     */

    public NodeInterface getNode(Object key)
    {
        if (key == null) return null;
        return (NodeInterface) myNodes.get(key);
    }

    /**
     * Determine if this Graph contains an edge.
     *
     * @param edge an <code>EdgeInterface</code> value
     * @return a <code>boolean</code> value
     */

    public boolean containsEdge(EdgeInterface edge)
    {
        if (edge == null) return false;
        // Set membership alone is not enough; the edge must also name this graph as its owner.
        if (!myEdges.contains(edge)) 
        {
            return false;
        }
        else if (!edge.getOwner().equals(this))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Determine if this Graph contains a node.
     *
     * @param node a <code>NodeInterface</code> value
     * @return a <code>boolean</code> value
     */

    public boolean containsNode(NodeInterface node)
    {
        if (node == null) return false;
        // The lookup is by key only. A different node object with the same key passes this check
        // if it also names this graph as owner.
        if (!myNodes.containsKey(node.getKey())) 
        {
            return false;
        }
        else if (!node.getOwner().equals(this))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Get the number of edges in the graph.
     *
     * @return an <code>int</code> value
     */

    public int edgeCount()
    {
        return myEdges.size();
    }

    /**
     * Get an iterator over all the edges in the graph.
     *
     * @return an <code>EdgeIterator</code> value
     */

    public EdgeIterator edges()
    {
        return new EdgeIteratorImpl(myEdges);
    }

    /**
     * Get the number of nodes in the graph.
     *
     * @return an <code>int</code> value
     */

    public int nodeCount()
    {
        return myNodes.size();
    }

    /**
     * Get an iterator over all nodes in the graph.
     *
     * @return a <code>NodeIterator</code> value
     */

    public NodeIterator nodes()
    {
        // This walks the table's values, which are the node objects, not their keys.
        return new NodeIteratorImpl(myNodes.elements());
    }
}
