/*
 * Runs JUnit 3 tests of the non-recursive graph algorithms (DFS, post-order, back-edge and cycle
 * detection, topological sort, strongly connected components and loop trees) against the two
 * seven-node fixture graphs. setUp fetches both graphs and node 0 as root before each test. Most
 * tests call each algorithm both with that root and over the whole graph, and check sizes or
 * numbering against what the graph shapes force. The graphs are static in the fixture, so every
 * test works on the same graph objects.
 */
package test.non_recursive;

import grail.PreconditionNotSatisfiedException;
import grail.algorithms.non_recursive.NonRecCyclic;
import grail.algorithms.non_recursive.NonRecDFS;
import grail.algorithms.non_recursive.NonRecLoopTree;
import grail.algorithms.non_recursive.NonRecPostOrder;
import grail.algorithms.non_recursive.NonRecSCC;
import grail.algorithms.non_recursive.NonRecTopSort;
import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Testing the non-recursive implmentations 
 */
public class TestNonRecursive
    extends TestCase {

    ///////////////////////////////////////////////////////////////////////////
    //
    //      Suite
    //
    ///////////////////////////////////////////////////////////////////////////
    public static Test suite() {
        // JUnit 3 builds the suite by reflection, running each public test* method on a fresh
        // instance with setUp called before it.
        System.out.println("\nStart TestPostOrder");        
        return new TestSuite(TestNonRecursive.class);
    }

    private DirectedGraphInterface cyclic;
    private DirectedNodeInterface cyclic_root = null;
    private DirectedGraphInterface acyclic;
    private DirectedNodeInterface acyclic_root = null;

    ///////////////////////////////////////////////////////////////////////////
    //
    //      Set up and tear down through to JUnit
    //
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void setUp() throws Exception {
        // Creating a GraphFixture loads its class the first time, which builds both graphs once;
        // later setUp calls get those same graph objects back.
        GraphFixture gf = new GraphFixture();
        
        // Cyclic
        cyclic = gf.getCyclic();
        // Node 0 has no incoming edge and reaches all six other nodes in both graphs, so it serves
        // as the root; the lookup uses a new Integer equal to the fixture's key.
        cyclic_root = (DirectedNodeInterface) cyclic.getNode(new Integer(0));
        // A missing root is only logged; the tests would then run with a null root.
        if( cyclic_root == null )
            System.err.println("Cyclic root problem");
        
        // Acyclic
        acyclic = gf.getAcyclic();
        acyclic_root = (DirectedNodeInterface) acyclic.getNode(new Integer(0));
        if( acyclic_root == null )
            System.err.println("Acyclic root problem");

        System.out.println(this.getName());
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //      All my tests
    //
    ///////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("unchecked")
    public void testDFS() {
        // Test with ACYCLIC first
        List list = NonRecDFS.dfs(acyclic,acyclic_root);
        
        System.out.println("\tAcyclic dfs-order: " + list);
        
        // List should be in order...
        assertEquals(list.size(),acyclic.nodeCount());
        
        // Passes only if the i-th node in the list carries num i, that is, the traversal numbers
        // nodes in the order it returns them; from root 0 every node is reached, so the size must
        // be 7.
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
        // Test with CYCLIC
        list = NonRecDFS.dfs(cyclic,cyclic_root);
        
        System.out.println("\tCyclic dfs-order: " + list);
        
        assertEquals(list.size(),cyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
        // Test with ACYCLIC
        list = NonRecDFS.dfs(acyclic);
        
        System.out.println("\tAcyclic dfs-order: " + list);
        
        // List should be in order...
        assertEquals(list.size(),acyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
        // Test with CYCLIC
        list = NonRecDFS.dfs(cyclic);
        
        System.out.println("\tCyclic dfs-order: " + list);
        
        assertEquals(list.size(),cyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
    
    }

    @SuppressWarnings("unchecked")
    public void testPostOrder() {

        // Test with ACYCLIC first
        List list = NonRecPostOrder.postOrder(acyclic,acyclic_root);
        
        System.out.println("\tAcyclic post-order: " + list);
        
        // List should be in order...
        assertEquals(list.size(),acyclic.nodeCount());
        
        // Same rule for post-order: a node's place in the list must equal its num.
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
        // Test with CYCLIC
        list = NonRecPostOrder.postOrder(cyclic,cyclic_root);
        
        System.out.println("\tCyclic post-order: " + list);
        
        assertEquals(list.size(),cyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
                
        // Test with ACYCLIC
        list = NonRecPostOrder.postOrder(acyclic);
        
        System.out.println("\tAcyclic post-order: " + list);
        
        // List should be in order...
        assertEquals(list.size(),acyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
        
        // Test with CYCLIC
        list = NonRecPostOrder.postOrder(cyclic);
        
        System.out.println("\tCyclic post-order: " + list);
        
        assertEquals(list.size(),cyclic.nodeCount());
        
        for(int i = 0; i < list.size(); i++) {
            AbstractNode node = (AbstractNode) list.get(i);
            assertEquals(i, node.num);
        }
    }

    @SuppressWarnings("unchecked")
    public void testCyclic() {
        
        // The cyclic graph has two cycles, 1->3->1 and 3->4->5->3, and exactly one back edge is
        // expected for each.
        List list = NonRecCyclic.backEdges(cyclic);
        assertEquals(2, list.size()); // there are two back edges...
        
        for(int i = 0; i < list.size(); i++) {
            DirectedEdgeInterface edge = (DirectedEdgeInterface) list.get(i);
            AbstractNode src = (AbstractNode) edge.getFrom();
            AbstractNode tgt = (AbstractNode) edge.getTo();
            System.out.println("\t" + src + " --> " + tgt);
        }
        
        list = NonRecCyclic.backEdges(cyclic, cyclic_root);
        assertEquals(2, list.size());

        // Every acyclic edge goes from a lower to a higher number, so no back edge may be
        // reported, whether or not a root is given.
        list = NonRecCyclic.backEdges(acyclic);
        assertEquals(0, list.size());

        list = NonRecCyclic.backEdges(acyclic, acyclic_root);
        assertEquals(0, list.size());
        
        assertTrue( NonRecCyclic.isCyclic(cyclic) );
        assertTrue( NonRecCyclic.isCyclic(cyclic, cyclic_root) );

        assertFalse( NonRecCyclic.isCyclic(acyclic) );
        assertFalse( NonRecCyclic.isCyclic(acyclic, acyclic_root) );
    }

    
    @SuppressWarnings("unchecked")
    public void testTopologicalSort() {

        // Sort results are only printed, not checked; only guardedSort's exception behaviour is
        // asserted below.
        List list = NonRecTopSort.sort(acyclic);
        System.out.println("\tAcyclic sorted: " + list);        

        list = NonRecTopSort.sort(acyclic,acyclic_root);
        System.out.println("\tAcyclic sorted: " + list);        
        
        // The flag records whether guardedSort threw: it must stay false for the acyclic graph and
        // become true for the cyclic one, whose cycles leave no topological order.
        boolean error = false;
        try {
            list = NonRecTopSort.guardedSort(acyclic);
        } catch(PreconditionNotSatisfiedException e) {
            error = true;
        }
        assertFalse(error);

        error = false;
        try {
            list = NonRecTopSort.guardedSort(cyclic);
        } catch(PreconditionNotSatisfiedException e) {
            // fine!!!
            error = true;
        }
        assertTrue(error);
    }
    
        
    @SuppressWarnings("unchecked")
    public void testSCC() {

        List list = NonRecSCC.scc(cyclic);
        // Expects 4 components: the cycle nodes {1,3,4,5} merge into one, while 0, 2 and 6 stay on
        // their own.
        assertEquals(4, list.size());
        
        list = NonRecSCC.scc(cyclic,cyclic_root);
        assertEquals(4, list.size());
        
        NonRecSCC.printSCC(list);
        
        list = NonRecSCC.scc(acyclic);
        // With no cycles each node is its own component, so the count equals nodeCount, 7.
        assertEquals(acyclic.nodeCount(),list.size());

        list = NonRecSCC.scc(acyclic,acyclic_root);
        assertEquals(acyclic.nodeCount(),list.size());
    }

        
    @SuppressWarnings("unchecked")
    public void testLoopTree() {
        TreeInterface loopTree;
        
        loopTree = NonRecLoopTree.loopTree(cyclic, cyclic_root);
        // Expects the loop tree to hold three more nodes than the graph, 7 + 3 = 10; for the
        // acyclic graph below the extra is one, 7 + 1 = 8.
        assertEquals(loopTree.nodeCount(), (cyclic.nodeCount() +3));
        
        NonRecLoopTree.printTree(loopTree);
        
        loopTree = NonRecLoopTree.loopTree(acyclic, acyclic_root);
        assertEquals(loopTree.nodeCount(), (acyclic.nodeCount() +1));
    }

}
