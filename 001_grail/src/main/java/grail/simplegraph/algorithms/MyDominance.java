package grail.simplegraph.algorithms;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.simplegraph.HashGraph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import test.simplegraph.GraphGenerator;

/**
 * Implementation of the Lengauer-Tarjan algorithm for Computing Dominators. Given a graph and root node, a
 * Graph is return which represents the dominator tree. 
 * 
 * @param <E> the item type of the graph nodes
 */
public class MyDominance<E> {

    /**
     * Provides a means to check if a given node is a root or not.
     * 
     * @param graph
     * @param root
     * @return true if the given root node is in fact a root; false otherwise.
     */
    public boolean isRootNode(Graph<E> graph, GraphNode<E> root) {
        // first test is that root must be a head
        if (!root.isHead()) {
            return false;
        }
        // second test is that the root dominates every other node
        // do a preorder traversal and check the sizes of the size of the list produced to the size of the graph
        // passed in. If they're the same then we're ok; otherwise if the root cannot reach all nodes then 
        // it can't be the root
        MyDFS<E> dfs = new MyDFS<E>();
        // if the root does indeed dominate every node then the following list contains all the nodes of the graph
        this.nodes = dfs.dfs(graph, root);
        // test the size
        if (this.nodes.size() == graph.size()) {
            // Equal sizes mean the root reaches every node. The search leaves preorder numbers in
            // num, which setup resets later.
            return true;
        }
        else {
            return false;
        }    
    }
    /**
     * Setup the arrays. Array indices start at 1.
     * 
     * @param graph
     * @param root
     */
    private void setup (Graph<E> graph, GraphNode<E> root) {
        // Arrays have sz+1 slots because DFS numbers run 1..sz. Index 0 is a sentinel meaning
        // "none": ancestor 0 marks a forest root, child 0 ends a chain, and size[0] and sdno[0]
        // stay 0. computeTree expects root to reach every node (see isRootNode); otherwise entries
        // of node[] beyond the last number stay null.
        int sz = graph.size();
        this.sz = sz;
        this.sdno    = new int[sz+1];
        this.label     = new int[sz+1];
        this.ancestor   = new int[sz+1];
        this.parent    = new int[sz+1];
        this.child     = new int[sz+1];
        this.size = new int[sz+1];
        this.idom   = new int[sz+1];
        this.node  = new GraphNode[sz+1];
        this.bucket = new List[sz+1];
        /*
         * for every node, sets the number field value to zero. This is the general 'unvisited' or unnumbered' tag.
         */
        for (GraphNode<E> n : graph) {
            // 0 marks "unvisited" because dfs_dom numbers from 1.
            n.num = 0;
        }
        this.num = 0;
        // The root has no parent in the spanning tree.
        this.parent[1]   = 0;
        this.ancestor[0]  = 0;
        this.label[0]    = 0;
        this.size[0] = 0;
        this.dfs_dom(root);
    }
    /*
     * Much like the DFS in MyDFS except do not bother with lists.
     */
    private void dfs_dom (GraphNode<E> n) {
        // Pre-increment, so the root gets number 1.
        this.num++;
        n.num = this.num;
        this.sdno[this.num] = this.num; /* semidominator numbering */
        this.node[this.num] = n;
        this.ancestor[this.num] = 0;
        this.child[this.num]= 0;
        this.label[this.num] = this.num;
        this.size[this.num] = 1;
        // Holds the DFS numbers of nodes whose semidominator is this node.
        this.bucket[this.num] = new ArrayList<Integer>(); // contains the various dfs_ids under which a node is stored.
        // for each unvisited successor of the current node, visit it and set its parent number.
        int[] parent = this.parent;
        Iterator<GraphNode<E>> it = n.succsOf();
        while (it.hasNext()) {
            GraphNode<E> s = it.next();
            if (s.num == 0) {
                // parent is set after the call returns, because s.num is only assigned inside it.
                // Recursion depth grows with the longest DFS path.
                dfs_dom(s);
                parent[s.num] = n.num;
            }
        }
    }
    
    /**
     * Main method for the class. This is our interface for computing the dominator tree.
     * @param graph
     * @param root
     * @return dominator tree
     */
    public Graph<E> computeTree(Graph<E> graph, GraphNode<E> root) {
        this.setup(graph, root);
        GraphNode<E>[] node   = this.node;
        int sz = this.sz;
        int[]sdno      = this.sdno;
        List<Integer>[] bucket = this.bucket;
        int[] parent   = this.parent;
        int[] idom     = this.idom;
                
        // Nodes are handled in reverse DFS order, skipping the root (1). eval returns the node
        // with the least sdno on the forest path above each predecessor, and sdno[w] takes the
        // minimum.
        for (int w = sz; w > 1; w--) {
            Iterator<GraphNode<E>> it = node[w].predsOf();
            while (it.hasNext()) {
                GraphNode<E> p = it.next();
                int u = eval (p.num);
                if (sdno[u] < sdno[w])
                    sdno[w] = sdno[u];
            }
            // w waits in its semidominator's bucket and is resolved when that node's child is
            // linked.
            bucket[sdno[w]].add(w);
            // w joins the forest only after its sdno is final, so later evals can see it.
            link(parent[w], w);
            List<Integer> b = bucket[parent[w]];
            // If eval finds a node with a smaller sdno, idom[v] holds that node for now and is
            // fixed in the second pass; otherwise idom[v] is parent[w], which is v's
            // semidominator.
            for (int v : b) {
                int u = eval(v);
                if (sdno[u] < sdno[v])
                    idom[v] = u;
                else
                    idom[v] = parent[w];
            }
            // Cleared so each bucket entry is resolved exactly once.
            b.clear();
        }
        
        // Increasing DFS order ensures idom[idom[w]] is already final when it is read.
        for (int w = 2; w <= sz; w++) {
            // Unequal means the first pass stored a deferred node, which is replaced by that
            // node's immediate dominator.
            if (idom[w] != sdno[w])
                idom[w] = idom[idom[w]];
        }
        
        return build_tree();
    }
    
