/*
 * Exercises SetBasedDirectedGraph through DirectedGraphInterface in JUnit 3 style: five static
 * anonymous TestCase instances each override runTest to call one test method, and suite() collects
 * them. Most tests start from graphConstruction, a fixed graph of five nodes and eight edges, with
 * nodes keyed and labelled "node 0" to "node 4". From there they check counts, lookups, degrees,
 * neighbour iterators, and how removing nodes and edges changes those counts. Tests share no state
 * besides the static type constants, since each method builds its own graph. removeGraphPartially
 * also checks that node removals on a clone leave the source graph unchanged.
 */
package test.grailtest;

import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import lombok.SneakyThrows;

public class TestDirectedSetBasedGraph1 extends TestCase {

    /**
     * Type tags built from a name and a GraphProperties category; graphConstruction and
     * createGraph store aEdgeType as the TYPE property of each edge they add.
     */
    public static final TypeValues aNodeType = new TypeValues("A NODE TYPE", GraphProperties.NODE);
    public static final TypeValues aEdgeType = new TypeValues("A EDGE TYPE", GraphProperties.EDGE);
    public static final TypeValues aGraphType = new TypeValues("A GRAPH TYPE", GraphProperties.GRAPH);

    /**
     * Each of these fields wraps one test method. The constructor prefixes the class name to the
     * given name, so JUnit's default reflective runTest could not resolve that name as a method;
     * runTest is therefore overridden to call the method directly.
     */
    static TestCase createGraph = new TestDirectedSetBasedGraph1("createGraph") {
        public void runTest() {
            createGraph();
        }
    };

    static TestCase queries = new TestDirectedSetBasedGraph1("queries") {
        public void runTest() {
            queries();
        }
    };

    static TestCase changeGraph = new TestDirectedSetBasedGraph1("changeGraph") {
        public void runTest() {
            changeGraph();
        }
    };

    static TestCase removeGraph = new TestDirectedSetBasedGraph1("removeGraph") {
        public void runTest() {
            removeGraph();
        }
    };

    static TestCase removeGraphPartially = new TestDirectedSetBasedGraph1("removeGraphPartially") {
        public void runTest() {
            removeGraphPartially();
        }
    };

    /**
     * Constructor for TestDirectedSetBasedGraph1.
     */
    public TestDirectedSetBasedGraph1() {
        super(TestDirectedSetBasedGraph1.class.getName() + " _");
    }

    /**
     * The stored test name is the class name, then " _", then the given name, e.g.
     * "test.grailtest.TestDirectedSetBasedGraph1 _queries".
     */
    public TestDirectedSetBasedGraph1(String name) {
        super(TestDirectedSetBasedGraph1.class.getName() + " _" + name);
    }

    /**
     * Hands the graph to a Displayer whose file is set to test.gml before display is called.
     */
    public static void graphDisplay(DirectedGraphInterface graph) {
        Displayer disp = new Displayer();
        disp.setFile("test.gml");
        disp.display(graph);
    }

