/*
 * Exercises AggregatedDirectedGraph, a view built over a SetBasedDirectedGraph model, by building
 * models, wrapping them, and comparing counts, lookups and removals between model and view.
 * graphConstruction builds the shared five-node, twelve-edge fixture used by queries, changeGraph
 * and removeGraph, while createGraph and createAnotherGraph build their own larger graphs. Each
 * test method is wrapped in a static anonymous TestCase whose runTest calls it directly, and suite
 * collects the five of them in a fixed order. Every test creates fresh graphs, so no graph is
 * shared between them.
 */
package test.grailtest;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestAggregatedDirectedGraph extends TestCase 
{	
	public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", 1<<26);
	/**
	 * Type value attached as the TYPE property of every edge built in this class.
	 */
	public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", 1<<25);
	public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", 1<<24);

    public TestAggregatedDirectedGraph() 
    {
       super(TestAggregatedDirectedGraph.class.getName() + " _");    
    }

    /**
     * The name is the class name plus " _" plus the test name. Because that is not a method name,
     * JUnit's default reflective runTest could not find a method by it. That is why each static
     * instance below overrides runTest.
     */
    public TestAggregatedDirectedGraph(String name) 
    { 
    	super(TestAggregatedDirectedGraph.class.getName() + " _"+name); 
    }
		
	/**
	 * Builds the fixture: nodes "node 0" to "node 4", each labelled with its key, and twelve edges
	 * whose labels match their keys. Edges 1 and 9 go 0->1, 2 goes 2->0, 3 goes 0->2, 4 goes 1->2
	 * and 5 goes 1->3. Edges 6, 10 and 11 go 3->1, 7 goes 1->4, and 8 and 12 go 4->2. The repeated
	 * pairs are parallel edges, so degrees differ from neighbour counts: node 1 has in-degree 5
	 * but only two predecessors.
	 */
	public static DirectedGraphInterface graphConstruction()
	{
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		
		DirectedNodeInterface node = null;
		
		for (int i=0; i<5; i++)
		{
			// The key given to createNode is the one getNode looks up below, so the key strings
			// must match exactly.
			node = dg.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg.addNode(node);
		}
		
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;
		
		from = (DirectedNodeInterface) dg.getNode("node " + 0);
		to = (DirectedNodeInterface) dg.getNode("node " + 1);
		edge = dg.createEdge("edge " + 1, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 1);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 2);
		to = (DirectedNodeInterface) dg.getNode("node " + 0);
		edge = dg.createEdge("edge " + 2, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 2);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 0);
		to = (DirectedNodeInterface) dg.getNode("node " + 2);
		edge = dg.createEdge("edge " + 3, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 3);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (DirectedNodeInterface) dg.getNode("node " + 1);
		to = (DirectedNodeInterface) dg.getNode("node " + 2);
		edge = dg.createEdge("edge " + 4, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 4);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 1);
		to = (DirectedNodeInterface) dg.getNode("node " + 3);
		edge = dg.createEdge("edge " + 5, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 5);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 3);
		to = (DirectedNodeInterface) dg.getNode("node " + 1);
		edge = dg.createEdge("edge " + 6, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 6);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		from = (DirectedNodeInterface) dg.getNode("node " + 1);
		to = (DirectedNodeInterface) dg.getNode("node " + 4);
		edge = dg.createEdge("edge " + 7, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 7);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 4);
		to = (DirectedNodeInterface) dg.getNode("node " + 2);
		edge = dg.createEdge("edge " + 8, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 8);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		// Second 0->1 edge, parallel to edge 1. Queries uses it to show that two model edges
		// between the same pair map to separate view edges, each with its own label.
		from = (DirectedNodeInterface) dg.getNode("node " + 0);
		to = (DirectedNodeInterface) dg.getNode("node " + 1);
		edge = dg.createEdge("edge " + 9, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 9);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		// Edges 6, 10 and 11 all run 3->1, giving node 3 an out-degree of 3 but a single
		// successor.
		from = (DirectedNodeInterface) dg.getNode("node " + 3);
		to = (DirectedNodeInterface) dg.getNode("node " + 1);
		edge = dg.createEdge("edge " + 10, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 10);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		from = (DirectedNodeInterface) dg.getNode("node " + 3);
		to = (DirectedNodeInterface) dg.getNode("node " + 1);
		edge = dg.createEdge("edge " + 11, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 11);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);
		
		// Edge 12 repeats 4->2, so node 4 keeps an outgoing edge after changeGraph removes edge 8.
		from = (DirectedNodeInterface) dg.getNode("node " + 4);
		to = (DirectedNodeInterface) dg.getNode("node " + 2);
		edge = dg.createEdge("edge " + 12, from, to);
		edge.setProperty(GraphProperties.LABEL, "edge " + 12);
		edge.setProperty(GraphProperties.TYPE, aEdgeType);
		dg.addEdge(edge);

		
		return(dg);
	}
	
    /**
     * Static instance that runs createGraph when suite adds it. Its runTest calls the method
     * directly instead of relying on JUnit's name lookup.
     */
    static TestCase createGraph = new TestAggregatedDirectedGraph("createGraph") 
    {
        public void runTest()
        { 
        	createGraph(); 
        }
    };
	
	/**
	 * Checks that nodes are de-duplicated by key, then counts the edges of a 100-node ring with
	 * three parallel edges per step.
	 */
	public void createGraph()
	{
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		DirectedGraphInterface adg = null;
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;
		
		// all nodes share the same key, so only one ends up in the graph
		for (int i=0; i<100; i++)
		{
			node = dg.createNode("node "+0);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg.addNode(node);
		}
		

		adg = new AggregatedDirectedGraph(dg);
		
		Assert.assertEquals(1,dg.nodeCount());
		Assert.assertEquals(1,adg.nodeCount());
		
		// "node 0" is already present, so this loop adds 99 new nodes and the model reaches 100,
		// not 101.
		for (int i=0; i<100; i++)
		{
			node = dg.createNode("node " + i);
			node.setProperty(GraphProperties.LABEL, "node " + i);
			dg.addNode(node);
		}
			
		// A new view is built after each change to the model, so the assertions never depend on an
		// older view seeing later additions.
		adg = new AggregatedDirectedGraph(dg);
		Assert.assertEquals(100,adg.nodeCount());
				
		for (int i=0; i<100; i++)
		{
			from = (DirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(!from.equals(null));
			// (i+1)%100 wraps the last step back to the start: i=99 links node 99 to node 0,
			// closing the ring.
			to = (DirectedNodeInterface) dg.getNode("node " + ((i+1)%100));
			Assert.assertTrue(!to.equals(null));
			edge = dg.createEdge("edge " + i, from,to);
			edge.setProperty(GraphProperties.LABEL, "edge " + i);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
			
			// Keys i, 200+i and 400+i never collide for i in 0..99 (ranges 0-99, 200-299,
			// 400-499). Each step therefore adds three distinct parallel edges, 300 in all.
			edge = dg.createEdge("edge " + (200+i), from,to);
			edge.setProperty(GraphProperties.LABEL, "edge " + (200+i));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
			
			edge = dg.createEdge("edge " + (400+i), from,to);
			edge.setProperty(GraphProperties.LABEL, "edge " + (400+i));
			edge.setProperty(GraphProperties.TYPE, aEdgeType);
			dg.addEdge(edge);
		}
		
		adg = new AggregatedDirectedGraph(dg);
		// The view is expected to keep one edge per model edge, parallel edges included.
		Assert.assertEquals(300,adg.edgeCount());
	}
	
    static TestCase createAnotherGraph = 
    	new TestAggregatedDirectedGraph("createAnotherGraph") 
    {
        public void runTest()
        { 
        	createAnotherGraph(); 
        }
    };
	
	/**
	 * Builds a 10-node ring with three edges per step, reusing the same three edge keys in every
	 * step.
	 */
	public void createAnotherGraph()
	{
		DirectedGraphInterface dg = new SetBasedDirectedGraph();
		DirectedGraphInterface adg = null;
		DirectedNodeInterface node = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedEdgeInterface edge = null;

		for (int i=0; i<10; i++)
		{
			node = dg.createNode("node " + i);
			dg.addNode(node);
		}
		
		for (int i=0; i<10; i++)
		{
			from = (DirectedNodeInterface) dg.getNode("node " + i);
			Assert.assertTrue(!from.equals(null));
			to = (DirectedNodeInterface) dg.getNode("node " + ((i+1)%10));
			Assert.assertTrue(!to.equals(null));
			
			// Keys "edge 1" to "edge 3" repeat in all ten iterations, yet 30 edges are expected
			// below (10 steps times 3). So, unlike the nodes in createGraph, edges with a reused
			// key are each expected to count.
			edge = dg.createEdge("edge " + 1, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + 1);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);  
			dg.addEdge(edge);
			
			edge = dg.createEdge("edge " + 2, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + 2);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);  
			dg.addEdge(edge);
			
			edge = dg.createEdge("edge " + 3, from, to);
			edge.setProperty(GraphProperties.LABEL, "edge " + 3);
			edge.setProperty(GraphProperties.TYPE, aEdgeType);  
			dg.addEdge(edge);
		}
		
		adg = new AggregatedDirectedGraph(dg);
		Assert.assertEquals(30,dg.edgeCount());
		Assert.assertEquals(30,adg.edgeCount());

	}

    static TestCase queries = new TestAggregatedDirectedGraph("queries") 
    {
        public void runTest()
        { 
        	queries(); 
        }
    };

	/**
	 * Checks the view against the graphConstruction fixture. It covers labels lifted from model
	 * nodes and edges, the model-view mapping in both directions, containment, degrees, neighbour
	 * counts, and navigation from view elements back to the model.
	 */
	public void queries()
	{
		Set set = new HashSet();
		set.add(aEdgeType);

		//Creating a Model Graph
		DirectedGraphInterface dg = graphConstruction();
		
		// Creating a view from the original graph
		AggregatedDirectedGraph adg = new AggregatedDirectedGraph(dg);
		
		DirectedNodeInterface node = null;
		DirectedNodeInterface viewNode = null;
		DirectedEdgeInterface edge = null;
		DirectedEdgeInterface viewEdge = null;
		DirectedNodeInterface aNode = null;
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		DirectedNodeInterface fromViewNode = null;
		DirectedNodeInterface toViewNode = null;
		String prop = null;
		Set modelNodes = null;
		int i;
		String s1 = "", s2 = "";
		
		//Check the properties of the aggregated nodes
		for ( i=0; i<5; i++)
		{
			node = (DirectedNodeInterface) dg.getNode("node " + i);
			// getAggregateForNode maps a model node to its view node. The endpoint checks below
			// compare later results of this call with equals, so repeated calls for one node must
			// give equal view nodes.
			viewNode = adg.getAggregateForNode(node);
			prop = (String) viewNode.getProperty(GraphProperties.LABEL);
			// we are testing if the label has been lifted
			Assert.assertEquals("node " + i, prop);
		}
	
		//Check the node count for the view graph
		Assert.assertEquals(5,adg.nodeCount());

		//Check the properties of the edge "edge 1"
		edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
		viewEdge = adg.getAggregateForEdge(edge);
		prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
		// we are testing if the label has been lifted
		Assert.assertEquals("edge 1", prop);
		
		//Check the "direction" of the "edge 1"
		from = edge.getFrom();
		to = edge.getTo();
		fromViewNode = viewEdge.getFrom();
		toViewNode = viewEdge.getTo();

		//Are the viewEdge,fromViewNode,toViewNode related in the right way
		Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
		Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
		
		//Is the source node for the viewEdge an aggregated node 
		// for node(0)?
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getFrom());
		// getNodeSetForAggregate returns the model nodes behind a view node. The test reads
		// element 0 of that set as the model endpoint and checks its label.
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s1 = (String) aNode.getProperty(GraphProperties.LABEL);
		//Is the target node for the viewEdge an aggregated node 
		// for node(1)?
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getTo());
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s2 = (String) aNode.getProperty(GraphProperties.LABEL);

		Assert.assertEquals(s1, "node 0");
		Assert.assertEquals(s2, "node 1");

		//Check the properties of the edge "edge 9"
		edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
		// Edge 9 is parallel to edge 1 (both 0->1), yet its view edge carries its own label.
		// Parallel model edges therefore map to separate view edges.
		viewEdge = adg.getAggregateForEdge(edge);
		prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
		// we are testing if the label has been lifted
		Assert.assertEquals("edge 9", prop);
				
		//Check the "direction" of the "edge 9"
		from = edge.getFrom();
		to = edge.getTo();
		fromViewNode = viewEdge.getFrom();
		toViewNode = viewEdge.getTo();

		//Are the viewEdge,fromViewNode,toViewNode related in the right way
		Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
		Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
		
		//Is the source node for the viewEdge an aggregated node 
		// for node(0)?
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getFrom());
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s1 = (String) aNode.getProperty(GraphProperties.LABEL);
		//Is the target node for the viewEdge an aggregated node 
		// for node(1)?
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getTo());
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s2 = (String) aNode.getProperty(GraphProperties.LABEL);
		
		Assert.assertEquals(s1, "node 0");
		Assert.assertEquals(s2, "node 1");
		
		//Check the properties of the edge "edge 11"
		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		viewEdge = adg.getAggregateForEdge(edge);
		prop = (String) viewEdge.getProperty(GraphProperties.LABEL);
		// we are testing if the label has been lifted
		Assert.assertEquals("edge 11", prop);
				
		//Check the "direction" of the "edge 11"
		from = edge.getFrom();
		to = edge.getTo();
		fromViewNode = viewEdge.getFrom();
		toViewNode = viewEdge.getTo();

		//Are the viewEdge,fromViewNode,toViewNode related in the right way
		Assert.assertEquals(fromViewNode, adg.getAggregateForNode(from));
		Assert.assertEquals(toViewNode, adg.getAggregateForNode(to));
		
		//Labels of the model nodes behind the source and target view nodes
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getFrom());
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s1 = (String) aNode.getProperty(GraphProperties.LABEL);
		modelNodes = adg.getNodeSetForAggregate(viewEdge.getTo());
		aNode = (DirectedNodeInterface)modelNodes.toArray()[0];
		s2 = (String) aNode.getProperty(GraphProperties.LABEL);

		// The values asserted here are the source and target keys stored on the model edge; edge
		// 11 runs from node 3 to node 1.
		s1 = (String) edge.getSourceKey();
		s2 = (String) edge.getTargetKey();
		
		Assert.assertEquals(s1, "node 3");
		Assert.assertEquals(s2, "node 1");

		//Test if the viewEdge corresponding to a modelEdge is in the aggregate graph
		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		viewEdge = adg.getAggregateForEdge(edge);
		Assert.assertTrue(adg.containsEdge(viewEdge));

		edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
		viewEdge = adg.getAggregateForEdge(edge);
		Assert.assertTrue(adg.containsEdge(viewEdge));

		edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
		viewEdge = adg.getAggregateForEdge(edge);
		Assert.assertTrue(adg.containsEdge(viewEdge));

		// Test for "containsEdge(Object fromO, Object toO)"
		from = (DirectedNodeInterface) dg.getNode("node 0");
		to = (DirectedNodeInterface) dg.getNode("node 2");
		fromViewNode = adg.getAggregateForNode(from);
		toViewNode = adg.getAggregateForNode(to);
		// containsEdge(from, to) asks whether any view edge joins the two view nodes in that
		// direction. 0->2 exists through edge 3, 0->1 through edges 1 and 9, and 3->1 through
		// edges 6, 10 and 11.
		Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));
		
		from = (DirectedNodeInterface) dg.getNode("node 0");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		fromViewNode = adg.getAggregateForNode(from);
		toViewNode = adg.getAggregateForNode(to);
		Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));

		from = (DirectedNodeInterface) dg.getNode("node 3");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		fromViewNode = adg.getAggregateForNode(from);
		toViewNode = adg.getAggregateForNode(to);
		Assert.assertTrue(adg.containsEdge(fromViewNode, toViewNode));
			
		from = (DirectedNodeInterface) dg.getNode("node 4");
		to = (DirectedNodeInterface) dg.getNode("node 1");
		fromViewNode = adg.getAggregateForNode(from);
		toViewNode = adg.getAggregateForNode(to);
		// No edge runs 4->1 (node 4 only points to node 2), and for 1->0 only the reverse 0->1
		// exists. These false results show that the pair form respects direction.
		Assert.assertFalse(adg.containsEdge(fromViewNode, toViewNode));

		from = (DirectedNodeInterface) dg.getNode("node 1");
		to = (DirectedNodeInterface) dg.getNode("node 0");
		fromViewNode = adg.getAggregateForNode(from);
		toViewNode = adg.getAggregateForNode(to);
		Assert.assertFalse(adg.containsEdge(fromViewNode, toViewNode));
		
		// Test for "containsNode(Object node)"
		for (i=0; i<5; i++)
		{
			node = (DirectedNodeInterface) dg.getNode("node " + i);
			aNode = adg.getAggregateForNode(node);
			Assert.assertTrue(adg.containsNode(aNode));
		}

		// Test for "getNode(Object key)" with an unknown key
		node = (DirectedNodeInterface) adg.getNode("node 19");
		Assert.assertFalse(adg.containsNode(node));

        // Test for "inDegree(Object node)"
		node = (DirectedNodeInterface) dg.getNode("node 0");
		aNode = adg.getAggregateForNode(node);
		// In-degrees count edges, parallels included. Node 0 has edge 2; node 1 has edges 1, 6, 9,
		// 10 and 11; node 2 has edges 3, 4, 8 and 12.
		Assert.assertEquals(1, adg.inDegree(aNode));

		node = (DirectedNodeInterface) dg.getNode("node 1");
		aNode = adg.getAggregateForNode(node);
		Assert.assertEquals(5, adg.inDegree(aNode));

		node = (DirectedNodeInterface) dg.getNode("node 2");
		aNode = adg.getAggregateForNode(node);
		Assert.assertEquals(4, adg.inDegree(aNode));

        // Test for "inEdges(Object node)"
		node = (DirectedNodeInterface) dg.getNode("node " + 1);
		aNode = adg.getAggregateForNode(node);
		// inEdges for node 1 must yield all five incoming edges, matching its inDegree; the
		// iterator is only counted.
		EdgeIterator ei = adg.inEdges(aNode);
		i = 0;
		while (ei.hasNext()) 
		{ 
			ei.next();
			i++;
		}
		Assert.assertEquals(5, i);
		
		node = (DirectedNodeInterface) dg.getNode("node 0");
		// Node 0 sends edges 1, 3 and 9, and the model and the view must agree on that out-degree.
		Assert.assertEquals(3,dg.outDegree(node));
		aNode = adg.getAggregateForNode(node);
		Assert.assertEquals(3,adg.outDegree(aNode));

  		node = (DirectedNodeInterface) dg.getNode("node 3");

		// Node 3 sends edges 6, 10 and 11, all to node 1, so its out-degree is 3 even though it
		// has one successor.
		Assert.assertEquals(3,dg.outDegree(node));

		aNode = adg.getAggregateForNode(node);

		Assert.assertEquals(3,adg.outDegree(aNode));

		node = (DirectedNodeInterface) dg.getNode("node 3");
		aNode = adg.getAggregateForNode(node);
		EdgeIterator ei2 = adg.outEdges(aNode);
		i = 0;
		while (ei2.hasNext()) 
		{ 
			ei2.next(); 
			i++;
		}

		Assert.assertEquals(3, i);

        // Test for "getPredecessors(Object node)"
		node = (DirectedNodeInterface) dg.getNode("node " + 1);
		aNode = adg.getAggregateForNode(node);
		// Predecessors are distinct neighbours, not edges: node 1's five incoming edges come from
		// only nodes 0 and 3, so the count is 2.
		NodeIterator ni2 = adg.getPredecessors(aNode);
		i = 0;
		while (ni2.hasNext()) 
		{ 
			ni2.next();
			i++;
		}

		Assert.assertEquals(2, i);	
		
        // Test for "getSuccessors(Object node)"
		node = (DirectedNodeInterface) dg.getNode("node " + 1);
		aNode = adg.getAggregateForNode(node);
		// Node 1 sends edges 4, 5 and 7 to nodes 2, 3 and 4, so its three successors match its
		// three out-edges.
		NodeIterator ni3 = adg.getSuccessors(aNode);
		i = 0;
		while (ni3.hasNext()) 
		{ 
			ni3.next();
			i++;
		}
		Assert.assertEquals(3, i);	
		
		
		//Test if we can go back to the model graph from a view node
		node = (DirectedNodeInterface) dg.getNode("node " + 0);
		aNode = adg.getAggregateForNode(node);
		// getOwner on a view node must return the view itself, and getGraph on the view must
		// return the model it wraps. The same round trip is checked for a view edge next.
		DirectedGraphInterface dg2 = (DirectedGraphInterface)aNode.getOwner(); 
		Assert.assertEquals(adg, dg2);
			
		DirectedGraphInterface dg3 = (DirectedGraphInterface) 
		((AggregatedDirectedGraph)dg2).getGraph();
		Assert.assertEquals(dg, dg3);	
			
		//Test if we can go back to the model graph from a view edge
		edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
		viewEdge = adg.getAggregateForEdge(edge);
		dg2 = (DirectedGraphInterface)viewEdge.getOwner(); 
		Assert.assertEquals(adg, dg2);
			
		dg3 = (DirectedGraphInterface) 
		((AggregatedDirectedGraph)dg2).getGraph();
		Assert.assertEquals(dg, dg3);	

	}

    static TestCase changeGraph = new TestAggregatedDirectedGraph("changeGraph") 
    {
        public void runTest()
        { 
        	changeGraph(); 
        }
    };
	
	/**
	 * Removes edges and nodes from the model and, in separate calls, their counterparts from the
	 * view, checking that both report the same counts. Every view element is looked up while its
	 * model element is still present.
	 */
	public void changeGraph()
	{
		//Creating a Model Graph
		DirectedGraphInterface dg = graphConstruction();
		
		// Creating a view from the original graph
		AggregatedDirectedGraph adg = new AggregatedDirectedGraph(dg);
		DirectedNodeInterface node = null;
		DirectedNodeInterface viewNode = null;
		DirectedEdgeInterface edge = null;
		DirectedEdgeInterface edge2 = null;
		DirectedEdgeInterface edge3 = null;
		DirectedEdgeInterface edge4 = null;
		DirectedEdgeInterface viewEdge = null;
		DirectedEdgeInterface viewEdge2 = null;
		DirectedEdgeInterface viewEdge3 = null;
		DirectedEdgeInterface viewEdge4 = null;
		
		//Testing "removeEdge()"
		edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
		// getting the corresponding edge in the view
		viewEdge = adg.getAggregateForEdge(edge);
		// Edge 8 (4->2) goes first. This leaves 11 edges and makes edge 12 the only outgoing edge
		// of node 4.
		dg.removeEdge(edge);

		adg.removeEdge(viewEdge);
		Assert.assertFalse(dg.containsEdge(edge));
		Assert.assertEquals(dg.edgeCount(),11);
		Assert.assertFalse(adg.containsEdge(viewEdge));
		Assert.assertEquals(adg.edgeCount(),11);
		
		//Testing "removeNode()"
		//In this test, the node to be removed, node 4, has the 
		//incoming edge 7 and the outgoing edge 12
		node = (DirectedNodeInterface) dg.getNode("node 4");
		viewNode = adg.getAggregateForNode(node);

		//edge 12
		edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
		viewEdge = adg.getAggregateForEdge(edge);

		//edge 7
		edge2 = (DirectedEdgeInterface) dg.getEdge("edge 7");
		viewEdge2 = adg.getAggregateForEdge(edge2);
		
		// Removing node 4 also drops its edges 7 and 12, so 11 becomes 9. Removing the view node
		// is expected to drop the matching view edges too.
		dg.removeNode(node);
		adg.removeNode(viewNode);
		Assert.assertEquals(9,dg.edgeCount());
		Assert.assertEquals(9,adg.edgeCount());
		Assert.assertFalse(dg.containsEdge(edge));
		Assert.assertFalse(dg.containsEdge(edge2));
		Assert.assertFalse(adg.containsEdge(viewEdge));
		Assert.assertFalse(adg.containsEdge(viewEdge2));
		
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertEquals(4,dg.nodeCount());
		Assert.assertFalse(adg.containsNode(viewNode));
		Assert.assertEquals(4,adg.nodeCount());

		//Testing "removeNode()"
		//In this test, the node to be removed, node 3, has the
        //incoming edge 5 and 3 outgoing edges, edge 6, edge 10
        //and edge 11.
		node = (DirectedNodeInterface) dg.getNode("node 3");
		viewNode = adg.getAggregateForNode(node);

		//edge 5
		edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
        //edge 6
		edge2 = (DirectedEdgeInterface) dg.getEdge("edge 6");

        //edge 10
		edge3 = (DirectedEdgeInterface) dg.getEdge("edge 10");
        //edge 11
		edge4 = (DirectedEdgeInterface) dg.getEdge("edge 11");

		// All four view edges are looked up while the model still holds node 3 and its edges.
		viewEdge = adg.getAggregateForEdge(edge);
		viewEdge2 = adg.getAggregateForEdge(edge2);
		viewEdge3 = adg.getAggregateForEdge(edge3);
		viewEdge4 = adg.getAggregateForEdge(edge4);
		
		dg.removeNode(node);
		adg.removeNode(viewNode);
		Assert.assertFalse(dg.containsNode(node));
		Assert.assertFalse(dg.containsEdge(edge));
		Assert.assertFalse(dg.containsEdge(edge2));
		Assert.assertFalse(dg.containsEdge(edge3));
		Assert.assertFalse(dg.containsEdge(edge4));
		
		Assert.assertFalse(adg.containsNode(viewNode));
		Assert.assertFalse(adg.containsEdge(viewEdge));
		Assert.assertFalse(adg.containsEdge(viewEdge2));
		Assert.assertFalse(adg.containsEdge(viewEdge3));
		Assert.assertFalse(adg.containsEdge(viewEdge4));

		// Node 3 took edges 5, 6, 10 and 11 with it, so 9 becomes 5 (edges 1, 2, 3, 4 and 9), and
		// nodes 0, 1 and 2 remain.
		Assert.assertEquals(5,dg.edgeCount());
		Assert.assertEquals(3,dg.nodeCount());
		Assert.assertEquals(5,adg.edgeCount());
		Assert.assertEquals(3,adg.nodeCount());

		//Testing "removeEdge()"
		//Removing "edge 1" twice from both graphs
		edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
		// getting the corresponding edge in the view
		viewEdge = adg.getAggregateForEdge(edge);
		dg.removeEdge(edge);
		
		adg.removeEdge(viewEdge);
		// Second removal of an edge that is already gone. There is no assertion, so the test
		// passes as long as neither graph throws.
		dg.removeEdge(edge);
		adg.removeEdge(viewEdge);
	}

    static TestCase removeGraph = new TestAggregatedDirectedGraph("removeGraph") 
    {
        public void runTest()
        { 
        	removeGraph(); 
        }
    };
	
	/**
	 * Checks that removing every node of the fixture also clears all twelve edges from the model;
	 * no view is involved.
	 */
	public void removeGraph()
	{
		int nr = 0;
		DirectedGraphInterface dg = graphConstruction();
		// The count is read once before the loop because nodeCount shrinks with each removal. Keys
		// "node 0" to "node 4" match the fixture.
		nr = dg.nodeCount();
		
		for( int i=0; i<nr; i++)
		{
		    DirectedNodeInterface node = 
		    	(DirectedNodeInterface) dg.getNode("node " + i);
		    dg.removeNode(node);	
		}
		
		Assert.assertEquals(dg.nodeCount(), 0);
		Assert.assertEquals(dg.edgeCount(), 0);
	}

    /**
     * Gathers the five static test instances in a fixed order. Each builds its own graphs, so none
     * relies on another having run first.
     */
    public static Test suite()
    {
        TestSuite suite = new TestSuite();

        suite.addTest(createGraph);
        suite.addTest(createAnotherGraph);
        suite.addTest(queries);
        suite.addTest(changeGraph);
        suite.addTest(removeGraph);
        return suite;
    }
}
