package grail.simplegraph.algorithms;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.util.UnionFind;

import java.util.Iterator;
import java.util.List;

/**
 * Provide a means of computing the connected components of an undirected graph.
 * 
 * @see Graph
 * @see GraphNode
 */
public final class MyConnectedComponents<E> {

    /**
     * Computes the connected components of an undirected graph using a disjoint set
     * representation.
     * 
     * @param dg
     *            the graph.
     * 
     * @return a partitioning of the nodes as a list of sets of nodes.
     * 
     * @see UnionFind
     */
    public List<List<GraphNode<E>>> computeComponents(Graph<E> dg) {
        // Each node starts in its own set and every edge merges its two ends, so edge direction
        // has no effect on the result.
        UnionFind<GraphNode<E>> uf = new UnionFind<GraphNode<E>>(dg.iterator());
        dg.size();
        Iterator<GraphNode<E>> it = dg.iterator();
        while (it.hasNext()) {
            GraphNode<E> n = it.next();
            Iterator<GraphNode<E>> itt = n.succsOf();
            while (itt.hasNext()) {
                GraphNode<E> s = itt.next();
                uf.union(n, s);
            }
        }

        return uf.getPartitioning();
    }
}
