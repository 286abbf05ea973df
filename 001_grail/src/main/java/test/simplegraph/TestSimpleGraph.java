/*
 * Exercises the generic HashGraph<Integer> with the same cases as the untyped graph tests:
 * building, counting, removing, traversing and dumping to GML, on a seven-node cyclic graph that
 * setUp rebuilds before each test. It also defines check_graph, a static checker that walks any
 * Graph<Integer>. check_graph hands each node to check_node and compares what it collects against
 * allItems, the head and tail counts and their iterators. check_node confirms that successor and
 * predecessor links agree in both directions and match the stated degrees.
 */
package test.simplegraph;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.simplegraph.HashGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test the functionality of {@link grail.simplegraph.Graph}
 */
public class TestSimpleGraph extends TestCase {


  //---------------------------------------------------------------------------

  public static Test suite() {

    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestSimpleGraph.class);
    return suite;
  }


  //---------------------------------------------------------------------------

  private Integer[] i = build(0, 100);
  private HashGraph<Integer> cyclic;

  @Override
  protected void setUp() {
    // Rebuilt per test because testRemove empties the graph.
    cyclic = buildCyclic();
    System.out.println("Test: " + getName());
  }

  @Override
  protected void tearDown() {
    // no teardown necessary
  }

  //---------------------------------------------------------------------------

  /**
   * Check that we can build a graph from nodes and check its basic properties
   */
  public void testCreateAdd() {
    HashGraph<Integer> g = new HashGraph<Integer>();
    g.addNodeFor(i[0]);
    g.addNodeFor(i[1]);
    g.addNodeFor(i[2]);
    assertEquals(3, g.size());
    assertEquals(0, g.edgeCount());

    g.addEdgeFor(i[0], i[1]);
    g.addEdgeFor(i[0], i[2]);
    g.addEdgeFor(i[1], i[2]);
    assertEquals(3, g.size());
    assertEquals(3, g.edgeCount());

    // i[3] is created by addEdgeFor itself, so size becomes 4 with 5 edges.
    g.addEdgeFor(i[1], i[3]);
    g.addEdgeFor(i[2], i[3]);
    assertEquals(4, g.size());
    assertEquals(5, g.edgeCount());

    // Isolated node 4 is both a head and a tail, joining head 0 and tail 3.
    g.addNodeFor(i[4]);
    assertEquals(2, g.headsSize());
    assertEquals(2, g.tailsSize());

    System.out.println(g.toString());
  }

  /**
   * Check that we can incrementally remove nodes and check the property of
   * the resulting graphs.
   */
  public void testRemove() {
    System.out.println(cyclic.toString());

    // 10 edges minus 3->1 leaves 9.
    assertTrue(cyclic.removeEdgeFor(i[3], i[1]));
    assertEquals(7, cyclic.size());
    assertEquals(9, cyclic.edgeCount());

    // Node 5 takes 4->5, 5->3 and the self-loop 5->5 with it, leaving 6 edges.
    cyclic.removeNodeFor(i[5]);
    assertEquals(6, cyclic.size());
    assertEquals(6, cyclic.edgeCount());

    cyclic.removeNodeFor(i[6]);
    assertEquals(5, cyclic.size());
    assertEquals(5, cyclic.edgeCount());

    // Removing 0 drops 0->1 and 0->2, leaving 1->3, 2->3 and 3->4.
    cyclic.removeNodeFor(i[0]);
    assertEquals(4, cyclic.size());
    assertEquals(3, cyclic.edgeCount());

    // Nodes are removed inside the loop, so it walks a snapshot rather than the live node set.
    Iterator<GraphNode<Integer>> it = cyclic.snapshotIterator();
    while (it.hasNext()) {
      GraphNode<Integer> n = it.next();
      cyclic.removeNodeFor(n.item());
    }
    assertEquals(0, cyclic.size());
    assertEquals(0, cyclic.edgeCount());
    assertEquals(0, cyclic.headsSize());
    assertEquals(0, cyclic.tailsSize());
  }


  public void testTraversal() {
    List<GraphNode<Integer>> l = cyclic.nodeList();
    assertEquals(7, l.size());
    for (int i = 0; i < l.size(); i++) {
      GraphNode<Integer> n = l.get(i);
      assertTrue(cyclic.containsNodeFor(n.item()));
    }

    Iterator<Integer> it = cyclic.itemIterator();
    while (it.hasNext())
      assertTrue(cyclic.containsNodeFor(it.next()));
  }


  public void testGML() {

    File f = new File(System.getProperty("user.dir"));
    f = new File(f, "src");
    f = new File(f, "test");
    // The path uses the simple directory, so this writes the same cyclic.gml location as the
    // untyped test.
    f = new File(f, "simple");
    f = new File(f, "cyclic.gml");
    cyclic.dumpGML(f);
  }


  /**
   * Check the basic properties of a graph by testing the invariants
   * guaranteed by the Graph interface.
   *
   * @param dg The graph to check
   */
  public static void check_graph(Graph<Integer> dg) {

    // Nodes are gathered by walking the graph directly. items is a set, so a repeated item would
    // make its size differ from the allItems count.
    ArrayList<GraphNode<Integer>> nodes = new ArrayList<GraphNode<Integer>>();
    HashSet<Integer> items = new HashSet<Integer>();
    ArrayList<GraphNode<Integer>> heads = new ArrayList<GraphNode<Integer>>();
    ArrayList<GraphNode<Integer>> tails = new ArrayList<GraphNode<Integer>>();

    for (GraphNode<Integer> n : dg) {
      nodes.add(n);
      items.add(n.item());
      check_node(n);
      // Zero out-degree makes a node a tail candidate. Any other node must not report itself as a
      // tail; the reverse is checked later through tails().
      if (n.outDegree() == 0) {
        tails.add(n);
      } else {
        assertFalse(n.isTail());
      }
      if (n.inDegree() == 0) {
        heads.add(n);
      } else {
        assertFalse(n.isHead());
      }
    }

    // allItems must match the walked items in both size and content.
    List<Integer> itms = dg.allItems();
    assertEquals(itms.size(), items.size());
    assertTrue(itms.containsAll(items));

    for (Integer i : itms) {
      assertTrue(dg.containsNodeFor(i));
      assertTrue(dg.getNodeFor(i) != null);
      // Adding an item that already exists must still return a node.
      assertTrue(dg.addNodeFor(i) != null);
    }
    // The heads iterator may yield only nodes with in-degree 0, and its count must match.
    assertEquals(heads.size(), dg.headsSize());
    Iterator<GraphNode<Integer>> it = dg.heads();
    while (it.hasNext()) {
      GraphNode<Integer> n = it.next();
      assertTrue(heads.contains(n));
      assertTrue(n.isHead());
    }

    assertEquals(tails.size(), dg.tailsSize());
    it = dg.tails();
    while (it.hasNext()) {
      GraphNode<Integer> n = it.next();
      assertTrue(tails.contains(n));
      assertTrue(n.isTail());
    }
  }

  /**
   * Check the basic properties of a node's predecessors and successors by
   * testing the invariants guaranteed by the Graph interface.
   *
   * @param n The node to check
   */
  private static void check_node(GraphNode<Integer> n) {
    // check out-degree and children
    GraphNode<Integer> s;
    int count = 0;
    // Every successor must list n as a predecessor. A successor that is n itself means n must
    // report reflexive edges. In the cyclic graph, node 5 has successors 3 and 5, so its count is
    // 2.
    Iterator<GraphNode<Integer>> it = n.succsOf();
    while (it.hasNext()) {
      count++;
      s = it.next();
      assertTrue(n.hasSucc(s));
      assertTrue(s.hasPred(n));
      if (s == n) {
        assertTrue(n.hasReflexiveEdges());
      }
    }
    // The number of successors iterated must equal the stated out-degree.
    assertEquals(count, n.outDegree());

    // check in-degree and parents
    count = 0;
    // The same checks run in reverse over predecessors and the in-degree.
    it = n.predsOf();
    GraphNode<Integer> p;
    while (it.hasNext()) {
      count++;
      p = it.next();
      assertTrue(n.hasPred(p));
      assertTrue(p.hasSucc(n));
      if (p == n) {
        assertTrue(n.hasReflexiveEdges());
      }
    }
    assertEquals(count, n.inDegree());
  }

  //---------------------------------------------------------------------------

  private Integer[] build(int start, int stop) {
    Integer[] ret = new Integer[(stop - start) + 1];
    // Each value is stored at its own index, so with start 0 the slot i[k] holds k.
    for (int i = start; i <= stop; i++)
      ret[i] = new Integer(i);
    return ret;
  }


  private HashGraph<Integer> buildCyclic() {
    HashGraph<Integer> g = new HashGraph<Integer>();
    // 1->3->1 and 3->4->5->3 form cycles, and 5->5 is a self-loop: 7 nodes and 10 edges.
    g.addEdgeFor(i[0], i[1]);
    g.addEdgeFor(i[0], i[2]);
    g.addEdgeFor(i[1], i[3]);
    g.addEdgeFor(i[3], i[1]);
    g.addEdgeFor(i[2], i[3]);
    g.addEdgeFor(i[3], i[4]);
    g.addEdgeFor(i[4], i[5]);
    g.addEdgeFor(i[5], i[3]);
    g.addEdgeFor(i[4], i[6]);
    g.addEdgeFor(i[5], i[5]);
    return g;
  }


  //---------------------------------------------------------------------------

}

// vim: ts=2:sw=2:et
