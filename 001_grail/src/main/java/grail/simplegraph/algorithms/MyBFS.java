package grail.simplegraph.algorithms;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Provides methods to perform a Breadth-First Search on a graph. By default, values are
 * set in the 'num' attributes during the search.
 * 
 * @see      GraphNode
 * @see      Graph
 */
public class MyBFS<E> {

    /**
     * Sets up the iterative algorithm.
     */
    private void bfsInit() {
        // State is rebuilt on every public call, so numbering restarts at 0 and nothing from an
        // earlier call carries over.
        visited = new HashSet<GraphNode<E>>();
        workList = new ArrayList<GraphNode<E>>();
        order = new ArrayList<GraphNode<E>>();
        bfsNum = 0;
    }

    /**
     * Computes a BFS starting for a given node.  This assumes that no
     * nodes have yet been visited. For the whole graph use bfs() instead (below).
     *
     * @param  graph  an instance of <code>Graph</code>.
     * @return  a list of visited nodes in execution order.
     * @see Graph
     */
    public List<GraphNode<E>> bfs(Graph<E> graph, GraphNode<E> root) {
        bfsInit();
        bfsInt(graph, root);
        return order;
    }
    
    /**
     * Computes a BFS for the entire graph.
     * This can be used for directed graphs.
     *
     * @param  graph  an instance of <code>Graph</code>.
     * @return a list of visited nodes in execution order.
     * @see	    Graph
     */
    public List<GraphNode<E>> bfs(Graph<E> graph) {
        bfsInit();
        for (GraphNode<E> n : graph) {
            // Nodes already reached from an earlier root are skipped, and numbering continues
            // across roots, so each node gets exactly one number.
            if (!visited.contains(n))
                bfsInt(graph, n);
        }
        return order;
    }
    
    private void bfsInt(Graph<E> graph, GraphNode<E> root) {
        // Nodes are marked when queued, not when dequeued, so a node enters the queue at most once
        // even when several predecessors reach it.
        visited.add(root);
        workList.add(root);	// we use this as a queue to do BFS
        while(!workList.isEmpty()) {
            // Taking index 0 gives FIFO order; on an ArrayList each removal shifts the remaining
            // entries.
            GraphNode<E> cur = workList.remove(0);
            // num is the 0-based dequeue position, so it equals the node's index in order.
            cur.num = bfsNum++;
            order.add(cur);
            // successors
            Iterator<GraphNode<E>> succs = cur.succsOf();
            while(succs.hasNext()) {
                GraphNode<E> succ = succs.next();
                if (visited.add(succ)) {
                    workList.add(succ);
                }
            }
        }
    }

    private HashSet<GraphNode<E>> visited;
    private ArrayList<GraphNode<E>> workList;
    private ArrayList<GraphNode<E>> order;
    private int bfsNum;
}
