package grail.matrixbased;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Vector;

/**
 * Directed node of a MatrixBasedDirectedGraph; edge queries are delegated to the owning graph.
 */
public class MatrixBasedDirectedNode extends AbstractNode implements DirectedNodeInterface {

    /**
     * List of integer IDs for all nodes in the connected component.
     */
    protected Vector nodeIDList;
    /**
     * Reference to the graph this node is a part of.
     */
    private DirectedGraphInterface owner;

    /**
     * Creates a directed node with no edges.
     *
     * @param passKey   the key associated with the node
     * @param passOwner the graph this node belongs to; must be a MatrixBasedDirectedGraph
     */
    public MatrixBasedDirectedNode(Object passKey,
                                   GraphInterface passOwner) {

        super(passKey);

        nodeIDList = new Vector();
        // preconditionViolated always throws, so the cast below only runs when the owner is a
        // MatrixBasedDirectedGraph.
        owner = null;
        if (!(passOwner instanceof MatrixBasedDirectedGraph)) {
            preconditionViolated();
        }
        owner = (DirectedGraphInterface) passOwner;

    }

    /**
     * Returns whether the object corresponds to a directed structure (graph, edge, node).
     *
     * @return true, since this node is directed
     */
    public boolean isDirected() {
        return true;
    }

    /**
     * Sets the identity of the node. This implementation ignores the given id.
     *
     * @param id The identification of the node.
     */
    public void setID(int id) {

    }

    /**
     * Retrieves the identity of the node. This implementation always returns 0.
     *
     * @return the identity of the node.
     */
    public int getID() {
        return 0;
    }


    /**
     * Sets the key of the node.
     *
     * @param key The key of the node.
     */
    public void setKey(Object key) {
        this.key = key;
    }


    /**
     * Retrieves the key of the node.
     *
     * @return the key of the node.
     */
    public Object getKey() {
        return key;
    }

    /**
     * Sets a reference to the graph that this node is a part of.
     *
     * @param graph the graph that this node is a part of.
     */
    public void setOwner(DirectedGraphInterface graph) {
        owner = graph;
    }

    /**
     * Returns a reference to the graph object that this node is a part of.
     *
     * @return the graph object associated with this node.
     */
    public GraphInterface getOwner() {
        return owner;
    }

    /**
     * The node keeps no edge list, so adding does nothing; all edge and degree queries below are
     * answered by the owning graph.
     */
    public void addInEdge(DirectedEdgeInterface edge) {

    }

    public void addOutEdge(DirectedEdgeInterface edge) {

    }


    /**
     * How many incoming edges this node has.
     *
     * @return int
     */
    public int inDegree() {
        // Every degree or edge query uses the current owner, so setOwner changes what all of them
        // return.
        return owner.inDegree(this);
    }

    /**
     * Returns an iterator to the incoming edges of the node.
     *
     * @return the edge iterator specifically for incoming edges.
     */
    public EdgeIterator getInEdges() {
        return owner.inEdges(this);
    }

    /**
     * How many outgoing edges this node has.
     *
     * @return int
     */
    public int outDegree() {
        return owner.outDegree(this);
    }

    /**
     * Returns an iterator to the outgoing edges of the node.
     *
     * @return the edge iterator specifically for outgoing edges.
     */
    public EdgeIterator getOutEdges() {
        return owner.outEdges(this);
    }

    /**
     * A precondition of a user-invoked method was violated; the program will now fail.
     */
    public void preconditionViolated() {

        // Unchecked and without a message, so callers need no throws clause.
        throw new RuntimeException();
    }

    /**
     * Returns an iterator to the predecessors of the node.
     *
     * @return the node iterator specifically for predecessors
     */
    public NodeIterator getPredecessors() {
        NodeIterator it = owner.getPredecessors(this);
        return it;
    }

    /**
     * Removes the given incoming edge from the owning graph; fails if it is not an edge of this node.
     */
    public void removeInEdge(DirectedEdgeInterface edge) {
        // Edges are matched by identity (==), not equals, so a distinct but equal edge object is
        // not found.
        EdgeIterator it = getInEdges();
        EdgeInterface e;
        boolean found = false;
        while (it.hasNext()) {
            it.next();
            e = it.getEdge();
            // Removal goes through the owner, and the loop stops at the first match, so the
            // iterator is never advanced after the graph has changed.
            if (e == edge) {
                owner.removeEdge(edge);
                found = true;
                break;
            }
        }
        // An empty iterator or no match ends in preconditionViolated, which throws.
        if (found == false) {
            preconditionViolated();
        }
    }

    /**
     * Removes the given outgoing edge from the owning graph; fails if it is not an edge of this node.
     */
    public void removeOutEdge(DirectedEdgeInterface edge) {
        EdgeIterator it = getOutEdges();
        EdgeInterface e;
        boolean found = false;
        while (it.hasNext()) {
            it.next();
            e = it.getEdge();
            if (e == edge) {
                owner.removeEdge(edge);
                found = true;
                break;
            }
        }
        if (found == false) {
            preconditionViolated();
        }
    }

    /**
     * Returns an iterator to the successors of the node.
     *
     * @return the node iterator specifically for successors
     */
    public NodeIterator getSuccessors() {
        NodeIterator it = owner.getSuccessors(this);
        return it;
    }

    /**
     * Produces a duplicate with the same key, owner, label and type.
     */
    public Object clone() {
        // The constructor checks the owner type again, so cloning fails if setOwner was given a
        // graph of another type. Only LABEL and TYPE are copied, and nodeIDList starts empty.
        DirectedNodeInterface dni = new MatrixBasedDirectedNode(key, owner);
        dni.setProperty(GraphProperties.LABEL, getProperty(GraphProperties.LABEL));
        dni.setProperty(GraphProperties.TYPE, getProperty(GraphProperties.TYPE));
        return dni;
    }
}
