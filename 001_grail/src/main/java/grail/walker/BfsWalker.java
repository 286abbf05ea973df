/*
 * Walks a directed graph breadth first, reporting each dequeued node and each examined edge to an
 * Action. startWalking picks the start nodes, either the added roots or every graph node not yet
 * reached, and passes each to bfsVisit. bfsVisit just drains the iterator built by bfs, and every
 * callback happens in that iterator's next(). The iterator queues nodes together with their
 * depths, and it shares the depth field with the walker so that a change of level is signalled
 * through exitAction.
 */
package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.util.Debug;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
   A BfsWalker is a Walker that traverses a Graph in a breadth first order.
*/
public class BfsWalker extends Walker {

    /**
     * Set by startWalking and read by every callback inside the bfs iterator, so an iterator from
     * bfs must not be drained before a walk has set it.
     */
    protected Action action = null;
    protected DirectedGraphInterface graph = null;
    /**
     * Nodes drained during the current walk; consulted only when no roots were added, so that they
     * are not used as new starts.
     */
    protected Set visitedNodes = new HashSet();
    /**
     * Depth of the last dequeued node, shared by all bfs iterators; only addRoot resets it, so
     * otherwise it carries from one walk into the next.
     */
    protected int depth;
    
    /** 
     * The walker traverses the given graph in a breadth first manner,
     * following only the relevant edge types.
     */
    public BfsWalker(DirectedGraphInterface graph, Set<TypeValues> relevantNodeTypes, Set<TypeValues> relevantEdgeTypes) {
        super();
        this.graph = graph;
        this.relevantNodeTypes = relevantNodeTypes;
        this.relevantEdgeTypes = relevantEdgeTypes;
    }
    
    
    @Override
    public void startWalking(Action actionP) {
        if (graph == null) {
            Debug.println(DfsWalker.class,"Null graph - aborting");
            return;
        } else if (actionP == null) {
            Debug.println(DfsWalker.class,"Null action - aborting");
            return;
        }
        action = actionP;
        visitedNodes = new HashSet();
        DirectedNodeInterface rootNode;
        
        // Without roots every node is a candidate start; a later start may still reach nodes of an
        // earlier one, since each bfs iterator keeps its own visited list.
        if (roots == null) {
            for (NodeIterator iter = graph.nodes(); iter.hasNext(); ) {
                iter.next();
                rootNode = (DirectedNodeInterface)iter.getNode();
                if (!visitedNodes.contains(rootNode)) {
                    bfsVisit(rootNode, graph);
                }
            }
        }
        else {
            Iterator iter = roots.iterator();
            while (iter.hasNext()) {
                rootNode = (DirectedNodeInterface)iter.next();
                bfsVisit(rootNode, graph);
            }
        }
    }
    
    
    /**
     * Runs the breadth first traversal starting at the given node.
     */
    protected void bfsVisit(DirectedNodeInterface thisNode, DirectedGraphInterface g) {
        
        // All action callbacks happen inside next(), so draining the iterator is what performs the
        // visit. The nodes it reaches start no walk of their own.
        NodeIterator ni = bfs(thisNode, relevantEdgeTypes);
        while (ni.hasNext()) {
            ni.next();
            visitedNodes.add(ni.getNode());
        }
        
    }
    
    
    /**
     * Returns an iterator that visits the nodes reachable from startNode
     * in breadth first order, following only edges of the given types
     * (all edges if edgeTypes is null).
     */
    public NodeIterator bfs(NodeInterface startNode, Set edgeTypes) {
        // Null edgeTypes follows every edge; otherwise the edge's TYPE must be a member of the
        // set, not merely a subtype as in Walker.isRelevantEdge.
        final Set rt = edgeTypes;
        
        // A start node outside the graph yields an empty iterator, so no callback fires.
        if (!graph.containsNode(startNode)) {
            return new NodeIterator(){
                public boolean hasNext(){
                    return false;
                }
                public void next(){
                }
                public NodeInterface getNode(){
                    return null;
                }
            };
        }
        // worklist is the FIFO node queue, worklist2 holds the depth of each queued node at the
        // same index, and visited2 holds the nodes already dequeued.
        final Vector worklist = new Vector();
        final Vector worklist2 = new Vector();
        final Vector visited2 = new Vector();
        
        worklist.add(startNode);
        worklist2.add(0);
        visited2.add(startNode);
        final GraphInterface g = graph;
        
        return new NodeIterator(){
            private NodeInterface node = null;
            
            /**
             * Checks whether an edge is relevant for the current traversal
             * and reports the edge to the action.
             */
            private boolean isRelevant(EdgeInterface e){
                // edgeAction fires for every edge examined, relevant or not.
                boolean res = ((rt == null) || (rt.contains(e.getProperty(GraphProperties.TYPE))));
                action.edgeAction(e);
                return res;
            }
            public boolean hasNext(){
                return !worklist.isEmpty();
            }
            public void next() {
                node = (NodeInterface)worklist.firstElement();
                visited2.add(node);
                worklist.remove(node);
                final Integer val = (Integer) worklist2.firstElement();
                // Because val is an Integer, Vector.remove(Object) is chosen, which removes the
                // first equal value, and that is the head entry just read.
                worklist2.remove(val);
                // A depth change marks the first node of a new level: from depth 0, start node A
                // gets only enterAction, its first child at depth 1 gets exitAction then
                // enterAction and sets depth to 1, and later depth-1 nodes get enterAction only.
                if((int) val != depth){
                    depth = val;
                    action.exitAction(node);
                }
                action.enterAction(node);
                if (g.isDirected()) {
                    EdgeIterator ei = ((DirectedGraphInterface)g).outEdges(
                            (DirectedNodeInterface) node);
                    while (ei.hasNext()) {
                        ei.next();
                        DirectedEdgeInterface ve =
                            (DirectedEdgeInterface)ei.getEdge();
                        // A target is queued only if it has neither been dequeued nor is already
                        // waiting, so each node is dequeued at most once per iterator.
                        if (isRelevant(ve) && !visited2.contains(ve.getTo())) {
                            if(!worklist.contains(ve.getTo())){
                              worklist.add(ve.getTo());
                              worklist2.add(val + 1);
                            }
                        }
                    }
                } else {
                    // Either end of an undirected edge may be the current node, so both ends are
                    // tried; the current node is already in visited2 and is skipped.
                    EdgeIterator ei = ((UndirectedGraphInterface)g).edges(
                            (UndirectedNodeInterface)node);
                    while (ei.hasNext()) {
                        ei.next();
                        UndirectedEdgeInterface ve = (UndirectedEdgeInterface)ei.getEdge();
                        if (isRelevant(ve) && !visited2.contains(ve.getSecondNode()) && !worklist.contains(ve.getSecondNode())) {
                            worklist.add(ve.getSecondNode());
                            worklist2.add(val + 1);

                        }
                        // isRelevant runs again here, so edgeAction fires twice per undirected
                        // edge.
                        if (isRelevant(ve) && !visited2.contains(ve.getFirstNode()) && !worklist.contains(ve.getFirstNode())) {
                            worklist.add(ve.getFirstNode());
                            worklist2.add(val + 1);

                        }
                    }
                }
            }
            
            public NodeInterface getNode(){
                return node;
            }
        };
    }
    
    /**
     * @see grail.walker.Walker#addRoot(grail.interfaces.NodeInterface)
     * Additionally, resets the depth counter to 0.
     */
    @Override
    public void addRoot(NodeInterface node) {
        super.addRoot(node);
        // With depth back at 0, the start node of the next walk, also at depth 0, triggers no
        // exitAction.
        depth = 0;
    }
}
