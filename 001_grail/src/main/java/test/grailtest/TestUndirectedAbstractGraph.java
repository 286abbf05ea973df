/*
 * Checks traversal and structural queries on two small undirected graphs stored in a
 * SetBasedUndirectedGraph. graphConstruction1 and graphConstruction2 build the fixtures. graph1
 * and graph2 count bfs and dfs results, check the cyclic and connected flags, and test
 * reachability against those fixtures. suite() runs both checks through static anonymous TestCase
 * instances whose runTest calls the matching method. Each check builds a fresh graph, so the two
 * share no graph state.
 */
package test.grailtest;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedUndirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test for undirected Abstract Graph
 */

public class TestUndirectedAbstractGraph extends TestCase
{

	public static final TypeValues aNodeType =
		new TypeValues("A NODE TYPE", 2 << 25);
	/**
	 * Every edge in both fixtures is tagged with this type, and it is the only member of the
	 * edge-type set passed to bfs and dfs.
	 */
	public static final TypeValues aEdgeType =
		new TypeValues("A EDGE TYPE", 2 << 24);
	public static final TypeValues aGraphType =
		new TypeValues("A GRAPH TYPE", 2 << 23);

	/**
	 * The anonymous subclass overrides runTest so that JUnit runs graph1 under the name built by
	 * the String constructor; suite() adds this instance.
	 */
	static TestCase graph1 = new TestUndirectedAbstractGraph("graph1")
	{
		public void runTest()
		{
			this.graph1();
		}
	};

	static TestCase graph2 = new TestUndirectedAbstractGraph("graph2")
	{
		public void runTest()
		{
			this.graph2();
		}
	};

