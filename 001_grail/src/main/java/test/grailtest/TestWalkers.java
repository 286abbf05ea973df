package test.grailtest;

import grail.action.Action;
import grail.algorithms.non_recursive.NonRecCyclic;
import grail.algorithms.non_recursive.NonRecDFS;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.walker.BfsWalker;
import grail.walker.DfsWalker;
import grail.walker.SimpleTreeWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

/**
 * The walkers, removal from a tree view and back edges seen from a root, on small graphs whose
 * nodes are keyed and printed by a single letter.
 */
public class TestWalkers extends TestCase {

	/**
	 * Records every call of a walker, in order.
	 */
	static class Recorder implements Action {
		List calls = new ArrayList();
		public void startAction(GraphInterface graph) { calls.add("start"); }
		public void endAction(GraphInterface graph) { calls.add("end"); }
		public void enterAction(NodeInterface node) { calls.add("enter " + node); }
		public void exitAction(NodeInterface node) { calls.add("exit " + node); }
		public void edgeAction(EdgeInterface edge) { calls.add("edge"); }
		public void beforeAction(NodeInterface node, NodeInterface next) { calls.add("before " + next); }
		public void afterAction(NodeInterface node, NodeInterface next) { calls.add("after " + next); }
	}

	private DirectedGraphInterface graph = new SetBasedDirectedGraph();

	private DirectedNodeInterface node(String key) {
		DirectedNodeInterface node = graph.createNode(key);
		graph.addNode(node);
		return node;
	}

	private void edge(DirectedNodeInterface from, DirectedNodeInterface to) {
		graph.addEdge(graph.createEdge(null, from, to));
	}

	public void testDfsWalker() {
		DirectedNodeInterface a = node("a");
		edge(a, node("b"));
		edge(a, node("c"));
		DfsWalker walker = new DfsWalker(graph, null, null);
		walker.addRoot(a);
		Recorder r = new Recorder();
		walker.startWalking(r);
		assertEquals("[start, enter a, edge, before b, enter b, exit b, after b, "
				+ "edge, before c, enter c, exit c, after c, exit a, end]", r.calls.toString());
	}

	/**
	 * Without roots, a walk starts at each node that no earlier walk reached.
	 */
	public void testBfsWalkerWithoutRoots() {
		DirectedNodeInterface a = node("a");
		DirectedNodeInterface b = node("b");
		edge(a, b);
		edge(b, a);
		Recorder r = new Recorder();
		new BfsWalker(graph, null, null).startWalking(r);
		assertEquals(1, Collections.frequency(r.calls, "enter a"));
		assertEquals(1, Collections.frequency(r.calls, "enter b"));
	}

	public void testSimpleTreeWalker() throws Exception {
		DefaultTreeView tree = new DefaultTreeView(graph, node("r"));
		tree.addLeaf(tree.getRoot(), graph.createNode("a"));
		tree.addLeaf(tree.getRoot(), graph.createNode("b"));
		Recorder r = new Recorder();
		new SimpleTreeWalker(tree).startWalking(r);
		assertEquals("[start, enter r, before a, enter a, exit a, after a, "
				+ "before b, enter b, exit b, after b, exit r, end]", r.calls.toString());
	}

	/**
	 * Removing a child takes its subtree and the edge to its parent out of the tree and the graph.
	 */
	public void testRemoveChild() throws Exception {
		DefaultTreeView tree = new DefaultTreeView(graph, node("r"));
		DirectedNodeInterface a = graph.createNode("a");
		DirectedNodeInterface b = graph.createNode("b");
		tree.addLeaf(tree.getRoot(), a);
		tree.addLeaf(a, graph.createNode("c"));
		tree.addLeaf(tree.getRoot(), b);
		tree.addLeaf(b, graph.createNode("d"));
		tree.removeChild(a);
		assertEquals(3, tree.nodeCount());
		assertEquals(2, tree.edgeCount());
		assertNull(graph.getNode("c"));
		tree.removeChildGuarded(b);
		assertEquals(1, tree.nodeCount());
		assertEquals(0, tree.edgeCount());
		assertEquals(1, graph.nodeCount());
	}

	/**
	 * Nodes the walk from the root does not reach keep the numbers of an earlier walk; their edges
	 * are no back edges.
	 */
	public void testBackEdgesFromRoot() {
		DirectedNodeInterface x = node("x");
		DirectedNodeInterface a = node("a");
		edge(x, a);
		edge(a, node("b"));
		NonRecDFS.dfs(graph, x);
		assertEquals(0, NonRecCyclic.backEdges(graph, a).size());
	}

	private static List entered(Recorder r) {
		List l = new ArrayList();
		for (Object call : r.calls)
			if (call.toString().startsWith("enter "))
				l.add(call.toString().substring(6));
		return l;
	}

	/**
	 * A second walk on the same walker enters every node again.
	 */
	public void testSecondWalkStartsAfresh() {
		DirectedNodeInterface n1 = node("1"), n2 = node("2"), n3 = node("3"), n4 = node("4");
		edge(n1, n2);
		edge(n1, n3);
		edge(n2, n4);
		edge(n3, n4);
		edge(n4, n1);
		DfsWalker dfs = new DfsWalker(graph, null, null);
		dfs.addRoot(n1);
		dfs.startWalking(new Recorder());
		Recorder r = new Recorder();
		dfs.startWalking(r);
		assertEquals("[1, 2, 4, 3]", entered(r).toString());
		BfsWalker bfs = new BfsWalker(graph, null, null);
		bfs.startWalking(new Recorder());
		r = new Recorder();
		bfs.startWalking(r);
		assertEquals(4, entered(r).size());
	}
}
