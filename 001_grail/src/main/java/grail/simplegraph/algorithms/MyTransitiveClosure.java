package grail.simplegraph.algorithms;

import grail.semi_lattice.BitSetFactory;
import grail.semi_lattice.SetFactory;
import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.simplegraph.HashGraph;
import grail.util.HashChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Computes the transitive closure of a directed graph. First the strongly connected components
 * (SCC's) are found, then 'build_scc_graph' compresses the graph into a graph of its SCC's.
 * The closure is computed on that graph with a worklist. Finally, the closure is built by
 * iterating over every scc_graph node, attaching any potential equivalence class nodes back to that node's closure.
 */
public class MyTransitiveClosure<E> {
    /**
     * Computes the transitive closure of a directed graph.
     * 
     * @param dg
     *            the directed graph.
     * 
     * @return a map from each node to the nodes in its closure.
     */
    public Map<GraphNode<E>, Collection<GraphNode<E>>> computeClosure(Graph<E> dg) {
        // The steps depend on this order: components, then the condensed graph, then buckets, then
        // propagation. num is overwritten on dg nodes and on scc_graph nodes. Each call starts
        // from empty maps.
        this.dg = dg;
        this.node2closure = new HashMap<GraphNode<E>, Collection<GraphNode<E>>>();
        this.repr2scc = new HashMap<GraphNode<E>, Collection<GraphNode<E>>>();
        MySCC<E> inst = new MySCC<E>();
        this.scc = inst.scc(dg);
        this.build_scc_graph();
        this.setup();
        this.compute_scc_closure();
        this.build_closure();
        return node2closure;
    }
    
    private void dfs_closure () {
        MyDFS<E> dfs = new MyDFS<E>();
        for (GraphNode<E> n : dg) {
            List<GraphNode<E>> l = dfs.dfs(this.dg, n); // this can be done much faster with the SCC's already computed
            this.node2closure.put(n, l);            
        }
    }
    
    private void build_scc_graph() {
        /*
         * To build the scc graph, choose any representative node from each SCC (doesn't matter what one).
         * Next add that node and corresponding edges (to its successors) and tie it to its representative equivalence class 
         * (arising from 'scc').
         */
        node2repr = new HashMap<GraphNode<E>, GraphNode<E>>();
        // The first node listed in each component serves as its representative.
        for (List<GraphNode<E>> c : this.scc) {
            GraphNode<E> repr = null;
            for (GraphNode<E> n : c) {
                if (repr == null) {
                    repr = n;
                }
                node2repr.put(n, repr);
            }
            repr2scc.put(repr, c); //this is now fast for build_closure.
        }
        this.scc_graph = new HashGraph<GraphNode<E>>();
        //iterate over everything
        for (GraphNode<E> n : dg) {
            // get its equivalent representative 
            GraphNode<E> nR = node2repr.get(n);
            Iterator<GraphNode<E>> it = n.succsOf();
            
            // A component whose nodes have no successors would otherwise be missing from
            // scc_graph.
            if (!it.hasNext())        // nodes without successors still need a node in scc_graph
                this.scc_graph.addNodeFor(nR);
            // do any connections
            while (it.hasNext()) {
                GraphNode<E> s = it.next();
                GraphNode<E> sR = node2repr.get(s);
                // An edge inside a component becomes a self-loop on its representative;
                // propagating a bucket into itself changes nothing.
                this.scc_graph.addEdgeFor(nR, sR);
            }
        }
    }

    /*
     * Standard worklist initialization routines. Treat 'work_list' as the worklist. 'factory' is used to make a collection 
     * of 'buckets' that need the closure computation applied. One bucket per SCC
     */
    @SuppressWarnings("unchecked")
    public void setup() {
        // One bucket is created per scc_graph node, indexed by the node's num.
        this.work_list = new HashChain<GraphNode<GraphNode<E>>>();
        this.factory = new BitSetFactory<>();
        this.index = (grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>>[])new grail.semi_lattice.BitSet[this.scc_graph.size()];  
        int count = 0;
        for (GraphNode<GraphNode<E>> n : this.scc_graph) {
            grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>> b = (grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>>)factory.create(n);
            this.index[count] = b;
            // num becomes the position of this node's bucket in index.
            n.num = count++; // map the node to its index -> of an integer array.
            // Every node is queued at least once so its bucket reaches its predecessors; tails are
            // also placed at the front so propagation starts from them.
            this.work_list.addLast(n);
            if (n.isTail())
                this.work_list.addFirst(n);
            else
                work_list.addLast(n);
        }        
    }
    /**
     * Pass through the graph, system of flow equations.
     * No error checking at all.
     */
    @SuppressWarnings("unchecked")
    public void compute_scc_closure() {
        grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>>  bn, bp;
        GraphNode<GraphNode<E>> n,p;
        int count = 0;
        while (!work_list.isEmpty()) {
            count++;
            n = work_list.removeFirst(); // remove from the worklist
            /*
             * Each bucket holds the scc_graph nodes found reachable so far.
             * For every predecessor p of n push all of n's bits into p.
             * If p is found to be updated, then the closure for p needs to be
             * re-computed i.e. the node p is attached back on the worklist.
             */
            bn = index[n.num];
            // Bits flow backwards along edges. The loop ends because buckets only grow and are
            // bounded by the number of scc_graph nodes. Example: for A->B->C, handling C enlarges
            // B, so B is requeued and then enlarges A.
            Iterator<GraphNode<GraphNode<E>>> it = n.predsOf();
            while (it.hasNext()) {
                p = it.next();
                bp = index[p.num];
                if (bp.addAll(bn)) {
                    work_list.addLast(p);
                }
            }
        }
    }

    /*
     * Clean up and normalize the result as a map.
     */
    @SuppressWarnings("unchecked")
    private void build_closure() {
        /* 
         *  For each node in scc_graph, its closure is the union of the SCC's of all
         *  representatives set in its bucket.
         */
        for (GraphNode<GraphNode<E>> nR : scc_graph) {
            // The item of an scc_graph node is a representative node of dg.
            GraphNode<E> n = nR.item();

            grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>> bn = this.index[nR.num];
            Iterator<GraphNode<GraphNode<E>>> it = bn.iterator();
            ArrayList<GraphNode<E>> closure = new ArrayList<GraphNode<E>>();

            while (it.hasNext()) {
                GraphNode<GraphNode<E>> bR = it.next();
                GraphNode<E> b = bR.item();

                Collection<GraphNode<E>> c = repr2scc.get(b);
                // Every bucket member is a representative, so repr2scc holds its whole component,
                // and the closure lists all of those nodes.
                closure.addAll(c); //we can do this because the bR is a representative node.
            }

            node2closure.put(n, closure);
        }
        // Non-representative nodes share their representative's list object, so changing one
        // closure changes it for the whole component.
        for (GraphNode<E> n : dg) { //fill in any remaining non-scc representative nodes i.e. all other nodes that aren't referenced thus far.
            if (!node2closure.containsKey(n)) {
                GraphNode<E> nR = node2repr.get(n);
                Collection<GraphNode<E>> closure = node2closure.get(nR);
                if (closure == null)
                    throw new RuntimeException();
                node2closure.put(n, closure);
            }
        }
    } 
    private void print_map() {
        Iterator<GraphNode<E>> it = node2closure.keySet().iterator();
        while (it.hasNext()) {
            GraphNode<E> n = it.next();
            Collection<GraphNode<E>> bn = node2closure.get(n);
            System.out.println(n + ":\t" + bn);
        }
    }
    
    private Graph<E> dg;
    private HashChain<GraphNode<GraphNode<E>>> work_list;
    private SetFactory<GraphNode<GraphNode<E>>> factory;
    private grail.semi_lattice.BitSet<GraphNode<GraphNode<E>>> index[];
    private Map<GraphNode<E>, Collection<GraphNode<E>>> node2closure = new HashMap<GraphNode<E>, Collection<GraphNode<E>>>();    //mapping of nodes -> closure, makes up the initial result.
    private Map<GraphNode<E>, Collection<GraphNode<E>>> repr2scc = new HashMap<GraphNode<E>, Collection<GraphNode<E>>>();
    private Map<GraphNode<E>, GraphNode<E>> node2repr;
    private List<List<GraphNode<E>>> scc;
    private Graph<GraphNode<E>> scc_graph;
}