    /*
     * Main helper methods.
     */
    private int eval (int v) {
        int[]sdno     = this.sdno;
        int[]label     = this.label;
        if (this.ancestor[v] == 0) {
            return label[v];
        }
        else {
            compress(v);
            int av = this.ancestor[v];
            if (sdno[label[av]] >= sdno[label[v]])
                return label[v];
            else
                return label[av];
        }
    }
    
    /**
     * Recursive path compression: each node's ancestor pointer skips to its grandparent's and its
     * label keeps the least sdno seen along the path. A node whose ancestor is a forest root is
     * left unchanged.
     */
    private void compress(int v) {
        int[] ancestor  = this.ancestor;
        int[] label     = this.label;
        int[] sdno    = this.sdno;
        
        int av = ancestor[v];
        int lav;
        if (ancestor[av] != 0) {
            compress(av);
            lav = label[av];
            if (sdno[lav] < sdno[label[v]]) {
                label[v] = lav;
            }
            ancestor[v] = ancestor[av];
        }
    }
    
    /**
     * Balanced linking: size and child chains keep the forest trees shallow. The loop stops at
     * child 0 because sdno[label[0]] is 0, below any real sdno.
     */
    private void link(int v, int w) {
        int s   = w;
        int[] size = this.size;
        int[] child = this.child;
        int[] sdno = this.sdno;
        int[] ancestor = this.ancestor;
        while (sdno[this.label[w]] < sdno[this.label[child[s]]]) {
            if (size[s] + size[child[child[s]]] >= 2 * size[child[s]]) {
                ancestor[child[s]] = s;
                child[s] = child[child[s]];
            }
            else {
                size[child[s]] = size[s];
                ancestor[s] = child[s];
                s = child[s];
            }
        }
        this.label[s] = this.label[w];
        size[v] += size[w];
        
        // The chains are swapped so that the smaller subtree's chain is attached under v.
        if (size[v] < 2 * size[w]) {
            int t = s; // swap s & child[v]
            s = child[v];
            child[v] = t;
        }
        while (s!= 0) {
            ancestor[s] = v;
            s = child[s];
        }
    }
    /**
     * Build the dominator tree from the immediate dominators.
     */
    private Graph<E> build_tree() {
        // Adds one edge from idom to node for each non-root node, using the original graph items.
        // With sz 1 the tree has no nodes.
        Graph<E> tree = new HashGraph<E>();
        int sz = this.sz;
        for (int i = 2; i <= sz; i++) {
            E tgt = this.node[i].item();
            E src = this.node[this.idom[i]].item();
            tree.addEdgeFor(src, tgt);
        }
        return tree;
    }

    /**
     * @param args
     */
    public static void main(String[] args) {
        // example taken from Fig: 7.4 in Muchnick, Advanced Compilers Design and Implementation
        Graph<String> fig74 = new HashGraph<String>();
        fig74.addEdgeFor("entry", "B1");
        fig74.addEdgeFor("B1", "B2");
        fig74.addEdgeFor("B1", "exit");
        fig74.addEdgeFor("B1", "B3");
        fig74.addEdgeFor("B3", "B4");
        fig74.addEdgeFor("B4", "B5");
        fig74.addEdgeFor("B4", "B6");
        System.out.println(fig74);
        MyDominance<String> dom = new MyDominance<String>();
        GraphNode<String> root = fig74.getNodeFor("entry");
        // The tree is computed only when the root reaches every node.
        if (dom.isRootNode(fig74, root)) {
            Graph<String> tree = dom.computeTree(fig74, root);
            System.out.println(tree);
        }
        // Using the test graph generator
        GraphGenerator gen = new GraphGenerator(new HashGraph());
        Integer[] i =gen.getUsedItems();
        MyDominance<Integer> dom2 = new MyDominance<Integer>();
        Graph<Integer> graph2 = gen.getSmallAcyclic();
        GraphNode<Integer> root2 = graph2.getNodeFor(i[0]);
        if (dom2.isRootNode(graph2, root2)) {
            Graph<Integer> tree  = dom2.computeTree(graph2, root2);
            System.out.println(tree);
        }
        graph2 = gen.getCyclic();
        root2 = graph2.getNodeFor(i[0]);
        if (dom2.isRootNode(graph2, root2)) {
            Graph<Integer> tree  = dom2.computeTree(graph2, root2);
            System.out.println(tree);
        }
    }
    
    private List<Integer>[] bucket; /* bucket[n] is a set of vertices for which n is their assumed dominator. */
    private GraphNode<E>[] node; /* dfsnum -> node mapping */
    private int[] sdno, /* dfs semi-dominator numbers */
        label,          /* current node label on the path to root */
        parent,         /* parent's in spanning tree */
        child,          /* previous vertices in a ancestor co-ordinate tree */
        ancestor,       /* defines (semi-)dominator tree edges */
        size,           /* size of the corresponding tree */
        idom;           /* saves actual dominator-solutions */
    private int sz,     /* cardinality of the flowgraph */
        num;            /* dfs numbers */
    List<GraphNode<E>> nodes; /* used to check the root */
}