	/**
	 * Builds four nodes keyed and labelled "node 0" to "node 3" and five edges: 0-1, 1-3, 3-2, 2-0
	 * and 1-2. All nodes are joined and 0-1-2 closes a cycle, which is what graph1 asserts. Nodes
	 * are added first because each edge's endpoints are fetched back through getNode by key.
	 */
	public static UndirectedGraphInterface graphConstruction1()
	{
		UndirectedGraphInterface dg1 = new SetBasedUndirectedGraph();
		UndirectedNodeInterface node;
		for (int i = 0; i < 4; i++)
		{
			node = dg1.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg1.addNode(node);
		}
		UndirectedNodeInterface from;
		UndirectedNodeInterface to;
		UndirectedEdgeInterface edge;

		from = (UndirectedNodeInterface) dg1.getNode("node 0");
		to = (UndirectedNodeInterface) dg1.getNode("node 1");
		edge = dg1.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		from = (UndirectedNodeInterface) dg1.getNode("node 1");
		to = (UndirectedNodeInterface) dg1.getNode("node 3");
		edge = dg1.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		from = (UndirectedNodeInterface) dg1.getNode("node 3");
		to = (UndirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		from = (UndirectedNodeInterface) dg1.getNode("node 2");
		to = (UndirectedNodeInterface) dg1.getNode("node 0");
		edge = dg1.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		from = (UndirectedNodeInterface) dg1.getNode("node 1");
		to = (UndirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);

		return dg1;

	}

	/**
	 * Builds six nodes and seven edges: 0-1, 1-3, 3-2, 2-1, 0-2, 2-0 and 2-4. Edges 5 and 6 join
	 * the same pair of nodes in opposite order, and node 5 gets no edge, so it stays isolated.
	 */
	public static UndirectedGraphInterface graphConstruction2()
	{
		UndirectedGraphInterface dg2 = new SetBasedUndirectedGraph();

		UndirectedNodeInterface node;
		for (int i = 0; i < 6; i++)
		{
			node = dg2.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg2.addNode(node);
		}
		UndirectedNodeInterface from;
		UndirectedNodeInterface to;
		UndirectedEdgeInterface edge;

		from = (UndirectedNodeInterface) dg2.getNode("node 0");
		to = (UndirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 1");
		to = (UndirectedNodeInterface) dg2.getNode("node 3");
		edge = dg2.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 3");
		to = (UndirectedNodeInterface) dg2.getNode("node 2");
		edge = dg2.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 2");
		to = (UndirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 0");
		to = (UndirectedNodeInterface) dg2.getNode("node 2");
		edge = dg2.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 2");
		to = (UndirectedNodeInterface) dg2.getNode("node 0");
		edge = dg2.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 6");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		from = (UndirectedNodeInterface) dg2.getNode("node 2");
		to = (UndirectedNodeInterface) dg2.getNode("node 4");
		edge = dg2.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 7");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		return dg2;

	}

	public void graph1()
	{

		Set set = new HashSet();
		set.add(aEdgeType);

		UndirectedGraphInterface dg1 = graphConstruction1();

		UndirectedNodeInterface startNode =
			(UndirectedNodeInterface) dg1.getNode("node 2");
		// All four nodes are linked, so the bfs from node 2 is expected to yield 4 nodes, the
		// whole graph with the start node counted.
		NodeIterator ni = dg1.bfs(startNode, set);
		System.out.println(ni);

		int i = 0;
		while (ni.hasNext()) {
			ni.next();
			i++;
		}
		Assert.assertEquals(4, i);

		startNode = (UndirectedNodeInterface) dg1.getNode("node 3");
		// The dfs from node 3 is likewise expected to reach all 4 nodes.
		ni = dg1.dfs(startNode, set);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			i++;
		}
		Assert.assertEquals(4, i);

		// testIsCyclic and testIsConnected are run on the graph before the matching flag
		// assertions; their own results are not checked here.
		dg1.testIsCyclic();

		// Edges 1, 5 and 4 form the cycle 0-1-2-0, so isAcyclic must be false and isCyclic true.
		Assert.assertFalse(dg1.isAcyclic());
		Assert.assertTrue(dg1.isCyclic());

		dg1.testIsConnected();
		Assert.assertTrue(dg1.isConnected());
		Assert.assertFalse(dg1.isDirected());

		UndirectedNodeInterface from;
		UndirectedNodeInterface to;

		from = (UndirectedNodeInterface) dg1.getNode("node 2");
		to = (UndirectedNodeInterface) dg1.getNode("node 0");
		// Node 2 reaches node 0 directly through edge 4, and node 1 directly through edge 5.
		Assert.assertTrue(dg1.isReachable(from, to));

		from = (UndirectedNodeInterface) dg1.getNode("node 2");
		to = (UndirectedNodeInterface) dg1.getNode("node 1");
		Assert.assertTrue(dg1.isReachable(from, to));

	}

	public void graph2()
	{

		Set set = new HashSet();
		set.add(aEdgeType);

		UndirectedGraphInterface dg2 = graphConstruction2();

		UndirectedNodeInterface startNode = (UndirectedNodeInterface) dg2.getNode("node 5");
		// Node 5 has no edges, so the bfs from it is expected to yield only the start node, a
		// count of 1.
		NodeIterator ni = dg2.bfs(startNode, set);
		System.out.println(ni);

		int i = 0;
		while (ni.hasNext()) {
			ni.next();
			i++;
		}
		Assert.assertEquals(1, i);

		startNode = (UndirectedNodeInterface) dg2.getNode("node 4");
		// From node 4 the only edge leads to node 2, and from there nodes 0, 1 and 3 are reached,
		// giving 5; node 5 is never reached.
		ni = dg2.dfs(startNode, set);
		i = 0;
		while (ni.hasNext()) {
			ni.next();
			i++;
		}
		Assert.assertEquals(5, i);

		dg2.testIsCyclic();

		// Edges 1, 4 and 5 form the cycle 0-1-2-0.
		Assert.assertFalse(dg2.isAcyclic());
		Assert.assertTrue(dg2.isCyclic());

		dg2.testIsConnected();
		// The isolated node 5 is what makes isConnected false.
		Assert.assertFalse(dg2.isConnected());
		Assert.assertFalse(dg2.isDirected());

		UndirectedNodeInterface from;
		UndirectedNodeInterface to;

		from = (UndirectedNodeInterface) dg2.getNode("node 2");
		to = (UndirectedNodeInterface) dg2.getNode("node 0");
		Assert.assertTrue(dg2.isReachable(from, to));

		from = (UndirectedNodeInterface) dg2.getNode("node 5");
		to = (UndirectedNodeInterface) dg2.getNode("node 4");
		// Nothing can be reached from node 5 because it has no edges.
		Assert.assertFalse(dg2.isReachable(from, to));

	}

	/**
	 * Constructor for TestUndirectedAbstractGraph.
	 */
	public TestUndirectedAbstractGraph()
	{
		// Test names are the class name plus " _", with the case name appended by the other
		// constructor.
		super(TestUndirectedAbstractGraph.class.getName() + " _");
	}

	public TestUndirectedAbstractGraph(String name)
	{
		super(TestUndirectedAbstractGraph.class.getName() + " _" + name);
	}

	/**
	 * graph1 and graph2 each build their own graph, so the order in which they are added does not
	 * change their results.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite();

		suite.addTest(graph1);
		suite.addTest(graph2);

		return suite;

	}

}
