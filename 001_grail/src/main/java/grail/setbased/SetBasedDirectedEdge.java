package grail.setbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Iterator;
import java.util.Objects;

/**
 * SetBasedDirectedEdge provides a DirectedEdgeInterface implementation
 * for use with the SetBasedDirectedGraph Graph class.
 */

public class SetBasedDirectedEdge extends AbstractEdge
    implements DirectedEdgeInterface
{
    /**
     * Only the end keys are stored. getFrom, getTo and getOtherNode resolve them through the owner
     * on every call, so a node removed from the graph resolves to null.
     */
    private DirectedGraphInterface owner;
    private Object sourceKey;
    private Object targetKey;

    /**
     * Construct a set based directed edge.  This edge is from the first to second
     * node, and connects I<code>from</code> to I<code>to</code>.
     * Only the keys which identify the node object are preserved in the edge.. 
     *
     * @param key the Key for this edge.  Should be unique in the graph.
     * @param from the source node
     * @param to the target node
     * @param owner the <code>GraphInterface</code> that this edge will belong to
     */

    public SetBasedDirectedEdge(Object key, DirectedNodeInterface from, 
				DirectedNodeInterface to,
				DirectedGraphInterface owner)
    {
	super(key);
	this.owner = owner;
	// Both nodes must be non-null, because their keys are read here.
	sourceKey = from.getKey();
	targetKey = to.getKey();
    }    

    /**
     * Determine whether or not this edge is directed.
     *
     * @return a <code>boolean</code> value containing true.
     */

    public boolean isDirected()
    {
	return true;
    }
    
    /**
     * Return the other Node (that is, not <code>node</code>) in this
     * edge. If <code>node</code> is not the source node, the source
     * node is returned.
     *
     * @param node a <code>NodeInterface</code> to use to find the other
     * @return a <code>NodeInterface</code>.
     */
    
    public NodeInterface getOtherNode(NodeInterface node)
    {
	// If node is not the source, the source is returned, even when node is not on this edge at
	// all. For a loop, the same node comes back.
	if (owner.getNode(sourceKey).equals(node))
	    return owner.getNode(targetKey);
	else
	    return owner.getNode(sourceKey);
    }

    /**
     * Accessor method to return the owning graph.
     *
     * @return a <code>GraphInterface</code> value.
     */
    
    public GraphInterface getOwner()
    {
	return owner;
    }

    /**
     * Returns the key which is associated with the Node which this edge
     * starts from.
     *  
     * @return an <code>Object</code> - the source node's key.
     */
    
    public Object getSourceKey()
    {
	return sourceKey;
    }

    /**
     * Returns the Node which this edge links from, or <b>null</b>.
     * 
     * @return a <code>DirectedNodeInterface</code> object.  (The Node which
     * this edge leaves from).  Returns __null__ when Node is not found.-)
     */
    
    public DirectedNodeInterface getFrom()
    {
	return (DirectedNodeInterface)owner.getNode(sourceKey);
    }

    /**
     * Returns the key associated with the Node that this edge leads
     * to.
     * 
     * @return an <code>Object</code> - the target node's key.
     */
    
    public Object getTargetKey()
    {
	return targetKey;
    }

    /**
     * Returns the Node to which this Edge links to, or <b>null</b>.
     * 
     * @return a <code>DirectedNodeInterface</code> -- the Node which
     * this edge leads to.  Returns __null__ when the Node does 
     * not exist.-)
     */
    
    public DirectedNodeInterface getTo()
    {
	return (DirectedNodeInterface)owner.getNode(targetKey);
    }
    
    /**
     * Does this Edge contain <code>node</code>?
     * Very similar to getOtherNode, except that a flag is returned instead
     * of the node itself.
     * 
     * @param node a <code>NodeInterface</code> to use to find the other
     * @return <b>boolean</b> flag whether the node is in the edge or not.
     */
    
    public boolean containsNode(NodeInterface node)
    {
	if (!owner.getNode(sourceKey).equals(node) && 
	    !owner.getNode(targetKey).equals(node))
	    return false;
	else
	    return true;
    }

    public boolean equals(Object o)
    {
	if (o instanceof SetBasedDirectedEdge)
	{
	    SetBasedDirectedEdge edge = ((SetBasedDirectedEdge) o);
	    // Equal edges must have the same source and the same target, in that direction, and equal
	    // edge keys. Two edges without keys are equal when their TYPE properties are, as hashCode
	    // counts the TYPE in their place. Other properties are ignored, and A->B never equals
	    // B->A.
	    if (targetKey.equals(edge.getTargetKey()) &&
		sourceKey.equals(edge.getSourceKey()))
	    {
		if (key != null) return key.equals(edge.getKey());
		else
		    if (edge.getKey() != null) return false;
		    else return Objects.equals(getProperty(GraphProperties.TYPE), edge.getProperty(GraphProperties.TYPE));
	    }
	}
	return false;
    }

    /**
     * hashCode() implementation for set based edges.
     */
    
    public int hashCode()
    {
	// Summing the end hashes ignores direction. For example, end hashes 3 and 5 plus an edge key
	// hashing to 10 give 18.
	int code = (targetKey.hashCode() + sourceKey.hashCode());
	if (getKey() != null) code += getKey().hashCode();
	else  
	{
	    // With no edge key, the TYPE property's hash, if set, takes the key's place in the sum.
	    TypeValues type = (TypeValues)getProperty(GraphProperties.TYPE);
	    if (type != null) code += type.hashCode();
	}

	return code;
    }

    /**
     * Creates and returns a copy of this edge.
     *
     * @return a clone of this instance.
     */

    public Object clone()
    {
	// The copy keeps the same key and owner and takes its ends as they currently resolve in the
	// owner. Both nodes must still be there, or the constructor is handed a null node.
	SetBasedDirectedEdge res = 
	    new SetBasedDirectedEdge(key, getFrom(), 
				     getTo(), owner);

	// Each property value is passed to the copy as getProperty returns it.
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
