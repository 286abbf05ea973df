package grail.setbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.util.Chain;
import grail.util.HashChain;

import java.util.HashSet;
import java.util.Iterator;

/**
 * SetBasedDirectedNode provides directed node methods
 * for SetBasedDirectedGraph.
 */

public class SetBasedDirectedNode extends AbstractNode
    implements DirectedNodeInterface
{
    protected DirectedGraphInterface owner = null;
    /**
     * A self-loop appears both here and in outEdges of the same node.
     */
    protected Chain inEdges = new HashChain();
    protected Chain outEdges = new HashChain();

    /**
     * Constructor to take a key and update the reference to the
     * owning graph.
     *
     * @param key an <code>Object</code> value which serves as the key
     * for this instantiation of a node.
     * @param owner Owning graph for the node.
     */

    public SetBasedDirectedNode(Object key, DirectedGraphInterface owner)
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
	return true;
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
     * Add an edge to this nodes list of incoming edges.
     *
     * @param edge a <code>DirectedEdgeInterface</code> to be added 
     * to this node's I<code>inEdges</code> list.
     */
    
    public void addInEdge(DirectedEdgeInterface edge)
    {
	// Adding the same edge again is ignored, so inDegree counts distinct edges.
	if(!inEdges.contains(edge))
	{
	    inEdges.add(edge);
	}
    }

    /**
     * Add an edge to this nodes list of outgoing edges.
     *
     * @param edge a <code>DirectedEdgeInterface</code> to be added 
     * to this node's I<code>outEdges</code> list.
     */

    public void addOutEdge(DirectedEdgeInterface edge)
    {
	if(!outEdges.contains(edge))
	{
	    outEdges.add(edge);
	}
    }

    /**
     * Get the in-degree of this Node.  The degree is the number of edges
     * that arrive at this node.
     *
     * @return the degree of this node.
     */

    public int inDegree()
    {
	// This counts edges, not neighbours. Two parallel edges from A give an in-degree of 2, but
	// getPredecessors yields A once.
	return inEdges.size();
    }

    /**
     * Get an iterator of all the input edges of this Node.
     *
     * @return an <code>EdgeIterator</code> of edge's that connect into this node. 
     */

    public EdgeIterator getInEdges()
    {
	return new InEdgesIterator();
    }

    /**
     * Get the out-degree of this Node.  The degree is the number of edges
     * that leave the node.
     *
     * @return the degree of this node.
     */

    public int outDegree()
    {
	return outEdges.size();
    }

    /**
     * Get an iterator of all the output edges of this Node.
     *
     * @return an <code>EdgeIterator</code> of edge's that leave this node. 
     */

    public EdgeIterator getOutEdges()
    {
	return new OutEdgesIterator();
    }

    /**
     * Get the predecessors (in degree) nodes of this Node.  
     *
     * @return a <code>NodeIterator</code> of the predecessor nodes for this node in the graph.
     */

    public NodeIterator getPredecessors()
    {
	return new PredecessorsIterator();
    }	

    /**
     * Remove an edge from the Node's I<code>inEdges</code> map.
     *
     * @param e a <code>DirectedEdgeInterface</code> instance to be removed from
     * this node's I<code>inEdges</code> list.
     */

    public void removeInEdge(DirectedEdgeInterface e)
    {
	inEdges.remove(e);
    }

    /**
     * Remove an edge from the Node's I<code>outEdges</code> map.
     *
     * @param e a <code>DirectedEdgeInterface</code> instance to be removed from
     * this node's I<code>outEdges</code> list.
     */

    public void removeOutEdge(DirectedEdgeInterface e)
    {
	outEdges.remove(e);
    }

    /**
     * Get the successors (out degree) nodes of this Node.  
     *
     * @return a <code>NodeIterator</code> of the successor nodes for this node in the graph.
     */

    public NodeIterator getSuccessors()
    {
	return new SuccessorsIterator();
    }	

    /**
     * This is an inner class to provide implementation of methods required by
     * the EdgeIterator interface for returning edges.
     */

    private class InEdgesIterator implements EdgeIterator 
    {
	/**
	 * Callers must call next() before getEdge(). Until then getEdge() returns null.
	 */
	EdgeInterface currentEdge = null;
	Iterator e; 
	
	private InEdgesIterator()
	{
	    e = inEdges.iterator();
	}
	
	/**
	 * Get the current EdgeInterface value returned by iteration.
	 *
	 * @return a <code>EdgeInterface</code> value
	 */
	
	public EdgeInterface getEdge()
	{
	    return currentEdge;
	}
	
	/**
	 * Are there more edges to pick up via next()?
	 *
	 * @return a <code>boolean</code>.
	 */
	
	public boolean hasNext()
	{
	    return e.hasNext();
	}
	
	/**
	 * Iterate to the next edge.
	 */
	
	public void next()
	{
	    currentEdge = (EdgeInterface)e.next();
	}
    }
    
    /**
     * This is an inner class to provide implementation of methods required by
     * the EdgeIterator interface for returning edges.
     */
    
    private class OutEdgesIterator implements EdgeIterator 
    {
	EdgeInterface currentEdge = null;
	Iterator e;

	private OutEdgesIterator()
	{
	    e = outEdges.iterator(); 
	}
	
	/**
	 * Get the current EdgeInterface value returned by iteration.
	 * 
	 * @return a <code>EdgeInterface</code> value
	 */
	
	public EdgeInterface getEdge()
	{
	    return currentEdge;
	}
	
	/**
	 * Are there more edges to pick up via next()?
	 *
	 * @return a <code>boolean</code>.
	 */
	
	public boolean hasNext()
	{
	    return e.hasNext();
	}
	
	/**
	 * Iterate to the next edge.
	 */
      
	public void next()
	{
	    currentEdge = (EdgeInterface)e.next();
	}
    }

    /**
     * This is an inner class to provide implementation of methods required by
     * the NodeIterator interface for iterating over predecessor nodes.
     */
    
    private class PredecessorsIterator implements NodeIterator
    {
	Iterator e; 
	HashSet visited;
	NodeInterface currentNode;
	NodeInterface nextNode;
	
	/**
	 * The constructor runs next() once to look ahead. After that, nextNode holds the first
	 * predecessor and getNode() still returns null until the caller's first next().
	 */
	private PredecessorsIterator()
	{
	    e = inEdges.iterator();
	    visited = new HashSet();
	    currentNode = null;
	    nextNode = null;
	    // prime the pump.
	    next();
	}
	
	/**
	 * Get the current Node in the iteration.
	 *
	 * @return a <code>NodeInterface</code> value.
	 */
	
	public NodeInterface getNode()
	{
	    return currentNode;
	}
	
	/**
	 * Determines if there are more nodes in this iteration.
	 *
	 * @return a <code>boolean</code> value.
	 */
	
	public boolean hasNext()
	{
	    // A node counts as pending while it has been looked ahead but not yet handed out. When
	    // none is pending, the iteration is over.
	    if (nextNode != null) return true;
	    return false;
	}
	
	/**
	 * Iterator method to help with multiple edges to same node.
	 */
      
	public void next()
	{
	    // The look-ahead node becomes current, and the scan moves on to a source that has not been
	    // returned yet. For example, in-edges from A, A and B yield A and then B.
	    currentNode = nextNode;
	    do
	    {
		if (e.hasNext())
		{
		    DirectedEdgeInterface edge = (DirectedEdgeInterface)e.next();
		    nextNode = (DirectedNodeInterface)edge.getFrom();
		}
		else 
		{
		    nextNode = null;
		    return;
		}
	    } while (visited.contains(nextNode));
	    // The node is recorded here when it is looked ahead, not when it is handed out, so later
	    // edges from it are skipped.
	    visited.add(nextNode);
	}
    }

    /**
     * This is an inner class to provide implementation of methods required by
     * the NodeIterator interface for iterating over successor nodes.
     */
    
    private class SuccessorsIterator implements NodeIterator
    {
	Iterator e; 
	HashSet visited;
	NodeInterface currentNode;
	NodeInterface nextNode;
	
	/**
	 * This works like PredecessorsIterator, but over out-edges and their targets. Parallel edges
	 * to one target yield that target once.
	 */
	private SuccessorsIterator()
	{
	    e = outEdges.iterator();
	    visited = new HashSet();
	    currentNode = null;
	    nextNode = null;
	    // this primes the pump.
	    next();
	}

	
	/**
	 * Get the current Node in the iteration.
	 *
	 * @return a <code>NodeInterface</code> value.
	 */
	
	public NodeInterface getNode()
	{
	    return currentNode;
	}
	
	/**
	 * Determines if there are more nodes in this iteration.
	 *
	 * @return a <code>boolean</code> value.
	 */

	public boolean hasNext()
	{
	    if (nextNode != null) return true;
	    return false;
	}
	
	/**
	 * Iterator method to help with multiple edges to same node.
	 */
	
	public void next()
	{
	    currentNode = nextNode;
	    do
	    {
		if (e.hasNext())
		{
		    DirectedEdgeInterface edge = (DirectedEdgeInterface)e.next();
		    nextNode = edge.getTo();
		}
		else 
		{
		    nextNode = null;
		    return;
		}
	    } while (visited.contains(nextNode));
	    visited.add(nextNode);
	}
    }

    /**
     * Creates and returns a copy ot this object.
     *
     * @return a clone ot this instance.
     */

    public Object clone()
    {
	// The copy has the same key, owner and properties but no edges. inEdges and outEdges start
	// empty.
	DirectedNodeInterface res = new SetBasedDirectedNode(key, owner);
	Iterator it = getProperties().iterator();
	while(it.hasNext())
	{
	    Object key = it.next();
	    res.setProperty((GraphProperties) key, 
			    getProperty((GraphProperties) key));
	}

	return res;
    }
}
