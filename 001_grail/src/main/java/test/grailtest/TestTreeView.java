/*
 * Exercises DefaultTreeView, a tree laid over a directed graph, in two JUnit 3 tests. createTree
 * grows a tree through the view's guarded add methods and checks child, edge and node counts,
 * parent and root lookups, tree membership and removal. It also roots a second view at "node 0" of
 * the graph that directedGraphConstruction builds. The cycle test checks that a view limited to
 * one edge type skips edges of other types and edges leading back into the tree. suite() is the
 * entry point that registers both tests.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;

import java.util.Collections;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestTreeView extends TestCase {
	/**
	 * Type tags built from a label and a GraphProperties kind; every edge of
	 * directedGraphConstruction carries aEdgeType, and it is the one edge type the cycle test's
	 * tree view follows.
	 */
	public static final TypeValues aNodeType = new TypeValues(
			"A NODE TYPE", GraphProperties.NODE); //$NON-NLS-1$
	public static final TypeValues aEdgeType = new TypeValues(
			"A EDGE TYPE", GraphProperties.EDGE); //$NON-NLS-1$
	public static final TypeValues aGraphType = new TypeValues(
			"A GRAPH TYPE", GraphProperties.GRAPH); //$NON-NLS-1$
	/**
	 * Constructor.
	 */
	public TestTreeView() {
		// Test names get the class name and " _" prefixed, so JUnit 3's default runTest, which
		// looks up a method by the test name, would find none; each test built in this class
		// therefore overrides runTest.
		super(TestTreeView.class.getName() + " _");
	}
	public TestTreeView(String name) {
		super(TestTreeView.class.getName() + " _" + name);
	}
	
		
	/**
	 * Runs createTree under the name "createGraph"; since createTree does not start with "test", a
	 * reflection-built suite would not collect it, so suite() adds this instance directly.
	 */
	static TestCase createGraph = new TestTreeView("createGraph") {
		public void runTest() {
			createTree();
		}
	};
	
	/**
	 * Builds six nodes "node 0" to "node 5", each labelled with its own name, and five aEdgeType
	 * edges 0→1, 0→2, 1→3, 1→4 and 2→5, so node 0 has no incoming edge and every other node has
	 * exactly one.
	 */
	private static DirectedGraphInterface directedGraphConstruction(){
		//Creating a directed Graph
		DirectedGraphInterface dg1 = new SetBasedDirectedGraph(); 
		
		for (int i = 0; i < 6; i++){
			DirectedNodeInterface node = dg1.createNode("node "+ i);
			node.setProperty(GraphProperties.LABEL, "node "+ i);
			dg1.addNode(node);
		}
		
		// Endpoints are fetched back from the graph by name, which depends on the names given to
		// createNode in the loop above.
		DirectedNodeInterface from = (DirectedNodeInterface) dg1.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface) dg1.getNode("node 1");
		DirectedEdgeInterface edge = dg1.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface) dg1.getNode("node 0");
		to = (DirectedNodeInterface) dg1.getNode("node 2");
		edge = dg1.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 3");
		edge = dg1.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface) dg1.getNode("node 1");
		to = (DirectedNodeInterface) dg1.getNode("node 4");
		edge = dg1.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface) dg1.getNode("node 2");
		to = (DirectedNodeInterface) dg1.getNode("node 5");
		edge = dg1.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		return dg1;
	}
	
	public void createTree(){
		DirectedNodeInterface node = null;
		DirectedNodeInterface node1 = null;
		DirectedNodeInterface node2 = null;
		DirectedNodeInterface node3 = null;
		DirectedNodeInterface node4 = null;
		DirectedNodeInterface node5 = null;
		DirectedNodeInterface node6 = null;

		EdgeInterface edge = null;
		
		// Nodes are created from the view's own graph; the nodeCount of 3 asserted later shows
		// that only nodes passed to the add methods count as tree nodes.
		DefaultTreeView dtv1 = new DefaultTreeView();
		DirectedGraphInterface gi = (DirectedGraphInterface) dtv1.getGraph();;
		
		try {
			int i = 0;
			
			node = gi.createNode("node");
			node.setProperty(GraphProperties.LABEL, "node");
			
			node1 = gi.createNode("node 1");
			node1.setProperty(GraphProperties.LABEL, "node 1");
			
			node2 = gi.createNode("node 2");
			node2.setProperty(GraphProperties.LABEL, "node 2");
			
			node3 = gi.createNode("node 3");
			node3.setProperty(GraphProperties.LABEL, "node 3");
			
			node4 = gi.createNode("node 4");
			node4.setProperty(GraphProperties.LABEL, "node 4");
			
			node5 = gi.createNode("node 5");
			node5.setProperty(GraphProperties.LABEL, "node 5");
			
			node6 = gi.createNode("node 6");
			node6.setProperty(GraphProperties.LABEL, "node 6");
			
			// node1 becomes the root and node2 and node3 are hung under it; edge ends up holding
			// the edge returned for node3, which the isTreeEdge check uses.
			edge = dtv1.addRootGuarded(node1);
			
			edge = dtv1.addLeafGuarded(node1, node2);
			edge = dtv1.addLeafGuarded(node1, node3);
			NodeIterator ni = dtv1.children(node1);
			while (ni.hasNext()) {
				ni.next();
				i++;
			}
			
			
			Assert.assertEquals(2,i);
					
			i= 0;
			ni = dtv1.children(node1);
			// A lone hasNext call before the loop checks that hasNext does not consume an element:
			// the count must still be 2.
			ni.hasNext();
			while (ni.hasNext()) {
				ni.next();
				i++;
			}
			
			
			Assert.assertEquals(2,i);
			
			i= 0;
			// Two edges, one per leaf: adding the root adds nothing to edgeCount.
			i = dtv1.edgeCount();
			Assert.assertEquals(2,i);
			
			i= 0;
			EdgeIterator ei = dtv1.edges();
			while (ei.hasNext()) {
				ei.next();
				i++;
			}
			Assert.assertEquals(2,i);		
			
			i= 0;
			Assert.assertTrue(dtv1.existsPathGuarded(node1,node2));
			DirectedGraphInterface dg = new SetBasedDirectedGraph();
			dg = directedGraphConstruction();
			// A second view rooted at "node 0" of the six-node graph; its "edge 1", from node 0 to
			// node 1, is checked as a tree edge below.
			DefaultTreeView dtv2 = new DefaultTreeView(dg, (DirectedNodeInterface)dg.getNode("node 0"));
			dtv2.getGraph();			
			
			// Parent and root are compared by label, not by reference; node4 and node5 are reused
			// as holders, dropping the nodes they held before.
			node4 = dtv1.getParentGuarded(node2);
			
			Assert.assertEquals(node1.getProperty(GraphProperties.LABEL),node4.getProperty(GraphProperties.LABEL));
			
			node5 = dtv1.getRoot();
			Assert.assertEquals(node1.getProperty(GraphProperties.LABEL),node5.getProperty(GraphProperties.LABEL));
			
			
			
			EdgeInterface de= null;
			DirectedEdgeInterface di= null;
			DirectedEdgeInterface di2= null;
			de = dg.getEdge("edge 1");
			di = (DirectedEdgeInterface) de;
			di2 = (DirectedEdgeInterface) edge;
			
			Assert.assertTrue(dtv1.isTreeEdge(di2));
			Assert.assertTrue(dtv2.isTreeEdge(di));
			Assert.assertTrue(dtv1.isTreeNode(node2));
			
			
			// Three tree nodes, node1, node2 and node3; removing node2 leaves two.
			i = dtv1.nodeCount();
			Assert.assertEquals(3,i);
			
			i= 0;
			ni = dtv1.nodes();
			while (ni.hasNext()) {
				ni.next();
				i++;
			}
			Assert.assertEquals(3,i);
			
			i= 0;
			dtv1.removeChildGuarded(node2);
			i = dtv1.nodeCount();
			Assert.assertEquals(2,i);
		} catch (Exception e) {
			System.out.println("Shouldn't get here");
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		try{			
			// A second addRootGuarded on a tree whose root is already node1 is expected to make
			// node6 the root.
			dtv1.addRootGuarded(node6);
			node5 = dtv1.getRoot();
			Assert.assertEquals(node6.getProperty(GraphProperties.LABEL),node5.getProperty(GraphProperties.LABEL));
		}catch(Exception e){
			System.out.println("Shouldn't get here");
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}
	
	/**
	 * A tree from a over a graph where a and b point at each other, and a points at c and b at a
	 * along edges of another type, which the tree does not follow.
	 */
	public void testCycleAndNodeOutsideTheTree() throws Exception {
		DirectedGraphInterface g = new SetBasedDirectedGraph();
		DirectedNodeInterface a = g.createNode("a"), b = g.createNode("b"), c = g.createNode("c");
		g.addNode(a);
		g.addNode(b);
		g.addNode(c);
		g.addEdge(g.createEdge("ab", a, b));
		g.addEdge(g.createEdge("ba", b, a));
		g.addEdge(g.createEdge("ac", a, c));
		g.getEdge("ab").setProperty(GraphProperties.TYPE, aEdgeType);
		g.getEdge("ba").setProperty(GraphProperties.TYPE, aEdgeType);
		g.addEdge(g.createEdge("bo", b, a));
		g.getEdge("ac").setProperty(GraphProperties.TYPE, new TypeValues("OTHER EDGE TYPE", GraphProperties.EDGE));
		g.getEdge("bo").setProperty(GraphProperties.TYPE, g.getEdge("ac").getProperty(GraphProperties.TYPE));
		// Only aEdgeType edges are followed from a, so c, reached only through "ac", stays outside
		// the tree.
		DefaultTreeView tree = new DefaultTreeView(g, a, Collections.singleton(aEdgeType));
		Assert.assertFalse(tree.isTreeNode(c));
		// Of the two followed edges, "ab" reaches b while "ba" leads back to a, already in the
		// tree, so the count is 1.
		Assert.assertEquals(1, tree.edgeCount());
		Assert.assertTrue(tree.isTreeEdge((DirectedEdgeInterface) g.getEdge("ab")));
		Assert.assertFalse(tree.isTreeEdge((DirectedEdgeInterface) g.getEdge("ba")));
		Assert.assertFalse(tree.isTreeEdge((DirectedEdgeInterface) g.getEdge("bo")));
		// b's parent is a, which has none, and the edge back to a makes a no child of b
		Assert.assertFalse(tree.existsPath(c, b));
		Assert.assertFalse(tree.existsPath(b, a));
		Assert.assertFalse(tree.children(b).hasNext());
		// Removing b removes it from the underlying graph too: g goes from three nodes to two,
		// keeping a and c.
		tree.removeChild(b);
		Assert.assertEquals(2, g.nodeCount());
		Assert.assertNotNull(g.getNode("a"));
		Assert.assertNotNull(g.getNode("c"));
	}

	/**
	 * Wraps each test in an anonymous subclass whose runTest calls it, because the prefixed names
	 * defeat JUnit's lookup by name.
	 */
	public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(createGraph);
		suite.addTest(new TestTreeView("testCycleAndNodeOutsideTheTree") {
			public void runTest() throws Exception {
				testCycleAndNodeOutsideTheTree();
			}
		});
		return suite;
	}
}
