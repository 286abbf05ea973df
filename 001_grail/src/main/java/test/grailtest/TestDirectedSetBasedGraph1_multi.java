/*
 * Exercises a set-based directed graph through JUnit 3: small graphs are built node by node and
 * edge by edge, then counts, lookups, degrees and removals are checked against hand-counted
 * expectations. The shared builder graphConstruction produces a fixed five-node graph with twelve
 * edges, including parallel ones. queries, changeGraph and removeGraph each rebuild that graph, so
 * no graph state passes from one test to another. Each test method is wrapped in a static
 * anonymous TestCase whose runTest calls it, and suite collects those wrappers.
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
import grail.util.yEd.Displayer;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestDirectedSetBasedGraph1_multi extends TestCase {

  public static final TypeValues aNodeType =
    new TypeValues("A NODE TYPE",GraphProperties.NODE);

  /**
   * Edge type set as the TYPE property on every edge the builders create.
   */
  public static final TypeValues aEdgeType =
    new TypeValues("A EDGE TYPE",GraphProperties.EDGE);

  public static final TypeValues aGraphType =
    new TypeValues("A GRAPH TYPE",GraphProperties.GRAPH);


  public TestDirectedSetBasedGraph1_multi() {
    // The class name is prefixed so each wrapped test reports as "<class> _<name>"; the
    // no-argument form leaves the suffix empty.
    super(TestDirectedSetBasedGraph1_multi.class.getName()+" _");
  }

  public TestDirectedSetBasedGraph1_multi(String name) {
     super(TestDirectedSetBasedGraph1_multi.class.getName()+" _"+name);
  }


  /**
   * Anonymous subclass overriding runTest, so JUnit calls createGraph directly instead of finding
   * a test method by name; the other static wrappers follow the same pattern.
   */
  static TestCase createGraph = new TestDirectedSetBasedGraph1_multi("createGraph") {
    public void runTest() {
      createGraph();
    }
  };

  static TestCase createAnotherGraph = new TestDirectedSetBasedGraph1_multi("createAnotherGraph") {
    public void runTest() {
      createAnotherGraph();
    }
  };

  static TestCase queries = new TestDirectedSetBasedGraph1_multi("queries") {
    public void runTest() {
      queries();
    }
  };


  static TestCase changeGraph = new TestDirectedSetBasedGraph1_multi("changeGraph") {
    public void runTest() {
      changeGraph();
    }
  };


  static TestCase removeGraph = new TestDirectedSetBasedGraph1_multi("removeGraph") {
    public void runTest() {
      removeGraph();
    }
  };


  /**
   * Builds the reference graph: nodes "node 0" to "node 4", each labelled with its own key, and
   * edges "edge 1" to "edge 12" in this order of directions: 0→1, 2→0, 0→2, 1→2, 1→3, 3→1, 1→4,
   * 4→2, 0→1, 3→1, 3→1, 4→2. Every degree and removal count asserted in the tests is derived from
   * this list, so changing an edge here means recounting them.
   */
  public static DirectedGraphInterface graphConstruction() {
    DirectedGraphInterface dg= new SetBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;

    for (int i=0; i<5; i++) {
      node = dg.createNode("node "+i);
      node.setProperty(GraphProperties.LABEL,"node "+i);
      dg.addNode(node);
    }

    // Endpoints are fetched back from the graph by key, so each edge links the node instances the
    // graph holds.
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 1",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 1");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 2");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    edge = dg.createEdge("edge 2",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 2");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 3",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 3");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 4",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 4");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 3");
    edge = dg.createEdge("edge 5",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 5");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 6",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 6");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 4");
    edge = dg.createEdge("edge 7",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 7");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 8",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 8");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    // "edge 9" repeats the 0→1 direction of "edge 1", a parallel pair besides the ones flagged
    // below.
    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 9",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 9");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    // take care ... multiedges from 3 -> 1
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 10",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 10");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

