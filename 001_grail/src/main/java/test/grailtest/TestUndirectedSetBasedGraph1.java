/*
 * Exercises a SetBasedUndirectedGraph through node and edge creation, key lookups, counts,
 * containment, degree and neighbour queries, ownership and removal. graphConstruction builds a
 * five-node, six-edge fixture that queries, changeGraph and removeGraph each rebuild fresh, while
 * createGraph builds its own 100-node ring. suite() runs the four checks in order through static
 * anonymous TestCase instances whose runTest delegates to the matching method. Every edge is
 * created with a null key, and createGraph's count of 100 distinct edges shows that null keys do
 * not make edges collide.
 */
package test.grailtest;

import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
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
 * Testclass for SetBasedGraph 1
 */

public class TestUndirectedSetBasedGraph1 extends TestCase
{

	public static final TypeValues aNodeType =
		new TypeValues("A NODE TYPE", 2 << 25);
	public static final TypeValues aEdgeType =
		new TypeValues("A EDGE TYPE", 2 << 24);
	public static final TypeValues aGraphType =
		new TypeValues("A GRAPH TYPE", 2 << 23);

	/**
	 * Each of these static instances overrides runTest to call one check under the name built by
	 * the String constructor; suite() adds all four.
	 */
	static TestCase createGraph = new TestUndirectedSetBasedGraph1("createGraph")
	{
		public void runTest()
		{
			this.createGraph();
		}
	};

	static TestCase queries = new TestUndirectedSetBasedGraph1("queries")
	{
		public void runTest()
		{
			this.queries();
		}
	};

	static TestCase changeGraph = new TestUndirectedSetBasedGraph1("changeGraph")
	{
		public void runTest()
		{
			this.changeGraph();
		}
	};

	static TestCase removeGraph = new TestUndirectedSetBasedGraph1("removeGraph")
	{
		public void runTest()
		{
			this.removeGraph();
		}
	};

	/**
	 * Builds the fixture edges 0-1, 0-2, 2-3, 2-4, 3-4 and 3-1, labelled "edge 1" to "edge 6".
	 * Nodes 2 and 3 end with degree 3 and the other nodes with degree 2. Edges get a null key and
	 * are found later only by their endpoints.
	 */
	public static UndirectedGraphInterface graphConstruction()
	{
		UndirectedGraphInterface dg = new SetBasedUndirectedGraph();
		UndirectedNodeInterface node;
		for (int i = 0; i < 5; i++)
		{
			node = dg.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg.addNode(node);
		}
		UndirectedNodeInterface from;
		UndirectedNodeInterface to;
		UndirectedEdgeInterface edge;

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 1");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 2");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (UndirectedNodeInterface) dg.getNode("node 2");
		to = (UndirectedNodeInterface) dg.getNode("node 3");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (UndirectedNodeInterface) dg.getNode("node 2");
		to = (UndirectedNodeInterface) dg.getNode("node 4");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (UndirectedNodeInterface) dg.getNode("node 3");
		to = (UndirectedNodeInterface) dg.getNode("node 4");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (UndirectedNodeInterface) dg.getNode("node 3");
		to = (UndirectedNodeInterface) dg.getNode("node 1");
		edge = dg.createEdge(null, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 6");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		return dg;
	}

	/**
	 * Starts from six edges. Dropping the single 0-1 edge leaves 5, and removing node 4 then takes
	 * edges 2-4 and 3-4 with it, leaving 4 nodes and 3 edges.
	 */
	public void changeGraph()
	{

		Set set = new HashSet();
		set.add(aEdgeType);

		UndirectedGraphInterface dg = graphConstruction();

		UndirectedNodeInterface from, to;

		from = (UndirectedNodeInterface) dg.getNode("node 0");

		to = (UndirectedNodeInterface) dg.getNode("node 1");

		dg.removeAllEdges(from, to);
		Assert.assertFalse(dg.containsEdge(from, to));
		Assert.assertEquals(5, dg.edgeCount());

		UndirectedNodeInterface node;
		node = (UndirectedNodeInterface) dg.getNode("node 4");
		dg.removeNode(node);

		// The key is looked up again after removal, and containsNode is asserted false for
		// whatever getNode now returns.
		node = (UndirectedNodeInterface) dg.getNode("node 4");
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertEquals(4, dg.nodeCount());
		// removing node 4 also removes its 2 edges
		Assert.assertEquals(3, dg.edgeCount());
		Assert.assertEquals(4, dg.nodeCount());

		from = (UndirectedNodeInterface) dg.getNode("node 1");
		to = (UndirectedNodeInterface) dg.getNode("node 3");
		dg.removeAllEdges(from, to);
		// By now the only 1-3 edge has already been removed. No assertion follows, so the test
		// only requires this repeated call to complete without throwing.
		from = (UndirectedNodeInterface) dg.getNode("node 1");
		to = (UndirectedNodeInterface) dg.getNode("node 3");
		dg.removeAllEdges(from, to);
	}

