/*
 * Builds small directed graphs on MatrixBasedDirectedGraph and checks that node and edge counts,
 * edge lookups, degrees, neighbours and ownership come out as expected as nodes and edges are
 * added and removed. graphConstruction makes a fixed five-node, eight-edge sample that queries,
 * changeGraph and removeGraph each build afresh, so no graph is shared between tests. createGraph
 * builds its own larger graph. Four static TestCase instances wrap these methods, and suite() runs
 * them in a fixed order.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.matrixbased.MatrixBasedDirectedGraph;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDirectedMatrixBasedGraph1 extends TestCase{
	/**
	 * Type tags each built from a name and a distinct single-bit value; only aEdgeType is attached
	 * to anything here, as the TYPE property of every edge.
	 */
	public static final TypeValues aNodeType=
		new TypeValues("A NODE TYPE",1<<26);
	public static final TypeValues aEdgeType=
		new TypeValues("A EDGE TYPE",1<<25);
	public static final TypeValues aGraphType=
		new TypeValues("A GRAPH TYPE",1<<24);
	
	/**
	 * Test names are the class name plus " _", with the optional suffix appended by the other
	 * constructor.
	 */
	public TestDirectedMatrixBasedGraph1(){
		super(TestDirectedMatrixBasedGraph1.class.getName()+" _");
	}//Constructor

	public TestDirectedMatrixBasedGraph1(String name){
		super(TestDirectedMatrixBasedGraph1.class.getName()+" _"+name);
	}//Constructor
	
	/**
	 * Sample graph: edge 1 is 0->1, 2 is 2->0, 3 is 0->2, 4 is 1->2, 5 is 1->3, 6 is 3->1, 7 is
	 * 1->4 and 8 is 4->2. Node 2 therefore has in-degree 3 and out-degree 1, and node 1 has
	 * predecessors 0 and 3 and successors 2, 3 and 4.
	 */
	public static DirectedGraphInterface graphConstruction(){
		//prepare graph
		DirectedGraphInterface dg=
			new MatrixBasedDirectedGraph();
		
		// Each node's key and LABEL are the same string "node i", so later code finds nodes with
		// getNode("node i").
		for (int i=0;i<5;i++){
			DirectedNodeInterface node;
			node=(DirectedNodeInterface)
				dg.createNode("node "+i);
			node.setProperty(GraphProperties.LABEL,"node "+i);
			dg.addNode(node);
		}
		
		// node 0 and node 1
		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;
		
		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		// The node objects are fetched by key from the graph before each edge is created, so every
		// edge joins nodes the graph already holds.
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 1");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 2");
		to=(DirectedNodeInterface)dg.getNode("node 0");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 2");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 3");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 4");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 3");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 5");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 3");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 6");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 4");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 7");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);

		from=(DirectedNodeInterface)dg.getNode("node 4");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		edge=dg.createEdge(null,from,to);
		edge.setProperty(GraphProperties.LABEL,"edge 8");
		edge.setProperty(GraphProperties.TYPE,aEdgeType);
		dg.addEdge(edge);
		return dg;
	}//graphConstruction
	
	/**
	 * Construct the sample graph and make some changes to it
	 */
	public void changeGraph(){
		Set set=new HashSet();
		set.add(aEdgeType);

		//graph construction
		DirectedGraphInterface dg;
		dg=graphConstruction();
		
		//remove the edges from node 1 to node 4
		DirectedNodeInterface from;
		DirectedNodeInterface to;
		
		// Only edge 7 runs from node 1 to node 4, so removing all edges between them leaves 8 - 1
		// = 7.
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 4");
		dg.removeAllEdges(from,to);
		Assert.assertFalse(dg.containsEdge(from,to));
		Assert.assertEquals(7,dg.edgeCount());

		//remove node 4
		DirectedNodeInterface node;
		// Removing node 4 also has to drop its incident edge 8 (4->2), taking the count from 7 to
		// 6 and nodes from 5 to 4.
		node=(DirectedNodeInterface)dg.getNode("node 4");
		dg.removeNode(node);
		
		//node 4 should be gone
		node=(DirectedNodeInterface)dg.getNode("node 4");
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertEquals(4,dg.nodeCount());
		Assert.assertEquals(6,dg.edgeCount());

		//remove node 3
		node=(DirectedNodeInterface)dg.getNode("node 3");
		dg.removeNode(node);
	
		//remaining are edges 1, 2, 3 and 4
		Assert.assertEquals(4,dg.edgeCount());
		Assert.assertEquals(3,dg.nodeCount());
	
		//remove edge 2
		from=(DirectedNodeInterface)dg.getNode("node 2");
		to=(DirectedNodeInterface)dg.getNode("node 0");
		dg.removeAllEdges(from,to);

		//try to delete nonexisting edge 2 again
		from=(DirectedNodeInterface)dg.getNode("node 2");
		to=(DirectedNodeInterface)dg.getNode("node 0");
		dg.removeAllEdges(from,to);
	}//changeGraph

	/**
	 * Test graph creation
	 */
	public void createGraph(){
		DirectedGraphInterface dg=new MatrixBasedDirectedGraph();
		DirectedNodeInterface node=null;

		//put in 100 nodes with same key "node 0"
		for (int i=0;i<100;i++){
			node=(DirectedNodeInterface)dg.createNode("node 0");
			dg.addNode(node);
		}
		
		//there should be only 1 node
		Assert.assertEquals(1,dg.nodeCount());

		//put in 100 nodes with different keys
		for (int i=0;i<100;i++){
			node=
				(DirectedNodeInterface)dg.createNode("node "+i);
			dg.addNode(node);
		}
		//now there should be 100 nodes
		Assert.assertEquals(100,dg.nodeCount());

		//put in 100 directed edges 
		//with various keys
		DirectedNodeInterface from=null;
		DirectedNodeInterface to=null;
		DirectedEdgeInterface edge=null;

		for (int i=0;i<100;i++){
			//get node from and test it
			from=(DirectedNodeInterface)
				dg.getNode("node "+i);
			Assert.assertTrue(!from.equals(null));

			//get node to and test it
			to=(DirectedNodeInterface)dg.getNode("node "+(i+1)%100);
			Assert.assertTrue(!to.equals(null));
			
			//create edge and put it in...
			edge=dg.createEdge(null,from,to);
			edge.setProperty(GraphProperties.LABEL,"edge "+i);
			edge.setProperty(GraphProperties.TYPE,aEdgeType);
			dg.addEdge(edge);
		}
		//now check if 100 edges are in graph
		Assert.assertEquals(100,dg.edgeCount());
	}//createGraph

	/**
	 * Test some of the queries
	 */
	@SuppressWarnings(value="unchecked")
	public void queries(){
		Set set=new HashSet();
		set.add(aEdgeType);
		//get the sample graph
		DirectedGraphInterface dg = graphConstruction();
		int i;
		// simple checks of the existence of some nodes and edges
		for (i=0;i<5;i++){
			//get label property
			DirectedNodeInterface node;
			node=(DirectedNodeInterface)dg.getNode("node "+i);
			String prop;
			prop=(String)node.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("node "+i,prop);
		}//for i
		Assert.assertEquals(5,dg.nodeCount());
		
		//node 0 and node 1
		DirectedNodeInterface from;
		DirectedNodeInterface to;
		DirectedEdgeInterface edge;
		EdgeIterator edgeIt;

		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		// The sample has exactly one edge from node 0 to node 1, and the loop checks every edge
		// the iterator yields, not just the first.
		edgeIt=dg.getAllEdges(from,to);
		// Asserting hasNext before the loop makes an empty result fail; otherwise the loop body
		// would simply never run.
		Assert.assertTrue(edgeIt.hasNext()); //to is to be found in result!
		while (edgeIt.hasNext()){
			// next() advances the iterator and getEdge() then reads the current edge, so the two
			// must be called in this order.
			edgeIt.next();
			edge=(DirectedEdgeInterface)edgeIt.getEdge();
			String prop;
			prop=(String)edge.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("edge 1",prop);
			from=edge.getFrom();
			to=edge.getTo();
			DirectedNodeInterface from_c,to_c;
			from_c=(DirectedNodeInterface)dg.getNode("node 0");
			to_c=(DirectedNodeInterface)dg.getNode("node 1");
			Assert.assertEquals(from,from_c);
			Assert.assertEquals(to,to_c);
			String s1,s2;
			// Source and target keys must equal the keys of the endpoint nodes.
			s1=(String)edge.getSourceKey();
			s2=(String)edge.getTargetKey();
			Assert.assertEquals(s1,"node 0");
			Assert.assertEquals(s2,"node 1");
		}
		
		//node 1 and node 2
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		edgeIt=dg.getAllEdges(from,to);
		Assert.assertTrue(edgeIt.hasNext()); //to is to be found in result!
		while (edgeIt.hasNext()){
			edgeIt.next();
			edge=(DirectedEdgeInterface)edgeIt.getEdge();
			String prop;
			prop=(String)edge.getProperty(GraphProperties.LABEL);
			Assert.assertEquals("edge 4",prop);
			from=edge.getFrom();
			to=edge.getTo();
			DirectedNodeInterface from_c,to_c;
			from_c=(DirectedNodeInterface)dg.getNode("node 1");
			to_c=(DirectedNodeInterface)dg.getNode("node 2");
			Assert.assertEquals(from,from_c);
			Assert.assertEquals(to,to_c);
			String s1,s2;
			s1=(String)edge.getSourceKey();
			s2=(String)edge.getTargetKey();
			Assert.assertEquals(s1,"node 1");
			Assert.assertEquals(s2,"node 2");
		}
		
		// first edges exist or not?

		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		Assert.assertTrue(dg.containsEdge(from,to));

		from=(DirectedNodeInterface)dg.getNode("node 2");
		to=(DirectedNodeInterface)dg.getNode("node 0");
		Assert.assertTrue(dg.containsEdge(from,to));
		
		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		Assert.assertTrue(dg.containsEdge(from,to));
		
		from=(DirectedNodeInterface)dg.getNode("node 4");
		to=(DirectedNodeInterface)dg.getNode("node 2");
		Assert.assertTrue(dg.containsEdge(from,to));

		from=(DirectedNodeInterface)dg.getNode("node 4");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		// Direction matters: there is no edge from 4 to 1, yet the reverse edge 1->4 exists and is
		// asserted next.
		Assert.assertFalse(dg.containsEdge(from,to));
		
		from=(DirectedNodeInterface)dg.getNode("node 1");
		to=(DirectedNodeInterface)dg.getNode("node 4");
		Assert.assertTrue(dg.containsEdge(from,to));
		

		// then nodes exist or not?

		for (i=0;i<5;i++){
			DirectedNodeInterface node;
			node=(DirectedNodeInterface)dg.getNode("node "+i);
			Assert.assertTrue(dg.containsNode(node));
		}
		
		DirectedNodeInterface node;
		// No node "node 19" was ever created, so whatever getNode returns must not be reported as
		// contained.
		node=(DirectedNodeInterface)dg.getNode("node 19");
		Assert.assertFalse(dg.containsNode(node));
		
		//node 2 is used as to for 3 edges
		node=(DirectedNodeInterface)dg.getNode("node 2");
		// The three incoming edges are 0->2, 1->2 and 4->2.
		Assert.assertEquals(dg.inDegree(node),3);
		
		//node 2 has 3 incoming edges
		node=(DirectedNodeInterface)dg.getNode("node 2");
		EdgeIterator ei;
		// Walking inEdges checks that the iterator yields the same count as inDegree reports.
		ei=dg.inEdges(node);
		
		i=0;
		while (ei.hasNext()){
			ei.next();
			i++;
		}
		Assert.assertEquals(i,3);
		
		//node 2 is used as from for 1 edges
		node=(DirectedNodeInterface)dg.getNode("node 2");
		// The only edge leaving node 2 is 2->0.
		Assert.assertEquals(dg.outDegree(node),1);
		
		//node 2 has 1 outgoing edge
		node=(DirectedNodeInterface)dg.getNode("node 2");
		EdgeIterator ei2;
		ei2=dg.outEdges(node);
		i=0;
		while (ei2.hasNext()){
			ei2.next();
			i++;
		}
		Assert.assertEquals(1,i);
		//node 1 has 2 predecessors
		node=(DirectedNodeInterface)dg.getNode("node 1");
		NodeIterator ni2;
		// Predecessors of node 1 are nodes 0 and 3, from edges 0->1 and 3->1.
		ni2=dg.getPredecessors(node);
		i=0;
		while (ni2.hasNext()){
			ni2.next();
			i++;
		}
		Assert.assertEquals(2,i);
		//node 1 has 3 successors
		node=(DirectedNodeInterface)dg.getNode("node 1");
		NodeIterator ni3;
		// Successors of node 1 are nodes 2, 3 and 4, from edges 4, 5 and 7.
		ni3=dg.getSuccessors(node);
		i=0;
		while (ni3.hasNext()){
			ni3.next();
			i++;
		}
		Assert.assertEquals(3,i);
		
		//node has an owner graph
		node=(DirectedNodeInterface)dg.getNode("node 0");
		DirectedGraphInterface dg2;
		// A node fetched from the graph must report that same graph as its owner.
		dg2=(DirectedGraphInterface)node.getOwner();
		Assert.assertEquals(dg,dg2);
		
		//edge has an owner graph
		from=(DirectedNodeInterface)dg.getNode("node 0");
		to=(DirectedNodeInterface)dg.getNode("node 1");
		edgeIt=dg.getAllEdges(from,to);
		Assert.assertTrue(edgeIt.hasNext()); //to is to be found in result!
		while (edgeIt.hasNext()){
			edgeIt.next();
			edge=(DirectedEdgeInterface)edgeIt.getEdge();
			DirectedGraphInterface dg3;
			// Edges, like nodes, must report the graph they were added to as their owner.
			dg3=(DirectedGraphInterface)edge.getOwner();
			Assert.assertEquals(dg,dg3);
		}
	}//void queries

	/**
	 * Test remove nodes
	 */
	public void removeGraph(){
		//construct graph
		DirectedGraphInterface dg;
		dg=graphConstruction();
		
		//remove all nodes
		int nr=dg.nodeCount();
		for (int i=0;i<nr;i++){
			DirectedNodeInterface node;
			node=(DirectedNodeInterface)dg.getNode("node "+i);
			dg.removeNode(node);
		}
		// No edges were removed directly, so a zero edge count shows that each node removal took
		// its incident edges with it.
		Assert.assertEquals(0,dg.nodeCount());
		Assert.assertEquals(0,dg.edgeCount());
	}//removeGraph
	
	/**
	 * Each test is an anonymous subclass that overrides runTest, because JUnit 3's default runTest
	 * looks up a method by the test name, and these names are prefixed and match no method.
	 */
	static TestCase createGraph=new TestDirectedMatrixBasedGraph1("createGraph"){
		public void runTest(){
			createGraph();
		}
	};

	static TestCase queries=new TestDirectedMatrixBasedGraph1("queries"){
		public void runTest(){
			queries();
		}
	};
	
	static TestCase changeGraph=new TestDirectedMatrixBasedGraph1("changeGraph"){
		public void runTest(){
			changeGraph();
		}
	};

	static TestCase removeGraph=new TestDirectedMatrixBasedGraph1("removeGraph"){
		public void runTest(){
			removeGraph();
		}
	};
	/**
	 * The tests run in this order, but each one builds its own graph, so none depends on another's
	 * results.
	 */
	public static Test suite(){
		TestSuite suite=new TestSuite();
		suite.addTest(createGraph);
		suite.addTest(queries);
		suite.addTest(changeGraph);
		suite.addTest(removeGraph);
		return suite;
	}//suite
}//TestDirectedMatrixBasedGraph1
