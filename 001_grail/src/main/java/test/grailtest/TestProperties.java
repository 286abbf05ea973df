package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.properties.IntegerStringConverter;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;
import grail.util.GraphLoadSave;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestProperties extends TestCase {
    
    private DirectedGraphInterface graph;
  
    /**
     * Creates a new test case.
     */
    public TestProperties () {
        super(TestProperties.class.getName() + " _");
    }

    public TestProperties(String name) {
        super(TestProperties.class.getName() + " _" + name);
    }
    
    /**
     * Sets the test fixture.
     * Called before every test case method.
     */
    protected void setUp() {
    	graph = new SetBasedDirectedGraph();
    }
    
    /**
     * Tears down the test fixture.
     * Called after every test case method.
     */
    protected void tearDown() {
    	graph = null;
    }
    


	public void testEmptyGraph() {
	
			
	    // first test for a not null graph
	    assertTrue( !graph.equals(null) );
	    
	    // by definition, this graph is a directed graph
	    assertTrue(graph.isDirected());
	    // test the node number
	    assertEquals(0,graph.nodeCount());
	    // test the edge number
	    assertEquals(0,graph.edgeCount());
	    // test the node iterator
	    assertFalse(graph.nodes().hasNext());
	    // test the edge iterator
	    assertFalse(graph.edges().hasNext());
	    
	    // consider the TypeValues
	    TypeValues a = null;
	    TypeValues b = null;
	    TypeValues aa = null;
	    
	    // The registry is static and already holds values made by other tests and classes, so the
	    // check is relative to this starting size.
	    int n = TypeValues.getAllTypeValues().size();
	    a = new TypeValues("A", GraphProperties.GRAPH);
	    b = new TypeValues("B", GraphProperties.GRAPH);
	    aa = new TypeValues("A", GraphProperties.GRAPH);
	    
	    // Three values are built but the count grows by only two, because the second "A" does not
	    // add a new entry.
	    assertEquals(n+2, TypeValues.getAllTypeValues().size());
	    assertFalse(a.equals(b));
	    // Two separately built values with the same name and number are equal; different names are
	    // not.
	    assertTrue(a.equals(aa));
	    
	    // consider the LABEL property
	    graph.setProperty(GraphProperties.LABEL,"xxx");
	    assertTrue( ((String)graph.getProperty(GraphProperties.LABEL)).equals("xxx") );
	    
	    // consider the TYPE property
	    graph.setProperty(GraphProperties.TYPE, a);
	    assertTrue( ((TypeValues)graph.getProperty(GraphProperties.TYPE)).equals(a) );
	    
	    // consider the DESCRIPTION property
	    graph.setProperty(GraphProperties.DESCRIPTION,"xxx");
	    assertTrue( ((String)graph.getProperty(GraphProperties.DESCRIPTION)).equals("xxx") );
	    
	    // consider the LABEL property
	    graph.setProperty(GraphProperties.LABEL,"xxx");
	    assertTrue( ((String)graph.getProperty(GraphProperties.LABEL)).equals("xxx") );
	    
	    // consider the TYPE property
	    graph.setProperty(GraphProperties.TYPE, b);
	    assertTrue( ((TypeValues)graph.getProperty(GraphProperties.TYPE)).equals(b) );
	    
	    // consider the DESCRIPTION property
	    graph.setProperty(GraphProperties.DESCRIPTION,"xxx");
	    assertTrue( ((String)graph.getProperty(GraphProperties.DESCRIPTION)).equals("xxx") );
	    
	    // test with new graph property
	    boolean failed = false;
	    // Declared with Integer as its value class, so setting a value of any other class must
	    // throw ClassCastException.
	    GraphProperties x = new GraphProperties("Property x", Integer.class, false, GraphProperties.GRAPH, new IntegerStringConverter() );
	    // this is working fine
	    graph.setProperty(x, new Integer(1));
	    try {
	    	// this should fail
	    	graph.setProperty(x, "FALSE");
	    } catch (ClassCastException e) {
	    	failed = true;
	    }
	    assertTrue(failed);
	    // With false and this number, the property is valid only for graphs, as the four checks
	    // assert.
	    assertTrue(x.isGraphProperty());
	    assertFalse(x.isEdgeProperty());
	    assertFalse(x.isNodeProperty());
	    assertFalse(x.isViewProperty());
	    
	    // With true and this number, all four checks below must pass.
	    GraphProperties y = new GraphProperties("Property y", Integer.class, true, GraphProperties.ALL, new IntegerStringConverter() );
	    assertTrue(y.isGraphProperty());
	    assertTrue(y.isEdgeProperty());
	    assertTrue(y.isNodeProperty());
	    assertTrue(y.isViewProperty());

	    
	    // test with strange properties
	    failed = false;
	    try {
	    	// failed was reset above, so it tells whether this call threw.
	    	graph.setProperty(x, new TypeValues("B", GraphProperties.GRAPH));
	    } catch (ClassCastException e) {
	    	failed = true;
	    }
	    assertTrue(failed);
	    
	}

	public void testUndirectedGraphProperties() {

	    UndirectedGraphInterface udg = new SetBasedUndirectedGraph();

	    // add ten nodes
	    UndirectedNodeInterface node = null;
	    UndirectedNodeInterface from = null;
	    UndirectedNodeInterface to = null;
	    UndirectedEdgeInterface edge = null;
	    
	    // Ten nodes share the id "node 0" and collapse into one, so nodes are told apart by id,
	    // not by object.
	    for ( int i=0; i<10; i++ ) {
	    	node = udg.createNode( "node 0" );
	    	udg.addNode( node );
	    }
	    // number of nodes
	    assertEquals(1,udg.nodeCount());
	    // now create a set of distinctive nodes
	    for ( int i=0; i<10; i++ ) {
	    	// "node 0" is added again here, so the count ends at 10 rather than 11.
	    	node = udg.createNode( "node "+i );
	    	udg.addNode( node );
	    	node.setProperty(GraphProperties.LABEL, "node "+i);
	    	node.setProperty(GraphProperties.TYPE, new TypeValues("NODE TYPE"+i, GraphProperties.NODE));
	    }
	    // number of nodes
	    assertEquals(10,udg.nodeCount());
	    
	    // let's connect the nodes with edges
	    for ( int i=0; i<10; i++ ) {
	    	// get the ith node
		    from = (UndirectedNodeInterface)udg.getNode( "node "+i );
		    assertTrue( !from.equals(null) );
		    
		    //get the (i+1)th node
		    to = (UndirectedNodeInterface)udg.getNode( "node "+((i+1)%10) );
		    assertTrue( !to.equals(null) );
		    
		    // connect the nodes
		    edge = udg.createEdge( null, from, to ); //No Label or Id desired
		    edge.setProperty(GraphProperties.LABEL, "edge "+i);
	    	edge.setProperty(GraphProperties.TYPE, new TypeValues("EDGE"+i, GraphProperties.EDGE));
		    udg.addEdge( edge );
	    }
	    // number of edges
	    assertEquals(10,udg.edgeCount());
	    
	    // consider the TYPE property
	    TypeValues et = new TypeValues("EDGE", GraphProperties.GRAPH);
	    
	    // consider the LABEL property
	    udg.setProperty(GraphProperties.LABEL,"UDCG");
	    // consider the TYPE property
	    udg.setProperty(GraphProperties.TYPE, et);
	}
	
	
	public void testDirectedGraphProperties() {

	    DirectedGraphInterface dg = new SetBasedDirectedGraph();
	    

	    // add ten nodes
	    DirectedNodeInterface node = null;
	    DirectedNodeInterface from = null;
	    DirectedNodeInterface to = null;
	    DirectedEdgeInterface edge = null;
	    
	    for ( int i=0; i<10; i++ ) {
	    	// Same duplicate-id check as in the undirected test, here for a directed graph.
	    	node = dg.createNode( "node 0" );
	    	dg.addNode( node );
	    }
	    // number of nodes
	    assertEquals(1,dg.nodeCount());
	    // now create a set of distinctive nodes
	    for ( int i=0; i<10; i++ ) {
	    	node = dg.createNode( "node "+i );
	    	dg.addNode( node );
	    	node.setProperty(GraphProperties.LABEL, "node "+i);
	    	node.setProperty(GraphProperties.TYPE, new TypeValues("NODE TYPE"+i, GraphProperties.NODE));
	    }
	    // number of nodes
	    assertEquals(10,dg.nodeCount());
	    
	    // let's connect the nodes with edges
	    for ( int i=0; i<10; i++ ) {
	    	// get the ith node
		    from = (DirectedNodeInterface)dg.getNode( "node "+i );
		    assertTrue( !from.equals(null) );
		    
		    //get the (i+1)th node
		    to = (DirectedNodeInterface)dg.getNode( "node "+((i+1)%10) );
		    assertTrue( !to.equals(null) );
		    
		    // connect the nodes
		    edge = dg.createEdge( null, from, to );
		    edge.setProperty(GraphProperties.LABEL, "edge "+i);
	    	edge.setProperty(GraphProperties.TYPE, new TypeValues("EDGE"+i, GraphProperties.EDGE));
		    dg.addEdge( edge );
	    }
	    // number of edges
	    assertEquals(10,dg.edgeCount());
	    
	    // consider the LABEL property
	    dg.setProperty(GraphProperties.LABEL,"DCG");
	    // consider the TYPE property
	    dg.setProperty(GraphProperties.TYPE, new TypeValues("A", GraphProperties.GRAPH));
	    
	    
	    // save the graph, load it again and compare the type
	    GraphLoadSave gls = new GraphLoadSave();
	    gls.saveGML(dg, "test.gml", true);
	    // The graph is loaded from the name the saver reports, not from the literal "test.gml".
	    String myPath = gls.getSaveFileName();
	    GraphInterface newDg = gls.load(myPath);
	    TypeValues a = (TypeValues)dg.getProperty(GraphProperties.TYPE);
	    TypeValues b = (TypeValues)newDg.getProperty(GraphProperties.TYPE);
	    // The TYPE must survive the save and load round trip and still compare equal with equals.
	    boolean what = a.equals(b);
	    assertTrue(what);
	}

   
	/**
	 * runTest is overridden so the descriptive name need not match a method name.
	 */
	static TestCase test1 = new TestProperties("Empty Graph Properties") {
        public void runTest() {
            testEmptyGraph();
        }
    };
	static TestCase test2 = new TestProperties("Undirected Graph Properties") {
        public void runTest() {
            testUndirectedGraphProperties();
        }
    };
	static TestCase test3 = new TestProperties("Directed Graph Properties") {
        public void runTest() {
            testDirectedGraphProperties();
        }
    };
	
    /**
     * Creates a suite with all the test cases.
     *
     * @return A test suite with the tests with increased
     * visibility.
     */

	public static Test suite() {
		TestSuite suite = new TestSuite();
		suite.addTest(test1);
		suite.addTest(test2);
		suite.addTest(test3);
		
		return suite;
	}

}
