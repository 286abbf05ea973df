package test.grailtest;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.matrixbased.MatrixBasedDirectedGraph;
import junit.framework.TestCase;

/**
 * Edits of a MatrixBasedDirectedGraph that move rows and columns of its matrices.
 */
public class TestMatrixBasedEdits extends TestCase
{
    private MatrixBasedDirectedGraph g = new MatrixBasedDirectedGraph();

    private DirectedNodeInterface node(String key)
    {
        DirectedNodeInterface n = g.createNode(key);
        g.addNode(n);
        return n;
    }

    private static int count(EdgeIterator it)
    {
        int n = 0;
        for (; it.hasNext(); n++)
            it.next();
        return n;
    }

    public void testAddEdgeCreatesMissingNode()
    {
        DirectedNodeInterface a = node("a");
        g.addEdge(a, g.createNode("b"));
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
        assertEquals(1, g.outDegree(a));
    }

    /** Both ends missing: the one generated node takes both; removing a node not in the graph changes nothing. */
    public void testNodesNotInTheGraph()
    {
        node("a");
        g.addEdge(g.createNode("b"), g.createNode("c"));
        g.removeNode(g.createNode("d"));
        assertEquals(2, g.nodeCount());
        assertEquals(1, g.edgeCount());
    }

    public void testRemoveAllEdgesRemovesParallelEdges()
    {
        DirectedNodeInterface a = node("a"), b = node("b");
        g.addEdge(g.createEdge("e1", a, b));
        g.addEdge(g.createEdge("e2", a, b));
        g.removeAllEdges(a, b);
        assertFalse(g.containsEdge(a, b));
        assertEquals(0, g.edgeCount());
    }

    /** The last node moves into the removed node's place; its edges and rows must move along. */
    public void testRemoveNodeKeepsTheMovedNodesEdgesAndClearsTheFreedRow()
    {
        DirectedNodeInterface a = node("a"), b = node("b"), c = node("c");
        for (int i = 0; i < 4; i++)
            g.addEdge(g.createEdge("e" + i, c, b));
        g.removeNode(a);
        assertEquals(4, count(g.outEdges(c)));
        DirectedNodeInterface d = node("d");
        assertFalse(g.containsEdge(d, b));
        assertEquals(0, g.outDegree(d));
    }

    public void testGetEdgeByAnEqualKey()
    {
        g.addEdge(g.createEdge("e3", node("a"), node("b")));
        assertNotNull(g.getEdge(new String("e3")));
    }
}
