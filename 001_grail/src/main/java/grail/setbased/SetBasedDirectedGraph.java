package grail.setbased;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NullEdgeIterator;
import grail.properties.GraphProperties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * SetBasedDirectedGraph provides a SetBasedDirectedGraph which uses sets to 
 * store edge and Hashtables to store vertexes.
 */

public class SetBasedDirectedGraph extends AbstractSetBasedGraph
    implements DirectedGraphInterface
{
    /**
     * Convenience method to return an EdgeIterator of edges that
     * exist only from <code>sourceNode</code> to <code>targetNode</code>.
     *
     * @param sourceNode the source node
     * @param targetNode the target node
     * @return an <code>EdgeIterator</code>
     */

    public EdgeIterator getAllEdges(DirectedNodeInterface sourceNode, 
				    DirectedNodeInterface targetNode)
    {
	// Both ends must belong to this graph. Otherwise an empty iterator is returned, not null.
	if(!containsNode(sourceNode)) 
	    return new NullEdgeIterator();
	if(!containsNode(targetNode)) 
	    return new NullEdgeIterator();

	// Matches are collected into a separate Vector. This lets removeAllEdges delete edges while it
	// walks the result.
	Vector edges = new Vector();
	EdgeIterator e = (EdgeIterator)outEdges(sourceNode);
	while (e.hasNext())
	{
	    e.next();
	    DirectedEdgeInterface edge = (DirectedEdgeInterface)e.getEdge();
	    // The target is resolved through this graph and compared with equals, so parallel edges to
	    // the same target are all collected.
	    if (edge.getTo().equals(targetNode))
	    {
		edges.add(edge);
	    }
	}
	return new EdgeIteratorImpl(edges);
    }

    /**
     * Public accessor method to return the Directed status of the graph.
     */

    public boolean isDirected()
    {
	return true;
    }

    /** 
     * Add an edge to this graph.
     *
     * @param edge the edge to be added.
     */

    public void addEdge(DirectedEdgeInterface edge)
    {
	// The owner is compared by identity, so only edges made by this graph's createEdge are
	// accepted. Anything else is dropped without notice.
	if (edge == null || edge.getOwner() != this) return;
	// A duplicate is ignored, so no end node's chain receives the same edge twice.
	if (containsEdge(edge)) return;

	myEdges.add(edge);
	
	// Both end nodes must already have been added with addNode. The ends are resolved by key, and
	// a missing node makes this cast yield null, so the call that follows throws.
	SetBasedDirectedNode node = 
	    (SetBasedDirectedNode) edge.getFrom();
	node.addOutEdge(edge);
	node = (SetBasedDirectedNode) edge.getTo();
	node.addInEdge(edge);
	// A new edge can join components or close a cycle, so these cached results are cleared.
	isnotconnected = false;
	isacyclic = false;
    }

    /**
     * Add a node to this graph.
     *
     * @param node the node to be added.
     */

    public void addNode(DirectedNodeInterface node)
    {
	// This flag is cleared before the checks, so it is reset even when the node is rejected.
	isconnected = false;
	// Only nodes created by this graph are accepted, and a key that is already present is not
	// stored again.
	if (node == null || containsNode(node) || node.getOwner() != this) 
	    return;
	myNodes.put(node.getKey(), node);
    }

    /**
     * Determine if there exists any edge from <code>sourceNode</code> to
     * <code>targetNode</code>.
     *
     * @param sourceNode the source node
     * @param targetNode the target node
     * @return a <code>boolean</code> indicating whether such an edge exists.
     */

    public boolean containsEdge(DirectedNodeInterface sourceNode, 
				DirectedNodeInterface targetNode)
    {
	if (sourceNode == null || targetNode == null) return false;
	
	// outEdges casts to SetBasedDirectedNode, so sourceNode must be of that type. Whether it
	// belongs to this graph is not checked here.
	EdgeIterator e = (EdgeIterator)outEdges(sourceNode);
	while(e.hasNext())
	{
	    e.next();
	    DirectedEdgeInterface edge = (DirectedEdgeInterface)e.getEdge();
	    if (edge.getTo().equals(targetNode))
		return true;
	}
	return false;
    }

    /**
     * Create an edge for appropriate use within this graph. Since
     * edges must have the same owner as the graph, they can't be
     * created and moved around. You have to create an edge using the
     * create() command which will assign it to the graph.
     *
     * @param key a key for the edge.
     * @param sourceNode the source node of the edge.
     * @param targetNode the target node of the edge.
     * @return a <code>DirectedEdgeInterface</code> created from the directions
     *  provided.
     */
    
    public DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface 
					    sourceNode, 
					    DirectedNodeInterface targetNode)
    {
	// This only builds the edge, and nothing is added to the graph. The edge stores node keys
	// only, so add both nodes and then pass the edge to addEdge.
	return new SetBasedDirectedEdge(key, sourceNode, targetNode, this);
    }

    /**
     * Create a node for appropriate use within this graph. Since
     * nodes must have the same owner as the graph, they can't be
     * created and moved around. You have to create a node using the
     * create() command which will assign it to the graph.
     *
     * @param key a key for the node.
     * @return a <code>DirectedNodeInterface</code>.
     */

    public DirectedNodeInterface createNode(Object key)
    {
	// The node names this graph as owner but is not in it until addNode is called.
	return new SetBasedDirectedNode(key, this);
    }
    
    /**
     * Get the in-degree of a given Node.  The degree is the number of edges
     * that arrive at the given node.
     *
     * @param node the node for which we're determining the degree.
     * @return the degree of this node or -1 if the node is null.
     */
    
    public int inDegree(DirectedNodeInterface node)
    {
	// -1 marks a null node. Any other node must be a SetBasedDirectedNode.
	if (node == null) return -1;
	return ((SetBasedDirectedNode)node).inDegree();
    }

    /**
     * Get an iterator of all the input edges of a given Node.
     *
     * @param node the node for which we want input edges.
     * @return EdgeIterator an iterator of edges that connect into this node.
     */

    public EdgeIterator inEdges(DirectedNodeInterface node)
    {
	// A null node yields null here, not an empty iterator.
	if (node == null) return null;
	return ((SetBasedDirectedNode)node).getInEdges();
    }

    /**
     * Get the out-degree of a given Node.  The degree is the number of edges
     * that leave the given node.
     *
     * @param node the node for which we're determining the degree.
     * @return the degree of this node or -1 if the node is null.
     */

    public int outDegree(DirectedNodeInterface node)
    {
	if (node == null) return -1;
	return ((SetBasedDirectedNode)node).outDegree();
    }

    /**
     * Get an iterator of all the output edges of a given Node.
     *
     * @param node the node for which we want output edges.
     * @return an EdgeIterator of edges that leave this node.
     */

    public EdgeIterator outEdges(DirectedNodeInterface node)
    {
	if (node == null) return null;
	return ((SetBasedDirectedNode)node).getOutEdges();
    }	

    /**
     * Get the predecessors of indegree nodes of this Node.
     *
     * @param node a <code>DirectedNodeInterface</code> whose in-degree nodes 
     * are sought.
     * @return a <code>NodeIterator</code> of the predecessor nodes 
     * for the given node.
     */

    public NodeIterator getPredecessors(DirectedNodeInterface node)
    {
	if (node == null) return null;
	return ((SetBasedDirectedNode)node).getPredecessors();
    }

    /**
     * Remove the edge from this graph. Remove edge from the from and
     * to node, and from the graph set of edges.
     *
     * @param edge the edge to be removed.
     */

    public void removeEdge(DirectedEdgeInterface edge)
    {
	// The edge is detached from both end nodes before it leaves the edge set. Both ends must still
	// resolve in this graph at this point.
	if (edge == null || !containsEdge(edge)) return;

	isconnected = false;
	iscyclic = false;
	((SetBasedDirectedNode)edge.getFrom()).removeOutEdge(edge);
	((SetBasedDirectedNode)edge.getTo()).removeInEdge(edge);

	myEdges.remove(edge);
    }

    /**
     * Remove all edges from <code>sourceNode</code> to
     * <code>targetNode</code>.
     *
     * @param fromNode the source node
     * @param toNode the target node
     */

    public void removeAllEdges(DirectedNodeInterface fromNode, 
			       DirectedNodeInterface toNode)
    {
	// These flags are cleared even when an argument is null and nothing is removed.
	isconnected = false;
	iscyclic = false;
	
	if (fromNode == null || toNode == null) return;
	isconnected = false;
	iscyclic = false;

	// getAllEdges returns a copy, so the removals inside this loop do not disturb the iteration.
	EdgeIterator e = getAllEdges(fromNode, toNode);
	while (e.hasNext())
	{
	    e.next();
	    DirectedEdgeInterface edge = (DirectedEdgeInterface)e.getEdge();
	    ((SetBasedDirectedNode)edge.getFrom()).removeOutEdge(edge);
	    ((SetBasedDirectedNode)edge.getTo()).removeInEdge(edge);
	    myEdges.remove(edge);
	}
    }

    /**
     * Remove a node from this graph.  
     *
     * @param node the node to be removed.
     */

    public void removeNode(DirectedNodeInterface node)
    {
	iscyclic = false;
	isnotconnected = false;
	isconnected = false;
	if (node == null || !containsNode(node)) return;
	
	// Incident edges are gathered first because removeEdge changes the node's own chains, which
	// the edge iterators are reading. A set also means a self-loop, which sits in both chains, is
	// removed only once.
	Set doomedEdges = new HashSet();

	EdgeIterator ei = 
	    ((SetBasedDirectedNode)node).getInEdges();
	while(ei.hasNext()) 
	{
	    ei.next();
	    doomedEdges.add(ei.getEdge());
	} 
	
	ei = ((SetBasedDirectedNode)node).getOutEdges();
	while(ei.hasNext()) 
	{
	    ei.next();
	    doomedEdges.add(ei.getEdge());
	} 
	
	Iterator i = doomedEdges.iterator();
	while(i.hasNext()) 
	{
	    removeEdge((DirectedEdgeInterface)i.next());
	}
	
	// The node leaves the table only after its edges are gone, because removeEdge resolves edge
	// ends through this graph by key.
	myNodes.remove(node.getKey());
    }

    /**
     * Get the out-degree nodes of  a given Node.
     *
     * @param node a <code>DirectedNodeInterface</code> whose successors are 
     * sought.
     * @return a <code>NodeIterator</code> of the successor nodes for the given node.
     */

    public NodeIterator getSuccessors(DirectedNodeInterface node)
    {
	if (node == null) return null;
	return ((SetBasedDirectedNode)node).getSuccessors();
    }

    /**
     * Creates and returns a copy of this object.
     *
     * @return a clone of this instance.
     */

    public Object clone()
    {
	// The result is a structural copy. Its nodes and edges are new objects with the same keys and
	// properties, and they are owned by the new graph.
	SetBasedDirectedGraph res = new SetBasedDirectedGraph();
	Iterator it = getProperties().iterator();
	while(it.hasNext())
	{
	    Object key = it.next();
	    res.setProperty((GraphProperties) key, 
			     this.getProperty((GraphProperties) key));
	}

	// Every node is copied before any edge. The new edges look up their ends by key in res, and
	// those lookups would find nothing otherwise.
	NodeIterator ni = nodes();
	while(ni.hasNext())
	{
	    ni.next();
	    DirectedNodeInterface thisNode = (DirectedNodeInterface)ni.getNode();
	    DirectedNodeInterface newNode = res.createNode(thisNode.getKey());
	    
 	    Iterator nodeIt = thisNode.getProperties().iterator();
	    while(nodeIt.hasNext())
	    {
		Object key = nodeIt.next();
		newNode.setProperty((GraphProperties) key, 
				    thisNode.getProperty((GraphProperties) key));
	    }
	    res.addNode(newNode);
	}

	EdgeIterator ei = edges();
	while(ei.hasNext())
	{
	    ei.next();
	    DirectedEdgeInterface thisEdge = (DirectedEdgeInterface)ei.getEdge();
	    DirectedNodeInterface from = 
		(DirectedNodeInterface)res.getNode(thisEdge.getFrom().getKey());
	    DirectedNodeInterface to = 
		(DirectedNodeInterface)res.getNode(thisEdge.getTo().getKey());
	    DirectedEdgeInterface newEdge = 
		res.createEdge(thisEdge.getKey(), from, to);
	    
 	    Iterator edgeIt = thisEdge.getProperties().iterator();
	    while(edgeIt.hasNext())
	    {
		Object key = edgeIt.next();
		newEdge.setProperty((GraphProperties) key, 
				    thisEdge.getProperty((GraphProperties) key));
	    }
	    res.addEdge(newEdge);
	}

	return res;
    }
}
