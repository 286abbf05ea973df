/*
 * Exercises HashTree with JUnit 3 tests. setUp builds a fixed ten-node tree rooted at item 0
 * before every test, using items from the array i. The tests check size, leaf count, parent–child
 * links, depth-first order, subtree removal, node cloning and GML output. Each test starts from a
 * fresh tree, so removals in one test never affect another.
 */
package test.simple;

import grail.simpletree.HashTree;
import grail.simpletree.Tree;
import grail.simpletree.TreeNode;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class TestSimpleTree extends TestCase {

  //---------------------------------------------------------------------------

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(TestSimpleTree.class);
    return suite;
  }


  //---------------------------------------------------------------------------

  private Integer[] i = build(0, 100);
  private Tree tree;

  protected void setUp() {
    // Rebuilt per test because testRemove cuts the tree down to its root.
    tree = buildTree();
    System.out.println("Test: " + getName());
  }

  protected void tearDown() {
    // no teardown necessary
  }

  //---------------------------------------------------------------------------

  public void testCreateAdd() {
    // Leaves are 3, 5, 6, 8 and 9, giving 5 of the 10 nodes.
    assertEquals(10, tree.size());
    assertEquals(5, tree.leafsSize());
    TreeNode root = tree.getRootNode();
    assertEquals(i[0], root.item());
    assertEquals(2, root.childSize());
    assertFalse(root.isLeaf());
    
    TreeNode n7 = tree.getNodeFor(i[7]);
    assertEquals(i[7], n7.item());
    assertEquals(2, n7.childSize());
    assertFalse(n7.isLeaf());
    
    TreeNode n5 = tree.getNodeFor(i[5]);
    assertEquals(i[5], n5.item());
    assertEquals(0, n5.childSize());
    assertTrue(n5.isLeaf());
    
    for (int j = 0; j < 10; j++) {
      assertTrue(tree.containsNodeFor(i[j]));
    }
    System.out.println(tree.toString());
  }

  public void testIterate() {
    // A list started at node 7 covers only its subtree, parent first, then children in the order
    // they were added: 7, 8, 9.
    List dfs = tree.dfsList(i[7]);
    assertEquals(3, dfs.size());
    assertEquals(tree.getNodeFor(i[7]), dfs.get(0));
    assertEquals(tree.getNodeFor(i[8]), dfs.get(1));
    assertEquals(tree.getNodeFor(i[9]), dfs.get(2));
    
    // The full iterator is expected to yield items 0 to 9 in order, which matches a preorder walk
    // of the tree as built, with children visited in insertion order.
    Iterator it = tree.iterator();
    int n = 0;
    while (it.hasNext()) {
      TreeNode tn = (TreeNode) it.next();
      assertEquals(i[n++], tn.item());
    }
    assertEquals(10, n);
  }

  public void testRemove() {
    
    // Removes 7, 8 and 9, leaving 7 nodes with leaves 3, 5 and 6.
    tree.removeSubtreeFor(i[7]);
    assertEquals(7, tree.size());
    assertEquals(3, tree.leafsSize());

    // Node 2 loses its only child and becomes a leaf, so the leaf count stays at 3.
    tree.removeSubtreeFor(i[3]);
    assertEquals(6, tree.size());
    assertEquals(3, tree.leafsSize());

    tree.removeSubtreeFor(i[2]);
    assertEquals(5, tree.size());
    assertEquals(2, tree.leafsSize());

    // Removes 1, 4, 5 and 6. The lone root then counts as a leaf, so both totals are 1.
    tree.removeSubtreeFor(i[1]);
    assertEquals(1, tree.size());
    assertEquals(1, tree.leafsSize());
    
  }

  public void testCloneNode() {
    TreeNode n7 = tree.getNodeFor(i[7]);
    // The copy's child holds item 8 but is a different object whose parent is the copy, so the
    // subtree is copied and relinked, not shared.
    TreeNode copy = (TreeNode) n7.clone();
    TreeNode child = copy.firstChild();
    assertEquals(i[8], child.item());
    assertNotSame(n7.firstChild(), child);
    assertSame(copy, child.parent());
  }

  public void testGML() {

    // Writes tree.gml under src/test/simple in the working directory; nothing is asserted.
    File f = new File(System.getProperty("user.dir"));
    f = new File(f, "src");
    f = new File(f, "test");
    f = new File(f, "simple");
    f = new File(f, "tree.gml");
    tree.dumpGML(f);
  }

  //---------------------------------------------------------------------------

  private Integer[] build(int start, int stop) {
    Integer[] ret = new Integer[(stop - start) + 1];
    // Each value is stored at its own index, so with start 0 the slot i[k] holds k.
    for (int i = start; i <= stop; i++) {
      ret[i] = new Integer(i);
    }
    return ret;
  }

  private Tree buildTree() {
    // Root 0 has children 1 and 7. Node 1 has children 2 and 4; 2 has 3; 4 has 5 and 6; 7 has 8
    // and 9.
    Tree t = new HashTree(i[0]);
    t.addChildFor(i[1], i[0]);
    t.addChildFor(i[2], i[1]);
    t.addChildFor(i[3], i[2]);
    t.addChildFor(i[4], i[1]);
    t.addChildFor(i[5], i[4]);
    t.addChildFor(i[6], i[4]);
    t.addChildFor(i[7], i[0]);
    t.addChildFor(i[8], i[7]);
    t.addChildFor(i[9], i[7]);
    return t;
  }

  //---------------------------------------------------------------------------

}

// vim: ts=2:sw=2:et
