/*
 * Builds a small typed directed graph in the field graph, through node() and edge(), and checks
 * two views over it. ModelView keeps the node types of a Model, shows the Model's edge types
 * between the nodes that hold their ends through tree edges, and is cached per graph and model.
 * compile() swaps the view's graph until restore() brings the original back.
 * AggregatedDirectedGraph merges edges and then nodes, and maps each original node or edge to its
 * aggregate and back.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;
import grail.views.Model;
import grail.views.ModelView;

import java.util.Arrays;
import java.util.HashSet;

import junit.framework.TestCase;

/**
 * Views over a small directed graph: a model view that keeps chosen types, and an aggregated
 * graph that merges nodes and edges.
 */
public class TestViews extends TestCase {

	/**
	 * The names tell the types apart; the second argument gives the two node types one value and
	 * the two edge types another.
	 */
	static final TypeValues PACKAGE = new TypeValues("views package", 1 << 26);
	static final TypeValues CLASS = new TypeValues("views class", 1 << 26);
	static final TypeValues CONTAINS = new TypeValues("views contains", 1 << 25);
	static final TypeValues USES = new TypeValues("views uses", 1 << 25);

	private DirectedGraphInterface graph = new SetBasedDirectedGraph();

	private DirectedNodeInterface node(String key, TypeValues type) {
		DirectedNodeInterface node = graph.createNode(key);
		node.setProperty(GraphProperties.TYPE, type);
		graph.addNode(node);
		return node;
	}

	private DirectedEdgeInterface edge(DirectedNodeInterface from, DirectedNodeInterface to, TypeValues type) {
		// Edges get a null key, and the graph still keeps parallel edges apart, as
		// testAggregatedGraph counts two a->b edges.
		DirectedEdgeInterface edge = graph.createEdge(null, from, to);
		edge.setProperty(GraphProperties.TYPE, type);
		graph.addEdge(edge);
		return edge;
	}

	/**
	 * The view keeps the packages; the uses edge between their classes is seen between them, as
	 * the classes hang below the packages by tree edges.
	 */
	public void testModelView() {
		DirectedNodeInterface p1 = node("p1", PACKAGE);
		DirectedNodeInterface p2 = node("p2", PACKAGE);
		DirectedNodeInterface c1 = node("c1", CLASS);
		DirectedNodeInterface c2 = node("c2", CLASS);
		// The Model keeps only PACKAGE nodes. The tree edges hang c1 under p1 and c2 under p2, so
		// the view has two nodes and shows the USES edge c1->c2 as p1->p2.
		edge(p1, c1, CONTAINS);
		DirectedEdgeInterface p2c2 = edge(p2, c2, CONTAINS);
		DirectedEdgeInterface uses = edge(c1, c2, USES);
		Model model = new Model();
		model.addNodeType(PACKAGE);
		model.addEdgeType(USES);
		model.addTreeEdgeType(CONTAINS);

		ModelView view = ModelView.getInstanceFor(graph, model);
		// A second request for the same graph and model returns the cached view rather than a new
		// one.
		assertSame(view, ModelView.getInstanceFor(graph, model));
		assertEquals(2, view.nodeCount());
		assertEquals(1, view.edgeCount());
		assertTrue(view.containsEdge(p1, p2));

		// While compiled, the view works on a separate graph that holds the one projected edge,
		// until restore() puts the original back.
		view.compile(false);
		assertNotSame(graph, view.getGraph());
		assertEquals(1, view.getGraph().edgeCount());
		view.restore();
		assertSame(graph, view.getGraph());

		// c2 moves to p1; a view made after the old one left the cache sees the move.
		view.compile(false);
		// c2 now hangs under p1. Removing the old view from the cache makes getCompiledInstanceFor
		// build a new view, which maps the uses edge's target to p1.
		graph.removeEdge(p2c2);
		edge(p1, c2, CONTAINS);
		ModelView.removeViewFromCache(view);
		ModelView fresh = ModelView.getCompiledInstanceFor(graph, model, "TestViews");
		assertNotSame(view, fresh);
		assertSame(p1, fresh.getTo(uses));
	}

	/**
	 * Two parallel edges become one, then the target node joins the source node.
	 */
	public void testAggregatedGraph() {
		DirectedNodeInterface a = node("a", null);
		DirectedNodeInterface b = node("b", null);
		DirectedNodeInterface c = node("c", null);
		DirectedEdgeInterface ab1 = edge(a, b, null);
		DirectedEdgeInterface ab2 = edge(a, b, null);
		edge(b, c, null);
		AggregatedDirectedGraph view = new AggregatedDirectedGraph(graph);
		DirectedNodeInterface aggregate = view.getAggregateForNode(a);
		DirectedEdgeInterface kept = view.getAggregateForEdge(ab1);
		DirectedEdgeInterface merged = view.getAggregateForEdge(ab2);

		// merged is folded into kept. The test expects kept to gain an edge TYPE, although both
		// edges were created with a null type, and ab2 to map to kept.
		view.aggregateEdge(merged, kept);
		assertTrue(((TypeValues) kept.getProperty(GraphProperties.TYPE)).isEdgeType());
		assertSame(kept, view.getAggregateForEdge(ab2));
		assertEquals(new HashSet(Arrays.asList(ab1, ab2)), view.getEdgeSetForAggregate(kept));
		// Three edges become two: kept stands for ab1 and ab2, and bc stays as it was.
		assertEquals(2, view.edgeCount());
		assertNull(view.getEdge(merged.getKey()));
		assertEquals(1, view.outDegree(aggregate));

		// Joining b into a's aggregate leaves two nodes; kept becomes a self-loop and bc runs from
		// the aggregate to c.
		view.aggregateNode(view.getAggregateForNode(b), aggregate);
		assertEquals(2, view.nodeCount());
		assertSame(aggregate, view.getAggregateForNode(b));
		assertEquals(new HashSet(Arrays.asList(a, b)), view.getNodeSetForAggregate(aggregate));
		assertTrue(view.containsEdge(aggregate, aggregate));
		assertTrue(view.containsEdge(aggregate, view.getAggregateForNode(c)));
	}
}