	/**
	 * Creation of a graph with 100 nodes forming a ring of 100 edges
	 */
	public void createGraph()
	{

		UndirectedGraphInterface dg = new SetBasedUndirectedGraph();

		UndirectedNodeInterface node = null;
		UndirectedNodeInterface from = null;
		UndirectedNodeInterface to = null;
		UndirectedEdgeInterface edge = null;

		for (int i = 0; i < 100; i++)
		{
			// Every pass uses the same key "node 0". The count of 1 afterwards shows that adding a
			// node whose key is already present does not grow the graph.
			node = dg.createNode("node " + 0);
			dg.addNode(node);
		}
		Assert.assertEquals(1, dg.nodeCount());

		for (int i = 0; i < 100; i++)
		{
			// "node 0" already exists, so only keys 1 to 99 add new nodes, for a total of 100.
			node = dg.createNode("node " + i);
			dg.addNode(node);
		}

		Assert.assertEquals(100, dg.nodeCount());

		for (int i = 0; i < 100; i++)
		{

			from = (UndirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(!from.equals(null));

			// The modulo wraps the last step: at i = 99 it links node 99 back to node 0, closing
			// the ring at 100 edges.
			to = (UndirectedNodeInterface) dg.getNode("node " + ((i + 1) % 100));
			Assert.assertTrue(!to.equals(null));

			edge = dg.createEdge(null, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + i);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
		}
		Assert.assertEquals(100, dg.edgeCount());
	}

	/**
	 * Queries on the constructed graph
	 */
	public void queries()
	{

		Set set = new HashSet();
		set.add(aEdgeType);

		UndirectedGraphInterface dg = graphConstruction();

		UndirectedNodeInterface node;
		String prop;
		for (int i = 0; i < 5; i++)
		{
			node = (UndirectedNodeInterface) dg.getNode("node " + i);
			prop = (String) node.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("node " + i, prop);
		}
		Assert.assertEquals(5, dg.nodeCount());

		UndirectedNodeInterface from;
		UndirectedNodeInterface to;
		UndirectedEdgeInterface edge;
		String key;
		EdgeIterator edgeIt;

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 1");

		// The fixture holds exactly one 0-1 edge, "edge 1", so each loop below checks that single
		// edge.
		edgeIt = dg.getAllEdges(from, to);
		Assert.assertTrue(edgeIt.hasNext());
		while (edgeIt.hasNext())
		{
			edgeIt.next();
			edge = (UndirectedEdgeInterface) edgeIt.getEdge();

			prop = (String) edge.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("edge 1", prop);

			// The first key matches the from node given to createEdge, "node 0".
			key = (String) edge.getFirstKey();
			Assert.assertEquals(key, "node 0");

			node = edge.getFirstNode();
			String s1 = (String) node.getKey();
			Assert.assertEquals("node 0", s1);

			node = (UndirectedNodeInterface) dg.getNode("node 0");
			// getOtherNode, given node 0, must return the opposite end, node 1.
			from = (UndirectedNodeInterface) edge.getOtherNode(node);
			s1 = (String) from.getKey();
			Assert.assertEquals("node 1", s1);
		}

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 1");

		edgeIt = dg.getAllEdges(from, to);
		Assert.assertTrue(edgeIt.hasNext());
		while (edgeIt.hasNext())
		{
			edgeIt.next();

			edge = (UndirectedEdgeInterface) edgeIt.getEdge();
			key = (String) edge.getSecondKey();
			Assert.assertEquals("node 1", key);
			node = edge.getSecondNode();
			String s1 = (String) node.getKey();
			Assert.assertEquals("node 1", s1);

			Assert.assertFalse(edge.isDirected());
		}

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 1");

		Assert.assertTrue(dg.containsEdge(from, to));

		from = (UndirectedNodeInterface) dg.getNode("node 2");
		to = (UndirectedNodeInterface) dg.getNode("node 3");

		Assert.assertTrue(dg.containsEdge(from, to));

		from = (UndirectedNodeInterface) dg.getNode("node 3");
		to = (UndirectedNodeInterface) dg.getNode("node 4");

		Assert.assertTrue(dg.containsEdge(from, to));

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 2");

		Assert.assertTrue(dg.containsEdge(from, to));

		from = (UndirectedNodeInterface) dg.getNode("node 1");
		to = (UndirectedNodeInterface) dg.getNode("node 2");

		// Nodes 1 and 2 share no edge in the fixture; the same holds for nodes 1 and 4 below.
		Assert.assertFalse(dg.containsEdge(from, to));

		from = (UndirectedNodeInterface) dg.getNode("node 1");
		to = (UndirectedNodeInterface) dg.getNode("node 4");

		Assert.assertFalse(dg.containsEdge(from, to));

		for (int i = 0; i < 5; i++)
		{
			node = (UndirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(dg.containsNode(node));
		}

		// "node 19" was never added, so containsNode must be false for the result of this lookup.
		node = (UndirectedNodeInterface) dg.getNode("node 19");
		Assert.assertFalse(dg.containsNode(node));

		node = (UndirectedNodeInterface) dg.getNode("node 2");
		// Node 2 touches edges 2, 3 and 4 (to nodes 0, 3 and 4), so its degree is 3.
		Assert.assertEquals(3, dg.degree(node));

		node = (UndirectedNodeInterface) dg.getNode("node 3");
		// Node 3 touches edges 3, 5 and 6, so the iterator yields 3.
		EdgeIterator ei = dg.edges(node);
		int i = 0;
		while (ei.hasNext())
		{
			ei.next();
			i++;
		}
		Assert.assertEquals(3, i);

		node = (UndirectedNodeInterface) dg.getNode("node 1");
		// Node 1's neighbours are node 0 (edge 1) and node 3 (edge 6), giving 2.
		NodeIterator ni2 = dg.neighbors(node);
		i = 0;
		while (ni2.hasNext())
		{
			ni2.next();
			i++;
		}
		Assert.assertEquals(2, i);

		node = (UndirectedNodeInterface) dg.getNode("node 0");
		UndirectedGraphInterface dg2;
		// A node's owner must be the graph it was added to; the loop below checks the same for an
		// edge.
		dg2 = (UndirectedGraphInterface) node.getOwner();
		Assert.assertEquals(dg, dg2);

		from = (UndirectedNodeInterface) dg.getNode("node 0");
		to = (UndirectedNodeInterface) dg.getNode("node 1");

		edgeIt = dg.getAllEdges(from, to);
		Assert.assertTrue(edgeIt.hasNext());
		while (edgeIt.hasNext())
		{
			edgeIt.next();
			edge = (UndirectedEdgeInterface) edgeIt.getEdge();
			UndirectedGraphInterface dg3;
			dg3 = (UndirectedGraphInterface) edge.getOwner();
			Assert.assertEquals(dg, dg3);

		}

	}

	/**
	 * Removing all nodes also removes all edges
	 */
	public void removeGraph()
	{

		UndirectedGraphInterface dg = graphConstruction();

		UndirectedNodeInterface node;

		// The count is taken once because nodeCount shrinks after each removeNode. Testing
		// dg.nodeCount() in the loop condition would stop after 3 of the 5 removals, since at i =
		// 3 the count is already 2.
		int nr = dg.nodeCount();
		for (int i = 0; i < nr; i++)
		{
			node = (UndirectedNodeInterface) dg.getNode("node " + i);
			dg.removeNode(node);
		}
		Assert.assertEquals(0, dg.nodeCount());
		// All six fixture edges touch removed nodes, so none may remain.
		Assert.assertEquals(0, dg.edgeCount());
	}

	/**
	 * Constructor for TestUndirectedSetBasedGraph1.
	 */
	public TestUndirectedSetBasedGraph1()
	{
		// The name is the class name plus " _", matching the String constructor with an empty case
		// name.
		super(TestUndirectedSetBasedGraph1.class.getName() + " _");
	}

	public TestUndirectedSetBasedGraph1(String name)
	{
		super(TestUndirectedSetBasedGraph1.class.getName() + " _" + name);
	}

	/**
	 * The checks run in the order createGraph, queries, changeGraph, removeGraph, and each one
	 * builds its own graph.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite();

		suite.addTest(createGraph);
		suite.addTest(queries);
		suite.addTest(changeGraph);
		suite.addTest(removeGraph);

		return suite;

	}

}
