/*
 * Builds three small directed graphs with SetBasedDirectedGraph and checks traversal, cycle,
 * connectivity and reachability results against counts worked out by hand. Each graphConstructionN
 * method creates nodes named "node i", looks them up again by that name to join them with edges,
 * and tags every edge with aEdgeType. The matching graphN test builds a fresh graph and passes a
 * set holding only aEdgeType to bfs and dfs, so every edge is in that set. The three static
 * anonymous TestCase fields each route runTest to one graphN method, and suite() collects them.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** This is used to test an AbstractGraph. The test creates a graph with 5 nodes
 * and 8 edges in which I explicitly specify the edges for which type of graph to create.
 */
public class TestDirectedAbstractGraph extends TestCase {

    /**
     * Shared TypeValues constants; of the three, only aEdgeType is attached to edges and placed in
     * the traversal sets below.
     */
    public final static TypeValues aNodeType  = new TypeValues("A NODE TYPE", 0x04000000);
    public final static TypeValues aEdgeType  = new TypeValues("A EDGE TYPE", 0x02000000);
    public final static TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 0x01000000);

    /**
     * Gives a test name ending in " _" with nothing after it; the named constructor below appends
     * the test name after that separator.
     */
    public TestDirectedAbstractGraph () {
	super(TestDirectedAbstractGraph.class.getName()+" _");
    }

    public TestDirectedAbstractGraph (String name) {
        super(TestDirectedAbstractGraph.class.getName()+" _"+name);
    }

	/**
	 * Anonymous subclass whose runTest calls graph1, so suite() can run this one method as its own
	 * test; graph2 and graph3 follow the same pattern.
	 */
	static TestCase graph1 = new TestDirectedAbstractGraph("graph1") {
		public void runTest() {
			graph1();
		}
	};

	static TestCase graph2 = new TestDirectedAbstractGraph("graph2") {
		public void runTest() {
			graph2();
		}
	};

	static TestCase graph3 = new TestDirectedAbstractGraph("graph3") {
		public void runTest() {
			graph3();
		}
	};

     /**
      * Graph with five nodes and eight edges: 0→1, 2→0, 0→2, 1→2, 1→3, 3→1, 1→4, 4→2. Both 0↔2 and
      * 1↔3 are two-way pairs, so the graph has cycles, and every node can reach every other one.
      */
     public static DirectedGraphInterface graphConstruction1() {
	 DirectedGraphInterface dg1 = new SetBasedDirectedGraph();
	 
	 for (int i = 0; i < 5; i ++) {
	     // The string given to createNode is the one getNode uses later to find the node, so both
	     // must stay "node "+i; the label is set to the same string.
	     DirectedNodeInterface node = (DirectedNodeInterface)dg1.createNode("node "+i);
	     // Explicitize the node type properties
	     node.setProperty(GraphProperties.LABEL,"node "+i);
	     dg1.addNode (node);
	 }
	 
	 DirectedNodeInterface from = (DirectedNodeInterface)dg1.getNode("node 0");
	 DirectedNodeInterface to = (DirectedNodeInterface)dg1.getNode("node 1");
	 // Each edge follows the same three steps: create it between two looked-up nodes, set its
	 // label and its aEdgeType type, then add it to the graph.
	 DirectedEdgeInterface edge = (DirectedEdgeInterface)dg1.createEdge("edge 1", 
							    from, to);
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 1");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg1.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 2");
	 to = (DirectedNodeInterface)dg1.getNode("node 0");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 2", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 2");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg1.addEdge(edge);       
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 0");
	 to = (DirectedNodeInterface)dg1.getNode("node 2");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 3", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL, "edge 3");
	 edge.setProperty(GraphProperties.TYPE, aEdgeType);
	 dg1.addEdge(edge);
	 
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 1");
	 to = (DirectedNodeInterface)dg1.getNode("node 2");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 4", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 4");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg1.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 1");
	 to = (DirectedNodeInterface)dg1.getNode("node 3");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 5", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 5");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg1.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 3");
	 to = (DirectedNodeInterface)dg1.getNode("node 1");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 6", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL, "edge 6");
	 edge.setProperty(GraphProperties.TYPE, aEdgeType);               
	 dg1.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 1");
	 to = (DirectedNodeInterface)dg1.getNode("node 4");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 7", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 7");
	 edge.setProperty(GraphProperties.TYPE, aEdgeType);
	 dg1.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg1.getNode("node 4");
	 to = (DirectedNodeInterface)dg1.getNode("node 2");
	 edge = (DirectedEdgeInterface)dg1.createEdge("edge 8", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 8");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg1.addEdge(edge);        
	 
	 return dg1;
     }


     /**
      * Four nodes and four edges: 0→1, 2→0, 1→3, 3→1. No edge enters node 2, and 1↔3 is the only
      * cycle.
      */
     public static DirectedGraphInterface graphConstruction2() {
	 DirectedGraphInterface dg2 = new SetBasedDirectedGraph();
	 
	 for (int i = 0; i < 4; i ++) {
	     DirectedNodeInterface node = (DirectedNodeInterface)dg2.createNode("node "+i);
	     // Explicitize the node type properties
	     node.setProperty(GraphProperties.LABEL,"node "+i);
	     dg2.addNode (node);
	 }
	 
	 DirectedNodeInterface from = (DirectedNodeInterface)dg2.getNode("node 0");
	 DirectedNodeInterface to = (DirectedNodeInterface)dg2.getNode("node 1");
	 DirectedEdgeInterface edge = (DirectedEdgeInterface)dg2.createEdge("edge 1", 
							    from, to);
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 1");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg2.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg2.getNode("node 2");
	 to = (DirectedNodeInterface)dg2.getNode("node 0");
	 edge = (DirectedEdgeInterface)dg2.createEdge("edge 2", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 2");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg2.addEdge(edge);       
	 
	 from = (DirectedNodeInterface)dg2.getNode("node 1");
	 to = (DirectedNodeInterface)dg2.getNode("node 3");
	 edge = (DirectedEdgeInterface)dg2.createEdge("edge 3", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 3");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg2.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg2.getNode("node 3");
	 to = (DirectedNodeInterface)dg2.getNode("node 1");
	 edge = (DirectedEdgeInterface)dg2.createEdge("edge 4", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 4");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg2.addEdge(edge);
	 
	 return dg2;

     }

     /**
      * Five nodes but only four edges: 0→1, 1→3, 3→2, 0→2. Node 4 has no edges, and no path
      * returns to a node it left, so the graph has no cycle.
      */
     public static DirectedGraphInterface graphConstruction3() {
	 DirectedGraphInterface dg3 = new SetBasedDirectedGraph();
	 
	 for (int i = 0; i < 5; i ++) {
	     DirectedNodeInterface node = (DirectedNodeInterface)dg3.createNode("node "+i);
	     // Explicitize the node type properties
	     node.setProperty(GraphProperties.LABEL,"node "+i);
	     dg3.addNode (node);
	 }
	 
	 DirectedNodeInterface from = (DirectedNodeInterface)dg3.getNode("node 0");
	 DirectedNodeInterface to = (DirectedNodeInterface)dg3.getNode("node 1");
	 DirectedEdgeInterface edge = (DirectedEdgeInterface)dg3.createEdge("edge 1", 
							    from, to);
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 1");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg3.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg3.getNode("node 1");
	 to = (DirectedNodeInterface)dg3.getNode("node 3");
	 edge = (DirectedEdgeInterface)dg3.createEdge("edge 2", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 2");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg3.addEdge(edge);       
	 
	 from = (DirectedNodeInterface)dg3.getNode("node 3");
	 to = (DirectedNodeInterface)dg3.getNode("node 2");
	 edge = (DirectedEdgeInterface)dg3.createEdge("edge 3", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 3");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg3.addEdge(edge);
	 
	 from = (DirectedNodeInterface)dg3.getNode("node 0");
	 to = (DirectedNodeInterface)dg3.getNode("node 2");
	 edge = (DirectedEdgeInterface)dg3.createEdge("edge 4", from, to);     
	 // Explicitize the edge type properties
	 edge.setProperty(GraphProperties.LABEL,"edge 4");
	 edge.setProperty(GraphProperties.TYPE,aEdgeType);
	 dg3.addEdge(edge);
	 
	 return dg3;

     }


    public void graph1 () {

        // Every edge in these graphs carries aEdgeType, so this one-element set lets the
        // traversals use all of them.
        Set set = new HashSet<TypeValues>();
	set.add(aEdgeType);

	DirectedGraphInterface dg1 = graphConstruction1();

	DirectedNodeInterface startNode = (DirectedNodeInterface)dg1.getNode("node 2");
        // Breadth-first from node 2: 2→0, then 0→1, then 1→3 and 1→4, which reaches all five
        // nodes. The expected counts in all three tests include the start node.
        NodeIterator ni = dg1.bfs(startNode, set);
	System.out.println(ni);
	int i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}
	Assert.assertEquals(i,5);

	startNode = (DirectedNodeInterface)dg1.getNode("node 3");
	// Depth-first from node 3: 3→1, then 1 leads to 2, 4 and back to 3, and 2→0, so all five nodes
	// are visited again.
	ni = dg1.dfs(startNode, set);

	i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}
	Assert.assertEquals (i,5);
	
	dg1.testIsCyclic();

	// The edge pair 0→2 and 2→0 forms a cycle, so isAcyclic must be false and isCyclic true.
	Assert.assertFalse(dg1.isAcyclic());
	Assert.assertTrue(dg1.isCyclic());
	dg1.testIsConnected();
	Assert.assertTrue(dg1.isConnected());
	Assert.assertTrue(dg1.isDirected());

	DirectedNodeInterface from = (DirectedNodeInterface)dg1.getNode("node 2");
	DirectedNodeInterface to = (DirectedNodeInterface)dg1.getNode("node 0");
	// Node 2 has a direct edge to node 0.
	Assert.assertTrue(dg1.isReachable (from, to));

	from = (DirectedNodeInterface)dg1.getNode("node 4");
	to = (DirectedNodeInterface)dg1.getNode("node 3");
	// There is no direct edge, but the path 4→2→0→1→3 links the two nodes.
	Assert.assertTrue(dg1.isReachable (from, to));


    }


    public void graph2 () {

        Set set = new HashSet<TypeValues>();
	set.add(aEdgeType);

	DirectedGraphInterface dg2 = graphConstruction2();
	DirectedNodeInterface startNode = (DirectedNodeInterface)dg2.getNode("node 0");
        // From node 0 only 0→1 and then 1→3 can be followed, since 1 and 3 point only at each
        // other: three nodes.
        NodeIterator ni = dg2.bfs(startNode, set);
	System.out.println(ni);
	int i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}
	Assert.assertEquals(i,3);

	startNode = (DirectedNodeInterface)dg2.getNode("node 1");
	// From node 1 only node 3 is reachable, and 3 leads back to 1, so two nodes.
	ni = dg2.dfs(startNode, set);
	i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}

	Assert.assertEquals(i,2);
	
	dg2.testIsCyclic();

	Assert.assertFalse(dg2.isAcyclic());
	// The cycle is 1→3→1.
	Assert.assertTrue(dg2.isCyclic());
	dg2.testIsConnected();
	// Node 2 reaches the rest only through its edge 2→0. Connectivity is still expected here, even
	// though node 2 cannot be reached from any other node.
	Assert.assertTrue(dg2.isConnected());
	Assert.assertTrue(dg2.isDirected());

	DirectedNodeInterface from = (DirectedNodeInterface)dg2.getNode("node 2");
	DirectedNodeInterface to = (DirectedNodeInterface)dg2.getNode("node 3");
	// Path 2→0→1→3.
	Assert.assertTrue(dg2.isReachable(from, to));

	from = (DirectedNodeInterface)dg2.getNode("node 1");
	to = (DirectedNodeInterface)dg2.getNode("node 2");
	// No edge points into node 2, so no start node other than 2 itself can reach it.
	Assert.assertFalse(dg2.isReachable(from, to));


    }

    public void graph3 () {

        Set set = new HashSet<TypeValues>();
	set.add(aEdgeType);

	DirectedGraphInterface dg3 = graphConstruction3();
	DirectedNodeInterface startNode = (DirectedNodeInterface)dg3.getNode("node 1");
        // From node 1 the path 1→3→2 gives three nodes; node 0 has no incoming edge and is left
        // out.
        NodeIterator ni = dg3.bfs(startNode, set);
	System.out.println(ni);
	int i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}
	Assert.assertEquals(i,3);

	startNode = (DirectedNodeInterface)dg3.getNode("node 2");
	// Node 2 has no outgoing edges, so depth-first visits only the start node, which gives a count
	// of 1.
	ni = dg3.dfs(startNode, set);

	i = 0;
	while (ni.hasNext()) {
	    ni.next();
	    i++;
	}
	Assert.assertEquals(i, 1);

	dg3.testIsCyclic();

	// All four edges point forward, from 0 to 1 to 3 to 2 and from 0 to 2, so no path returns to
	// its start.
	Assert.assertTrue(dg3.isAcyclic());
	Assert.assertFalse(dg3.isCyclic());
	dg3.testIsConnected();
	// Node 4 has no edges at all, so the graph is expected to be not connected.
	Assert.assertFalse(dg3.isConnected());
	Assert.assertTrue(dg3.isDirected());

	DirectedNodeInterface from = (DirectedNodeInterface)dg3.getNode("node 0");
	DirectedNodeInterface to = (DirectedNodeInterface)dg3.getNode("node 3");
	// Path 0→1→3.
	Assert.assertTrue(dg3.isReachable(from, to));

	from = (DirectedNodeInterface)dg3.getNode("node 1");
	to = (DirectedNodeInterface)dg3.getNode("node 0");
	// Nothing points into node 0, so node 1 cannot reach it.
	Assert.assertFalse(dg3.isReachable(from, to));


    }
    /**
     * Collects the three anonymous test instances; each runs only its own graphN method through
     * its runTest override.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
	suite.addTest (graph1);
	suite.addTest (graph2);
	suite.addTest (graph3);
        return suite;
    }

}
