package grail.setbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Iterator;

/**
 * A Set based undirected edge.
 */

public class SetBasedUndirectedEdge extends AbstractEdge
    implements UndirectedEdgeInterface
{
    /**
     * Only the end keys are held. The node accessors resolve them through the owner on every call.
     */
    private Object firstKey;
    private Object secondKey;
    private UndirectedGraphInterface owner;

    /**
     * Construct an undirected edge between the specified Nodes,
     * with a name of I<code>key</code> within the owner graph.
     * Only the keys of the nodes are kept in the edge.
     *
     * @param key a key for the edge
     * @param first first node
     * @param second second node
     * @param owner the hosting graph
     */

    public SetBasedUndirectedEdge(Object key,
				  UndirectedNodeInterface first, 
				  UndirectedNodeInterface second,
				  UndirectedGraphInterface owner)
    {
	super(key);
	
	this.owner = owner;
	firstKey = first.getKey();
	secondKey = second.getKey();
    }
    
    /**
     * Is this Edge a directed edge?
     *
     * @return a <code>boolean</code> indicating whether this edge is directed.
     */

    public boolean isDirected()
    {
	return false;
    }

    /**
     * Get the key of the first node.
     *
     * @return its key.
     */

    public Object getFirstKey()
    {
	return firstKey;
    }

    /**
     * Get the first node itself.
     *
     * @return a node.
     */

    public UndirectedNodeInterface getFirstNode()
    {
	return (UndirectedNodeInterface)owner.getNode(firstKey);
    }

    /**
     * Determines the Node at the other end of this edge.
     *
     * @param node the node on one end of the edge.
     * @return the Node at the other end
     */
    
    public NodeInterface getOtherNode(NodeInterface node)
    {
	// If node is not the first end, the first end is returned, even when node is not on this edge.
	if (owner.getNode(firstKey).equals(node))
	    return owner.getNode(secondKey);
	else
	    return owner.getNode(firstKey);
    }

    /**
     * Get the owning graph.
     *
     * @return owner
     */

    public GraphInterface getOwner()
    {
	return owner;
    }
    
    /**
     * Get the second node's key.
     *
     * @return its key
     */

    public Object getSecondKey()
    {
	return secondKey;
    }

    /**
     * Get the second node itself
     *
     * @return a node
     */

    public UndirectedNodeInterface getSecondNode()
    {
	return (UndirectedNodeInterface)owner.getNode(secondKey);
    }
    
    /**
     * Does this Edge contain the specified Node?
     *
     * @param node the Node we are looking for.
     * @return a <code>boolean</code> indicating whether the node was found.  
     */
    
    public boolean containsNode(NodeInterface node)
    {
	// The ends are compared by reference here. A node that is equal to, but not the same object
	// as, the stored one is not found.
	if (owner.getNode(firstKey) != node && 
	    owner.getNode(secondKey) != node)
	    return false;
	else
	    return true;
    }

    /**
     * Implementation of Object.equals.
     *
     * @param o an <code>Object</code> - presumably an UndirectedEdgeInterface.
     * @return a <code>boolean</code> indicating equality.  
     */

    public boolean equals(Object o)
    {
	if (o instanceof SetBasedUndirectedEdge)
	{
	    SetBasedUndirectedEdge edge = ((SetBasedUndirectedEdge) o);
	    // The ends are compared in stored order. An edge from A to B is not equal to one from B to
	    // A, even though both are undirected.
	    if (firstKey.equals(edge.getFirstKey()) &&
		secondKey.equals(edge.getSecondKey())) 
	    {
		if (key != null) return key.equals(edge.getKey());
		else
		    if (edge.getKey() != null) return false;
		    else
		    {
			TypeValues type = (TypeValues)getProperty(GraphProperties.TYPE);
			TypeValues other = (TypeValues)edge.getProperty(GraphProperties.TYPE);
			if (type == null || other == null) return type == other;
			return type.getName().equals(other.getName());
		    }
	    }
	}
	return false;
    }
    
    /**
     * Implementation of Object.hashCode() for set based undirected edges.
     *
     * @return hash code for this object
     */
    
    public int hashCode()
    {
	// Summing the end hashes ignores order. For example, end hashes 3 and 5 plus an edge key
	// hashing to 10 give 18.
	int code = (firstKey.hashCode() + secondKey.hashCode());
	if (getKey() != null) code += getKey().hashCode();
	else  
	{
	    // With no edge key, the hash of the TYPE property's name, if set, takes the key's place in
	    // the sum.
	    TypeValues type = (TypeValues)getProperty(GraphProperties.TYPE);
	    if (type != null) code += type.getName().hashCode();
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
	// The copy keeps the key and owner and resolves both ends through the owner. Both nodes must
	// still be present.
	SetBasedUndirectedEdge res = 
	    new SetBasedUndirectedEdge(key, 
				       getFirstNode(), 
				       getSecondNode(), 
				       owner);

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
