/*
 * Checks graph algorithms (cycle detection, reachability, counts) through a FilteredDirectedGraph
 * view over graphs from the binary-tree, complete and cycle generators. Hiding a node or edge with
 * setVisible must make the view's queries act as if that element were gone, and making it visible
 * again must restore the earlier answers. JUnit finds the test methods by reflection through
 * suite(), and each method assigns the shared graph field afresh.
 */
package test.grailtest;

import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.simpleViews.FilteredDirectedGraph;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestFilteredDirectedGraphAlgorithms extends TestCase
{
	/**
	 * Reassigned at the start of each test method, so no test depends on another test's graph.
	 */
	private GraphInterface graph;

	public TestFilteredDirectedGraphAlgorithms()
	{
		super();
	}

	protected void setUp()
	{
	}

	protected void tearDown()
	{
	}

	public void testDirectedTree()
	{
		int max = 5;
		graph = new FilteredDirectedGraph((DirectedGraphInterface)new DirectedBinaryTree(max).generateNewGraph(),true);

		// A binary tree of depth 5 has 2^(5+1) - 1 = 63 nodes.
		Assert.assertEquals(graph.nodeCount(), (int) Math.pow(2, max + 1) -1);
		Assert.assertFalse(graph.isCyclic());

		Assert.assertTrue( graph.containsNode(graph.getNode("root")) );
		Assert.assertTrue( graph.containsNode(graph.getNode("node r 43")) );
		// Reachability holds only from root down to "node r 43", never back up, as edges point
		// away from the root.
		Assert.assertTrue( graph.isReachable(graph.getNode("root"), graph.getNode("node r 43") ));
		Assert.assertFalse( graph.isReachable(graph.getNode("node r 43"), graph.getNode("root") ));

		// hides edge 'node l 20' -> 'node r 43'
		EdgeIterator ei = ((FilteredDirectedGraph) graph).getAllEdges((DirectedNodeInterface)graph.getNode("node l 20"), (DirectedNodeInterface)graph.getNode("node r 43"));
		// Hides every edge from "node l 20" to "node r 43"; afterwards root can no longer reach
		// "node r 43", so the assertion relies on that edge being the only way into it.
		while (ei.hasNext())
		{
			ei.next();
			System.out.println("Edge 'node l 20' -> 'node r 43' removed.");
			((FilteredDirectedGraph) graph).setVisible((DirectedEdgeInterface)ei.getEdge(),false);
		}
		Assert.assertFalse( graph.isReachable(graph.getNode("root"), graph.getNode("node r 43") ));
	}

	public void testKx()
	{
		int max = 10;
		graph = new FilteredDirectedGraph((DirectedGraphInterface)new DirectedKx(max).generateNewGraph(), true);

		Assert.assertEquals(max, graph.nodeCount());
		// The edge count must equal the node count squared: 10 nodes give 100 edges.
		Assert.assertEquals(max*max, graph.edgeCount());

		// testIsCyclic is run before each isCyclic check in this class, including after visibility
		// changes.
		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Assert.assertTrue( graph.containsNode(graph.getNode("node 1")) );
		Assert.assertTrue( graph.containsNode(graph.getNode("node 5")) );
		((FilteredDirectedGraph) graph).setVisible((DirectedNodeInterface)graph.getNode("node 5"),false);
		// A hidden node is reported as absent by containsNode and can no longer be reached from
		// node 1.
		Assert.assertFalse( graph.containsNode(graph.getNode("node 5")) );

		Assert.assertFalse( graph.isReachable(graph.getNode("node 1"), graph.getNode("node 5") ));
	}

	public void testCycle()
	{
		int max = 50;
		// A 50-node directed cycle closing from "node 49" back to "node 0".
		graph = new FilteredDirectedGraph((DirectedGraphInterface)new DirectedCycle(max).generateNewGraph(), true);

		Assert.assertEquals(graph.nodeCount(), max);

		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Assert.assertTrue( graph.containsNode(graph.getNode("node "+(max-1))) );
		Assert.assertTrue( graph.containsNode(graph.getNode("node 0")) );

		// hides edge 'node max-1' -> 'node 0'
		EdgeIterator ei = ((FilteredDirectedGraph) graph).getAllEdges((DirectedNodeInterface)graph.getNode("node "+(max-1)), (DirectedNodeInterface)graph.getNode("node 0"));
		// Keeps the last edge the loop hides, so only that edge is made visible again below.
		DirectedEdgeInterface e = null;
		while(ei.hasNext())
		{
			ei.next();
			System.out.println("Edge 'node max-1' -> 'node 0' removed.");
			e = (DirectedEdgeInterface) ei.getEdge();
			((FilteredDirectedGraph) graph).setVisible(e,false);
		}
		// With the closing edge hidden the ring becomes a path, so no cycle is found and node 49
		// cannot reach node 0.
		graph.testIsCyclic();
		Assert.assertFalse(graph.isCyclic());

		Assert.assertFalse( graph.isReachable(graph.getNode("node "+(max-1)), graph.getNode("node 0") ));

		((FilteredDirectedGraph) graph).setVisible(e,true);
		// Making the edge visible again restores both the cycle and the 49 -> 0 reachability.
		graph.testIsCyclic();
		Assert.assertTrue(graph.isCyclic());

		Assert.assertTrue( graph.isReachable(graph.getNode("node "+(max-1)), graph.getNode("node 0") ));
	}

	public static Test suite()
	{
		// Builds the suite by reflection from the public test methods of this class.
		return new TestSuite(TestFilteredDirectedGraphAlgorithms.class);
	}
}
