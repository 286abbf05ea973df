/*
 * Runs the algorithms of grail.simplegraph.algorithms on the cyclic and small acyclic
 * HashGraph<Integer> graphs from GraphGenerator, plus two graphs and a tree built in place. node()
 * maps an item number to that graph's node through the generator's Integer items, and items()
 * turns a node list into its item list, so that visit orders can be compared with Arrays.asList.
 * Several tests also read the num field that a traversal writes on its nodes.
 */
package test.simplegraph;

import grail.simplegraph.Graph;
import grail.simplegraph.GraphNode;
import grail.simplegraph.HashGraph;
import grail.simplegraph.algorithms.MyBFS;
import grail.simplegraph.algorithms.MyConnectedComponents;
import grail.simplegraph.algorithms.MyDFS;
import grail.simplegraph.algorithms.MyDominance;
import grail.simplegraph.algorithms.MySCC;
import grail.simplegraph.algorithms.MyTransitiveClosure;
import grail.simpletree.HashTree;
import grail.simpletree.TreeNode;
import grail.simpletree.action.TreeDefaultAction;
import grail.simpletree.walker.DfsTreeWalker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The algorithms of grail.simplegraph.algorithms on the graphs of {@link GraphGenerator}.
 */
public class TestSimpleGraphAlgorithms extends TestCase {

  /**
   * JUnit 3 makes a new TestCase instance for each test method, so every test gets fresh graphs;
   * testConnectedComponents can add nodes to acyclic without affecting the others.
   */
  private GraphGenerator gen = new GraphGenerator(new HashGraph<Integer>());
  private Graph<Integer> cyclic = gen.getCyclic();
  private Graph<Integer> acyclic = gen.getSmallAcyclic();

  private GraphNode<Integer> node(Graph<Integer> g, int item) {
    return g.getNodeFor(gen.getUsedItems()[item]);
  }

  private static List<Integer> items(List<GraphNode<Integer>> nodes) {
    List<Integer> l = new ArrayList<Integer>();
    for (GraphNode<Integer> n : nodes)
      l.add(n.item());
    return l;
  }

