package grail.simplegraph;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A node of a Graph: an item with its successor and predecessor nodes, each edge held at both
 * ends. Equality is identity.
 */
public class GraphNode<E> {

    /**
     * Free for algorithms: traversals and toGML overwrite it.
     */
    public int num;

    protected final E item;
    protected final LinkedHashSet<GraphNode<E>> succs = new LinkedHashSet<GraphNode<E>>();
    protected final LinkedHashSet<GraphNode<E>> preds = new LinkedHashSet<GraphNode<E>>();

    public GraphNode( E item ) {
        this.item = item;
    }

    public E item() {
        return item;
    }

    public Iterator<GraphNode<E>> succsOf() {
        return succs.iterator();
    }

    public Iterator<GraphNode<E>> predsOf() {
        return preds.iterator();
    }

    /**
     * A head has no incoming edge; a self-loop counts as one.
     */
    public boolean isHead() {
        return preds.isEmpty();
    }

    /**
     * A tail has no outgoing edge; a self-loop counts as one.
     */
    public boolean isTail() {
        return succs.isEmpty();
    }

    public int inDegree() {
        return preds.size();
    }

    public int outDegree() {
        return succs.size();
    }

    public boolean hasSucc( GraphNode<E> n ) {
        return succs.contains(n);
    }

    public boolean hasPred( GraphNode<E> n ) {
        return preds.contains(n);
    }

    /**
     * Only this side of the edge changes: the caller updates the other node.
     * @return false if n already was a successor
     */
    public boolean addSucc( GraphNode<E> n ) {
        return succs.add(n);
    }

    public boolean addPred( GraphNode<E> n ) {
        return preds.add(n);
    }

    public boolean removeSucc( GraphNode<E> n ) {
        return succs.remove(n);
    }

    public boolean removePred( GraphNode<E> n ) {
        return preds.remove(n);
    }

    public boolean hasReflexiveEdges() {
        return succs.contains(this);
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
