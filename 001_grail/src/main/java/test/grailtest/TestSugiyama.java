/*
 * Runs the Sugiyama layered layout on small set-based graphs and checks what it writes back: X and
 * Y on every node, LINE on an edge spanning layers, WIDTH and HEIGHTS, and the feedback-edge count
 * in SugiyamaResult. node() adds to the field g, and testHeightSetBefore replaces g partway
 * through, so later node() calls fill the new graph. The same constructor arguments are used
 * throughout, and the exception test expects a zero for either of them to be rejected.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;
import grail.uml.Sugiyama;
import grail.uml.SugiyamaResult;
import grail.uml.Exceptions.SugiyamaException;

import junit.framework.TestCase;

public class TestSugiyama extends TestCase {

	private DirectedGraphInterface g = new SetBasedDirectedGraph();

	private DirectedNodeInterface node(String key) {
		DirectedNodeInterface n = g.createNode(key);
		n.setProperty(GraphProperties.LABEL, key);
		g.addNode(n);
		return n;
	}

	/**
	 * Reading Y through Number works whether the layout stores it as an Integer or a Double.
	 */
	private double y(DirectedNodeInterface n) {
		return ((Number) n.getProperty(GraphProperties.Y)).doubleValue();
	}

	/**
	 * A cycle b-c, a long edge a->d and a last layer wider than the others; one node has an
	 * Integer WIDTH.
	 */
	public void testLayout() throws Exception {
		DirectedNodeInterface a = node("a"), b = node("b"), c = node("c"), d = node("d");
		b.setProperty(GraphProperties.WIDTH, 80);
		g.addEdge(g.createEdge("ab", a, b));
		g.addEdge(g.createEdge("bc", b, c));
		// bc and cb form a cycle, so exactly one of them must be reversed; this gives one feedback
		// edge and one upward edge.
		g.addEdge(g.createEdge("cb", c, b));
		g.addEdge(g.createEdge("cd", c, d));
		g.addEdge(g.createEdge("ce", c, node("e")));
		// c has the four successors b, d, e and f, which gives the wider last layer.
		g.addEdge(g.createEdge("cf", c, node("f")));
		DirectedEdgeInterface ad = g.createEdge("ad", a, d);
		g.addEdge(ad);
		SugiyamaResult r = new Sugiyama(50, 10000L).run(g);
		for (NodeIterator i = g.nodes(); i.hasNext();) {
			i.next();
			assertNotNull(i.getNode().getProperty(GraphProperties.X));
			assertNotNull(i.getNode().getProperty(GraphProperties.Y));
		}
		int upward = 0;
		for (EdgeIterator i = g.edges(); i.hasNext();) {
			i.next();
			DirectedEdgeInterface e = (DirectedEdgeInterface) i.getEdge();
			// An edge counts as upward when its target's Y is not greater than its source's Y,
			// that is, when it runs against the layer order.
			if (y(e.getTo()) <= y(e.getFrom()))
				upward++;
		}
		assertEquals(1, r.getFeedbackEdges());
		assertEquals(1, upward);
		// ad skips over the layers of b and c, so the test expects it to get a polyline.
		assertNotNull(ad.getProperty(GraphProperties.LINE));
	}

	public void testSugiyamaException() throws Exception {
		try {
			new Sugiyama(50, 10000L).run(null);
			fail();
		} catch (SugiyamaException e) {
		}
		try {
			new Sugiyama(0, 10000L);
			fail();
		} catch (SugiyamaException e) {
		}
		try {
			new Sugiyama(50, 0L);
			fail();
		} catch (SugiyamaException e) {
		}
	}

	/**
	 * run() after run(graph) lays the graph out again, and the node sizes stay as the first
	 * layout stored them.
	 */
	public void testRunAgain() throws Exception {
		DirectedNodeInterface a = node("a"), b = node("b"), c = node("c");
		g.addEdge(g.createEdge("ab", a, b));
		g.addEdge(g.createEdge("bc", b, c));
		g.addEdge(g.createEdge("ac", a, c));
		Sugiyama sugiyama = new Sugiyama(50, 10000L);
		sugiyama.run(g);
		Object width = a.getProperty(GraphProperties.WIDTH);
		Object height = a.getProperty(GraphProperties.HEIGHTS);
		// run() without an argument lays out again the graph given to the earlier run(g).
		sugiyama.run();
		assertEquals(width, a.getProperty(GraphProperties.WIDTH));
		assertEquals(height, a.getProperty(GraphProperties.HEIGHTS));
		assertEquals(3, g.nodeCount());
	}

	/**
	 * A HEIGHTS set before the layout is laid out as the standard height of the same value.
	 */
	public void testHeightSetBefore() throws Exception {
		DirectedNodeInterface a = node("a"), b = node("b");
		g.addEdge(g.createEdge("ab", a, b));
		new Sugiyama(50, 10000L).run(g);
		double standard = y(b) - y(a);
		// From here on node() fills the new graph, and a and b are rebound to its nodes.
		g = new SetBasedDirectedGraph();
		a = node("a");
		b = node("b");
		a.setProperty(GraphProperties.HEIGHTS, 100.0);
		g.addEdge(g.createEdge("ab", a, b));
		new Sugiyama(50, 10000L).run(g);
		// The delta of 0.0 demands exact equality. A HEIGHTS set beforehand must not change the
		// layer spacing, and afterwards the layout is expected to have stored 80.0 in place of
		// 100.0.
		assertEquals(standard, y(b) - y(a), 0.0);
		assertEquals(80.0, ((Number) a.getProperty(GraphProperties.HEIGHTS)).doubleValue(), 0.0);
	}
}
