/*
 * Checks graph generators by building graphs of given sizes and asserting node and edge counts
 * plus cycle, reachability and connectivity results derived from each size parameter. Every test
 * stores its graph in the shared graph field and creates a Displayer with its own output file
 * name, but only testUnconnected passes the graph to display. setUp and tearDown do nothing, so
 * each test builds a fresh graph itself.
 */
package test.grailtest;

import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedCycleKx;
import grail.generator.DirectedDiamond;
import grail.generator.DirectedKx;
import grail.generator.DirectedUnconnected;
import grail.generator.UndirectedBinaryTree;
import grail.interfaces.GraphInterface;
import grail.util.yEd.Displayer;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDisplay extends TestCase {

	private GraphInterface graph;

	protected void setUp() {
	}

	protected void tearDown() {
	}

	public void testUndirectedDisplayTree() {
		int max = 5;

		graph = new UndirectedBinaryTree(max).generateNewGraph();

		// A tree of depth 5 has 2^6 − 1 = 63 nodes.
		Assert.assertEquals(graph.nodeCount(), (int) Math.pow(2, max + 1) - 1);
		Assert.assertFalse(graph.isCyclic());

		Displayer d = new Displayer();
		d.setFile("test1.gml");
	}

	public void testDirectedDisplayTree() {
		int max = 5;

		graph = new DirectedBinaryTree(max).generateNewGraph();

		Assert.assertEquals(graph.nodeCount(), (int) Math.pow(2, max + 1) - 1);
		Assert.assertFalse(graph.isCyclic());
		Assert.assertTrue(graph.containsNode(graph.getNode("root")));
		Assert.assertTrue(graph.containsNode(graph.getNode("node r 43")));
		// Reachability follows direction: "node r 43" is reached from "root" but not the reverse.
		Assert.assertTrue(graph.isReachable(graph.getNode("root"), graph.getNode("node r 43")));
		Assert.assertFalse(graph.isReachable(graph.getNode("node r 43"), graph.getNode("root")));

		Displayer d = new Displayer();
		d.setFile("test2.gml");
	}

	public void testDisplayKx() {
		int max = 10;

		graph = new DirectedKx(max).generateNewGraph();

		// With 10 nodes the generator must produce 10 × 10 = 100 edges.
		Assert.assertEquals(max, graph.nodeCount());
		Assert.assertEquals(max * max, graph.edgeCount());

		// testIsCyclic is called before isCyclic is read, here and in the later cyclic checks.
		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Displayer d = new Displayer();
		d.setFile("test3.gml");
	}

	public void testDisplayCycle() {
		int max = 50;

		graph = new DirectedCycle(max).generateNewGraph();
		Assert.assertEquals(graph.nodeCount(), max);

		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Displayer d = new Displayer();
		d.setFile("test4.gml");
	}

	public void testDisplayDiamond() {
		int max = 10;

		graph = new DirectedDiamond(max).generateNewGraph();
		// For 10 the diamond generator must give 10 × 3 + 1 = 31 nodes and 10 × 4 = 40 edges.
		Assert.assertEquals(graph.nodeCount(), (max) * 3 + 1);
		Assert.assertEquals(graph.edgeCount(), max * 4);

		Assert.assertFalse(graph.isCyclic());

		Displayer d = new Displayer();
		d.setFile("test5.gml");
	}

	public void testDisplayCycleKx() {
		int size = 5;
		int x = 10;

		graph = new DirectedCycleKx(size, x).generateNewGraph();

		Assert.assertEquals(size * x, graph.nodeCount());
		// 5 groups of 10 nodes give 50 nodes; 5*100 edges inside the groups and 10 cycles of 5
		// edges between them give 550 edges.
		Assert.assertEquals((size * x * x) + size * x, graph.edgeCount());

		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Displayer d = new Displayer();
		d.setFile("test6.gml");
	}

	public void testUnconnected() {
		int size = 10;

		graph = new DirectedUnconnected(size).generateNewGraph();
		Assert.assertEquals(size, graph.nodeCount());
		// Ten nodes with no edges must test as acyclic and not connected.
		Assert.assertEquals(0, graph.edgeCount());

		graph.testIsCyclic();
		graph.testIsConnected();
		Assert.assertFalse(graph.isCyclic());
		Assert.assertFalse(graph.isConnected());

		Displayer d = new Displayer();
		d.setFile("test7.gml");
		d.display(graph);
	}

	public static Test suite() {
		return new TestSuite(TestDisplay.class);
	}

}
