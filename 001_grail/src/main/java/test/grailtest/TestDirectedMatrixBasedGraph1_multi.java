/*
 * JUnit 3 tests for MatrixBasedDirectedGraph that focus on parallel edges, meaning several edges
 * on the same ordered pair of nodes. graphConstruction builds a fixed graph of five nodes and
 * twelve edges, keyed by strings such as "node 3" and "edge 7". queries, changeGraph and
 * removeGraph each build their own fresh copy of it. createGraph builds a separate 100-node ring
 * with three edges per hop, so no graph state is shared between tests. Each test is exposed as a
 * static anonymous TestCase whose runTest calls one method, and suite() collects those four cases.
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

/** DirectedMatrixBasedGraph Testing
 */
public class TestDirectedMatrixBasedGraph1_multi extends TestCase {
  
    /**
     * Type tags made from a display name and an int value; aEdgeType is stored as the TYPE
     * property of every edge these tests create.
     */
    public static final TypeValues aNodeType    = new TypeValues("A NODE TYPE"
							      ,(int)0x04000000);
    public static final TypeValues aEdgeType    = new TypeValues("A EDGE TYPE"
							      ,(int)0x02000000);
    public static final TypeValues aGraphType   = new TypeValues("A GRAPH TYPE"
							      ,(int)0x01000000);

  
    /////////////////////////////////////////////////////////////////////////
    ///////          TestCase creation
    /////////////////////////////////////////////////////////////////////////
    static TestCase createGraph = new TestDirectedMatrixBasedGraph1_multi
	("createGraph")
	{ public void runTest() { createGraph(); }};
      
    /**
     * Each static case is an anonymous subclass whose runTest calls one test method directly, so
     * JUnit never looks a method up by the case name; the string passed in only shapes the
     * reported test name.
     */
    static TestCase queries = new TestDirectedMatrixBasedGraph1_multi
	("queries")
	{ public void runTest() {queries(); } };
    
    static TestCase changeGraph = new TestDirectedMatrixBasedGraph1_multi
	("changeGraph")
	{ public void runTest() { changeGraph(); } };
	
    static TestCase removeGraph = new TestDirectedMatrixBasedGraph1_multi
	("removeGraph")
	{ public void runTest() { removeGraph(); } };
  
     
    /**
     * Without a case name the test is reported as the class name followed by " _".
     */
    public TestDirectedMatrixBasedGraph1_multi() {
	super(TestDirectedMatrixBasedGraph1_multi.class.
	      getName()+" _");
    }
    
    /**
     * Prefixes the case name with the class name and " _", so "queries" is reported as
     * "test.grailtest.TestDirectedMatrixBasedGraph1_multi _queries"; since runTest is overridden,
     * this name need not match any method.
     */
    public TestDirectedMatrixBasedGraph1_multi(String name) {
	super(TestDirectedMatrixBasedGraph1_multi.class.getName()
		+" _"+name);
    }

