/*
 * Exercises HashGraph with JUnit 3 tests on raw, untyped nodes. setUp rebuilds a fixed seven-node
 * cyclic graph before every test, so each test can change it freely. The array i supplies the
 * Integer items, so adding, looking up and removing all use the same objects. The tests check node
 * and edge counts, head and tail counts, how removing a node removes its edges, traversal, and GML
 * output.
 */
package test.simple;

import grail.simplegraph.GraphNode;
import grail.simplegraph.HashGraph;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestSimpleGraph extends TestCase {


  //---------------------------------------------------------------------------

  public static Test suite() {

    // addTestSuite gathers every public test method of the class by reflection.
    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestSimpleGraph.class);
    return suite;
  }


  //---------------------------------------------------------------------------

  private Integer[] i = build(0, 100);
  private HashGraph cyclic;

  protected void setUp() {
    // Rebuilt before each test because testRemove empties the graph and the other tests expect all
    // 7 nodes.
    cyclic = buildCyclic();
    System.out.println("Test: " + getName());
  }

  protected void tearDown() {
    // no teardown necessary
  }

  //---------------------------------------------------------------------------

  public void testCreateAdd() {
    HashGraph g = new HashGraph();
    g.addNodeFor(i[0]);
    g.addNodeFor(i[1]);
    g.addNodeFor(i[2]);
    assertEquals(3, g.size());
    assertEquals(0, g.edgeCount());

    // Edges between nodes that already exist leave the node count at 3.
    g.addEdgeFor(i[0], i[1]);
    g.addEdgeFor(i[0], i[2]);
    g.addEdgeFor(i[1], i[2]);
    assertEquals(3, g.size());
    assertEquals(3, g.edgeCount());

    // i[3] has no node yet, and the test expects addEdgeFor to create it: size rises to 4 while
    // edges reach 5.
    g.addEdgeFor(i[1], i[3]);
    g.addEdgeFor(i[2], i[3]);
    assertEquals(4, g.size());
    assertEquals(5, g.edgeCount());

    // Node 4 stays isolated. Heads are 0 and 4 (no incoming edges) and tails are 3 and 4 (no
    // outgoing edges), so an isolated node counts in both totals.
    g.addNodeFor(i[4]);
    assertEquals(2, g.headsSize());
    assertEquals(2, g.tailsSize());

    System.out.println(g.toString());
  }

  public void testRemove() {
    System.out.println(cyclic.toString());

    // Ten edges minus 3->1 leaves 9, and all 7 nodes remain.
    assertTrue(cyclic.removeEdgeFor(i[3], i[1]));
    assertEquals(7, cyclic.size());
    assertEquals(9, cyclic.edgeCount());

    // Dropping node 5 also drops 4->5, 5->3 and the self-loop 5->5, so edges fall from 9 to 6.
    cyclic.removeNodeFor(i[5]);
    assertEquals(6, cyclic.size());
    assertEquals(6, cyclic.edgeCount());

    cyclic.removeNodeFor(i[6]);
    assertEquals(5, cyclic.size());
    assertEquals(5, cyclic.edgeCount());

    // Node 0 takes 0->1 and 0->2 with it, leaving 1->3, 2->3 and 3->4 among nodes 1 to 4.
    cyclic.removeNodeFor(i[0]);
    assertEquals(4, cyclic.size());
    assertEquals(3, cyclic.edgeCount());

    // This loop removes nodes while iterating, so it walks a snapshot rather than the live node
    // set.
    Iterator it = cyclic.snapshotIterator();
    while (it.hasNext()) {
      GraphNode n = (GraphNode) it.next();
      cyclic.removeNodeFor(n.item());
    }
    assertEquals(0, cyclic.size());
    assertEquals(0, cyclic.edgeCount());
    assertEquals(0, cyclic.headsSize());
    assertEquals(0, cyclic.tailsSize());
  }


  public void testTraversal() {
    List l = cyclic.nodeList();
    assertEquals(7, l.size());
    for (int i = 0; i < l.size(); i++) {
      GraphNode n = (GraphNode) l.get(i);
      assertTrue(cyclic.containsNodeFor(n.item()));
    }

    Iterator it = cyclic.itemIterator();
    while (it.hasNext())
      assertTrue(cyclic.containsNodeFor(it.next()));

  }


  public void testGML() {

    // Writes cyclic.gml under src/test/simple in the working directory; nothing is asserted.
    File f = new File(System.getProperty("user.dir"));
    f = new File(f, "src");
    f = new File(f, "test");
    f = new File(f, "simple");
    f = new File(f, "cyclic.gml");
    cyclic.dumpGML(f);
  }


  //---------------------------------------------------------------------------

  private Integer[] build(int start, int stop) {
    Integer[] ret = new Integer[(stop - start) + 1];
    // Each value is stored at its own index, so with start 0 the slot i[k] holds k.
    for (int i = start; i <= stop; i++)
      ret[i] = new Integer(i);
    return ret;
  }


  private HashGraph buildCyclic() {
    HashGraph g = new HashGraph();
    // 1->3->1 forms one cycle, 3->4->5->3 another, and 5->5 is a self-loop, giving 7 nodes and 10
    // edges.
    g.addEdgeFor(i[ 0], i[ 1]);
    g.addEdgeFor(i[ 0], i[ 2]);
    g.addEdgeFor(i[ 1], i[ 3]);
    g.addEdgeFor(i[ 3], i[ 1]);
    g.addEdgeFor(i[ 2], i[ 3]);
    g.addEdgeFor(i[ 3], i[ 4]);
    g.addEdgeFor(i[ 4], i[ 5]);
    g.addEdgeFor(i[ 5], i[ 3]);
    g.addEdgeFor(i[ 4], i[ 6]);
    g.addEdgeFor(i[ 5], i[ 5]);
    return g;
  }


  //---------------------------------------------------------------------------

}

// vim: ts=2:sw=2:et