  public void testBfs() {
    List<GraphNode<Integer>> order = new MyBFS<Integer>().bfs(cyclic, node(cyclic, 0));
    // From 0: 1 and 2, then 3 from 1, then 4 from 3, then 5 and 6 from 4. BFS numbers 6 last, so
    // its num is 6.
    assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6), items(order));
    assertEquals(6, node(cyclic, 6).num);
  }

  public void testDfsPreAndPostOrder() {
    MyDFS<Integer> dfs = new MyDFS<Integer>();
    // Pre-order 0, 1, 3, 4, 5, 6, 2: from 5 both 3 and the self-loop lead to visited nodes, so the
    // walk goes back to 4 and on to 6, and visits 2 last from 0. Post-order lists each node as it
    // exits.
    assertEquals(Arrays.asList(0, 1, 3, 4, 5, 6, 2), items(dfs.dfs(cyclic)));
    assertEquals(Arrays.asList(5, 6, 4, 3, 1, 2, 0), items(dfs.postOrder(cyclic)));
    // postOrder numbers the nodes on exit
    assertEquals(0, node(cyclic, 5).num);
  }

  public void testIsCyclicAndTopSort() {
    MyDFS<Integer> dfs = new MyDFS<Integer>();
    assertTrue(dfs.isCyclic(cyclic));
    assertFalse(dfs.isCyclic(acyclic));
    List<GraphNode<Integer>> order = dfs.topSort(acyclic);
    // The loop checks that every edge points forward in the topological order.
    assertEquals(acyclic.size(), order.size());
    for (GraphNode<Integer> n : acyclic)
      for (Iterator<GraphNode<Integer>> it = n.succsOf(); it.hasNext();) {
        GraphNode<Integer> s = it.next();
        assertTrue(n + " before " + s, order.indexOf(n) < order.indexOf(s));
      }
  }

  public void testScc() {
    List<List<GraphNode<Integer>>> sccs = new MySCC<Integer>().scc(cyclic);
    HashSet<HashSet<Integer>> found = new HashSet<HashSet<Integer>>();
    for (List<GraphNode<Integer>> c : sccs)
      found.add(new HashSet<Integer>(items(c)));
    // The components are {0}, {2}, {6} and the cycle set {1, 3, 4, 5}.
    assertEquals(4, sccs.size());
    assertTrue(found.contains(new HashSet<Integer>(Arrays.asList(1, 3, 4, 5))));
    // sinks come first
    assertEquals(Arrays.asList(6), items(sccs.get(0)));
  }

  public void testConnectedComponents() {
    // 8 -> 7 joins 7 only against the edge's direction
    acyclic.addEdgeFor(8, 7);
    acyclic.addNodeFor(9);
    List<List<GraphNode<Integer>>> parts = new MyConnectedComponents<Integer>().computeComponents(acyclic);
    // The original nodes 0 to 6, then {7, 8}, then the lone 9; the test expects them in this
    // order.
    assertEquals(3, parts.size());
    assertEquals(7, parts.get(0).size());
    assertEquals(new HashSet<Integer>(Arrays.asList(7, 8)), new HashSet<Integer>(items(parts.get(1))));
  }

  /**
   * In the small acyclic graph, 3 and 5 are dominated by 0 and 3, not by their DFS parents 1 and 4.
   */
  public void testDominatorTree() {
    MyDominance<Integer> dom = new MyDominance<Integer>();
    assertTrue(dom.isRootNode(acyclic, node(acyclic, 0)));
    Graph<Integer> tree = dom.computeTree(acyclic, node(acyclic, 0));
    // 3 is reached through both 1 and 2, so only 0 dominates it; 5 is reached through both 3 and
    // 4, so 3 dominates it; 6 is reached only through 4.
    int[][] edges = { {0, 1}, {0, 2}, {0, 3}, {3, 4}, {3, 5}, {4, 6} };
    for (int[] e : edges)
      assertTrue(e[0] + "->" + e[1], tree.containsEdgeFor(e[0], e[1]));
    assertEquals(edges.length, tree.edgeCount());
    assertFalse(dom.isRootNode(acyclic, node(acyclic, 1)));
  }

  /** The closure is reflexive; inside the cycle 1-3-4-5 every node reaches the same set. */
  public void testTransitiveClosure() {
    Map<GraphNode<Integer>, Collection<GraphNode<Integer>>> closure =
        new MyTransitiveClosure<Integer>().computeClosure(cyclic);
    // From 4: 5 and 6, then 3 from 5, then 1 from 3; 4 is included because the closure is
    // reflexive.
    assertEquals(new HashSet<Integer>(Arrays.asList(1, 3, 4, 5, 6)),
        new HashSet<Integer>(items(new ArrayList<GraphNode<Integer>>(closure.get(node(cyclic, 4))))));
    // 0 reaches all seven nodes, while 6 has no successors and reaches only itself.
    assertEquals(7, closure.get(node(cyclic, 0)).size());
    assertEquals(Arrays.asList(6), items(new ArrayList<GraphNode<Integer>>(closure.get(node(cyclic, 6)))));
  }

  /** A second call on the same instance sees the edge added since the first. */
  public void testTransitiveClosureRecomputed() {
    HashGraph<String> g = new HashGraph<String>();
    g.addEdgeFor("x", "y");
    g.addEdgeFor("y", "x");
    MyTransitiveClosure<String> tc = new MyTransitiveClosure<String>();
    tc.computeClosure(g);
    g.addEdgeFor("y", "z");
    Map<GraphNode<String>, Collection<GraphNode<String>>> closure = tc.computeClosure(g);
    // x reaches x, y and the new z, so the second call did not reuse the result of the first.
    assertEquals(3, closure.get(g.getNodeFor("x")).size());
  }

  public void testDfsTreeWalker() {
    HashTree<String> tree = new HashTree<String>("r");
    tree.addChildFor("a", "r");
    tree.addChildFor("a1", "a");
    tree.addChildFor("b", "r");
    final StringBuilder calls = new StringBuilder();
    new DfsTreeWalker<String>(tree).startWalking(new TreeDefaultAction<String>() {
      public void enterAction(TreeNode<String> n) { calls.append("+" + n.item()); }
      public void exitAction(TreeNode<String> n) { calls.append("-" + n.item()); }
    });
    // Each node is entered before its children and exited after them, and a is visited before b,
    // in the order the children were added.
    assertEquals("+r+a+a1-a1-a+b-b-r", calls.toString());
  }
}
