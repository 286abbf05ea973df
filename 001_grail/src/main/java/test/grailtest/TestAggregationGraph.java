/*
 * Builds a six-node directed graph with cycles, finds its strongly connected components, and
 * merges each multi-node component into one node of an AggregatedDirectedGraph view. graph2 then
 * checks that the view has one node per component, keeps the model's edge count, and stays
 * connected when the model is connected. Each intermediate graph is written through the yEd
 * Displayer to a .gml file, and after every merge the view's node sets are printed to standard
 * error. suite exposes only the graph2 case.
 */
package test.grailtest;

import grail.algorithms.SCC;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests aggregating the strongly connected components of a graph.
 */
public class TestAggregationGraph extends TestCase {


	/**
	 * Constructor for the TestAggregationGraph object
	 * 
	 * @param name
	 *            name of the test
	 */
	public TestAggregationGraph(String name) {
		// The name gets the class name as a prefix, so JUnit 3's default runTest, which looks up a
		// method by getName(), would not find graph2; instances must override runTest.
		super(TestAggregationGraph.class.getName() + " _" + name);
	}


	public TestAggregationGraph() {
		super(TestAggregationGraph.class.getName() + " _");

	}


	/**
	 * Anonymous subclass whose runTest calls graph2 directly, which lets the prefixed name still
	 * run the test.
	 */
	static TestCase graph2 = new TestAggregationGraph("graph2"){

		public void runTest(){
			graph2();
		}
	};


	/**
	 * Every edge built in graphConstruction2 carries aEdgeType.
	 */
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", 0x04000000);
	public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 0x02000000);
	public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 0x01000000);

	/**
	 * Construct a graph with typed edges.
	 * 
	 * @return the constructed graph
	 */
	public static DirectedGraphInterface graphConstruction2() {
		// the graph (directed, with cycles)

		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();

		// create nodes
		DirectedNodeInterface node;
		// Nodes are named and labelled "node 0" to "node 5", and the edge code below fetches them
		// back by these names with getNode.
		for (int i = 0; i < 6; i++) {
			node = dg2.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL,"node " + i);
			dg2.addNode(node);
		}

		// create connectivity links
		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;

		// Edges 0 to 1, 0 to 2, 1 to 3, 1 to 4, 2 to 5, 3 to 1 and 5 to 0 give the components
		// {0,2,5} and {1,3} from two cycles, plus {4} on its own: three in all.
		from = (DirectedNodeInterface) dg2.getNode("node 0");
		to = (DirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 1");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 0");
		to = (DirectedNodeInterface) dg2.getNode("node 2");
		edge = dg2.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 2");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 1");
		to = (DirectedNodeInterface) dg2.getNode("node 3");
		edge = dg2.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 3");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 1");
		to = (DirectedNodeInterface) dg2.getNode("node 4");
		edge = dg2.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 4");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 2");
		to = (DirectedNodeInterface) dg2.getNode("node 5");
		edge = dg2.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 5");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 3");
		to = (DirectedNodeInterface) dg2.getNode("node 1");
		edge = dg2.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 6");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		from = (DirectedNodeInterface) dg2.getNode("node 5");
		to = (DirectedNodeInterface) dg2.getNode("node 0");
		edge = dg2.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL,"edge 7");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg2.addEdge(edge);

		return dg2;
	}

	private static AggregatedDirectedGraph aggregateSCC(
			Set scc, DirectedGraphInterface graph) {
		AggregatedDirectedGraph sccGraph = new AggregatedDirectedGraph(graph);
		printSCCgraph(sccGraph);

		int i = 0;
		// Single-node components have nothing to merge; for the others, the first node's aggregate
		// becomes the representative and each further node's aggregate is folded into it. With the
		// graph above that makes two merges for {0,2,5} and one for {1,3}, writing model0.gml to
		// model2.gml.
		for (Iterator it = scc.iterator(); it.hasNext();) {
			Set thisComponent = (Set) it.next();
			if (thisComponent.size() == 1)
				continue;
			Iterator nodeIt = thisComponent.iterator();
			// Nodes are looked up through getAggregateForNode so that aggregateNode receives the
			// view's own node objects.
			DirectedNodeInterface representative = sccGraph
					.getAggregateForNode((DirectedNodeInterface) nodeIt.next());
			while (nodeIt.hasNext()) {
				DirectedNodeInterface currentNode = sccGraph
						.getAggregateForNode((DirectedNodeInterface) nodeIt
								.next());
				System.err.println("representative: "
						+ sccGraph.getNodeSetForAggregate(representative));
				// The representative must remain a node of the view after each merge.
				Assert.assertTrue(sccGraph.containsNode(representative));


				System.err.println("current: "
						+ sccGraph.getNodeSetForAggregate(currentNode));
				sccGraph.aggregateNode(currentNode, representative);
				displayGraph(sccGraph, "model" + i++ + ".gml");
				printSCCgraph(sccGraph);
			}
		}

		return sccGraph;
	}

	private static void printSCCgraph(AggregatedDirectedGraph sccGraph) {
		System.err.println("scc graph nodes:");
		NodeIterator ni = sccGraph.nodes();
		while (ni.hasNext()) {
			ni.next();
			System.err.println(" "
					+ sccGraph
							.getNodeSetForAggregate((DirectedNodeInterface) ni
									.getNode()));
		}
		System.err.println("-");
	}

	public void graph2() {
		DirectedGraphInterface modelGraph = graphConstruction2();

		displayGraph(modelGraph, "model.gml");

		SCC sccAlg = new SCC();
		// Find SCCs
		Set scc = sccAlg.scc(modelGraph);

		DirectedGraphInterface viewGraph = aggregateSCC(scc, modelGraph);
		// Three components give three view nodes here; the next assertion requires all seven model
		// edges to survive in the view, including those now inside an aggregate.
		Assert.assertEquals(scc.size(), viewGraph.nodeCount());
		// edgecount should be the same
		Assert.assertEquals(modelGraph.edgeCount(), viewGraph.edgeCount());

		modelGraph.testIsConnected();
		// if the modelgraph was connected, so is the viewgraph
		if (modelGraph.isConnected()) {
			viewGraph.testIsConnected();
			Assert.assertTrue(viewGraph.isConnected());
		}
	}

	
	private static void displayGraph(DirectedGraphInterface aGraph, String name)
	{
		Displayer d = new Displayer();
        d.setFile(name);
        d.display(aGraph);
	}

	/**
	 * Builds the test suite.
	 * 
	 * @return the suite containing the graph2 test
	 */
	public static TestSuite suite() {
		// Only the graph2 instance is added, so its overridden runTest is what runs.
		TestSuite suite = new TestSuite();
		suite.addTest(graph2);
		return suite;
	}
}
