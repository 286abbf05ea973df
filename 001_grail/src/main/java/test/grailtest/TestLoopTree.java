/*
 * Builds small directed graphs, computes a loop tree for each with LoopTree.loopTree from a chosen
 * start node, and hands both the graph and the tree's graph to a Displayer under a file name set
 * just before each display. graphConstruction1 yields a tree and graphConstruction2 the same tree
 * with two back edges, so comparing their outputs shows how loops change the result. graphs
 * repeats this for generated shapes, and only oneNode makes assertions. No method name starts with
 * test, so JUnit runs them only through the static wrapper fields that suite() collects.
 */
package test.grailtest;

import grail.algorithms.FindRootNode;
import grail.algorithms.LoopTree;
import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedDiamond;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.util.yEd.Displayer;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestLoopTree extends TestCase {
	
	public TestLoopTree() {
		super(TestLoopTree.class.getName() + " _");
	}

	/**
	 * The given name follows the class name and " _" in the displayed test name; because it
	 * matches no method, each wrapper overrides runTest instead of relying on JUnit's lookup by
	 * name.
	 */
	public TestLoopTree(String name) {
		super(TestLoopTree.class.getName() + " _" + name);
	}


	/**
	 * Of these three, only the edge type is used in this class: it is set as TYPE on every edge
	 * that both construction methods build.
	 */
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", GraphProperties.NODE);
	public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", GraphProperties.EDGE);
	public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", GraphProperties.GRAPH);

	public static DirectedGraphInterface graphConstruction1() {
		
		DirectedGraphInterface dg1 = new SetBasedDirectedGraph();
		
		// six nodes
		for ( int i=0; i<6; i++ ) {
			// Each node's key is its string, which lets getNode find endpoints by that same string
			// below; the label copies it for display.
			DirectedNodeInterface node = dg1.createNode( "node "+i );
			node.setProperty( GraphProperties.LABEL, "node "+i );
			dg1.addNode( node );
		}
	
		// connect with five edges
		DirectedNodeInterface from = (DirectedNodeInterface)dg1.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg1.getNode("node 1");
		// The five edges, 0 to 1, 0 to 2, 1 to 3, 1 to 4 and 2 to 5, form a tree in which node 0
		// is the only node with no incoming edge.
		DirectedEdgeInterface edge = dg1.createEdge( "edge 1", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 1" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg1.addEdge( edge );
		
		from = (DirectedNodeInterface)dg1.getNode("node 0");
		to = (DirectedNodeInterface)dg1.getNode("node 2");
		edge = dg1.createEdge( "edge 2", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 2" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg1.addEdge( edge );
		
		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 3");
		edge = dg1.createEdge( "edge 3", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 3" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg1.addEdge( edge );

		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 4");
		edge = dg1.createEdge( "edge 4", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 4" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg1.addEdge( edge );
		
		from = (DirectedNodeInterface)dg1.getNode("node 2");
		to = (DirectedNodeInterface)dg1.getNode("node 5");
		edge = dg1.createEdge( "edge 5", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 5" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg1.addEdge( edge );
			
		return dg1;
		
	}

	public static DirectedGraphInterface graphConstruction2() {
		
		// The graph starts as the same graph as graphConstruction1, so any difference between the
		// loopTree1 and loopTree2 output comes from the two extra edges.
		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();
		
		// six nodes
		for ( int i=0; i<6; i++ ) {
			DirectedNodeInterface node = dg2.createNode( "node "+i );
			node.setProperty( GraphProperties.LABEL, "node "+i );
			dg2.addNode( node );
		}
	
		// connect with five edges
		DirectedNodeInterface from = (DirectedNodeInterface)dg2.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg2.getNode("node 1");
		DirectedEdgeInterface edge = dg2.createEdge( "edge 1", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 1" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		from = (DirectedNodeInterface)dg2.getNode("node 0");
		to = (DirectedNodeInterface)dg2.getNode("node 2");
		edge = dg2.createEdge( "edge 2", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 2" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 3");
		edge = dg2.createEdge( "edge 3", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 3" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );

		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 4");
		edge = dg2.createEdge( "edge 4", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 4" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		from = (DirectedNodeInterface)dg2.getNode("node 2");
		to = (DirectedNodeInterface)dg2.getNode("node 5");
		edge = dg2.createEdge( "edge 5", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 5" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		// add two edges, no more a tree
		from = (DirectedNodeInterface)dg2.getNode("node 3");
		// Edge 6, from node 3 back to node 1, closes the loop 1, 3, 1.
		to = (DirectedNodeInterface)dg2.getNode("node 1");
		edge = dg2.createEdge( "edge 6", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 6" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		from = (DirectedNodeInterface)dg2.getNode("node 5");
		// Edge 7, from node 5 to node 0, closes the longer loop 0, 2, 5, 0 through the start node.
		to = (DirectedNodeInterface)dg2.getNode("node 0");
		edge = dg2.createEdge( "edge 7", from, to );
		edge.setProperty( GraphProperties.LABEL, "edge 7" );
		edge.setProperty( GraphProperties.TYPE, aEdgeType );
		dg2.addEdge( edge );
		
		return dg2;
		
	}

	public void graph1() {
		
		// create a graph
		final DirectedGraphInterface dg1 = graphConstruction1();

		// build the loop tree from the root node
		final DefaultTreeView loopTree = (DefaultTreeView)LoopTree.loopTree(
				dg1, 
				FindRootNode.findRootNode(dg1));
		
		// One Displayer is reused, so setFile must come before each display call to pair each
		// graph with its own file name.
		Displayer d = new Displayer();
		
		d.setFile("dg1.gml");
		d.display( dg1 );

		d.setFile("loopTree1.gml");
		d.display( loopTree.getGraph() );
		
	}

	public void graph2() {
		
		// create a graph
		final DirectedGraphInterface dg2 = graphConstruction2();

		Displayer d = new Displayer();
		
		d.setFile("dg2.gml");
		d.display( dg2 );
		
		// build the loop tree from the root node
		final DefaultTreeView loopTree = (DefaultTreeView)LoopTree.loopTree(
				dg2,
				FindRootNode.findRootNode(dg2));
		

		d.setFile("loopTree2.gml");
		d.display( loopTree.getGraph() );
		
	}

	public void graphs() {
		
		// MAX sizes both arrays and bounds the display loop, so adding a fourth generated graph
		// means raising it to 4.
		int MAX = 3;
		// array with all the graphs
		DirectedGraphInterface dg[] = new DirectedGraphInterface[MAX];
		// array with all the loop trees
		DefaultTreeView loopTree[] = new DefaultTreeView[MAX];
		

		// Generators that track a root expose it through getRoot, and it is passed as the loop
		// tree's start node.
		DirectedBinaryTree gen0 = new DirectedBinaryTree(5);
		dg[0] = (DirectedGraphInterface)gen0.generateNewGraph();
		loopTree[0] = (DefaultTreeView)LoopTree.loopTree(dg[0], gen0.getRoot());

		DirectedDiamond gen1 = new DirectedDiamond(10);
		dg[1] = (DirectedGraphInterface)gen1.generateNewGraph();
		loopTree[1] = (DefaultTreeView)LoopTree.loopTree(dg[1], gen1.getRoot());
		
		dg[2] = (DirectedGraphInterface)(new DirectedCycle(50)).generateNewGraph();
		// The cycle graph's start node is the first node its iterator yields; next must run before
		// getNode returns it.
		NodeIterator ni = dg[2].nodes();
		ni.next();
		DirectedNodeInterface aNode = (DirectedNodeInterface)ni.getNode();
		loopTree[2] = (DefaultTreeView)LoopTree.loopTree(dg[2], aNode );
		
		for ( int index=0; index<MAX; index++) {
			Displayer d = new Displayer();
			
			// Indexes 1 and 2 give dg1.gml and dg2.gml, the same names that graph1 and graph2 pass
			// to setFile.
			d.setFile("dg"+index+".gml");
			d.display( dg[index] );

			d.setFile("loopTree"+index+".gml");
			d.display( loopTree[index].getGraph() );
		}
		
		
	}
	
	/**
	 * The loop tree of a one-node graph is its root with one leaf for that node.
	 */
	public void oneNode() {
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		DirectedNodeInterface x = dg.createNode("x");
		dg.addNode(x);
		DefaultTreeView loopTree = (DefaultTreeView)LoopTree.loopTree(dg, x);
		// Tree nodes carry the graph node as their key, so the first child's key is compared with
		// the node object x, not with the string "x"; a false hasNext then shows that it is the
		// only child.
		NodeIterator ni = loopTree.children(loopTree.getRoot());
		ni.next();
		assertEquals(x, ni.getNode().getKey());
		assertFalse(ni.hasNext());
	}

    /**
     * Creates a suite with a subset of test cases.
     *
     * @return A test suite with the graph1, graph2 and oneNode tests.
     */
	public static TestSuite suite() {
		// Only three of the four wrapper fields are added here, so graphs runs only if it is added
		// too or called directly.
		TestSuite suite = new TestSuite();
		suite.addTest(graph1);
		suite.addTest(graph2);
		suite.addTest(oneNode);
		
		return suite;
	}

	
	/**
	 * Each static wrapper is built when the class loads, before suite() reads it, and its runTest
	 * calls the matching instance method on that wrapper.
	 */
	static TestCase graph1 = new TestLoopTree("graph1") {
		public void runTest() {
			graph1();
		}
	};
	static TestCase graph2 = new TestLoopTree("graph2") {
		public void runTest() {
			graph2();
		}
	};
	static TestCase oneNode = new TestLoopTree("oneNode") {
		public void runTest() {
			oneNode();
		}
	};
	static TestCase graphs = new TestLoopTree("graphs") {
		public void runTest() {
			graphs();
		}
	};
	
}
