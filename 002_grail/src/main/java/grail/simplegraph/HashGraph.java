package grail.simplegraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Graph whose nodes are found through a hash map from item to node, so items must be unique by
 * equals/hashCode. Nodes iterate in the order they were added. Heads and tails are read from the
 * node degrees on each call, so they follow edges that Graph.removeEdgeFor removes on the nodes.
 */
public class HashGraph<E> extends Graph<E> {

    protected LinkedHashMap<E, GraphNode<E>> obj2node;

    public HashGraph() {
        obj2node = new LinkedHashMap<E, GraphNode<E>>();
    }

    /**
     * @return the new node, or the node already held for elem
     */
    @Override
    public GraphNode<E> addNodeFor( E elem ) {
        GraphNode<E> n = obj2node.get(elem);
        if( n == null ) {
            n = new GraphNode<E>(elem);
            obj2node.put(elem, n);
        }
        return n;
    }

    @Override
    public GraphNode<E> getNodeFor( E elem ) {
        GraphNode<E> n = obj2node.get(elem);
        if( n == null )
            throw new RuntimeException("No node for item: " + elem);
        return n;
    }

    /**
     * Missing end nodes are created.
     * @return false if the edge already existed
     */
    @Override
    public boolean addEdgeFor( E start, E end ) {
        GraphNode<E> src = addNodeFor(start);
        GraphNode<E> tgt = addNodeFor(end);
        tgt.addPred(src);
        return src.addSucc(tgt);
    }

    @Override
    public void removeNodeFor( E elem ) {
        GraphNode<E> n = getNodeFor(elem);
        // A self-loop only touches n itself, which is dropped anyway.
        for( Iterator<GraphNode<E>> it = n.succsOf(); it.hasNext(); )
            it.next().removePred(n);
        for( Iterator<GraphNode<E>> it = n.predsOf(); it.hasNext(); )
            it.next().removeSucc(n);
        obj2node.remove(elem);
    }

    @Override
    public boolean containsNodeFor( E elem ) {
        return obj2node.containsKey(elem);
    }

    @Override
    public int size() {
        return obj2node.size();
    }

    @Override
    public Iterator<GraphNode<E>> iterator() {
        return obj2node.values().iterator();
    }

    @Override
    public Iterator<GraphNode<E>> heads() {
        return ends(true).iterator();
    }

    @Override
    public int headsSize() {
        return ends(true).size();
    }

    @Override
    public Iterator<GraphNode<E>> tails() {
        return ends(false).iterator();
    }

    @Override
    public int tailsSize() {
        return ends(false).size();
    }

    @Override
    public Iterator<E> itemIterator() {
        return obj2node.keySet().iterator();
    }

    @Override
    public List<E> allItems() {
        return new ArrayList<E>(obj2node.keySet());
    }

    /**
     * The heads (or tails) as they stand now.
     */
    private List<GraphNode<E>> ends( boolean heads ) {
        List<GraphNode<E>> l = new ArrayList<GraphNode<E>>();
        for( GraphNode<E> n : obj2node.values() )
            if( heads ? n.isHead() : n.isTail() )
                l.add(n);
        return l;
    }
}
