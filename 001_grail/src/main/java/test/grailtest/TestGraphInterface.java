package test.grailtest;

import grail.PreconditionNotSatisfiedException;
import grail.generator.DirectedCycle;
import grail.generator.DirectedKx;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.util.Debug;

import java.util.HashSet;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import lombok.SneakyThrows;

/**
 * This is quick and dirty test of the directed graph interface. Please do not treat it as any example of a good
 * implementation of the JUnit design principles.
 */
public class TestGraphInterface extends TestCase {
    // ------------------------------------------------------------
    // some node type and edge types for testing
    // ------------------------------------------------------------
    public static final TypeValues aNodeType =
        new TypeValues("A NODE TYPE", GraphProperties.NODE);

    /**
     * Has the same number as anotherEdgeType, and the two differ only by name. testTree builds its
     * tree view from this type alone and expects it to take 5 of the 10 edges.
     */
    public static final TypeValues aEdgeType =
        new TypeValues("A EDGE TYPE", GraphProperties.EDGE);

    /**
     * Given to the odd-numbered edges in testTree, and used there as the search filter on the tree
     * view.
     */
    public static final TypeValues anotherEdgeType =
        new TypeValues("ANOTHER EDGE TYPE", GraphProperties.EDGE);

    /**
     * Set as the graph's TYPE in testSimpleTree and expected to be carried over by clone.
     */
    public static final TypeValues aGraphType =
        new TypeValues("A GRAPH TYPE", GraphProperties.GRAPH);


    /**
     * Recreated empty by setUp before every test. Some tests replace it with a generated graph or
     * hide it behind a local of the same name.
     */
    private DirectedGraphInterface gi;

    /**
     * JUnit 3 calls this before each test method, so no test sees nodes or edges left by another.
     */
    protected void setUp () {
        gi = new SetBasedDirectedGraph();
    }

    protected void tearDown () {
        gi = null;
    }

    public void testEmptyGraph () {

        // test if the original graph is still the same.
        // i.e. still empty.
        Assert.assertTrue(!gi.equals(null));

        // after getting the new empty graph, it is still supposed to be empty.
        // no nodes, no edges.

        // test 1.  Test for some standard numbers.
        Assert.assertTrue(gi.isDirected());                     // no surprise.
        Assert.assertEquals(0, gi.nodeCount());                 // no nodes in there
        Assert.assertEquals(0, gi.edgeCount());                 // no edges.

        // test 2. Test for the absence of nodes and edges through the iterators.
        Assert.assertFalse(gi.nodes().hasNext());                // no nodes in there
        Assert.assertFalse(gi.edges().hasNext());                // no edges.
    }

    public void testGraphConstruction () {
        DirectedNodeInterface ni = null;

        // -------------------------------------------------------
        // create the nodes.
        // -------------------------------------------------------

        // literally create the same node again and again
        // 100 times should be enough to make sure
        for ( int ii = 0; ii < 100; ii++ ) {
            ni = (DirectedNodeInterface) gi.createNode("node " + 0);
            gi.addNode(ni);
        }

        // the following should be true. same two node cannot exist in a graph.
        Assert.assertEquals(1, gi.nodeCount());

        // create 100 other nodes, one is created at a time,
        // while the old ones are lost. Why can we do this? Since
        // the name (key) of the node is what makes up the node.
        //
        // Not the same object reference.
        for ( int ii = 0; ii < 100; ii++ ) {
            // The first key here is again "node 0", which is already present. So this loop adds 99
            // new nodes and the total is 100, not 101.
            ni = (DirectedNodeInterface) gi.createNode("node " + ii);
            gi.addNode(ni);
        }
        Assert.assertEquals(100, gi.nodeCount());

        // -------------------------------------------------------
        // create the edges.
        // -------------------------------------------------------

        // create 100 edges between the already existing nodes.
        DirectedNodeInterface n1 = null;
        DirectedNodeInterface n2 = null;
        for ( int ii = 0; ii < 100; ii++ ) {

            // source node of the edge
            n1 = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(!n1.equals(null));

            // end node of the edge.
            // very ugly modulo operator, may not have this in real functions.
            n2 = (DirectedNodeInterface) gi.getNode("node " + ((ii + 1) % 100));
            Assert.assertTrue(!n2.equals(null));

            DirectedEdgeInterface ei =
                (DirectedEdgeInterface) gi.createEdge("edge " + ii, n1, n2);

            gi.addEdge(ei);
        }
        Assert.assertEquals(100, gi.edgeCount());

        // -------------------------------------------------------
        // Now we play with the successors and predecessors.
        // -------------------------------------------------------
        // only starting from 1, since it is not hard
        // to assume that the node 0 has only one predecessor,
        // it is actually node 99 in this case, since it is
        // a cycle.
        for ( int ii = 1; ii < 100; ii++ ) {
            ni = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(!ni.equals(null));

            NodeIterator pre = gi.getPredecessors(ni);
            // With one predecessor and one successor per node, checking only the first element of
            // each iterator is enough.
            Assert.assertTrue(pre.hasNext());
            pre.next();
            Assert.assertEquals("node " + (ii - 1), pre.getNode().getKey());

            NodeIterator suc = gi.getSuccessors(ni);
            Assert.assertTrue(suc.hasNext());
            suc.next();
            Assert.assertEquals("node " + ((ii + 1) % 100), suc.getNode().getKey());
        }
    }

