package grail.simplegraph.algorithms;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Provides methods to perform a Depth-First Search on a graph. By default, values are set in the
 * 'num' attributes during the search.
 * <p>
 * 
 * This class offers some extra form of flexibility when it comes to when the
 * dfs_num (potential post-order number) is assigned and if a list of nodes is
 * constructed.
 * 
 * @see GraphNode
 * @see Graph
 */
public class MyDFS<E> {

    /**
     * Computes a DFS for an individual root node.  This assumes that no
     * nodes have yet been visited. For the whole graph use <code>dfs()</code> instead (below).
     *
     * @param   graph  an instance of <code>Graph</code>.
     * @param   root   a node.
     * @return  a list of visited nodes in execution order.
     */
    public List<GraphNode<E>> dfs(Graph<E> graph, GraphNode<E> root) {
        seen = new HashSet<GraphNode<E>>();
        pos = -1;
        // With both flags true, num and the list entry are set on entry to a node (preorder); with
        // false they are set on exit (postorder).
        dfsList = true;
        dfsNumbering = true;
        dfsRes = new ArrayList<GraphNode<E>>();

        dfs_rec(root);

        ArrayList<GraphNode<E>> res = dfsRes;
        dfsRes = null;
        return res;
    }



    /**
     * Recursive: call depth grows with the longest DFS path. pos starts at -1, so the first
     * numbered node gets 0.
     */
    private void dfs_rec(GraphNode<E> root) {
        // Marking before visiting successors stops the search from re-entering a node through a
        // cycle.
        seen.add(root);
        if (dfsNumbering)
            root.num = ++pos;
        if (dfsList)
            dfsRes.add(root);
        Iterator<GraphNode<E>> it = root.succsOf();
        while (it.hasNext()) {
            GraphNode<E> succ = it.next();
            if (!seen.contains(succ))
                dfs_rec(succ);
        }
        if (!dfsNumbering)
            root.num = ++pos;
        if (!dfsList)
            dfsRes.add(root);
    }

    /**
     * Computes a DFS for the entire graph. This can be used for directed graphs or undirected
     * graphs.
     * 
     * @param graph
     *            an instance of <code>Graph</code>.
     * @return a list of visited nodes in the order given by dfs_num.
     * @see  Graph
     */

    public List<GraphNode<E>> dfs(Graph<E> graph) {
        seen = new HashSet<GraphNode<E>>();
        pos = -1;
        dfsList = true;
        dfsNumbering = true;
        dfsRes = new ArrayList<GraphNode<E>>();

        Iterator<GraphNode<E>> it = graph.heads();
        while (it.hasNext())
            dfs_rec(it.next());
        /*
         * a directed graph may not have any head nodes. So compute the rest that haven't been seen
         */
        for (GraphNode<E> n : graph) {
            // Once every node is listed, the scan over the remaining nodes is cut short.
            if (dfsRes.size() == graph.size())
                break;
            if (!seen.contains(n))
                dfs_rec(n);
        }

        // The field is cleared so this instance keeps no reference to the returned list.
        ArrayList<GraphNode<E>> res = dfsRes;
        dfsRes = null;
        return res;
    }
  
    /**
     * Tests for cycles in a directed graph using a DFS search.
     *
     * @param   graph  an instance of <code>Graph</code>.
     * @return  true if there is a cycle in the graph, false otherwise.
     */
     public boolean isCyclic(Graph<E> graph) {
         /*
          * Do the postorder traversal and simultaneously number the nodes.
          */
         postOrder(graph);
         /*
          * By the construction of this algorithm, a cycle exists if and only if a back edge exists.
          * A back edge is a node (src,tgt) pair where the src.num <= tgt.num
          */
         for (GraphNode<E> node : graph) {
             Iterator<GraphNode<E>> succs = node.succsOf();
             while (succs.hasNext()) {
                 // postOrder left post-order numbers in num, so tree, forward and cross edges
                 // always go from a higher to a lower number; only a back edge or self-loop has
                 // src.num <= tgt.num. Example: a->b->a numbers b 0 and a 1, and edge b->a has 0
                 // <= 1.
                 GraphNode<E> s = succs.next();
                 /*
                  * if s's number is no less than the current node's number then it is a back edge.
                  */
                if (node.num <= s.num)
                     return true;
             }
         }
         // must be acyclic:
         return false;
     }

    /**
     * Computes the postorder traversal of a graph for an individual root node.
     * 
     * No dfs_nums are attached.
     * <p>
     * This variant procedure is gnerally little used. It mainly exists for the
     * sake of completeness.
     * 
     * @param graph
     *            an instance of <code>Graph</code>.
     * @param root
     *            a node.
     * @return a list of visited nodes in postorder.
     */
    public List<GraphNode<E>> postOrder(Graph<E> graph, GraphNode<E> root) {
        seen = new HashSet<GraphNode<E>>();
        pos = -1;
        // Both flags false: num receives the post-order position and nodes are listed on exit.
        dfsList = false;
        dfsNumbering = false;
        dfsRes = new ArrayList<GraphNode<E>>();
        dfs_rec(root);

        ArrayList<GraphNode<E>> res = dfsRes;
        dfsRes = null;
        return res;
    }

    /**
     * Computes the postorder traversal of a graph. No dfs_nums are attached.
     * 
     * @param g
     *            a graph.
     * @return a list of visited nodes in postorder.
     */
    public List<GraphNode<E>> postOrder(Graph<E> g) {
        return postOrder(g, false);
    }

    /**
     * Computes a possibly parametrized postorder traversal of a graph for the entire graph.
     * 
     * @param graph
     *            an instance of Graph.
     * @param attach_dfs_number
     *            if true then sets the dfs_nums in the order visited; otherwise post-order
     *            numbers are attached to the nodes.
     * @return a list of visited nodes in postorder.
     */
    public ArrayList<GraphNode<E>> postOrder(Graph<E> graph, boolean attach_dfs_number) {
        seen = new HashSet<GraphNode<E>>();
        pos = -1;
        dfsList = false;
        // With attach_dfs_number true, num holds preorder numbers while the list stays in
        // postorder.
        dfsNumbering = attach_dfs_number;
        dfsRes = new ArrayList<GraphNode<E>>();

        Iterator<GraphNode<E>> it = graph.heads();
        while (it.hasNext())
            dfs_rec(it.next());
        /*
         * a directed graph may not have any head nodes. So compute the rest that haven't been seen
         */
        for (GraphNode<E> n : graph) {
            if (dfsRes.size() == graph.size())
                break;
            if (!seen.contains(n))
                dfs_rec(n);
        }

        ArrayList<GraphNode<E>> res = dfsRes;
        dfsRes = null;
        return res;
    }

    /**
     * Computes the topological ordering of a directed acyclic graph.
     * 
     * @param graph
     *            a graph.
     * @return a topologically ordered list of nodes.
     */
    public List<GraphNode<E>> topSort(Graph<E> graph) {
        // In post-order, every edge u->v of a DAG has u after v, so reversing puts u before v. No
        // cycle check is made; on a cyclic graph the order is not topological. This call also
        // overwrites num on every node.
        List<GraphNode<E>> result = postOrder(graph);
        Collections.reverse(result);
        return result;
    }

    private int pos;
    private boolean dfsNumbering;
    private boolean dfsList;
    private ArrayList<GraphNode<E>> dfsRes = null;
    private HashSet<GraphNode<E>> seen = null;
}
