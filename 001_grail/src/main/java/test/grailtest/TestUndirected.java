/*
 * Tests undirected graph behaviour through SimpleUndirectedGraph and the graph returned by its
 * getGraph(): neighbours, connectivity, type-filtered depth-first search, reachability, cycle
 * detection and a generated binary tree. setUp runs before every test and gives it a fresh graph
 * of nine unconnected nodes, n1 to n9, held in fields. Each test then adds and removes edges and
 * queries getGraph(). The cycle and connectivity checks call testIsCyclic or testIsConnected
 * before reading the answer.
 */
package test.grailtest;

import grail.generator.UndirectedBinaryTree;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.simpleViews.SimpleUndirectedGraph;

import java.util.Collections;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestUndirected extends TestCase {

    private SimpleUndirectedGraph graph;
    private UndirectedNodeInterface n1;
    private UndirectedNodeInterface n2;
    private UndirectedNodeInterface n3;
    private UndirectedNodeInterface n4;
    private UndirectedNodeInterface n5;
    private UndirectedNodeInterface n6;
    private UndirectedNodeInterface n7;
    private UndirectedNodeInterface n8;
    private UndirectedNodeInterface n9;
    
    /**
     * Nodes are created and then added; no edges exist yet, so every node starts as its own
     * component.
     */
    @Override
    protected void setUp()  {
	graph = new SimpleUndirectedGraph();
	n1 = graph.createNode("node1");
	n2 = graph.createNode("node2");
	n3 = graph.createNode("node3");
	n4 = graph.createNode("node4");
	n5 = graph.createNode("node5");
	n6 = graph.createNode("node6");
	n7 = graph.createNode("node7");
	n8 = graph.createNode("node8");
	n9 = graph.createNode("node9");	
	graph.addNode(n1);
	graph.addNode(n2);
	graph.addNode(n3);
	graph.addNode(n4);
	graph.addNode(n5);
	graph.addNode(n6);
	graph.addNode(n7);
	graph.addNode(n8);
	graph.addNode(n9);

    }
    
    @Override
    protected void tearDown() {
	
    }
     
    /**
     * Replaces the fixture with a two-node graph; after one edge, n1 must have at least one
     * neighbour.
     */
    public void testUndirected() {
	graph = new SimpleUndirectedGraph();
	n1 = graph.createNode("node1");
	n2 = graph.createNode("node2");
	graph.addNode(n1);
	graph.addNode(n2);
	
	graph.addEdge(n1, n2);
	
	NodeIterator ni = graph.neighbors(n1);
	assertTrue(ni.hasNext()); 
	ni.next();
    }
    
    /**
     * A graph of several components is found not connected.
     */
    public void testIsConnected() {
	// One edge n1–n2 leaves n3 to n9 isolated, eight components in all, so both answers must agree
	// that the graph is not connected.
	graph.addEdge(n1, n2);
	graph.getGraph().testIsConnected();
	assertTrue(graph.getGraph().isNotConnected());
	assertFalse(graph.getGraph().isConnected());
    }

    private static final TypeValues ROAD = new TypeValues("road", GraphProperties.EDGE);
    private static final TypeValues RAIL = new TypeValues("rail", GraphProperties.EDGE);

    /**
     * Builds the edge on the underlying graph so that a TYPE property can be set on it before it
     * is added.
     */
    private void typedEdge(UndirectedNodeInterface first, UndirectedNodeInterface second, TypeValues type) {
	UndirectedGraphInterface g = (UndirectedGraphInterface) graph.getGraph();
	UndirectedEdgeInterface e = g.createEdge(null, first, second);
	e.setProperty(GraphProperties.TYPE, type);
	g.addEdge(e);
    }

    /**
     * dfs follows only edges of the given types, as bfs does.
     */
    public void testDfsFollowsOnlyTheGivenEdgeTypes() {
	typedEdge(n1, n2, ROAD);
	typedEdge(n2, n3, RAIL);
	typedEdge(n3, n4, RAIL);
	// From n1 only the road edge n1–n2 is followed and the rail edges n2–n3 and n3–n4 are not, so
	// the walk yields n1 and n2, a count of 2 that includes the start node.
	NodeIterator ni = graph.getGraph().dfs(n1, Collections.singleton(ROAD));
	int count = 0;
	for (; ni.hasNext(); count++)
	    ni.next();
	assertEquals(2, count);
    }

    /////////////////////////////////////////////////////////
    ///////////////// Start Reachability Test ///////////////
    /////////////////////////////////////////////////////////
    
    public void testReachability1(){
	// With no edges a node reaches itself but no other node.
	assertTrue(graph.getGraph().isReachable(n1, n1));
	assertFalse(graph.getGraph().isReachable(n1, n2));
	
	// Test reachability after changing graph
	graph.addEdge(n1, n1);
	assertTrue(graph.getGraph().isReachable(n1, n1));
	
	// The edge is added as n1–n2 but checked from n2 to n1, so reachability must ignore the order
	// of the endpoints.
	graph.addEdge(n1, n2);
	assertTrue(graph.getGraph().isReachable(n2, n1));
	
	graph.removeEdge(n1, n1);
	graph.addEdge(n3, n1);
	graph.addEdge(n3, n2);
	assertTrue(graph.getGraph().isReachable(n1, n3));
	assertTrue(graph.getGraph().isReachable(n3, n2));
		
	graph.addEdge(n4, n1);
	assertTrue(graph.getGraph().isReachable(n4, n3));
	assertTrue(graph.getGraph().isReachable(n2, n4));
	
	// The edge is removed with its ends swapped; n4 still reaches n1 by the direct edge n4–n1 and
	// n2 reaches n3 directly, while n5 was never linked.
	graph.removeEdge(n2, n1);
	graph.addEdge(n4, n2);
	
	assertTrue(graph.getGraph().isReachable(n4, n1));
	assertTrue(graph.getGraph().isReachable(n2, n3));
	assertFalse(graph.getGraph().isReachable(n2, n5));
    }

    public void testReachability2(){
	graph.addEdge(n1, n2);
	graph.addEdge(n2, n4);
	graph.addEdge(n2, n5);
	graph.addEdge(n4, n3);
	graph.addEdge(n3, n5);

	// n6 has no edges; n4 reaches n1 through n2, and n3 reaches n2 through n4 or n5.
	assertFalse(graph.getGraph().isReachable(n2, n6));
	assertTrue(graph.getGraph().isReachable(n1, n5));
	assertTrue(graph.getGraph().isReachable(n2, n3));
	assertTrue(graph.getGraph().isReachable(n4, n1));
	assertTrue(graph.getGraph().isReachable(n3, n2));
    }

    /**
     * These ten edges join all nine nodes into one component, with the loop n1–n3–n4–n5–n6–n7–n1
     * and the triangle n7–n8–n9, so every pair asserted below is reachable.
     */
    public void testReachability3(){
	graph.addEdge(n1, n2);	
	graph.addEdge(n1, n3);
	graph.addEdge(n1, n7);
	graph.addEdge(n3, n4);
	graph.addEdge(n4, n5);
	graph.addEdge(n5, n6);
	graph.addEdge(n6, n7);
	graph.addEdge(n7, n8);
	graph.addEdge(n7, n9);
	graph.addEdge(n8, n9);

	assertTrue(graph.getGraph().isReachable(n1, n1));
	assertTrue(graph.getGraph().isReachable(n1, n9));
	assertTrue(graph.getGraph().isReachable(n1, n7));
	assertTrue(graph.getGraph().isReachable(n2, n8));
	assertTrue(graph.getGraph().isReachable(n3, n4));
	assertTrue(graph.getGraph().isReachable(n5, n1));
	assertTrue(graph.getGraph().isReachable(n5, n9));
	assertTrue(graph.getGraph().isReachable(n6, n8));
	assertTrue(graph.getGraph().isReachable(n6, n4));
	assertTrue(graph.getGraph().isReachable(n7, n2));
	assertTrue(graph.getGraph().isReachable(n7, n8));
	assertTrue(graph.getGraph().isReachable(n8, n1));
	assertTrue(graph.getGraph().isReachable(n9, n1));
	assertTrue(graph.getGraph().isReachable(n9, n3));
    }

    ///////////////////////////////////////////////////////
    ///////////////// Start Cyclic Test ///////////////////
    ///////////////////////////////////////////////////////

    public void testCyclic(){
	
	// An edgeless graph has no cycle.
	assertFalse(graph.getGraph().isCyclic());

	// A self-loop counts as a cycle.
	graph.addEdge(n1, n1);
	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());
	
	graph.removeEdge(n1, n1);
	graph.addEdge(n1, n4);

	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());
	
	// Edges to nodes not yet linked only grow the tree n1{n4,n2}, n2{n5,n3}, n3{n6,n7,n8}, so it
	// stays acyclic.
	graph.addEdge(n1, n2);
	graph.addEdge(n2, n5);
	
	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	graph.addEdge(n2, n3);
	
	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	graph.addEdge(n3, n6);

	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	graph.addEdge(n3, n7);

	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	graph.addEdge(n3, n8);

	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	// Each edge between two nodes already in that tree closes a cycle: n1–n7 with n1–n2–n3–n7,
	// then n2–n8, n3–n5 and n4–n7 in turn, each removed before the next is added.
	graph.addEdge(n1, n7);	

	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());
	
	graph.removeEdge(n1, n7);
	graph.addEdge(n2, n8);
	
	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());

	graph.removeEdge(n2, n8);
	graph.addEdge(n3, n5);
	
	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());

	graph.removeEdge(n3, n5);
	graph.addEdge(n4, n7);
	
	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());

	// With the last extra edge gone the graph is a forest again.
	graph.removeEdge(n4, n7);

	graph.getGraph().testIsCyclic();
	assertFalse(graph.getGraph().isCyclic());

	graph.removeEdge(n3, n8);
	// Dropping n3–n8 keeps it a forest, so the self-loop on the otherwise isolated n9 alone makes
	// the graph cyclic.
	graph.addEdge(n9, n9);

	graph.getGraph().testIsCyclic();
	assertTrue(graph.getGraph().isCyclic());
    }

    ///////////////////////////////////////////////////////
    ///////////////// Start Exp Cyclic Test ///////////////
    ///////////////////////////////////////////////////////

    public void testExpCyclicUndirect(){	 
	int max = 10;
	// The generated tree is wrapped in a fresh SimpleUndirectedGraph; its node count must equal
	// 2^(max+1) − 1, which for max 10 is 2047, and being a tree it has no cycle.
	UndirectedGraphInterface g = (UndirectedGraphInterface) new UndirectedBinaryTree(max).generateNewGraph();
	graph = new SimpleUndirectedGraph(g);
	System.err.println("Finished Exp Construct");

	// test nodecount
	assertEquals(graph.getGraph().nodeCount(), ((int) Math.pow(2,max+1) - 1));
		
	assertFalse(graph.getGraph().isCyclic());
	
	System.err.println("Finished Exp");
    }
        
    /**
     * Collects each public test method by reflection; each one runs on its own instance after
     * setUp.
     */
    public static Test suite(){
	return new TestSuite(TestUndirected.class);
    }
}