    /**
     * Builds the shared fixture: each node is created by key, labelled with the same string and
     * added; eight edges follow with a null key, labels "edge 1" to "edge 8" and type aEdgeType.
     * The edges are 0->1, 2->0, 0->2, 1->2, 1->3, 3->1, 1->4 and 4->2, so node 2 has in-degree 3
     * and out-degree 1, and node 1 has predecessors 0 and 3 and successors 2, 3 and 4; the queries
     * and changeGraph counts rest on this layout.
     */
    public static DirectedGraphInterface graphConstruction() {
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        DirectedNodeInterface node = null;
        for (int i = 0; i < 5; i++) {
            node = dg.createNode("node " + i);
            node.setProperty(GraphProperties.LABEL, "node " + i);
            dg.addNode(node);
        }
        DirectedNodeInterface from;
        DirectedNodeInterface to;
        DirectedEdgeInterface edge;
        // Edge ends are looked up by key after the nodes were added, so each edge refers to the
        // node instances the graph holds.
        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 1");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 2");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 3");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 4");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 3");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 5");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 3");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 6");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 7");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);

        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        edge = dg.createEdge(null, from, to);
        edge.setProperty(GraphProperties.LABEL, "edge 8");
        edge.setProperty(GraphProperties.TYPE, aEdgeType);
        dg.addEdge(edge);
        return dg;
    }

    public void changeGraph() {
        Set set = new HashSet();
        set.add(aEdgeType);
        DirectedGraphInterface dg = graphConstruction();

        DirectedNodeInterface from, to, node;
        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        // Only the 1->4 edge joins this ordered pair, so removing it takes the edge count from 8
        // to 7.
        dg.removeAllEdges(from, to);
        assertFalse(dg.containsEdge(from, to));
        assertEquals(7, dg.edgeCount());

        node = (DirectedNodeInterface)dg.getNode("node 4");
        // Removing node 4 also drops its remaining edge 4->2, leaving 4 nodes and 6 edges.
        dg.removeNode(node);
        // The lookup is repeated after removal, so containsNode is checked against whatever
        // getNode returns for a key that is no longer present.
        node = (DirectedNodeInterface)dg.getNode("node 4");
        assertFalse(dg.containsNode(node));
        assertEquals(4, dg.nodeCount());
        assertEquals(6, dg.edgeCount());

        node = (DirectedNodeInterface)dg.getNode("node 3");
        // Node 3 takes edges 1->3 and 3->1 with it, leaving 4 edges among nodes 0, 1 and 2.
        dg.removeNode(node);
        assertEquals(4, dg.edgeCount());
        assertEquals(3, dg.nodeCount());

        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        // The 2->0 pair is cleared, then cleared again when no edge joins it; nothing is asserted,
        // so the second call only has to complete without throwing.
        dg.removeAllEdges(from, to);
        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        dg.removeAllEdges(from, to);
    }

    public void createGraph() {
        DirectedGraphInterface dg = new SetBasedDirectedGraph();
        DirectedNodeInterface node = null;
        DirectedNodeInterface from = null;
        DirectedNodeInterface to = null;
        DirectedEdgeInterface edge = null;
        // Adding a node under a key already present does not grow the graph: 100 adds of "node 0"
        // leave a count of 1.
        for (int i = 0; i < 100; i++) {
            node = dg.createNode("node 0");
            dg.addNode(node);
        }
        assertEquals(1, dg.nodeCount());

        // "node 0" is already present, so keys 0 to 99 give 100 nodes, not 101.
        for (int i = 0; i < 100; i++) {
            node = dg.createNode("node " + i);
            dg.addNode(node);
        }
        assertEquals(100, dg.nodeCount());

        // Links each node to the next modulo 100, closing a ring: i = 99 gives node 99 -> node 0.
        // Every edge has a null key, yet 100 are counted, so null-keyed edges are not merged with
        // each other.
        for (int i = 0; i < 100; i++) {
            from = (DirectedNodeInterface)dg.getNode("node " + i);
            assertTrue(!from.equals(null));
            to = (DirectedNodeInterface)dg.getNode("node " + (i + 1) % 100);
            assertTrue(!to.equals(null));
            edge = dg.createEdge(null, from, to);
            edge.setProperty(GraphProperties.LABEL, "edge " + i);
            edge.setProperty(GraphProperties.TYPE, aEdgeType);
            dg.addEdge(edge);
        }
        assertEquals(100, dg.edgeCount());
    }

    public void queries() {
        Set set = new HashSet();
        set.add(aEdgeType);
        DirectedGraphInterface dg = graphConstruction();

        int i;
        for (i = 0; i < 5; i++) {
            DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node " + i);
            String prop = (String)node.getProperty(GraphProperties.LABEL);
            assertEquals("node " + i, prop);
        }

        assertEquals(5, dg.nodeCount());

        DirectedNodeInterface from;
        DirectedNodeInterface to;

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");

        // getAllEdges yields the edges from one node to another; the iterator is advanced with
        // next() and the current edge is then read with getEdge(). For 0->1 the only edge is "edge
        // 1".
        EdgeIterator edgeIt = dg.getAllEdges(from, to);
        assertTrue(edgeIt.hasNext());
        while (edgeIt.hasNext()) {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            String prop = (String)edge.getProperty(GraphProperties.LABEL);
            assertEquals("edge 1", prop);

            from = edge.getFrom();
            to = edge.getTo();
            DirectedNodeInterface from_c = (DirectedNodeInterface)dg.getNode("node 0");
            DirectedNodeInterface to_c = (DirectedNodeInterface)dg.getNode("node 1");
            assertEquals(from, from_c);
            assertEquals(to, to_c);

            // An edge's source and target keys are the keys of its end nodes.
            String s1 = (String)edge.getSourceKey();
            String s2 = (String)edge.getTargetKey();
            assertEquals(s1, "node 0");
            assertEquals(s2, "node 1");
        }

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 2");

        edgeIt = dg.getAllEdges(from, to);
        assertTrue(edgeIt.hasNext());
        while (edgeIt.hasNext()) {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            String prop = (String)edge.getProperty(GraphProperties.LABEL);
            assertEquals("edge 4", prop);

            from = edge.getFrom();
            to = edge.getTo();
            DirectedNodeInterface from_c = (DirectedNodeInterface)dg.getNode("node 1");
            DirectedNodeInterface to_c = (DirectedNodeInterface)dg.getNode("node 2");
            assertEquals(from, from_c);
            assertEquals(to, to_c);

            String s1 = (String)edge.getSourceKey();
            String s2 = (String)edge.getTargetKey();
            assertEquals(s1, "node 1");
            assertEquals(s2, "node 2");
        }

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        assertTrue(dg.containsEdge(from, to));

        from = (DirectedNodeInterface)dg.getNode("node 2");
        to = (DirectedNodeInterface)dg.getNode("node 0");
        assertTrue(dg.containsEdge(from, to));

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        assertTrue(dg.containsEdge(from, to));

        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 2");
        assertTrue(dg.containsEdge(from, to));

        // Direction matters: only 1->4 exists, so the 4->1 query is false while the reversed one
        // below is true.
        from = (DirectedNodeInterface)dg.getNode("node 4");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        assertFalse(dg.containsEdge(from, to));

        from = (DirectedNodeInterface)dg.getNode("node 1");
        to = (DirectedNodeInterface)dg.getNode("node 4");
        assertTrue(dg.containsEdge(from, to));

        for (i = 0; i < 5; i++) {
            DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node " + i);
            assertTrue(dg.containsNode(node));
        }

        // No node has this key, so whatever the lookup returns must not count as contained.
        DirectedNodeInterface node = (DirectedNodeInterface)dg.getNode("node 19");
        assertFalse(dg.containsNode(node));

        node = (DirectedNodeInterface)dg.getNode("node 2");
        // Edges into node 2 are 0->2, 1->2 and 4->2; the iterator count must match inDegree. Its
        // only outgoing edge is 2->0.
        assertEquals(dg.inDegree(node), 3);

        node = (DirectedNodeInterface)dg.getNode("node 2");
        EdgeIterator ei = dg.inEdges(node);
        i = 0;
        while (ei.hasNext()) {
            ei.next();
            i++;
        }
        assertEquals(i, 3);

        node = (DirectedNodeInterface)dg.getNode("node 2");
        assertEquals(dg.outDegree(node), 1);

        node = (DirectedNodeInterface)dg.getNode("node 2");
        EdgeIterator ei2 = dg.outEdges(node);
        i = 0;
        while (ei2.hasNext()) {
            ei2.next();
            i++;
        }
        assertEquals(1, i); //its not incidentedge

        node = (DirectedNodeInterface)dg.getNode("node 1");
        // Predecessors of node 1 are 0 and 3, via edges 0->1 and 3->1; its successors are 2, 3 and
        // 4.
        NodeIterator ni2 = dg.getPredecessors(node);
        i = 0;
        while (ni2.hasNext()) {
            ni2.next();
            i++;
        }
        assertEquals(2, i);

        node = (DirectedNodeInterface)dg.getNode("node 1");
        NodeIterator ni3 = dg.getSuccessors(node);
        i = 0;
        while (ni3.hasNext()) {
            ni3.next();
            i++;
        }
        assertEquals(3, i);

        node = (DirectedNodeInterface)dg.getNode("node 0");
        // Nodes and edges added to a graph report that graph as their owner.
        DirectedGraphInterface dg2 = (DirectedGraphInterface)node.getOwner();
        assertEquals(dg, dg2);

        from = (DirectedNodeInterface)dg.getNode("node 0");
        to = (DirectedNodeInterface)dg.getNode("node 1");
        edgeIt = dg.getAllEdges(from, to);
        assertTrue(edgeIt.hasNext());
        while (edgeIt.hasNext()) {
            edgeIt.next();
            DirectedEdgeInterface edge = (DirectedEdgeInterface)edgeIt.getEdge();
            DirectedGraphInterface dg3 = (DirectedGraphInterface)edge.getOwner();
            assertEquals(dg, dg3);
        }

        //TODO 'getAllInEdges','getAllInEdgesType'
        //TODO 'getAllIncidentEdges','getAllOutEdges','getAllOutEdgesType'
        //TODO 'getEdge','getNodesType'
        //TODO 'getAllNeighbors', 'getAllEdgesType'
    }

    /**
     * The node count is read once before the loop because each removal lowers it; removing all
     * five nodes must also remove all eight edges, leaving both counts at zero.
     */
    public void removeGraph() {
        DirectedGraphInterface dg = graphConstruction();
        DirectedNodeInterface node;
        int nr = dg.nodeCount();
        for (int i = 0; i < nr; i++) {
            node = (DirectedNodeInterface)dg.getNode("node " + i);
            dg.removeNode(node);
        }
        assertEquals(0, dg.nodeCount());
        assertEquals(0, dg.edgeCount());
    }

    /**
     * SneakyThrows lets checked exceptions from the generators and clone escape without a throws
     * clause, so JUnit reports them as errors. The method prunes generated graphs and their clones
     * by key and checks that each clone changes independently of its source.
     */
    @SneakyThrows
    public void removeGraphPartially() {
        // The test relies on the generated graph keying its 100 nodes "node 0" to "node 99";
        // removing the even indices leaves the 50 odd ones.
        DirectedGraphInterface dg = (DirectedGraphInterface)new DirectedKx(100).generateNewGraph();
        DirectedNodeInterface node;
        int nr = dg.nodeCount();
        int i;
        for (i = 0; i < nr; i++) {
            node = (DirectedNodeInterface)dg.getNode("node " + i);
            if (i % 2 == 0)
                dg.removeNode(node);
        }
        assertEquals(50, dg.nodeCount());

        // The clone starts with the 50 odd keys. i runs over 0..49 and key 2i+1 gives 1, 3, ...,
        // 99; removing those with even i (1, 5, 9, ...) leaves 25 nodes.
        DirectedGraphInterface dg2 = (DirectedGraphInterface)dg.clone();
        nr = dg2.nodeCount();
        for (i = 0; i < nr; i++) {
            node = (DirectedNodeInterface)dg2.getNode("node " + (2 * i + 1));
            if (i % 2 == 0)
                dg2.removeNode(node);
        }
        assertEquals(25, dg2.nodeCount());

        dg = (DirectedGraphInterface)dg2.clone();

        // The cycle graph is cloned before pruning. dg3 is later cloned from the same dg1 and
        // still yields 50 after removing even keys, which holds only if dg2's removals left dg1 at
        // 100 nodes.
        DirectedGraphInterface dg1 = (DirectedGraphInterface)new DirectedCycle(100).generateNewGraph();
        dg2 = (DirectedGraphInterface)dg1.clone();
        nr = dg2.nodeCount();
        for (i = 0; i < nr; i++) {
            node = (DirectedNodeInterface)dg2.getNode("node " + i);
            if (i % 2 == 0)
                dg2.removeNode(node);
        }
        assertEquals(50, dg2.nodeCount());

        DirectedGraphInterface dg4 = (DirectedGraphInterface)dg2.clone();

        DirectedGraphInterface dg3 = (DirectedGraphInterface)dg1.clone();
        nr = dg3.nodeCount();
        for (i = 0; i < nr; i++) {
            node = (DirectedNodeInterface)dg3.getNode("node " + i);
            if (i % 2 == 0)
                dg3.removeNode(node);
        }
        assertEquals(50, dg3.nodeCount());

        dg4 = (DirectedGraphInterface)dg3.clone();

        // A two-node graph with Integer keys 1 and 2 and one edge keyed 3 checks clone
        // independence at the level of single node objects.
        dg1 = new SetBasedDirectedGraph();
        Object o1 = 1;
        Object o2 = 2;
        Object o3 = 3;
        DirectedNodeInterface from = dg1.createNode(o1);
        DirectedNodeInterface to = dg1.createNode(o2);
        dg1.addNode(from);
        dg1.addNode(to);
        assertEquals(dg1.nodeCount(), 2);
        DirectedEdgeInterface edge = dg1.createEdge(o3, from, to);
        dg1.addEdge(edge);
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);

        dg2 = (DirectedGraphInterface)dg1.clone();
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 2);
        assertEquals(dg2.edgeCount(), 1);

        // to belongs to dg1, not to the clone, and the counts show that removing another graph's
        // node object from dg2 leaves both graphs as they were.
        dg2.removeNode(to);
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 2);
        assertEquals(dg2.edgeCount(), 1);

        // Looking the key up in dg2 returns dg2's own instance; removing it drops dg2 to 1 node
        // and removes its edge too, while dg1 keeps 2 nodes and 1 edge.
        dg2.removeNode((DirectedNodeInterface)dg2.getNode(to.getKey()));
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 1);
        assertEquals(dg2.edgeCount(), 0);

        // The same checks repeat on a fresh clone dg3, while dg2's earlier pruning stays in place.
        dg3 = (DirectedGraphInterface)dg1.clone();
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 1);
        assertEquals(dg2.edgeCount(), 0);
        assertEquals(dg3.nodeCount(), 2);
        assertEquals(dg3.edgeCount(), 1);

        dg3.removeNode(to);
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 1);
        assertEquals(dg2.edgeCount(), 0);
        assertEquals(dg3.nodeCount(), 2);
        assertEquals(dg3.edgeCount(), 1);

        dg3.removeNode((DirectedNodeInterface)dg3.getNode(to.getKey()));
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 1);
        assertEquals(dg2.edgeCount(), 0);
        assertEquals(dg3.nodeCount(), 1);
        assertEquals(dg3.edgeCount(), 0);

        // Cloning the pruned dg3 carries over its current state of 1 node and 0 edges.
        dg4 = (DirectedGraphInterface)dg3.clone();
        assertEquals(dg1.nodeCount(), 2);
        assertEquals(dg1.edgeCount(), 1);
        assertEquals(dg2.nodeCount(), 1);
        assertEquals(dg2.edgeCount(), 0);
        assertEquals(dg3.nodeCount(), 1);
        assertEquals(dg3.edgeCount(), 0);
        assertEquals(dg4.nodeCount(), 1);
        assertEquals(dg4.edgeCount(), 0);
    }


    /**
     * Adds the five wrapped tests in order; each builds its own graph, so the order does not
     * affect the results.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTest(createGraph);
        suite.addTest(queries);
        suite.addTest(changeGraph);
        suite.addTest(removeGraph);
        suite.addTest(removeGraphPartially);
        return suite;
    }
}
