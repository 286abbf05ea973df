/*
 * Checks that a new SetBasedDirectedGraph is empty and that two edges sharing the same endpoints,
 * one unnamed and one named, are both kept and both counted. Each test runs against a fresh graph
 * made in setUp.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.setbased.SetBasedDirectedGraph;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestContains extends TestCase {

	private DirectedGraphInterface graph;

	public TestContains() {
		super(TestContains.class.getName()+" _");
	}
	public TestContains(String name) {
		super(TestContains.class.getName()+" _"+name);
	}

	
	
	/**
	 * JUnit calls setUp before each run, so edges added in testContains never reach
	 * testEmptyGraph.
	 */
	@Override
	protected void setUp() {
		graph = new SetBasedDirectedGraph();
	}
	
	@Override
	protected void tearDown() {
		graph = null;
	}
	
	public void testEmptyGraph() {
		Assert.assertTrue(!graph.equals(null));
		Assert.assertTrue(graph.isDirected());
		Assert.assertEquals(0, graph.nodeCount());
		Assert.assertEquals(0, graph.edgeCount());
		Assert.assertFalse(graph.nodes().hasNext());
		Assert.assertFalse(graph.edges().hasNext());
	}

	public void testContains() {
		DirectedNodeInterface A = graph.createNode("A");
		DirectedNodeInterface B = graph.createNode("B");
		// arc1 has a null name and arc2 joins the same two nodes; after both are added the count
		// of 2 shows the graph keeps parallel edges.
		DirectedEdgeInterface arc1 = graph.createEdge(null, A, B);
		DirectedEdgeInterface arc2 = graph.createEdge("A->B", A, B);
		
		graph.addNode(A);
		graph.addNode(B);
		Assert.assertEquals(2, graph.nodeCount());
		
		graph.addEdge(arc1);
		Assert.assertEquals(1, graph.edgeCount());
		// containsEdge is checked in both forms: by endpoints here and by the edge object for arc2
		// below.
		Assert.assertTrue(graph.containsEdge(A, B));

		graph.addEdge(arc2);
		Assert.assertEquals(2, graph.edgeCount());
		Assert.assertTrue(graph.containsEdge(arc2));
	}

	/**
	 * The names are not method names, so runTest is overridden to call the test method directly.
	 */
	static TestCase test1 = new TestContains("Empty Graph") {
		public void runTest() {
			testEmptyGraph();
		}
	};
	
	static TestCase test2 = new TestContains("Contains") {
		public void runTest() {
			testContains();
		}
	};

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(test1);
		suite.addTest(test2);
		return suite;
	}

}