    /////////////////////////////////////////////////////////////////////////
    ///////          Graph creation
    /////////////////////////////////////////////////////////////////////////
    public static DirectedGraphInterface graphConstruction() {
	
	// Nodes "node 0" to "node 4" each carry their own key as LABEL. The pairs 0->1 (edges 1, 9),
	// 3->1 (edges 6, 10, 11) and 4->2 (edges 8, 12) hold parallel edges. For nodes 0 to 4 this
	// gives in-degrees 1, 5, 4, 1, 1 and out-degrees 3, 3, 1, 3, 2, which queries asserts.
	DirectedGraphInterface dg = new MatrixBasedDirectedGraph();
	for (int i=0;i<5;i++){ 
	    DirectedNodeInterface node = 
		(DirectedNodeInterface)dg.createNode("node "+i);
	    node.setProperty(GraphProperties.LABEL,"node "+i);
	    dg.addNode(node);
	}	  
	// edge 1
	DirectedNodeInterface from = (DirectedNodeInterface)dg.getNode("node 0");
	DirectedNodeInterface to   = (DirectedNodeInterface)dg.getNode("node 1");
	// The endpoint lookups by key rely on the loop above having already added all five nodes.
	DirectedEdgeInterface  edge = dg.createEdge("edge 1",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 1");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 2
	from = (DirectedNodeInterface)dg.getNode("node 2");
	to   = (DirectedNodeInterface)dg.getNode("node 0");
	edge = dg.createEdge("edge 2",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 2");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
  
	// edge 3
	from = (DirectedNodeInterface)dg.getNode("node 0");
	to   = (DirectedNodeInterface)dg.getNode("node 2");
	edge = dg.createEdge("edge 3",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 3");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 4
	from = (DirectedNodeInterface)dg.getNode("node 1");
	to   = (DirectedNodeInterface)dg.getNode("node 2");
	edge = dg.createEdge("edge 4",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 4");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 5
	from = (DirectedNodeInterface)dg.getNode("node 1");
	to   = (DirectedNodeInterface)dg.getNode("node 3");
	edge = dg.createEdge("edge 5",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 5");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 6
	from = (DirectedNodeInterface)dg.getNode("node 3");
	to   = (DirectedNodeInterface)dg.getNode("node 1");
	edge = dg.createEdge("edge 6",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 6");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 7
	from = (DirectedNodeInterface)dg.getNode("node 1");
	to   = (DirectedNodeInterface)dg.getNode("node 4");
	edge = dg.createEdge("edge 7",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 7");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 8
	from = (DirectedNodeInterface)dg.getNode("node 4");
	to   = (DirectedNodeInterface)dg.getNode("node 2");
	edge = dg.createEdge("edge 8",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 8");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);

	// edge 9
	from = (DirectedNodeInterface)dg.getNode("node 0");
	// Edge 9 repeats the 0->1 pair of edge 1; both must survive as separate edges under their own
	// keys, as queries checks.
	to   = (DirectedNodeInterface)dg.getNode("node 1");
	edge = dg.createEdge("edge 9",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 9");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 10
	from = (DirectedNodeInterface)dg.getNode("node 3");
	to   = (DirectedNodeInterface)dg.getNode("node 1");
	edge = dg.createEdge("edge 10",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 10");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 11
	from = (DirectedNodeInterface)dg.getNode("node 3");
	// Edge 11 is a third edge from node 3 to node 1, after edges 6 and 10.
	to = (DirectedNodeInterface)dg.getNode("node 1");
	edge = dg.createEdge("edge 11",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 11");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
	// edge 12
	from = (DirectedNodeInterface)dg.getNode("node 4");
	// Edge 12 repeats the 4->2 pair of edge 8, so removing edge 8 in changeGraph still leaves a
	// 4->2 edge until node 4 itself is removed.
	to = (DirectedNodeInterface)dg.getNode("node 2");
	edge = dg.createEdge("edge 12",from,to);
	edge.setProperty(GraphProperties.LABEL,"edge 12");
	edge.setProperty(GraphProperties.TYPE,aEdgeType);
	dg.addEdge(edge);
	
        return dg;
    }

  
    /////////////////////////////////////////////////////////////////////////
    ///////          Testcases
    /////////////////////////////////////////////////////////////////////////

    public void changeGraph() {
	// Removes edge 8, then node 4, then node 3, checking counts after each step. Dropping edge 8
	// leaves 12 - 1 = 11 edges. Node 4 still touches edges 7 and 12, so 9 remain. Node 3 touches
	// edges 5, 6, 10 and 11, leaving edges 1, 2, 3, 4 and 9 among nodes 0, 1 and 2.
	Set set = new HashSet();
	set.add(aEdgeType);
	DirectedGraphInterface dg = 
	    graphConstruction();
	DirectedEdgeInterface edge = 
	    (DirectedEdgeInterface)dg.getEdge("edge 8");
	////////////////// remove an Edge:
	dg.removeEdge(edge);
	// The edge is looked up again after removal; whatever getEdge now returns, containsEdge must
	// report it absent.
	edge = (DirectedEdgeInterface)dg.getEdge("edge 8");
	Assert.assertFalse(dg.containsEdge(edge));
	Assert.assertEquals(dg.edgeCount(),11);
	
	////////////////// remove an Node:
	DirectedNodeInterface node = 
	    (DirectedNodeInterface)dg.getNode("node 4");
	dg.removeNode(node);
	// Removing a node must also drop its incident edges, which is why the edge count falls along
	// with the node count.
	Assert.assertEquals(9,dg.edgeCount());
	// Edge 12 
	edge = (DirectedEdgeInterface)dg.getEdge("edge 12");
	Assert.assertFalse(dg.containsEdge(edge));
	// Edge 7
	edge = (DirectedEdgeInterface)dg.getEdge("edge 7");
	Assert.assertFalse(dg.containsEdge(edge));
	//Node 4
	node = (DirectedNodeInterface)dg.getNode("node 4");
	Assert.assertFalse(dg.containsNode(node));
	//Nonodes
	Assert.assertEquals(4,dg.nodeCount());
	//remove node 3
	node = (DirectedNodeInterface)dg.getNode("node 3");
	dg.removeNode(node);
	Assert.assertFalse(dg.containsNode(node));
	// Edge 5
	edge = (DirectedEdgeInterface)dg.getEdge("edge 5");
	Assert.assertFalse(dg.containsEdge(edge));
	// Edge 6
	edge = (DirectedEdgeInterface)dg.getEdge("edge 6");
	Assert.assertFalse(dg.containsEdge(edge));
	// Edge 10
	edge = (DirectedEdgeInterface)dg.getEdge("edge 10");
	Assert.assertFalse(dg.containsEdge(edge));
	// Edge 11
	edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
	Assert.assertFalse(dg.containsEdge(edge));
	//Noedges 
	Assert.assertEquals(5,dg.edgeCount());    //1,2,3,4,9
	Assert.assertEquals(3,dg.nodeCount());    //0,1,2
	edge = (DirectedEdgeInterface)dg.getEdge("edge 1");
	dg.removeEdge(edge);
	// Removes the same edge a second time; no result is checked, so the test only requires that
	// neither call throws.
	dg.removeEdge(edge);

    }
    
    /**
     * Exercises key uniqueness and parallel edges on a fresh graph, independent of
     * graphConstruction.
     */
    public void createGraph() {
	DirectedGraphInterface dg = new MatrixBasedDirectedGraph();
	// add nodes
	DirectedNodeInterface node=null,from=null,to=null;
	DirectedEdgeInterface  edge=null;
	for (int i=0;i<100;i++){
	    // The assertion below requires that adding 100 nodes under the single key "node 0" leaves
	    // exactly one node in the graph.
	    node = (DirectedNodeInterface)dg.createNode("node 0");
	    dg.addNode(node);
	}
	Assert.assertEquals(1,dg.nodeCount());
	for (int i=0;i<100;i++){ 
	    node = (DirectedNodeInterface)dg.createNode("node "+i);
	    // This loop adds "node 0" again, which is already present, so keys 0 to 99 give 100 nodes,
	    // not 101.
	    dg.addNode(node);
	}
	Assert.assertEquals(100,dg.nodeCount());
	// add edges
	for (int i=0;i<100;i++){ 
	    from = (DirectedNodeInterface)dg.getNode("node "+i);
	    // If getNode returned null, calling equals on it throws, which also fails the test.
	    Assert.assertTrue(!from.equals(null));
	    // The modulo closes the ring: for i = 99 the target is (99+1)%100 = 0, so the last node
	    // links back to "node 0".
	    to   = (DirectedNodeInterface)dg.getNode("node "+((i+1)%100));
	    Assert.assertTrue(!to.equals(null));
	    edge = dg.createEdge("edge "+(i),from,to);
	    edge.setProperty(GraphProperties.LABEL, "edge "+(i));
	    edge.setProperty(GraphProperties.TYPE,aEdgeType);
	    dg.addEdge(edge);
	    // Keys 200+i and 400+i add two more parallel edges on the same pair without colliding with
	    // keys 0 to 99, giving 3 x 100 = 300 edges.
	    edge = dg.createEdge("edge "+(200+i),from,to);
	    edge.setProperty(GraphProperties.LABEL, "edge "+(200+i));
	    edge.setProperty(GraphProperties.TYPE,aEdgeType);
	    dg.addEdge(edge);
	    edge = dg.createEdge("edge "+(400+i),from,to);
	    edge.setProperty(GraphProperties.LABEL, "edge "+(400+i));
	    edge.setProperty(GraphProperties.TYPE,aEdgeType);
	    dg.addEdge(edge);
	}
	Assert.assertEquals(300,dg.edgeCount());
    }
    

    public void queries(){
	
	Set set = new HashSet();
	set.add(aEdgeType);
	DirectedGraphInterface dg = 
	    graphConstruction();
	int i;
	/////// check nodes 
	for(i=0;i<5;i++){
	    DirectedNodeInterface node = 
		(DirectedNodeInterface)dg.getNode("node "+i);
	    String prop = (String) node.getProperty(GraphProperties.LABEL);
	    Assert.assertEquals("node "+i,prop);
	}
	Assert.assertEquals(5,dg.nodeCount());
	////// check edges
	DirectedEdgeInterface edge = (DirectedEdgeInterface)dg.getEdge("edge 1");
	String prop = (String) edge.getProperty(GraphProperties.LABEL);
	Assert.assertEquals("edge 1",prop);
	DirectedNodeInterface from = (DirectedNodeInterface)edge.getFrom();
	DirectedNodeInterface to   = (DirectedNodeInterface)edge.getTo();
	DirectedNodeInterface from_c   = (DirectedNodeInterface)dg.getNode("node 0");
	DirectedNodeInterface to_c   = (DirectedNodeInterface)dg.getNode("node 1");
	// The endpoints returned by the edge must equal the nodes fetched from the graph by key.
	Assert.assertEquals(from,from_c);
	Assert.assertEquals(to,to_c);
	
	////// check source and target keys 
	
	String s1 = (String)edge.getSourceKey();
	String s2 = (String)edge.getTargetKey();
	Assert.assertEquals(s1,"node 0");
	Assert.assertEquals(s2,"node 1");
        // Edge 9 is parallel to edge 1 and must report the same endpoints and keys on its own.
        edge = (DirectedEdgeInterface)dg.getEdge("edge 9");
	prop = (String) edge.getProperty(GraphProperties.LABEL);
	Assert.assertEquals("edge 9",prop);
	from = (DirectedNodeInterface)edge.getFrom();
	to   = (DirectedNodeInterface)edge.getTo();
	from_c   = (DirectedNodeInterface)dg.getNode("node 0");
	to_c   = (DirectedNodeInterface)dg.getNode("node 1");
	Assert.assertEquals(from,from_c);
	Assert.assertEquals(to,to_c);
	
	////// check source and target keys 
	
	s1 = (String)edge.getSourceKey();
	s2 = (String)edge.getTargetKey();
	Assert.assertEquals(s1,"node 0");
	Assert.assertEquals(s2,"node 1");

        edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
	prop = (String) edge.getProperty(GraphProperties.LABEL);
	Assert.assertEquals("edge 11",prop);
	from = (DirectedNodeInterface)edge.getFrom();
	to   = (DirectedNodeInterface)edge.getTo();
	from_c   = (DirectedNodeInterface)dg.getNode("node 3");
	to_c   = (DirectedNodeInterface)dg.getNode("node 1");
	Assert.assertEquals(from,from_c);
	Assert.assertEquals(to,to_c);
	
	////// check source and target keys 
	
	s1 = (String)edge.getSourceKey();
	s2 = (String)edge.getTargetKey();
	Assert.assertEquals(s1,"node 3");
	Assert.assertEquals(s2,"node 1");

	//////// has Edge 11
	edge = (DirectedEdgeInterface)dg.getEdge("edge 11");
	Assert.assertTrue(dg.containsEdge(edge));
	///////// has Edge 9
	edge = (DirectedEdgeInterface)dg.getEdge("edge 9");
	Assert.assertTrue(dg.containsEdge(edge));
	///////// has Edge 12
	edge = (DirectedEdgeInterface)dg.getEdge("edge 12");
	Assert.assertTrue(dg.containsEdge(edge));
	///////// has Edge 0-2
	from = (DirectedNodeInterface)dg.getNode("node 0");
	to = (DirectedNodeInterface)dg.getNode("node 2");
	// containsEdge(from, to) tests the ordered pair; pairs 0->1 and 3->1 hold several parallel
	// edges and must still count as present.
	Assert.assertTrue(dg.containsEdge(from,to));
	///////// has Edge 0-1
	from = (DirectedNodeInterface)dg.getNode("node 0");
	to = (DirectedNodeInterface)dg.getNode("node 1");
	Assert.assertTrue(dg.containsEdge(from,to));
	///////// has Edge 3-1
	from = (DirectedNodeInterface)dg.getNode("node 3");
	to = (DirectedNodeInterface)dg.getNode("node 1");
	Assert.assertTrue(dg.containsEdge(from,to));
	///////// has Edge 4-1
	from = (DirectedNodeInterface)dg.getNode("node 4");
	to = (DirectedNodeInterface)dg.getNode("node 1");
	// No edge runs from node 4 to node 1; node 4 only has edges to node 2.
	Assert.assertFalse(dg.containsEdge(from,to));
	///////// has Edge 1-0
	from = (DirectedNodeInterface)dg.getNode("node 1");
	to = (DirectedNodeInterface)dg.getNode("node 0");
	// Direction matters: edges 1 and 9 run 0->1, but no edge runs 1->0.
	Assert.assertFalse(dg.containsEdge(from,to));
	/////// contains nodes 
	for(i=0;i<5;i++){
	    DirectedNodeInterface node = 
		(DirectedNodeInterface)dg.getNode("node "+i);
	    Assert.assertTrue(dg.containsNode(node));
	}
	DirectedNodeInterface node = 
		(DirectedNodeInterface)dg.getNode("node 19");
	// No node has key "node 19", so whatever getNode returns must not be reported as contained.
	Assert.assertFalse(dg.containsNode(node));
	//////// indegrees 
	node  = (DirectedNodeInterface)dg.getNode("node 0");
	Assert.assertEquals(1,dg.inDegree(node));
	
	node  = (DirectedNodeInterface)dg.getNode("node 1");
	// In-degree counts edges, not distinct sources: node 1 receives edges 1 and 9 from node 0 and
	// edges 6, 10 and 11 from node 3, which gives 5.
	Assert.assertEquals(5,dg.inDegree(node));

	node  = (DirectedNodeInterface)dg.getNode("node 2");
	// Node 2 receives edges 3, 4, 8 and 12.
	Assert.assertEquals(4,dg.inDegree(node));
	/////// incoming edges
	node  = (DirectedNodeInterface)dg.getNode("node 1");
	// inEdges must yield one item per incoming edge, matching the in-degree of 5.
	EdgeIterator ei = dg.inEdges(node);
	i=0;

	while(ei.hasNext()){
	    ei.next();
	    i++;
	 }

	Assert.assertEquals(5,i); 
	/////// outegrees 
	node  = (DirectedNodeInterface)dg.getNode("node 0");
	Assert.assertEquals(3,dg.outDegree(node));
	node  = (DirectedNodeInterface)dg.getNode("node 3");
	// Node 3's out-degree of 3 comes entirely from the three parallel edges 6, 10 and 11 to node
	// 1.
	Assert.assertEquals(3,dg.outDegree(node));
	/////// outegoing edges
	node  = (DirectedNodeInterface)dg.getNode("node 3");
	EdgeIterator ei2 = dg.outEdges(node);
	i=0;

	while(ei2.hasNext()){
	    ei2.next();
	    i++;
	 }

	// outEdges of node 3 must yield all three parallel edges, not one per target node.
	Assert.assertEquals(3,i); 
	/////// predecessors
	node  = (DirectedNodeInterface)dg.getNode("node 1");
	NodeIterator ni2  = dg.getPredecessors(node);
	i=0;

	while(ni2.hasNext()){
	    ni2.next();
	    i++;
	 }

	// Predecessors are distinct nodes: node 1's five incoming edges come from only nodes 0 and 3,
	// so the count is 2.
	Assert.assertEquals(2,i); 
	/////// successors
	node  = (DirectedNodeInterface)dg.getNode("node 1");
	NodeIterator ni3  = dg.getSuccessors(node);
	i=0;

	while(ni3.hasNext()){
	    ni3.next();
	    i++;
	 }

	// Node 1's successors are nodes 2, 3 and 4, via edges 4, 5 and 7.
	Assert.assertEquals(3,i); 
	///////// node pointer dg
	node  = (DirectedNodeInterface)dg.getNode("node 0");
	// Nodes and edges must report the graph that holds them as their owner.
	DirectedGraphInterface dg2 = (DirectedGraphInterface)node.getOwner();
	
	Assert.assertEquals(dg,dg2);
	///////// edge pointer dg
	edge  = (DirectedEdgeInterface)dg.getEdge("edge 11");
	DirectedGraphInterface dg3 = 
	    (DirectedGraphInterface)edge.getOwner();

	Assert.assertEquals(dg,dg3);
   }
  
    /**
     * Removes every node by key and expects no nodes and no edges afterwards, so each node removal
     * must also take its incident edges.
     */
    public void removeGraph(){
	
	DirectedGraphInterface dg = 
	    graphConstruction(); 
	// The count is captured before the loop because each removal lowers it. Testing nodeCount in
	// the loop condition would stop at i = 3 against a count of 2, after three removals, leaving
	// two nodes.
	int nr = dg.nodeCount();

	for(int i=0;i<nr;i++){
	    DirectedNodeInterface node = 
		(DirectedNodeInterface)dg.getNode("node "+i);
	    dg.removeNode(node); 
	}
	Assert.assertEquals(dg.nodeCount(),0);
	Assert.assertEquals(dg.edgeCount(),0);
    }
    

    /**
     * Collects the prebuilt static cases instead of scanning the class, since none of the test
     * methods here carries the "test" prefix that a class-based TestSuite looks for.
     */
    public static Test suite() {
	TestSuite suite = new TestSuite(); 
	suite.addTest(createGraph);
	suite.addTest(queries);
	suite.addTest(changeGraph);
	suite.addTest(removeGraph);
	return suite;
    }
  
}
