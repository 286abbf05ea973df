/*
 * Builds two six-node directed graphs by hand and runs the strongly-connected-component and
 * topological sort algorithms on them and on four generated graphs, printing the results. The
 * first graph is a tree rooted at node 0, so each node is its own component and it sorts. The
 * second adds two back edges, so it has three components and the guarded sort must reject it. The
 * test methods lack the "test" prefix and are reached only through anonymous TestCase subclasses
 * whose runTest calls them, which suite() collects.
 */
package test.grailtest;

import grail.PreconditionNotSatisfiedException;
import grail.algorithms.SCC;
import grail.algorithms.TopologicalSort;
import grail.generator.DirectedBinaryTree;
import grail.generator.DirectedCycle;
import grail.generator.DirectedDiamond;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAlgorithms extends TestCase {
	

	public TestAlgorithms() {
		// The test name is the class name plus " _" and the given name, so it never equals a
		// method name; JUnit's default reflective runTest cannot find a method for it, which is
		// why each instance below overrides runTest.
		super(TestAlgorithms.class.getName()+" _");
	}
	public TestAlgorithms(String name) {
		super(TestAlgorithms.class.getName()+" _"+name);
	}


	/** Node Type: */
	public static final TypeValues aNodeType =
		new TypeValues("A NODE TYPE", 0x04000000);
	/** Edge Type: */
	public static final TypeValues aEdgeType =
		new TypeValues("A EDGE TYPE", 0x02000000);
	/** Graph Type: */
	public static final TypeValues aGraphType =
		new TypeValues("A GRAPH TYPE", 0x01000000);

	/**
	 * The result has edges 0->1, 0->2, 1->3, 1->4 and 2->5: a tree rooted at node 0 with no cycle,
	 * so every node forms its own component.
	 */
	public static DirectedGraphInterface graphConstruction1()
	{
		DirectedGraphInterface dg1 = new SetBasedDirectedGraph();
 
		for (int i=0; i<6; i++) {
			DirectedNodeInterface node = dg1.createNode("node "+i);
			node.setProperty(GraphProperties.LABEL, "node "+i);
			dg1.addNode(node);
		}
		// Nodes are fetched back by the names given to createNode in the loop above, and the
		// result is cast to the directed type that createEdge takes.
		DirectedNodeInterface from = (DirectedNodeInterface)dg1.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg1.getNode("node 1");
		DirectedEdgeInterface edge = dg1.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface)dg1.getNode("node 0");
		to = (DirectedNodeInterface)dg1.getNode("node 2");
		edge = dg1.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 3");
		edge = dg1.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface)dg1.getNode("node 1");
		to = (DirectedNodeInterface)dg1.getNode("node 4");
		edge = dg1.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		from = (DirectedNodeInterface)dg1.getNode("node 2");
		to = (DirectedNodeInterface)dg1.getNode("node 5");
		edge = dg1.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg1.addEdge(edge);
		
		
		return dg1;
	}
	/**
	 * The result has the same five edges as graphConstruction1 plus 3->1 and 5->0, which close the
	 * cycles 1->3->1 and 0->2->5->0.
	 */
	public static DirectedGraphInterface graphConstruction2()
	{
		DirectedGraphInterface dg2 = new SetBasedDirectedGraph();
 
		for (int i=0; i<6; i++) {
			DirectedNodeInterface node = dg2.createNode("node "+i);
			node.setProperty(GraphProperties.LABEL, "node "+i);
			dg2.addNode(node);
		}
		DirectedNodeInterface from = (DirectedNodeInterface)dg2.getNode("node 0");
		DirectedNodeInterface to = (DirectedNodeInterface)dg2.getNode("node 1");
		DirectedEdgeInterface edge = dg2.createEdge("edge 1", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 1");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		from = (DirectedNodeInterface)dg2.getNode("node 0");
		to = (DirectedNodeInterface)dg2.getNode("node 2");
		edge = dg2.createEdge("edge 2", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 2");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 3");
		edge = dg2.createEdge("edge 3", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 3");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		from = (DirectedNodeInterface)dg2.getNode("node 1");
		to = (DirectedNodeInterface)dg2.getNode("node 4");
		edge = dg2.createEdge("edge 4", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 4");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		from = (DirectedNodeInterface)dg2.getNode("node 2");
		to = (DirectedNodeInterface)dg2.getNode("node 5");
		edge = dg2.createEdge("edge 5", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 5");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);

		// This edge and the next turn the tree into a graph with cycles; graph2 relies on both of
		// them.
		from = (DirectedNodeInterface)dg2.getNode("node 3");
		to = (DirectedNodeInterface)dg2.getNode("node 1");
		edge = dg2.createEdge("edge 6", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 6");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		from = (DirectedNodeInterface)dg2.getNode("node 5");
		to = (DirectedNodeInterface)dg2.getNode("node 0");
		edge = dg2.createEdge("edge 7", from, to);
		edge.setProperty(GraphProperties.LABEL, "edge 7");
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg2.addEdge(edge);
		
		
		return dg2;
	}
	
	/**
	 * The Displayer receives the same file name here as in graph2.
	 */
	public void graph1()
	{
		DirectedGraphInterface dg1 = graphConstruction1();
		
		Displayer d = new Displayer();
		d.setFile("test.gml");
		d.display(dg1);
		
		
		HashSet h = new HashSet();
		SCC sccAlg = new SCC();
		// scc returns a set whose elements are HashSets, each holding the nodes of one component;
		// with no cycle all six nodes are singletons, hence 6.
		Set hs = sccAlg.scc(dg1);
		Assert.assertEquals(6, hs.size());
		Iterator it = hs.iterator();
		NodeInterface node;
		System.out.println("Strongly Connected Components of graph1: ");
		// i numbers the components so that each printed node carries the index of its component.
		int i=0;
		while(it.hasNext()){
			i++;
			h = (HashSet)it.next();
			Iterator iter = h.iterator();
			while(iter.hasNext()){
				node = (NodeInterface)iter.next();
				System.out.print(node.getProperty(GraphProperties.LABEL)+
							" ("+i+") " );
				}
			System.out.println("\n");
			}
		
		// The roots are read from the same SCC instance after scc has run on dg1.
		it = sccAlg.getSccRoots().iterator();
		System.out.println("Strongly Connected Components roots:");
		while(it.hasNext()){
			node = (NodeInterface)it.next();
			System.out.println(node.getProperty(GraphProperties.LABEL));
			}
		
		// The unguarded sort is used because dg1 is acyclic; ni.next() advances the iterator and
		// getNode() then returns the current node.
		NodeIterator ni = new NodeIteratorImpl(TopologicalSort.topologicalSort(dg1));
		i=0;
		System.out.println("Noderna i topologisk ordning:");
		while (ni.hasNext()) {
			ni.next();
			node = ni.getNode();
			System.out.println(node.getProperty(GraphProperties.LABEL));
			i++;
		}
		// Six visits means the ordering included every node of the graph.
		Assert.assertEquals(6, i);
	}
	
	public void graph2()
	{
		
		// A failed assertEquals throws an Error, so it still fails the test. The sort's precondition
		// exception on this cyclic graph is expected and printed; any other exception fails the test.
		try{
		
		DirectedGraphInterface dg2 = graphConstruction2();
		
		Displayer d = new Displayer();
		d.setFile("test.gml");
		d.display(dg2);
		
		HashSet h = new HashSet();
		SCC sccAlg = new SCC();
		Set hs = sccAlg.scc(dg2);
		// The components are {0, 2, 5}, {1, 3} and {4}, so three sets are expected.
		Assert.assertEquals(3, hs.size());
		Iterator it = hs.iterator();
		NodeInterface node;
		System.out.println("Strongly Connected Components of graph2: ");
		int i=0;
		while(it.hasNext()){
			h = (HashSet)it.next();
			Iterator iter = h.iterator();
			i++;
			while(iter.hasNext()){
				node = (NodeInterface)iter.next();
				System.out.print(node.getProperty(GraphProperties.LABEL)+"("+i+")" );
				}
			System.out.println("\n");
			}

		
		it = sccAlg.getSccRoots().iterator();
		System.out.println("Strongly Connected Components roots:");
		while(it.hasNext()){
			node = (NodeInterface)it.next();
			System.out.println(node.getProperty(GraphProperties.LABEL));
			}
		
		// testIsCyclic() runs before the sort, the same call TestDirected makes before reading
		// isCyclic().
		dg2.testIsCyclic();
		
		// On this cyclic graph the guarded sort is expected to throw, so the fail below is reached
		// only if it returns normally.
		TopologicalSort.topologicalSortGuarded(dg2);
		Assert.fail("graph2 is cyclic and must not be sorted");
	
		}catch(PreconditionNotSatisfiedException e){System.out.println(e);}
		catch(Exception e){Assert.fail(e.toString());}
	}
	/**
	 * Unlike graph1 and graph2, this method makes no assertions; it prints the components of a
	 * binary tree, a Kx graph, a diamond and a cycle from the generators.
	 */
	public void graphs() {
		DirectedGraphInterface dg[] = new DirectedGraphInterface[4];
		dg[0] = (DirectedGraphInterface) 
							(new DirectedBinaryTree(5)).generateNewGraph();
		dg[1] = (DirectedGraphInterface) (new DirectedKx(10)).generateNewGraph();
		dg[2] = (DirectedGraphInterface) (new DirectedDiamond(20)).generateNewGraph();
		dg[3] = (DirectedGraphInterface) (new DirectedCycle(50)).generateNewGraph();
		
		for (int i=0; i<4; i++) {
			
			HashSet h = new HashSet();
			SCC sccAlg = new SCC();
			Set hs = sccAlg.scc(dg[i]);
			Iterator it = hs.iterator();
			NodeInterface node;
			System.out.println("Strongly Connected Components of graph "+
									dg[i].getProperty(GraphProperties.LABEL)+":");
			int j=0;
			while(it.hasNext()){
				j++;
				h = (HashSet)it.next();
				Iterator iter = h.iterator();
				while(iter.hasNext()){
					node = (NodeInterface)iter.next();
					System.out.print(node.getProperty(GraphProperties.LABEL)+
							" ("+j+") " );
					}
				System.out.println("\n");
				}
			try {
				
				
				// A generated graph that the guarded sort rejects is reported as cyclic and the
				// loop goes on to the next graph, so a cyclic graph does not fail the test.
				NodeIterator ni = new NodeIteratorImpl(TopologicalSort.topologicalSortGuarded(dg[i]));
				System.out.println("Nodes of graph "+
									dg[i].getProperty(GraphProperties.LABEL)+
									" in topological ordering:");
				while (ni.hasNext()) {
					ni.next();
					node = ni.getNode();
					System.out.println(node.getProperty(GraphProperties.LABEL));
				}
				
				
			} catch(PreconditionNotSatisfiedException e){
				System.out.println(dg[i].getProperty(GraphProperties.LABEL)+" is cyclic.");
			}
		}
	}
	/**
	 * Overriding runTest routes the run to graph1(); the other two instances below do the same for
	 * their methods.
	 */
	static TestCase graph1 = new TestAlgorithms("graph1") {
		public void runTest() {
			graph1();
		}
	};
	
	static TestCase graph2 = new TestAlgorithms("graph2") {
		public void runTest() {
			graph2();
		}
	};
	static TestCase graphs = new TestAlgorithms("graphs") {
		public void runTest() {
			graphs();
		}
	};
	

	/**
	 * The three tests run in the order they are added.
	 */
	public static TestSuite suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(graph1);
		suite.addTest(graph2);
		suite.addTest(graphs);
		return suite;
	}
}
