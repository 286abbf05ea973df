/*
 * Each test starts from six unconnected nodes that setUp adds to a SimpleDirectedGraph, edits
 * edges through that view and queries the wrapped graph through getGraph(). The cycle tests call
 * testIsCyclic() after each edge change and before reading isCyclic(). testExpCyclic swaps in a
 * generated diamond graph instead of the setUp nodes. suite() builds its tests by reflection, so
 * every public method named test... runs, each on a fresh setUp.
 */
package test.grailtest;

import grail.algorithms.TopologicalSort;
import grail.generator.DirectedDiamond;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.simpleViews.SimpleDirectedGraph;

import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test cases for reachability, cycle detection and topological sorting
 * on a simple directed graph.
 */
public class TestDirected extends TestCase {

	private SimpleDirectedGraph graph;
	/**
	 * Created anew in setUp for each test and shared by that test's edge edits and queries.
	 */
	private DirectedNodeInterface n1, n2, n3, n4, n5, n6;

	@Override
	protected void setUp() {
		graph = new SimpleDirectedGraph();
		n1 = graph.createNode("node1");
		n2 = graph.createNode("node2");
		n3 = graph.createNode("node3");
		n4 = graph.createNode("node4");
		n5 = graph.createNode("node5");
		n6 = graph.createNode("node6");
		graph.addNode(n1); graph.addNode(n2); graph.addNode(n3);
		graph.addNode(n4); graph.addNode(n5); graph.addNode(n6);
	}

	@Override
	protected void tearDown() {}

	public void testReachability() {

		Assert.assertFalse(graph.getGraph().isReachable(n1, n2));
		// A node counts as reachable from itself even with no edges.
		Assert.assertTrue(graph.getGraph().isReachable(n1, n1));
		graph.addEdge(n1, n1);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n1));
		graph.addEdge(n1, n2);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n2));
		Assert.assertFalse(graph.getGraph().isReachable(n2, n1));
		graph.removeEdge(n1, n1);
		graph.addEdge(n2, n1);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n2));
		Assert.assertTrue(graph.getGraph().isReachable(n2, n1));
		Assert.assertFalse(graph.getGraph().isReachable(n1, n3));
		graph.removeEdge(n2, n1);
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		graph.addEdge(n3, n4);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n3));
		Assert.assertTrue(graph.getGraph().isReachable(n3, n4));
		// n1 reaches n4 in two steps, n1->n3->n4.
		Assert.assertTrue(graph.getGraph().isReachable(n1, n4));
		Assert.assertFalse(graph.getGraph().isReachable(n4, n1));
		graph.addEdge(n4, n1);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n4));
		graph.removeEdge(n4, n1);
		graph.addEdge(n4, n5);
		graph.addEdge(n4, n2);
		// The path is n1->n3->n4->n5; the n1->n2 edge added earlier was never removed.
		Assert.assertTrue(graph.getGraph().isReachable(n1, n5));
		Assert.assertTrue(graph.getGraph().isReachable(n1, n2));
		graph.addEdge(n5, n3);
		Assert.assertTrue(graph.getGraph().isReachable(n1, n5));
		Assert.assertTrue(graph.getGraph().isReachable(n1, n2));
		// After 5->3 is added, n2 reaches n3 through n2->n4->n5->n3.
		Assert.assertTrue(graph.getGraph().isReachable(n2, n3));
		graph.addEdge(n3, n1);
		// Adding 3->1 closes n2->n4->n5->n3->n1.
		Assert.assertTrue(graph.getGraph().isReachable(n2, n1));
		Assert.assertTrue(graph.getGraph().isReachable(n4, n3));

	}
	
	public void testCyclic() {
		Assert.assertFalse(graph.getGraph().isCyclic());
		// A self-loop alone makes the graph cyclic.
		graph.addEdge(n1, n1);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
		graph.addEdge(n1, n2);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n1, n1);
		graph.addEdge(n2, n1);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n2, n1);
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		graph.addEdge(n3, n4);
		graph.getGraph().testIsCyclic();
		// The edges are now 1->2, 1->3, 2->4 and 3->4, a diamond with no cycle.
		Assert.assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n2, n3);
		graph.getGraph().testIsCyclic();
		Assert.assertFalse(graph.getGraph().isCyclic());
		graph.removeEdge(n2, n3);
		// 4->1 closes 1->3->4->1.
		graph.addEdge(n4, n1);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n1, n3);
		graph.removeEdge(n2, n4);
		graph.addEdge(n5, n6);
		graph.getGraph().testIsCyclic();		
		// The edges left are 1->2, 3->4, 4->1 and 5->6, which form no cycle.
		Assert.assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n6, n5);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
		graph.removeEdge(n5, n6);
		graph.addEdge(n1, n6);
		graph.addEdge(n5, n3);
		graph.getGraph().testIsCyclic();		
		// With 5->6 gone, 1->6 and 5->3 close 1->6->5->3->4->1.
		Assert.assertTrue(graph.getGraph().isCyclic());
	}
	
	public void testCyclic2() {		
		graph.addEdge(n1, n2);
		graph.getGraph().testIsCyclic();
		Assert.assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n1, n3);
		graph.getGraph().testIsCyclic();
		Assert.assertFalse(graph.getGraph().isCyclic());
		graph.addEdge(n2, n3);
		graph.getGraph().testIsCyclic();
		Assert.assertFalse(graph.getGraph().isCyclic());
		// 3->2 together with 2->3 forms a two-node cycle.
		graph.addEdge(n3, n2);
		graph.getGraph().testIsCyclic();
		Assert.assertTrue(graph.getGraph().isCyclic());
	}

	public void testExpCyclic() {
		int max = 300;
		DirectedGraphInterface g = (DirectedGraphInterface) (new DirectedDiamond(max)).generateNewGraph();
		graph = new SimpleDirectedGraph(g);

		System.err.println("Finished Construction");
		// For max = 300 the diamond must have 3*300+1 = 901 nodes and 4*300 = 1200 edges.
		Assert.assertEquals(graph.getGraph().nodeCount(), 3*max+1);
		Assert.assertEquals(graph.getGraph().edgeCount(), 4*max);
		graph.getGraph().testIsCyclic();
		Assert.assertFalse(graph.getGraph().isCyclic());
		System.err.println("Finished (maybe) Exp Cyclic");
	}
	public void testTopologicalSort() {		
		graph.addEdge(n1, n2);
		graph.addEdge(n1, n3);
		graph.addEdge(n2, n4);
		graph.addEdge(n3, n4);
		// getGraph() is cast to the interface the sort takes; nodes n5 and n6 have no edges but
		// must still appear in the result.
		NodeIterator ni = new NodeIteratorImpl(TopologicalSort.topologicalSort((DirectedGraphInterface)graph.getGraph()));
		Assert.assertNotNull(ni);
		Vector v = new Vector();
		while (ni.hasNext()) {
			ni.next();
			v.add(ni.getNode());
		}
		Assert.assertEquals(6, v.size());
		// Only the order along each edge is checked, since n2 and n3 may come in either order, as
		// may the isolated nodes.
		Assert.assertTrue(v.indexOf(n1) < v.indexOf(n2));
		Assert.assertTrue(v.indexOf(n1) < v.indexOf(n3));
		Assert.assertTrue(v.indexOf(n2) < v.indexOf(n4));
		Assert.assertTrue(v.indexOf(n3) < v.indexOf(n4));
		graph.addEdge(n4, n1);
	}
	public static Test suite() {
		return new TestSuite(TestDirected.class);
	}




}
