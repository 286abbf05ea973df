/*
 * Builds small directed graphs through a FilteredDirectedGraph view wrapped around a fresh
 * SetBasedDirectedGraph and checks that the view adds, looks up, counts and removes nodes and
 * edges as expected. Each check is a static anonymous TestCase whose runTest calls one instance
 * method, and suite() adds them in a fixed order. Every method builds its own graph, either inline
 * or through graphConstruction, so no graph state passes between tests. graphConstruction is the
 * shared five-node, twelve-edge fixture that queries, changeGraph and removeGraph count against,
 * so changing its edges changes their expected numbers.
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
import grail.simpleViews.FilteredDirectedGraph;
import grail.simpleViews.GraphView;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestFilteredDirectedGraph extends TestCase
{
    // define a few properties
    public static final TypeValues aNodeType =
        new TypeValues("A NODE TYPE", 0x04000000);
    /**
     * Set as the TYPE property on every edge built in this class; its number is only carried
     * along, never compared here.
     */
    public static final TypeValues aEdgeType =
        new TypeValues("A EDGE TYPE", 0x02000000);
    public static final TypeValues aGraphType =
        new TypeValues("A GRAPH TYPE", 0x01000000);

    public TestFilteredDirectedGraph()
    {
        // The name becomes the TestCase name; because each instance below overrides runTest, JUnit
        // does not look the name up as a method, so it serves only as a label in reports.
        super(TestFilteredDirectedGraph.class.getName() + " _");
    }

    public TestFilteredDirectedGraph(String name)
    {
        super(TestFilteredDirectedGraph.class.getName() + " _" + name);
    }

    /**
     * Each static field subclasses this class anonymously and overrides runTest to call one
     * instance method directly, so suite() can list them explicitly and in order.
     */
    static TestCase createGraph = new TestFilteredDirectedGraph("createGraph")
    {
        public void runTest()
        {
            createGraph();
        }
    };

    static TestCase createAnotherGraph = new TestFilteredDirectedGraph("createAnotherGraph")
    {
        public void runTest()
        {
            createAnotherGraph();
        }
    };

    static TestCase queries = new TestFilteredDirectedGraph("queries")
    {
        public void runTest()
        {
            queries();
        }
    };

    static TestCase changeGraph = new TestFilteredDirectedGraph("changeGraph")
    {
        public void runTest()
        {
            changeGraph();
        }
    };

    static TestCase removeGraph = new TestFilteredDirectedGraph("removeGraph")
    {
        public void runTest()
        {
            removeGraph();
        }
    };

    /**
     * A example of a simple filtered directed graph construction.
     */
    public static DirectedGraphInterface graphConstruction()
    {
        // Keys double as lookup handles: every node and edge is created with a string key and
        // later fetched with getNode or getEdge using the same string.
        DirectedGraphInterface dg =
            new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);

        // create nodes
        for (int i = 0; i < 5; i++)
        {
            DirectedNodeInterface node = dg.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg.addNode(node);
        }

        // create edges
        DirectedNodeInterface from = (DirectedNodeInterface) dg.getNode("node 0");
        DirectedNodeInterface to = (DirectedNodeInterface) dg.getNode("node 1");
        // Edge table built below (from -> to): 1: 0->1, 2: 2->0, 3: 0->2, 4: 1->2, 5: 1->3, 6:
        // 3->1, 7: 1->4, 8: 4->2, 9: 0->1, 10: 3->1, 11: 3->1, 12: 4->2; the repeats are parallel
        // edges that the degree and count assertions rely on.
        DirectedEdgeInterface edge = dg.createEdge("edge 1", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 2");
        to = (DirectedNodeInterface) dg.getNode("node 0");
        edge = dg.createEdge("edge 2", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 0");
        to = (DirectedNodeInterface) dg.getNode("node 2");
        edge = dg.createEdge("edge 3", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 1");
        to = (DirectedNodeInterface) dg.getNode("node 2");
        edge = dg.createEdge("edge 4", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 1");
        to = (DirectedNodeInterface) dg.getNode("node 3");
        edge = dg.createEdge("edge 5", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 3");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        edge = dg.createEdge("edge 6", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 6");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 1");
        to = (DirectedNodeInterface) dg.getNode("node 4");
        edge = dg.createEdge("edge 7", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 7");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 4");
        to = (DirectedNodeInterface) dg.getNode("node 2");
        edge = dg.createEdge("edge 8", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 8");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 0");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        // Second 0->1 edge, parallel to edge 1, so node 0 ends with out-degree 3 and node 1 with
        // in-degree 5.
        edge = dg.createEdge("edge 9", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 9");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 3");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        // Edges 10 and 11 both repeat edge 6 (3->1), giving node 3 out-degree 3 while it has only
        // one successor.
        edge = dg.createEdge("edge 10", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 10");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 3");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        edge = dg.createEdge("edge 11", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 11");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        from = (DirectedNodeInterface) dg.getNode("node 4");
        to = (DirectedNodeInterface) dg.getNode("node 2");
        // Parallel to edge 8 (4->2); removing node 4 later must drop both.
        edge = dg.createEdge("edge 12", from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 12");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        // Resulting fixture: 5 nodes and 12 edges, all visible in the view.
        return dg;
    }

    /**
     * Creates a directed cycle.
     */
    public void createGraph()
    {
        // Builds a 100-node ring with three parallel edges on each step and checks that duplicate
        // node keys are not added twice.
        DirectedGraphInterface dg = new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);
        DirectedNodeInterface node = null, from = null, to = null;
        DirectedEdgeInterface edge = null;
        int i = 0;
        
        // create duplicate nodes
        for (i = 0; i < 100; i++)
        {
            // Each pass creates a fresh node object with the same key, so the count of 1 below
            // shows that adding a node whose key is already present does not grow the graph.
            node = dg.createNode("node 0");
            dg.addNode(node);
        }
        Assert.assertEquals(1, dg.nodeCount());

        // creates nodes
        for (i = 0; i < 100; i++)
        {
            // The pass with i = 0 re-adds "node 0", which already exists from the loop above, so
            // the total reaches 100 rather than 101.
            node = dg.createNode("node " + i);
            dg.addNode(node);
        }
        Assert.assertEquals(100, dg.nodeCount());

        for (i = 0; i < 100; i++)
        {
            // get nodes
            from = (DirectedNodeInterface) dg.getNode("node " + i);
            Assert.assertTrue(!from.equals(null));
            // The modulo closes the ring: for i = 99 the target is (99 + 1) % 100 = 0, so node 99
            // points back to node 0.
            to = (DirectedNodeInterface) dg.getNode("node " + ((i + 1) % 100));
            Assert.assertTrue(!to.equals(null));
            // create one edge
            edge = dg.createEdge("edge " + i, from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + i);
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
            // create one edge
            edge = dg.createEdge("edge " + (200 + i), from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + (200 + i));
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
            // create one edge
            edge = dg.createEdge("edge " + (400 + i), from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + (400 + i));
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
        }
        // 100 steps times 3 parallel edges gives 300, which shows that parallel edges with
        // distinct keys are all kept.
        Assert.assertEquals(300, dg.edgeCount());
    }

    /*
     * Changes the graph.
     */
    public void changeGraph()
    {
        // Starts from the 12-edge fixture and checks that removals cascade as expected.
        DirectedGraphInterface dg = graphConstruction();
        DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
        dg.removeEdge(edge);
        Assert.assertFalse((dg.containsEdge(edge)));
        // 12 - 1 = 11 after removing edge 8 (4->2).
        Assert.assertEquals(dg.edgeCount(), 11);
        DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 4");
        // Removing a node must also remove its incident edges: node 4 still has edge 7 (1->4) and
        // edge 12 (4->2), so 11 - 2 = 9.
        dg.removeNode(node);
        Assert.assertEquals(9, dg.edgeCount());
        edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
        // The assertion needs containsEdge to report false for whatever getEdge now returns for a
        // removed key.
        Assert.assertFalse(dg.containsEdge(edge));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 7");
        Assert.assertFalse(dg.containsEdge(edge));
        node = (DirectedNodeInterface) dg.getNode("node 4");
        Assert.assertFalse(dg.containsNode(node));
        Assert.assertEquals(4, dg.nodeCount());
        node = (DirectedNodeInterface) dg.getNode("node 3");
        // Node 3 carries edges 5, 6, 10 and 11, so the count falls from 9 to 5 and the nodes from
        // 4 to 3.
        dg.removeNode(node);
        Assert.assertFalse(dg.containsNode(node));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
        Assert.assertFalse(dg.containsEdge(edge));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 6");
        Assert.assertFalse(dg.containsEdge(edge));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 10");
        Assert.assertFalse(dg.containsEdge(edge));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
        Assert.assertFalse(dg.containsEdge(edge));
        Assert.assertEquals(5, dg.edgeCount());
        Assert.assertEquals(3, dg.nodeCount());
        edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
        dg.removeEdge(edge);
        // Removing an edge that is already gone; the test passes only if this second call neither
        // throws nor disturbs the graph.
        dg.removeEdge(edge);
    }

    /*
     * Creates a directed cycle.
     */
    public void createAnotherGraph()
    {
        // Same ring pattern as createGraph at a tenth of the size: 10 nodes, each joined to the
        // next with wraparound.
        DirectedGraphInterface dg =
            new FilteredDirectedGraph(new SetBasedDirectedGraph(), true);
        DirectedNodeInterface node = null, from = null, to = null;
        DirectedEdgeInterface edge = null;
        int i = 0;

        // creates nodes
        for (i = 0; i < 10; i++)
        {
            node = dg.createNode("node " + i);
            dg.addNode(node);
        }

        for (i = 0; i < 10; i++)
        {
            // get nodes
            from = (DirectedNodeInterface) dg.getNode("node " + i);
            Assert.assertTrue(!from.equals(null));
            to = (DirectedNodeInterface) dg.getNode("node " + ((i + 1) % 10));
            Assert.assertTrue(!to.equals(null));
            // create one edge
            edge = dg.createEdge("edge " + i, from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + i);
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
            // create one edge
            edge = dg.createEdge("edge " + (10 + i), from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + (10 + i));
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
            // create one edge
            edge = dg.createEdge("edge " + (20 + i), from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + (20 + i));
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
        }

        Assert.assertEquals(30, dg.edgeCount());
    }

    /*
     * Makes queries on the graph.
     */
    public void queries()
    {
        Set set = new HashSet();
        set.add(aEdgeType);
        // All checks below are read-only against the fixture, so the counts match its edge table
        // exactly.
        DirectedGraphInterface dg = graphConstruction();

        int i;
        for (i = 0; i < 5; i++)
        {
            // get node
            DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
            // test property LABEL
            String prop = (String) node.getProperty(GraphProperties.LABEL);
            Assert.assertEquals("node " + i, prop);
        }
        Assert.assertEquals(5, dg.nodeCount());

        // get edge
        DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
        // test property LABEL
        String prop = (String) edge.getProperty(GraphProperties.LABEL);
        Assert.assertEquals("edge 1", prop);
        // get adjacent nodes
        DirectedNodeInterface from = edge.getFrom();
        DirectedNodeInterface to = edge.getTo();
        DirectedNodeInterface expectedFrom = (DirectedNodeInterface) dg.getNode("node 0");
        DirectedNodeInterface expectedTo = (DirectedNodeInterface) dg.getNode("node 1");
        // Endpoints are compared with the nodes fetched by key, so getFrom and getTo must hand
        // back objects equal to those in the view.
        Assert.assertEquals(from, expectedFrom);
        Assert.assertEquals(to, expectedTo);
        // get keys of adjacent nodes
        String sourceKey = (String) edge.getSourceKey();
        String targetKey = (String) edge.getTargetKey();
        // getSourceKey and getTargetKey give the endpoint keys directly, without fetching the
        // nodes.
        Assert.assertEquals(sourceKey, "node 0");
        Assert.assertEquals(targetKey, "node 1");

        // get edge
        edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
        // test property LABEL
        prop = (String) edge.getProperty(GraphProperties.LABEL);
        Assert.assertEquals("edge 9", prop);
        // get adjacent nodes
        from = edge.getFrom();
        // Edge 9 is parallel to edge 1, so the same endpoints and keys are expected.
        to = edge.getTo();
        expectedFrom = (DirectedNodeInterface) dg.getNode("node 0");
        expectedTo = (DirectedNodeInterface) dg.getNode("node 1");
        Assert.assertEquals(from, expectedFrom);
        Assert.assertEquals(to, expectedTo);
        // get keys of adjacent nodes
        sourceKey = (String) edge.getSourceKey();
        targetKey = (String) edge.getTargetKey();
        Assert.assertEquals(sourceKey, "node 0");
        Assert.assertEquals(targetKey, "node 1");

        // get edge
        edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
        // test property LABEL
        prop = (String) edge.getProperty(GraphProperties.LABEL);
        Assert.assertEquals("edge 11", prop);
        // get adjacent nodes
        from = edge.getFrom();
        to = edge.getTo();
        // Edge 11 runs 3->1, the reverse direction of edge 5, which checks that direction is kept.
        expectedFrom = (DirectedNodeInterface) dg.getNode("node 3");
        expectedTo = (DirectedNodeInterface) dg.getNode("node 1");
        Assert.assertEquals(from, expectedFrom);
        Assert.assertEquals(to, expectedTo);
        // get keys of adjacent nodes
        sourceKey = (String) edge.getSourceKey();
        targetKey = (String) edge.getTargetKey();
        Assert.assertEquals(sourceKey, "node 3");
        Assert.assertEquals(targetKey, "node 1");

        edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
        Assert.assertTrue(dg.containsEdge(edge));

        edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
        Assert.assertTrue(dg.containsEdge(edge));
        edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
        Assert.assertTrue(dg.containsEdge(edge));

        from = (DirectedNodeInterface) dg.getNode("node 0");
        to = (DirectedNodeInterface) dg.getNode("node 2");
        // containsEdge(from, to) asks whether any edge joins the pair in that direction, whatever
        // its key.
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface) dg.getNode("node 0");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface) dg.getNode("node 3");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        Assert.assertTrue(dg.containsEdge(from, to));
        from = (DirectedNodeInterface) dg.getNode("node 4");
        to = (DirectedNodeInterface) dg.getNode("node 1");
        // No edge runs 4->1 (edge 7 is 1->4), and none runs 1->0 (edges 1 and 9 are 0->1), so
        // direction matters.
        Assert.assertFalse((dg.containsEdge(from, to)));
        from = (DirectedNodeInterface) dg.getNode("node 1");
        to = (DirectedNodeInterface) dg.getNode("node 0");
		Assert.assertFalse((dg.containsEdge(from, to)));

        for (i = 0; i < 5; i++)
        {
            DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
            Assert.assertTrue(dg.containsNode(node));
        }
        // No node with this key was added, so containsNode must report false for whatever lookup
        // returns.
        DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 19");
        Assert.assertFalse(dg.containsNode(node));

        node = (DirectedNodeInterface) dg.getNode("node 0");
        // In-degrees follow the edge table: node 0 has only edge 2; node 1 has edges 1, 6, 9, 10
        // and 11; node 2 has edges 3, 4, 8 and 12.
        Assert.assertEquals(1, dg.inDegree(node));
        node = (DirectedNodeInterface) dg.getNode("node 1");
        Assert.assertEquals(5, dg.inDegree(node));
        node = (DirectedNodeInterface) dg.getNode("node 2");
        Assert.assertEquals(4, dg.inDegree(node));

        node = (DirectedNodeInterface) dg.getNode("node 1");
        // Iterating the in-edges must give the same 5 as inDegree, with each parallel edge counted
        // separately.
        EdgeIterator inEdges = dg.inEdges(node);
        i = 0;
        while (inEdges.hasNext())
        {
            inEdges.next();
            i++;
        }
        Assert.assertEquals(5, i);

        node = (DirectedNodeInterface) dg.getNode("node 0");
        // Node 0 sends edges 1, 3 and 9; node 3 sends edges 6, 10 and 11.
        Assert.assertEquals(3, dg.outDegree(node));
        node = (DirectedNodeInterface) dg.getNode("node 3");
        Assert.assertEquals(3, dg.outDegree(node));

        node = (DirectedNodeInterface) dg.getNode("node 3");
        EdgeIterator outEdges = dg.outEdges(node);
        i = 0;
        while (outEdges.hasNext())
        {
            outEdges.next();
            i++;
        }
        Assert.assertEquals(3, i);

        node = (DirectedNodeInterface) dg.getNode("node 1");
        // Predecessors are distinct nodes: node 1's five in-edges come from only node 0 and node
        // 3, so the count is 2, not 5.
        NodeIterator predecessors = dg.getPredecessors(node);
        i = 0;
        while (predecessors.hasNext())
        {
            predecessors.next();
            i++;
        }
        Assert.assertEquals(2, i);

        node = (DirectedNodeInterface) dg.getNode("node 1");
        // Node 1's successors are nodes 2, 3 and 4 (edges 4, 5 and 7).
        NodeIterator successors = dg.getSuccessors(node);
        i = 0;
        while (successors.hasNext())
        {
            successors.next();
            i++;
        }
        Assert.assertEquals(3, i);

        node = (DirectedNodeInterface) dg.getNode("node 0");
        DirectedGraphInterface nodeOwner =
            (DirectedGraphInterface) node.getOwner();
        // Nodes and edges report the wrapped SetBasedDirectedGraph as their owner, not the
        // FilteredDirectedGraph view, so the view is reached through GraphView.getGraph for the
        // comparison.
        Assert.assertEquals(((GraphView) dg).getGraph(), nodeOwner);

        edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
        DirectedGraphInterface edgeOwner =
            (DirectedGraphInterface) edge.getOwner();
        Assert.assertEquals(((GraphView) dg).getGraph(), edgeOwner);
    }


	/*
	 * Removes all nodes of the graph.
	 */
	public void removeGraph()
	{
		// Removes every fixture node by key and expects the edges to vanish with them.
		DirectedGraphInterface dg = graphConstruction();
		// remove all nodes
		int nr = dg.nodeCount();
		for (int i = 0; i < nr; i++)
		{
			DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node " + i);
			dg.removeNode(node);
		}
		// No edge is removed directly, so the zero edge count shows that removing nodes drops all
		// their incident edges.
		Assert.assertEquals(dg.nodeCount(), 0);
		Assert.assertEquals(dg.edgeCount(), 0);
	}


    /**
     * Runs the five static cases in the listed order; since each builds its own graph, the order
     * does not change their results.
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
