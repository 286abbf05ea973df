/*
 * Finds the strongly connected components of a graph with a Tarjan-style depth-first search. scc
 * resets the shared stack, flags and counters, writes each node's array index into its num field,
 * and starts visit at every node not yet reached. visit pushes nodes and lowers root values
 * through successors, and each time a component closes it is appended to components. Components
 * come out in completion order, so a component is listed before any component that reaches it.
 */
package grail.simplegraph.algorithms;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.util.ArrayStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class MySCC<E> {
    
    public List<List<GraphNode<E>>> scc (Graph<E> graph) {
        int sz = graph.size();
        stack = new ArrayStack();
        components = new ArrayList<List<GraphNode<E>>>();
        on_stack = new boolean[sz];
        root = new int[sz];
        dfs_count = 0;
        int [] locroot = root;
        int count = 0;
        GraphNode<E>[] nodes = new GraphNode[sz];
        for (GraphNode<E> node : graph) {
            // Indices follow the graph's iteration order; root still -1 marks a node as unvisited.
            int n = count++;
            node.num = n;
            nodes[n] = node;
            locroot[n] = -1;
            on_stack[n] = false;
        }
        for (int i = 0; i < sz; i++) {
            if (locroot[i] == -1) {
                visit(i, nodes[i]);
            }
        }
        return components;
    }

    @SuppressWarnings("unchecked")
    private void visit (int v, GraphNode<E> node) {
        int dfs = dfs_count++;
        int[]root = this.root;
        root[v] = dfs;
        on_stack[v] = true;
        stack.push(node);
        Iterator<GraphNode<E>> succs = node.succsOf();
        while (succs.hasNext()) {
            GraphNode<E> succ = succs.next();
            int s = succ.num;
            if (root[s] == -1)
                visit(s, succ);
            // Successors already popped into a finished component are off the stack and do not
            // lower root[v].
            if (on_stack[s]) {
                int nv = root[v];
                int ns = root[s];
                root[v] = nv < ns ? nv : ns;
            }
        }
        /*
         * If it's the beginning of a new component then create it here.
         */
        if (root[v] == dfs) {
            ArrayList<GraphNode<E>> list = new ArrayList<GraphNode<E>>();
            int w;
            do {
                GraphNode<E> nw = (GraphNode<E>)stack.pop();
                w = nw.num;
                on_stack[w] = false;
                list.add(nw);
            } while (w != v);
            components.add(list);
        }
    }
    public void printSCC (List<Collection<GraphNode<E>>> cs) {
        for (int i = 0; i < cs.size(); i++) {
            Collection<GraphNode<E>> c = cs.get(i);
            System.out.println("\tSCC ");
            for (GraphNode<E> n : c) {
                System.out.println("\t\t" + n);
            }
        }
    }
    private ArrayStack stack;
    private ArrayList<List<GraphNode<E>>> components;
    private int[]root; // lowest DFS number reachable from the node while it is on the stack
    private boolean[] on_stack;
    private int dfs_count;

}
