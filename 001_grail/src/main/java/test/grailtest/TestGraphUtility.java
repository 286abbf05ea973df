/*
 * Tests GraphUtility on small set-based directed graphs built by graph(), which makes each node
 * the first time an edge names it and tags every node and edge with the shared NODE and EDGE
 * types. The tests cover copying and comparing graphs, and the set operations, whose results mark
 * each node's origin in its unionNode property; mark() reads that property. They also cover index
 * building and lookup by label, subgraph extraction that follows only chosen edge types, and edge
 * aggregation with its MULTIPLICITY counts. Each test builds its own graphs, so only the two
 * static type constants are shared.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.GraphUtility;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public class TestGraphUtility extends TestCase {

	/**
	 * Every node and edge that graph() builds carries one of these types; testIndexAndSubGraph
	 * passes EDGE as the only edge type to follow.
	 */
	public static final TypeValues NODE = new TypeValues("Class", GraphProperties.NODE);
	public static final TypeValues EDGE = new TypeValues("calls", GraphProperties.EDGE);

	/**
	 * A graph labelled label whose nodes and edges are keyed and labelled by their names, typed
	 * NODE and EDGE; edge "ab" runs from node "a" to node "b".
	 */
	public static DirectedGraphInterface graph(String label, String... edges) {
		DirectedGraphInterface g = new SetBasedDirectedGraph();
		g.setProperty(GraphProperties.LABEL, label);
		for (String e : edges) {
			DirectedNodeInterface[] ends = new DirectedNodeInterface[2];
			for (int i = 0; i < 2; i++) {
				// The first two characters of an edge name are the keys of its ends, so "bc" runs
				// from "b" to "c"; a name shorter than two characters makes substring throw.
				String key = e.substring(i, i + 1);
				// A node named by several edges is created only once, so edges "ab" and "bc" give
				// three nodes, not four.
				if (g.getNode(key) == null) {
					DirectedNodeInterface n = g.createNode(key);
					n.setProperty(GraphProperties.LABEL, key);
					n.setProperty(GraphProperties.TYPE, NODE);
					g.addNode(n);
				}
				// Reading the node back from the graph gives the stored instance whether it was
				// just added or already there.
				ends[i] = (DirectedNodeInterface) g.getNode(key);
			}
			DirectedEdgeInterface de = g.createEdge(e, ends[0], ends[1]);
			de.setProperty(GraphProperties.LABEL, e);
			de.setProperty(GraphProperties.TYPE, EDGE);
			g.addEdge(de);
		}
		return g;
	}

	/**
	 * Finds the node by its LABEL, so it works on result graphs whose keys may differ; a label not
	 * in the graph makes findNode's result null and this line throws.
	 */
	private static Object mark(GraphInterface g, String label) {
		return GraphUtility.findNode(g, GraphProperties.LABEL, label).getProperty(GraphProperties.unionNode);
	}

	public void testCopyAndEquals() {
		DirectedGraphInterface g = graph("g", "ab", "bc");
		DirectedGraphInterface copy = new SetBasedDirectedGraph();
		GraphUtility.copyGraph(g, copy, true);
		assertTrue(GraphUtility.equals(g, copy).isEqual());
		// The next assert expects equals to compare node properties and the copy to hold its own
		// node "a", so changing the copy does not change g.
		copy.getNode("a").setProperty(GraphProperties.DESCRIPTION, "changed");
		assertFalse(GraphUtility.equals(g, copy).isEqual());
	}

	public void testSetOperations() {
		DirectedGraphInterface g1 = graph("g1", "ab");
		DirectedGraphInterface g2 = graph("g2", "bc");

		// g1 is a->b and g2 is b->c, so the union has nodes a, b, c and both edges, with b marked
		// as coming from both graphs.
		GraphInterface union = GraphUtility.union(g1, g2, false);
		assertEquals(3, union.nodeCount());
		assertEquals(2, union.edgeCount());
		assertEquals("first", mark(union, "a"));
		assertEquals("both", mark(union, "b"));
		assertEquals("second", mark(union, "c"));

		// Only b lies in both graphs, so the node intersection has one node.
		GraphInterface intersection = GraphUtility.intersection(g1, g2, GraphUtility.NODE_INTERSECTION_MODE);
		assertEquals(1, intersection.nodeCount());
		assertEquals("b", GraphUtility.findNode(intersection, GraphProperties.LABEL, "b").getProperty(GraphProperties.LABEL));

		// b keeps its edge to a, so it stays as a dummy node
		GraphInterface complement = GraphUtility.relativeComplement(g1, g2);
		assertEquals(2, complement.nodeCount());
		assertEquals(1, complement.edgeCount());
		assertEquals("dummy", mark(complement, "b"));

		// Both edges lie in only one graph each, so the test expects all three nodes and both
		// edges, and a label built from both graph labels.
		GraphInterface difference = GraphUtility.symmetricDifference(g1, g2);
		assertEquals(3, difference.nodeCount());
		assertEquals(2, difference.edgeCount());
		assertEquals("Symmetric difference of g1 and g2", difference.getProperty(GraphProperties.LABEL));
	}

	public void testIndexAndSubGraph() {
		DirectedGraphInterface g = graph("g", "ab", "bc", "ca");
		// Retyping ca means that a walk following only "calls" edges stops at c.
		g.getEdge("ca").setProperty(GraphProperties.TYPE, new TypeValues("inherits", GraphProperties.EDGE));
		GraphProperties[] label = {GraphProperties.LABEL};
		assertEquals(3, GraphUtility.createIndex(g, label, GraphUtility.NODE_INDEX_MODE).size());
		// With c relabelled "a", two nodes share a label, and the test expects createIndex to
		// return null rather than an index.
		g.getNode("c").setProperty(GraphProperties.LABEL, "a");
		assertNull(GraphUtility.createIndex(g, label, GraphUtility.NODE_INDEX_MODE));
		// The lookup by "B" is expected to find the node labelled "b", so findNode matches labels
		// without regard to case.
		assertSame(g.getNode("b"), GraphUtility.findNode(g, GraphProperties.LABEL, "B"));

		// only "calls" edges are followed from b: c is reached, a is not
		DirectedGraphInterface sub = GraphUtility.extractSubGraph(g, (DirectedNodeInterface) g.getNode("b"), Collections.singleton(EDGE));
		assertEquals(2, sub.nodeCount());
		assertEquals(1, sub.edgeCount());
		assertNotNull(sub.getEdge("bc"));
	}

	public void testAggregateEdges() {
		// Edge "aa" is a self-loop on a; the loop below adds three more a->b edges beside "ab".
		DirectedGraphInterface g = graph("g", "ab", "aa");
		DirectedNodeInterface a = (DirectedNodeInterface) g.getNode("a");
		DirectedNodeInterface b = (DirectedNodeInterface) g.getNode("b");
		for (int i = 0; i < 3; i++) {
			// The keys "ab0" to "ab2" stay distinct from the key "ab" that graph() already used.
			DirectedEdgeInterface e = g.createEdge("ab" + i, a, b);
			e.setProperty(GraphProperties.TYPE, i == 0 ? new TypeValues("inherits", GraphProperties.EDGE) : EDGE);
			g.addEdge(e);
		}
		DirectedGraphInterface res = (DirectedGraphInterface) GraphUtility.aggregateEdges(g);
		// the self-loop is dropped; the "calls" edges merge, the "inherits" edge stays alone
		Set<Object> multiplicities = new HashSet<Object>();
		// The iterator moves with next() and then hands out the current edge through getEdge().
		for (EdgeIterator ei = res.edges(); ei.hasNext();) {
			ei.next();
			multiplicities.add(ei.getEdge().getProperty(GraphProperties.MULTIPLICITY));
		}
		assertEquals(2, res.edgeCount());
		// The "calls" edges ab, ab1 and ab2 merge into one edge of multiplicity 3; the "inherits"
		// edge ab0 keeps multiplicity 1.
		assertEquals(new HashSet<Object>(Arrays.asList(1, 3)), multiplicities);
		assertEquals("g:a", res.getProperty(GraphProperties.LABEL));
	}

}