//    take care ... multiedges from 3 -> 1
    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    edge = dg.createEdge("edge 11",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 11");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

     // take care ... multiedges from 4 -> 2
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    edge = dg.createEdge("edge 12",from,to);
    edge.setProperty(GraphProperties.LABEL,"edge 12");
    edge.setProperty(GraphProperties.TYPE, aEdgeType);
    dg.addEdge(edge);

    return dg;
  }


  /**
   * Checks that repeated node keys collapse while parallel edges with distinct names all count.
   */
  public void createGraph() {

    DirectedGraphInterface dg= new SetBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;


    // A hundred nodes sharing the key "node 0"; the count of 1 asserts that a repeated key does
    // not create a second node.
    for (int i=0; i<100; i++) {
      node = dg.createNode("node 0");
      dg.addNode(node);
    }

    assertEquals(1, dg.nodeCount());

    // Keys run "node 0" to "node 99"; "node 0" is already present, so 100 distinct keys give a
    // count of 100.
    for (int i=0; i<100; i++) {
      node = dg.createNode("node "+i);
      dg.addNode(node);
    }

    assertEquals(100, dg.nodeCount());


    for (int i=0; i<100; i++) {
      from = (DirectedNodeInterface) dg.getNode("node "+i);
      assertTrue(!from.equals(null));

      // The modulo closes the ring: for i = 99 the target is "node 0".
      to = (DirectedNodeInterface) dg.getNode("node "+(i+1)%100);
      assertTrue(!to.equals(null));

      edge = dg.createEdge("edge "+i,from,to);
      edge.setProperty(GraphProperties.LABEL,"edge "+i);
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

      // Offsets 200 and 400 keep the three parallel edges per pair uniquely named (0–99, 200–299,
      // 400–499), so 100 pairs times 3 edges must give 300.
      edge = dg.createEdge("edge "+(200+i),from,to);
      edge.setProperty(GraphProperties.LABEL,"edge "+(200+i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

      edge = dg.createEdge("edge "+(400+i),from,to);
      edge.setProperty(GraphProperties.LABEL,"edge "+(400+i));
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

    }

    assertEquals(300, dg.edgeCount());
  }

  /**
   * Removes one edge and then two nodes from the reference graph, checking after each step that
   * the edges incident to a removed node went with it.
   */
  public void changeGraph() {

    DirectedGraphInterface dg = graphConstruction();

    // Removing "edge 8" (4→2) leaves 11 of the 12 edges.
    DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
    dg.removeEdge(edge);

    // The edge is looked up again after removal, and containsEdge is asserted false for whatever
    // that lookup returns.
    edge = (DirectedEdgeInterface) dg.getEdge("edge 8");
    assertFalse(dg.containsEdge(edge));
    assertEquals(dg.edgeCount(),11);

    DirectedNodeInterface node = (DirectedNodeInterface) dg.getNode("node 4");
    // Node 4 carries "edge 7" (1→4) and "edge 12" (4→2), so removing it takes 11 edges down to 9.
    dg.removeNode(node);
    assertEquals(9,dg.edgeCount());

    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    assertFalse(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 7");
    assertFalse(dg.containsEdge(edge));

    node = (DirectedNodeInterface) dg.getNode("node 4");
   assertFalse(dg.containsNode(node));

    assertEquals(4,dg.nodeCount());

    node = (DirectedNodeInterface) dg.getNode("node 3");
    // Node 3 carries "edge 5", "edge 6", "edge 10" and "edge 11"; removing it leaves 9 − 4 = 5
    // edges and 3 nodes.
    dg.removeNode(node);

    assertFalse(dg.containsNode(node));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 5");
    assertFalse(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 6");
    assertFalse(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 10");
    assertFalse(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    assertFalse(dg.containsEdge(edge));

    assertEquals(5,dg.edgeCount());
    assertEquals(3,dg.nodeCount());

   edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
   // The second call targets an edge no longer in the graph; the test passes only if that call
   // returns without throwing.
   dg.removeEdge(edge);
   dg.removeEdge(edge);


  }

 /**
  * Ring of ten nodes with three edges per hop, but the names "edge 1" to "edge 3" repeat on every
  * hop. The count of 30 asserts that equally named edges between different endpoints are all kept,
  * unlike the repeated node keys in createGraph.
  */
 public void createAnotherGraph() {

    DirectedGraphInterface dg= new SetBasedDirectedGraph();
    DirectedNodeInterface node = null;
    DirectedNodeInterface from = null;
    DirectedNodeInterface to = null;
    DirectedEdgeInterface edge = null;

    for (int i=0; i<10; i++) {
      node = dg.createNode("node "+i);
      dg.addNode(node);
    }

    for (int i=0; i<10; i++) {
      from = (DirectedNodeInterface) dg.getNode("node "+i);
      assertTrue(!from.equals(null));

      to = (DirectedNodeInterface) dg.getNode("node "+(i+1)%10);
      assertTrue(!to.equals(null));

      edge = dg.createEdge("edge 1",from,to);
      edge.setProperty(GraphProperties.LABEL,"edge 1");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

      edge = dg.createEdge("edge 2",from,to);
      edge.setProperty(GraphProperties.LABEL,"edge 2");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

      edge = dg.createEdge("edge 3",from,to);
      edge.setProperty(GraphProperties.LABEL,"edge 3");
      edge.setProperty(GraphProperties.TYPE, aEdgeType);
      dg.addEdge(edge);

    }

    // The graph goes to the Displayer before its edge count is asserted.
    Displayer disp = new Displayer();
    disp.display(dg);

    assertEquals(30, dg.edgeCount());

  }

  /**
   * Checks lookups, endpoints, containment, degrees, neighbours and ownership on the reference
   * graph.
   */
  public void queries() {

    Set set = new HashSet();
    set.add(aEdgeType);

    DirectedGraphInterface dg = graphConstruction();

    int i;
    String prop;

     for (i=0; i<5; i++) {
       DirectedNodeInterface node =
         (DirectedNodeInterface) dg.getNode("node "+i);
       prop =(String) node.getProperty(GraphProperties.LABEL);
       assertEquals("node "+i,prop);
     }

     assertEquals(5,dg.nodeCount());

     DirectedEdgeInterface edge = (DirectedEdgeInterface) dg.getEdge("edge 1");
     prop = (String) edge.getProperty(GraphProperties.LABEL);
     assertEquals("edge 1",prop);

     DirectedNodeInterface from = (DirectedNodeInterface) edge.getFrom();
     DirectedNodeInterface to = (DirectedNodeInterface) edge.getTo();


     DirectedNodeInterface from_c = (DirectedNodeInterface)
       dg.getNode("node 0");
     DirectedNodeInterface to_c = (DirectedNodeInterface)
       dg.getNode("node 1");

     assertEquals(from,from_c);
     assertEquals(to,to_c);

     // Source and target keys are the endpoint node keys, "node 0" and "node 1" for edge 1.
     String s1 =(String) edge.getSourceKey();
     String s2 = (String) edge.getTargetKey();
     assertEquals(s1,"node 0");
     assertEquals(s2,"node 1");

     // "edge 9" is parallel to "edge 1", so it must resolve to the same endpoint pair and keys.
     edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
     prop = (String) edge.getProperty(GraphProperties.LABEL);
     assertEquals("edge 9",prop);

     from = (DirectedNodeInterface) edge.getFrom();
     to = (DirectedNodeInterface) edge.getTo();


     from_c = (DirectedNodeInterface)
       dg.getNode("node 0");
     to_c = (DirectedNodeInterface)
       dg.getNode("node 1");

     assertEquals(from,from_c);
     assertEquals(to,to_c);

     s1 =(String) edge.getSourceKey();
     s2 = (String) edge.getTargetKey();
     assertEquals(s1,"node 0");
     assertEquals(s2,"node 1");


     // "edge 11" is one of the three 3→1 edges.
     edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
     prop = (String) edge.getProperty(GraphProperties.LABEL);
     assertEquals("edge 11",prop);

     from = (DirectedNodeInterface) edge.getFrom();
     to = (DirectedNodeInterface) edge.getTo();


     from_c = (DirectedNodeInterface)
       dg.getNode("node 3");
     to_c = (DirectedNodeInterface)
       dg.getNode("node 1");

     assertEquals(from,from_c);
     assertEquals(to,to_c);

     s1 =(String) edge.getSourceKey();
     s2 = (String) edge.getTargetKey();
     assertEquals(s1,"node 3");
     assertEquals(s2,"node 1");

    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    assertTrue(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 9");
    assertTrue(dg.containsEdge(edge));

    edge = (DirectedEdgeInterface) dg.getEdge("edge 12");
    assertTrue(dg.containsEdge(edge));

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 2");
    assertTrue(dg.containsEdge(from,to));

    from = (DirectedNodeInterface) dg.getNode("node 0");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    assertTrue(dg.containsEdge(from,to));

    from = (DirectedNodeInterface) dg.getNode("node 3");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    assertTrue(dg.containsEdge(from,to));

    // containsEdge(from, to) follows direction: 0→1 exists but 1→0 does not, and no edge runs from
    // 4 to 1.
    from = (DirectedNodeInterface) dg.getNode("node 4");
    to = (DirectedNodeInterface) dg.getNode("node 1");
    assertFalse(dg.containsEdge(from,to));

    from = (DirectedNodeInterface) dg.getNode("node 1");
    to = (DirectedNodeInterface) dg.getNode("node 0");
    assertFalse(dg.containsEdge(from,to));

    for (i=0; i<5; i++) {
      DirectedNodeInterface node =
        (DirectedNodeInterface) dg.getNode("node "+i);
      assertTrue(dg.containsNode(node));
    }

    // "node 19" was never added; whatever the lookup returns must not count as a node of the
    // graph.
    DirectedNodeInterface node =
      (DirectedNodeInterface) dg.getNode("node 19");
    assertFalse(dg.containsNode(node));

    // In-degrees from the edge list: node 0 gets only edge 2; node 1 gets edges 1, 6, 9, 10 and
    // 11; node 2 gets edges 3, 4, 8 and 12.
    node = (DirectedNodeInterface) dg.getNode("node 0");
    assertEquals(1,dg.inDegree(node));

    node = (DirectedNodeInterface) dg.getNode("node 1");
    assertEquals(5,dg.inDegree(node));

    node = (DirectedNodeInterface) dg.getNode("node 2");
    assertEquals(4,dg.inDegree(node));

    node = (DirectedNodeInterface) dg.getNode("node 1");
    // inEdges must yield each parallel edge separately, so walking it for node 1 gives five,
    // matching inDegree.
    EdgeIterator ei = dg.inEdges(node);
    i = 0;

    while (ei.hasNext()) {
      ei.next();
      i++;
    }

    assertEquals(5,i);

    // Out-degrees: node 0 sends edges 1, 3 and 9; node 3 sends edges 6, 10 and 11.
    node = (DirectedNodeInterface) dg.getNode("node 0");
    assertEquals(3,dg.outDegree(node));

    node = (DirectedNodeInterface) dg.getNode("node 3");
    assertEquals(3,dg.outDegree(node));

    node = (DirectedNodeInterface) dg.getNode("node 3");
    EdgeIterator ei2 = dg.outEdges(node);
    i = 0;

    while (ei2.hasNext()) {
      ei2.next();
      i++;
    }

    assertEquals(3,i);

    node = (DirectedNodeInterface) dg.getNode("node 1");
    // Predecessors are distinct nodes, not edges: node 1's five incoming edges come only from
    // nodes 0 and 3, so the count is 2.
    NodeIterator ni2 = dg.getPredecessors(node);
    i = 0;

    while (ni2.hasNext()) {
      ni2.next();
      i++;
    }

    assertEquals(2,i);

    node = (DirectedNodeInterface) dg.getNode("node 1");
    // Node 1's outgoing edges 4, 5 and 7 lead to three distinct successors, nodes 2, 3 and 4.
    NodeIterator ni3 = dg.getSuccessors(node);
    i = 0;

    while (ni3.hasNext()) {
      ni3.next();
      i++;
    }

    assertEquals(3,i);

    // Both a node and an edge must report the graph that holds them as their owner.
    node = (DirectedNodeInterface) dg.getNode("node 0");
    DirectedGraphInterface dg2 =
      (DirectedGraphInterface) node.getOwner();
    assertEquals(dg,dg2);

    edge = (DirectedEdgeInterface) dg.getEdge("edge 11");
    DirectedGraphInterface dg3 =
      (DirectedGraphInterface) edge.getOwner();
    assertEquals(dg,dg3);

  }

  /**
   * Removes every node of the reference graph and expects all twelve edges to go with them.
   */
  public void removeGraph() {
    DirectedGraphInterface dg = graphConstruction();
    // The count is taken before the loop because nodeCount falls with each removal; testing i
    // against the live count would stop after three of the five nodes.
    int nr = dg.nodeCount();

    for (int i=0; i<nr; i++) {
      DirectedNodeInterface node =
        (DirectedNodeInterface) dg.getNode("node "+i);
      dg.removeNode(node);
    }

    assertEquals(dg.nodeCount(), 0);
    assertEquals(dg.edgeCount(), 0);
  }


  /**
   * Each wrapped test builds its own graph, so the order here carries no state between tests.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(createGraph);
    suite.addTest(createAnotherGraph);
    suite.addTest(queries);
    suite.addTest(changeGraph);
    suite.addTest(removeGraph);

    return suite;
  }

}