    public void testPrintGraph () {


        // still go with the cycle.
        int size = 77;
        // Replaces the empty graph from setUp. A directed cycle of n nodes has n edges, so both
        // counts are 77.
        gi = (DirectedGraphInterface) new DirectedCycle(size).generateNewGraph();

        Assert.assertEquals(size, gi.nodeCount());
        Assert.assertEquals(size, gi.edgeCount());
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions from the calls below reach JUnit without a
     * throws clause.
     */
    @SneakyThrows
    public void testSimpleTree () {

        // 0. Set up the tree with one root, and 10 nodes.
        // set the graph label to "My Tree";
        gi.setProperty(GraphProperties.LABEL, "My Tree");
        gi.setProperty(GraphProperties.TYPE, aGraphType);

        DirectedNodeInterface ni = null;
        // root
        ni = (DirectedNodeInterface) gi.createNode("root");
        ni.setProperty(GraphProperties.LABEL, "root");
        gi.addNode(ni);

        // other nodes.
        for ( int ii = 0; ii < 10; ii++ ) {
            ni = (DirectedNodeInterface) gi.createNode("node " + ii);
            ni.setProperty(GraphProperties.LABEL, "" + ii);
            gi.addNode(ni);
        }

        Assert.assertEquals(11, gi.nodeCount());

        DirectedNodeInterface n1 = (DirectedNodeInterface) gi.getNode("root");
        DirectedNodeInterface n2 = null;

        for ( int ii = 0; ii < 10; ii++ ) {
            // This is a new node object under the key "root", not the one stored in the graph. The
            // search below still reaches all 10 children from the stored root. The label is read
            // from the node stored under the same key, since no LABEL is set on this object.
            n1 = (DirectedNodeInterface) gi.createNode("root");
            // end node of the edge.
            n2 = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(n2 != null);

            DirectedEdgeInterface ei =
                (DirectedEdgeInterface) gi.createEdge("edge " + ii, n1, n2);

            ei.setProperty(GraphProperties.LABEL,
                ((DirectedNodeInterface) gi.getNode(n1.getKey())).getProperty(GraphProperties.LABEL) +
                    "->" +
                    n2.getProperty(GraphProperties.LABEL));

            ei.setProperty(GraphProperties.TYPE, aEdgeType);
            gi.addEdge(ei);
        }

        Assert.assertEquals(10, gi.edgeCount());

        // 1. test cloning.
        DirectedGraphInterface gi2 = (DirectedGraphInterface) gi.clone();
        Assert.assertEquals(11, gi2.nodeCount());
        Assert.assertEquals(10, gi2.edgeCount());

        // should be still the same.
        Assert.assertEquals(gi.getProperty(GraphProperties.LABEL),
            gi2.getProperty(GraphProperties.LABEL));
        Assert.assertEquals(gi.getProperty(GraphProperties.TYPE),
            gi2.getProperty(GraphProperties.TYPE));



        // 2. checking for dfs operations. starting on the root node
        // go through the whole thing and see how many nodes we
        // will encounter.

        n1 = (DirectedNodeInterface) gi2.getNode("root");
        HashSet relevant = new HashSet();
        relevant.add(aEdgeType);

        // Every edge is aEdgeType, so the search from root reaches root plus all 10 children: 11.
        NodeIterator ni2 = gi2.dfs(n1, relevant);
        int iii = 0;

        while ( ni2.hasNext() ) {
            ni2.next();
            NodeInterface idk = ni2.getNode();
            System.out.println("NODE: " + idk);
            iii++;
        }

        Assert.assertEquals(11, iii);
    }


    public void testTree () {


        // 0. Set up the tree with one root, and 10 nodes.
        gi.setProperty(GraphProperties.LABEL, "Tree");

        DirectedNodeInterface ni = null;
        // root
        ni = (DirectedNodeInterface) gi.createNode("root");
        ni.setProperty(GraphProperties.LABEL, "root");
        gi.addNode(ni);

        // other nodes.
        for ( int ii = 0; ii < 10; ii++ ) {
            ni = (DirectedNodeInterface) gi.createNode("node " + ii);
            ni.setProperty(GraphProperties.LABEL, "" + ii);
            gi.addNode(ni);
        }

        Assert.assertEquals(11, gi.nodeCount());

        DirectedNodeInterface n1 = (DirectedNodeInterface) gi.getNode("root");
        DirectedNodeInterface n2 = null;

        for ( int ii = 0; ii < 10; ii++ ) {
            // As in testSimpleTree, a new object under the key "root" serves as the source, and
            // its label is read from the stored node.
            n1 = (DirectedNodeInterface) gi.createNode("root");
            // end node of the edge.
            n2 = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(n2 != null);

            DirectedEdgeInterface ei =
                (DirectedEdgeInterface) gi.createEdge("edge " + ii, n1, n2);

            ei.setProperty(GraphProperties.LABEL,
                ((DirectedNodeInterface) gi.getNode(n1.getKey())).getProperty(
                    GraphProperties.LABEL) + "->" + n2.getProperty(GraphProperties.LABEL));

            // Even ii (0, 2, 4, 6, 8) get aEdgeType and odd ii get anotherEdgeType, giving 5 edges
            // of each.
            if ( ii % 2 == 0 ) {
                ei.setProperty(GraphProperties.TYPE, aEdgeType);
            } else {
                ei.setProperty(GraphProperties.TYPE, anotherEdgeType);
            }
            gi.addEdge(ei);
        }

        Assert.assertEquals(10, gi.edgeCount());

        // 2. create a tree view from the node root. We use only one edge type
        //    now for our tree view. We use only the edge type "aEdgeType".

        DefaultTreeView gt;
        HashSet et = new HashSet();
        et.add(aEdgeType);
        DirectedNodeInterface root = (DirectedNodeInterface) gi.getNode("root");
        gt = null;
        try {
            // Only aEdgeType edges enter the view: root plus the 5 even-numbered nodes gives 6
            // nodes and 5 edges.
            gt = new DefaultTreeView(gi, root, et);
        } catch ( PreconditionNotSatisfiedException e ) {
            Debug.printlnErrMessage("Cannot Create a Tree here.");
        }

        Assert.assertEquals(6, gt.nodeCount());
        Assert.assertEquals(5, gt.edgeCount());

        // 3. checking for dfs operations. starting on the root node
        // go through the whole thing and see how many nodes we
        // will encounter.

        n1 = (DirectedNodeInterface) gt.getGraph().getNode("root");
        HashSet relevant = new HashSet();
        relevant.add(anotherEdgeType);
        NodeIterator ni2 = gt.getGraph().dfs(n1, relevant);
        int iii = 0;

        while ( ni2.hasNext() ) {
            ni2.next();
            NodeInterface idk = ni2.getNode();
            System.out.println("NODE: " + idk);
            iii++;
        }
        // only root and 5 nodes are connected via anotherEdgeType.
        Assert.assertEquals(6, iii);


        // 4. check for dfs again. this time, starting from the root
        // node object of the original graph.

        // then it should be still the same.
        NodeIterator ni3 = gt.getGraph().dfs(root, relevant);
        iii = 0;

        while ( ni3.hasNext() ) {
            ni3.next();
            NodeInterface idk = ni3.getNode();
            System.out.println("NODE: " + idk);
            iii++;
        }

        Assert.assertEquals(6, iii);

        // 5. test the parent relationship.

        // the following should be true.
        // checking for the parents.
        for ( int ii = 0; ii < 10; ii = ii + 2 ) {
            n1 = (DirectedNodeInterface) gt.getGraph().getNode("root");
            n2 = (DirectedNodeInterface) gt.getGraph().getNode("node " + ii);
            Assert.assertTrue(n1 != null);
            Assert.assertTrue(n2 != null);
            Assert.assertTrue(gt.getParent(n2) != null);
            // it is the same object
            Assert.assertTrue(gt.getParent(n2).equals(n1));
        }

        // 6. test the children relationship.
        // there are 5 children for the root node;
        ni3 = gt.children(n1);
        iii = 0;

        while ( ni3.hasNext() ) {
            ni3.next();
            NodeInterface idk = ni3.getNode();
            System.out.println("CHILD: " + idk);
            iii++;
        }

        Assert.assertEquals(5, iii);
    }

    public void testSpanningTreeConstruction () {
        DirectedNodeInterface ni = null;

        // -------------------------------------------------------
        // create the nodes.
        // -------------------------------------------------------

        // literally create the same node again and again
        // 10 times should be enough to make sure
        for ( int ii = 0; ii < 10; ii++ ) {
            ni = (DirectedNodeInterface) gi.createNode("node " + 0);
            ni.setProperty(GraphProperties.LABEL, "node 0");
            gi.addNode(ni);
        }

        // the following should be true. same two node cannot exist in a graph.
        Assert.assertEquals(1, gi.nodeCount());

        // create 10 other nodes, one is created at a time,
        // while the old ones are lost. Why can we do this? Since
        // the name (key) of the node is what makes up the node.
        //
        // Not the same object reference.
        for ( int ii = 0; ii < 10; ii++ ) {
            // As in testGraphConstruction, "node 0" already exists, so the total is 10, not 11.
            ni = (DirectedNodeInterface) gi.createNode("node " + ii);
            ni.setProperty(GraphProperties.LABEL, "node " + ii);
            gi.addNode(ni);
        }
        Assert.assertEquals(10, gi.nodeCount());

        // -------------------------------------------------------
        // create the edges.
        // -------------------------------------------------------

        // create 10 edges between the already existing nodes.
        DirectedNodeInterface n1 = null;
        DirectedNodeInterface n2 = null;
        for ( int ii = 0; ii < 10; ii++ ) {

            // source node of the edge
            n1 = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(!n1.equals(null));

            // end node of the edge.
            // very ugly modulo operator, may not have this in real functions.
            n2 = (DirectedNodeInterface) gi.getNode("node " + ((ii + 1) % 10));
            Assert.assertTrue(!n2.equals(null));

            DirectedEdgeInterface ei =
                (DirectedEdgeInterface) gi.createEdge("edge " + ii, n1, n2);

            ei.setProperty(GraphProperties.TYPE, aEdgeType);
            gi.addEdge(ei);
        }
        Assert.assertEquals(10, gi.edgeCount());

        // -------------------------------------------------------
        // Now we play with the successors and predecessors.
        // -------------------------------------------------------
        // only starting from 1, since it is not hard
        // to assume that the node 0 has only one predecessor,
        // it is actually node 9 in this case, since it is
        // a cycle.
        for ( int ii = 1; ii < 10; ii++ ) {
            ni = (DirectedNodeInterface) gi.getNode("node " + ii);
            Assert.assertTrue(!ni.equals(null));

            NodeIterator pre = gi.getPredecessors(ni);
            Assert.assertTrue(pre.hasNext());
            pre.next();
            Assert.assertEquals("node " + (ii - 1), pre.getNode().getKey());

            NodeIterator anc = gi.getSuccessors(ni);
            Assert.assertTrue(anc.hasNext());
            anc.next();

            Assert.assertEquals("node " + ((ii + 1) % 10), anc.getNode().getKey());
        }

        // ---------------------------------------------------
        //  Create the spanning tree view
        // ---------------------------------------------------
        HashSet et = new HashSet();
        et.add("Type");
        DirectedNodeInterface root = (DirectedNodeInterface) gi.getNode("node 0");

        DefaultTreeView newGraph;
        newGraph = null;
        try {
            // Built without an edge-type set, from "node 0" of the 10-node cycle. The view holds
            // all 10 nodes and the 9 edges that reach them, not the one closing the cycle.
            newGraph = new DefaultTreeView(gi, root);
        } catch ( PreconditionNotSatisfiedException e2 ) {
            Debug.printlnErrMessage("Cannot Create a Tree here.");
            Assert.fail("Cannot Create a Tree here: " + e2);
        }
        Assert.assertEquals(10, newGraph.nodeCount());
        Assert.assertEquals(9, newGraph.edgeCount());
    }

    public void testRemoveNodes () {
        // A local graph that hides the field, so the one made by setUp goes unused here.
        DirectedGraphInterface gi = new SetBasedDirectedGraph();

        DirectedNodeInterface ni = null;
        ni = (DirectedNodeInterface) gi.createNode("A");
        gi.addNode(ni);

        ni = (DirectedNodeInterface) gi.createNode("B");
        gi.addNode(ni);

        Assert.assertEquals(2, gi.nodeCount());

        // create the 2 edges that connect A and B,
        // and remove those connected nodes.
        DirectedNodeInterface n1 = null, n2 = null;
        DirectedEdgeInterface ei;
        n1 = (DirectedNodeInterface) gi.getNode("A");
        n2 = (DirectedNodeInterface) gi.getNode("B");
        // Both edges have a null key and differ only in direction. The graph is expected to keep
        // both.
        ei = (DirectedEdgeInterface) gi.createEdge(null, n1, n2);
        gi.addEdge(ei);
        ei = (DirectedEdgeInterface) gi.createEdge(null, n2, n1);
        gi.addEdge(ei);
        Assert.assertEquals(2, gi.edgeCount());

        // Removing a node also removes every edge touching it, in either direction, so the edge
        // count drops from 2 to 0.
        gi.removeNode(n1);
        Assert.assertEquals(1, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        gi.removeNode(n2);
        Assert.assertEquals(0, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());
    }

    // ----------------------------------------------------------
    // several testcases on edges.
    // ----------------------------------------------------------

    /**
     * Adds two edges with different keys between the same pair of nodes.
     * Both edges are kept, while the target node is reported only once
     * as a successor.
     */
    public void testAddKeyEdges () {
        DirectedNodeInterface ni = null;
        ni = (DirectedNodeInterface) gi.createNode("A");
        ni.setProperty(GraphProperties.LABEL, "A");
        gi.addNode(ni);

        ni = (DirectedNodeInterface) gi.createNode("B");
        ni.setProperty(GraphProperties.LABEL, "B");
        gi.addNode(ni);

        Assert.assertEquals(2, gi.nodeCount());

        // create 2 edges from A to B with different keys.
        DirectedNodeInterface n1 = null, n2 = null;
        DirectedEdgeInterface ei;
        n1 = (DirectedNodeInterface) gi.getNode("A");
        n2 = (DirectedNodeInterface) gi.getNode("B");
        ei = (DirectedEdgeInterface) gi.createEdge("A-B-1", n1, n2);
        ei.setProperty(GraphProperties.LABEL, "A-B-1");
        gi.addEdge(ei);

        ei = (DirectedEdgeInterface) gi.createEdge("A-B-2", n1, n2);
        ei.setProperty(GraphProperties.LABEL, "A-B-2");
        gi.addEdge(ei);

        Assert.assertEquals(2, gi.edgeCount());

        NodeIterator ni2 = gi.getSuccessors(n1);
        int iii = 0;

        while ( ni2.hasNext() ) {
            ni2.next();
            NodeInterface idk = ni2.getNode();
            System.out.println("succ: " + idk);
            iii++;
        }

        // Two parallel edges to B still yield B only once among the successors, while outEdges
        // lists each edge.
        Assert.assertEquals(1, iii);

        EdgeIterator ei2 = gi.outEdges(n1);
        iii = 0;

        while ( ei2.hasNext() ) {
            ei2.next();
            EdgeInterface idk = ei2.getEdge();
            System.out.println("succ edge: " + idk);
            iii++;
        }

        Assert.assertEquals(2, iii);
    }

    public void testRemoveEdges () {
        DirectedGraphInterface gi = new SetBasedDirectedGraph();

        DirectedNodeInterface ni = null;
        ni = (DirectedNodeInterface) gi.createNode("A");
        gi.addNode(ni);

        ni = (DirectedNodeInterface) gi.createNode("B");
        gi.addNode(ni);

        Assert.assertEquals(2, gi.nodeCount());

        // create the 2 edges that connect A and B,
        // and remove those connected nodes.
        DirectedNodeInterface n1 = null, n2 = null;
        n1 = (DirectedNodeInterface) gi.getNode("A");
        n2 = (DirectedNodeInterface) gi.getNode("B");
        DirectedEdgeInterface ei1 = (DirectedEdgeInterface) gi.createEdge("X", n1, n2);
        ei1.setProperty(GraphProperties.LABEL, "A-B");
        gi.addEdge(ei1);

        DirectedEdgeInterface ei2 = (DirectedEdgeInterface) gi.createEdge("A key that is not X", n2, n1);
        ei2.setProperty(GraphProperties.LABEL, "B-A");
        gi.addEdge(ei2);

        Assert.assertEquals(2, gi.edgeCount());

        // Removing an edge leaves both of its end nodes in place.
        gi.removeEdge(ei1);
        Assert.assertEquals(2, gi.nodeCount());
        Assert.assertEquals(1, gi.edgeCount());

        gi.removeEdge(ei2);
        Assert.assertEquals(2, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        gi.removeNode(n1);
        Assert.assertEquals(1, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        gi.removeNode(n2);
        Assert.assertEquals(0, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());
    }

    public void testRemoveEdges2 () {
        DirectedGraphInterface gi = new SetBasedDirectedGraph();

        DirectedNodeInterface ni = null;
        ni = (DirectedNodeInterface) gi.createNode("A");
        gi.addNode(ni);

        ni = (DirectedNodeInterface) gi.createNode("B");
        gi.addNode(ni);

        Assert.assertEquals(2, gi.nodeCount());

        // create the 2 edges that connect A and B,
        // and remove those connected nodes.
        DirectedNodeInterface n1 = null, n2 = null;
        n1 = (DirectedNodeInterface) gi.getNode("A");
        n2 = (DirectedNodeInterface) gi.getNode("B");
        DirectedEdgeInterface ei1 = (DirectedEdgeInterface) gi.createEdge("X", n1, n2);
        ei1.setProperty(GraphProperties.LABEL, "A-B");
        gi.addEdge(ei1);

        DirectedEdgeInterface ei2 = (DirectedEdgeInterface) gi.createEdge("A key that is not X", n2, n1);
        ei2.setProperty(GraphProperties.LABEL, "B-A");
        gi.addEdge(ei2);

        Assert.assertEquals(2, gi.edgeCount());

        gi.removeNode(n1);
        Assert.assertEquals(1, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        // Both edges went with n1 above. Removing them again is expected to change no count.
        gi.removeEdge(ei1);
        Assert.assertEquals(1, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        gi.removeEdge(ei2);
        Assert.assertEquals(1, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());

        gi.removeNode(n2);
        Assert.assertEquals(0, gi.nodeCount());
        Assert.assertEquals(0, gi.edgeCount());
    }

    public void testRemoveEdges3 () {

        // Round j expects max - j in-edges on the current node: 3, then 2, then 1, because each
        // removed node takes its edges with it. The node count falls 3, 2, 1, 0.
        final int max = 3;
        // A complete graph.
        gi = (DirectedGraphInterface) new DirectedKx(max).generateNewGraph();

        NodeIterator ni = gi.nodes();
        int j = 0;
        while ( ni.hasNext() ) {
            ni.next();
            DirectedNodeInterface n = (DirectedNodeInterface) ni.getNode();

            EdgeIterator ei = gi.inEdges(n);
            int jj = 0;
            while ( ei.hasNext() ) {
                ei.next();
                System.out.println("Round: " + j + " Node:" + n + " Edge:" + ei.getEdge());
                jj++;
            }
            Assert.assertEquals(max - j, jj);

            // now, remove the node n.
            gi.removeNode(n);
            j++;
            System.out.println("Round: " + j + " " + (max - j) + "=" + gi.nodeCount());
            Assert.assertEquals(max - j, gi.nodeCount());
        }
    }

    public void testDfs () {

        DirectedNodeInterface ni1 = gi.createNode("A");
        DirectedNodeInterface ni2 = gi.createNode("B");
        DirectedNodeInterface ni3 = gi.createNode("C");
        DirectedNodeInterface ni4 = gi.createNode("D");
        DirectedNodeInterface ni5 = gi.createNode("E");
        DirectedNodeInterface ni6 = gi.createNode("F");

        ni1.setProperty(GraphProperties.LABEL, "A");
        ni2.setProperty(GraphProperties.LABEL, "B");
        ni3.setProperty(GraphProperties.LABEL, "C");
        ni4.setProperty(GraphProperties.LABEL, "D");
        ni5.setProperty(GraphProperties.LABEL, "E");
        ni6.setProperty(GraphProperties.LABEL, "F");

        // These edges contain cycles, such as B->C->B and B->D->C->B, and C is the target of four
        // edges. A search that did not track visited nodes would return some of them more than
        // once.
        DirectedEdgeInterface ei1 = gi.createEdge("1", ni1, ni2);
        DirectedEdgeInterface ei2 = gi.createEdge("2", ni1, ni4);
        DirectedEdgeInterface ei3 = gi.createEdge("3", ni2, ni3);
        DirectedEdgeInterface ei4 = gi.createEdge("4", ni2, ni4);
        DirectedEdgeInterface ei5 = gi.createEdge("5", ni3, ni2);
        DirectedEdgeInterface ei6 = gi.createEdge("6", ni4, ni3);
        DirectedEdgeInterface ei7 = gi.createEdge("7", ni4, ni5);
        DirectedEdgeInterface ei8 = gi.createEdge("8", ni4, ni6);
        DirectedEdgeInterface ei9 = gi.createEdge("9", ni5, ni3);
        DirectedEdgeInterface ei10 = gi.createEdge("10", ni6, ni3);

        ei1.setProperty(GraphProperties.TYPE, aEdgeType);
        ei2.setProperty(GraphProperties.TYPE, aEdgeType);
        ei3.setProperty(GraphProperties.TYPE, aEdgeType);
        ei4.setProperty(GraphProperties.TYPE, aEdgeType);
        ei5.setProperty(GraphProperties.TYPE, aEdgeType);
        ei6.setProperty(GraphProperties.TYPE, aEdgeType);
        ei7.setProperty(GraphProperties.TYPE, aEdgeType);
        ei8.setProperty(GraphProperties.TYPE, aEdgeType);
        ei9.setProperty(GraphProperties.TYPE, aEdgeType);
        ei10.setProperty(GraphProperties.TYPE, aEdgeType);

        ei1.setProperty(GraphProperties.LABEL, "1");
        ei2.setProperty(GraphProperties.LABEL, "2");
        ei3.setProperty(GraphProperties.LABEL, "3");
        ei4.setProperty(GraphProperties.LABEL, "4");
        ei5.setProperty(GraphProperties.LABEL, "5");
        ei6.setProperty(GraphProperties.LABEL, "6");
        ei7.setProperty(GraphProperties.LABEL, "7");
        ei8.setProperty(GraphProperties.LABEL, "8");
        ei9.setProperty(GraphProperties.LABEL, "9");
        ei10.setProperty(GraphProperties.LABEL, "10");

        gi.addNode(ni1);
        gi.addNode(ni2);
        gi.addNode(ni3);
        gi.addNode(ni4);
        gi.addNode(ni5);
        gi.addNode(ni6);

        gi.addEdge(ei1);
        gi.addEdge(ei2);
        gi.addEdge(ei3);
        gi.addEdge(ei4);
        gi.addEdge(ei5);
        gi.addEdge(ei6);
        gi.addEdge(ei7);
        gi.addEdge(ei8);
        gi.addEdge(ei9);
        gi.addEdge(ei10);

        NodeInterface n;
        NodeIterator it;
        Vector visited;

        HashSet hs = new HashSet();
        // The set holds the Integer 0, not a TypeValues. The searches below are checked only for
        // returning no node twice, not for a count.
        hs.add(0);

        it = gi.dfs(ni1, hs);
        visited = new Vector();
        while ( it.hasNext() ) {
            it.next();
            n = it.getNode();
            System.out.println(n);
            Assert.assertFalse(visited.contains(n));
            visited.add(n);
        }

        it = gi.bfs(ni1, hs);
        visited = new Vector();
        while ( it.hasNext() ) {
            it.next();
            n = it.getNode();
            System.out.println(n);
            Assert.assertFalse(visited.contains(n));
            visited.add(n);
        }
    }


    // --------------------------------------------------
    // Misc
    // --------------------------------------------------

    /**
     * suite
     *
     * @return Test
     */
    public static Test suite () {
        // JUnit 3 builds the suite from every public method whose name starts with test.
        return new TestSuite(TestGraphInterface.class);
    }
}
