package grail.matrixbased;

import grail.interfaces.AbstractEdge;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;

/**
 * Stores only the end node keys; the nodes are looked up in the owner on every access, so they
 * follow whatever the owner currently maps those keys to.
 */
public class MatrixBasedDirectedEdge extends AbstractEdge implements DirectedEdgeInterface
{
    private GraphInterface owner = null;
    private Object fromKey = null;
    private Object toKey = null;

    /**
     * Creates a new MatrixBasedDirectedEdge object.
     *
     * @param passKey
     * @param passFrom
     * @param passTo
     * @param passOwner
     */
    public MatrixBasedDirectedEdge(Object passKey, NodeInterface passFrom, NodeInterface passTo, GraphInterface passOwner)
    {
        super(passKey);
        owner = passOwner;
        // Keys are read once here, so passFrom and passTo must be non-null.
        fromKey = passFrom.getKey();
        toKey = passTo.getKey();
    }

    /**
     * @see grail.interfaces.AbstractEdge#isDirected()
     */
    public boolean isDirected()
    {
        return true;
    }

    public void setKey(Object key)
    {
        this.key = key;
    } // you shouldn't really call this method

    /**
     * Returns the key object of this edge.
     *
     * @return Object
     */
    public Object getKey()
    {
        return this.key;
    }

    /**
     * @see grail.interfaces.AbstractEdge#getOtherNode(grail.interfaces.NodeInterface)
     */
    public NodeInterface getOtherNode(NodeInterface node)
    {
        // Compared by identity: if node is the source the target is returned, and any other node,
        // even one not on this edge, gets the source.
        NodeInterface n = getFrom();
        if(n != node)
        {
            return n;
        }
        return getTo();
    }

    // you probably shouldn't use this edge with multiple graphs,
    // you should only use this for transferring all edges between graphs
    public void setOwner(DirectedGraphInterface graph)
    {
        // Only the owner changes; the same end keys are then resolved in the new graph.
        this.owner = graph;
    }

    /**
     * @see grail.interfaces.AbstractEdge#getOwner()
     */
    public GraphInterface getOwner()
    {
        return owner;
    }

    /**
     * @see grail.interfaces.DirectedEdgeInterface#getSourceKey()
     */
    public Object getSourceKey()
    {
        return fromKey;
    }

    /**
     * @see grail.interfaces.DirectedEdgeInterface#getFrom()
     */
    public DirectedNodeInterface getFrom()
    {
        // The cast requires the owner to return directed nodes for this key.
        return (DirectedNodeInterface) owner.getNode(fromKey);
    }

    /**
     * @see grail.interfaces.DirectedEdgeInterface#getTargetKey()
     */
    public Object getTargetKey()
    {
        return toKey;
    }

    /**
     * @see grail.interfaces.DirectedEdgeInterface#getTo()
     */
    public DirectedNodeInterface getTo()
    {
        return (DirectedNodeInterface) owner.getNode(toKey);
    }

    /**
     * Looks up both end nodes in the owning graph and compares them by identity.
     *
     * @see grail.interfaces.AbstractEdge#containsNode(grail.interfaces.NodeInterface)
     */
    public boolean containsNode(NodeInterface node)
    {
        // A node counts only if it is the same object the owner returns for one of the end keys.
        if((owner.getNode(fromKey) != node) && (owner.getNode(toKey) != node))
        {
            return false;
        }
        return true;
    }

    /**
     * @see grail.interfaces.AbstractEdge#clone()
     */
    public Object clone()
    {
        // End keys are taken from the resolved nodes, so getFrom() and getTo() must not return
        // null here.
        return new MatrixBasedDirectedEdge(key, getFrom(), getTo(), owner);
    }
}
