/*
 * Walks a directed graph depth first by recursion, bracketing the walk with the action's
 * startAction and endAction and reporting enter, edge, before, after and exit events along the
 * way. Starts come from the added roots, or else from every graph node not yet visited;
 * visitedNodes, reset on each walk, stops repeated descent.
 */
package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.TypeValues;
import grail.util.Debug;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements the generic Graph walker which can be reused in order
 * to implement a specific graph traveral algorithms
 * It's based on the Walker pattern.
 * This one implements a depth first search (DFS).
 */
public class DfsWalker extends Walker {
    
    protected Action action = null;
    protected DirectedGraphInterface graph = null;
    protected Set visitedNodes = new HashSet();
    
    public DfsWalker(DirectedGraphInterface graph, Set<TypeValues> relevantNodeTypes, Set<TypeValues> relevantEdgeTypes) {
        super();
        this.graph = graph;
        this.relevantNodeTypes = relevantNodeTypes;
        this.relevantEdgeTypes = relevantEdgeTypes;
    }
    
    
    @Override
    public void startWalking(Action action) {
        if (graph == null) {
            Debug.println(DfsWalker.class,"Null graph - aborting");
            return;
        } else if (action == null) {
            Debug.println(DfsWalker.class,"Null action - aborting");
            return;
        }
        this.action = action;        
        visitedNodes = new HashSet();
        action.startAction(graph);
        
        DirectedNodeInterface rootNode;
        
        if (roots == null) {
            for (NodeIterator iter = graph.nodes(); iter.hasNext(); ) {
                iter.next();
                rootNode = (DirectedNodeInterface)iter.getNode();
                if (!visitedNodes.contains(rootNode)) {
                    dfsVisit(rootNode, graph);
                }
            }
        }
        else {
            // Roots are not checked against visitedNodes, so a root reached from an earlier root
            // is entered again, though its visited successors are not descended into.
            Iterator iter = roots.iterator();
            while (iter.hasNext()) {
                rootNode = (DirectedNodeInterface)iter.next();
                dfsVisit(rootNode, graph);
            }
        }
        action.endAction(graph);
    }
    
    
    /**
     * Recursive depth first visit starting at the given node.
     */
    protected void dfsVisit(DirectedNodeInterface thisNode, DirectedGraphInterface g) {
        // The node is marked before the relevance test, so an irrelevant node is never entered,
        // never retried as a start, and its edges are never followed.
        visitedNodes.add(thisNode);
        if (isRelevantNode(thisNode))
        {
            action.enterAction(thisNode);
            EdgeIterator eIter = g.outEdges(thisNode);
            while (eIter.hasNext()) {
                eIter.next();
                DirectedEdgeInterface edge = (DirectedEdgeInterface)eIter.getEdge();
                // Irrelevant edges get no callback at all.
                if (isRelevantEdge(edge)) {
                    action.edgeAction(edge);
                    DirectedNodeInterface nextNode = edge.getTo();
                    // beforeAction and afterAction wrap every relevant edge even when its target
                    // is already visited, so the action also sees edges into explored nodes; only
                    // unvisited targets are descended into.
                    action.beforeAction(thisNode, nextNode);
                    if (!visitedNodes.contains(nextNode)) {
                        dfsVisit(nextNode, g);
                    }
                    action.afterAction(thisNode, nextNode);
                }
            }
            // exitAction comes after all out edges are handled, so it follows the exit of every
            // node first reached through this one.
            action.exitAction(thisNode);
        }
    }
}
