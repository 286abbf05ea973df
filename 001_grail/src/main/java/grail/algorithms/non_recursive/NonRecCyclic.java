package grail.algorithms.non_recursive;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes a list of back edges in the graph. If that list is empty, the graph
 * is acyclic. This provides a convenience method isCyclic() that checks if the
 * back edge list contains any items.
 */
public class NonRecCyclic
{
	/**
	 * Generates a List of EdgeInterfaces whose endpoints are numbered such that
	 * edge.getFrom().num <= edge.getTo().num. backEdges.isEmpty() implies that
	 * the graph is acyclic.
	 * 
	 * @param graph
	 *            The Graph object to be processed. Must be directed.
	 * @return A list of EdgeInterface objects that are backedges.
	 */
	public static List backEdges(DirectedGraphInterface graph)
	{
		// postOrder stores each node's post order number in num, and find_back_edges reads those
		// numbers, so this call has to come first.
		find_back_edges(graph, NonRecPostOrder.postOrder(graph));

		return back_edges;
	}

	/**
	 * Returns true if back edges exist, false otherwise.
	 */
	public static boolean isCyclic(DirectedGraphInterface graph)
	{
		backEdges(graph);
		if (back_edges.size() != 0)
			// edges exist, therefor it is cyclic
			return true;

		return false;
	}

	/*
	 * Single source methods
	 */

	/**
	 * Generates a List of EdgeInterfaces whose endpoints are numbered such that
	 * edge.getFrom().num <= edge.getTo().num. backEdges.isEmpty() implies that
	 * the graph is acyclic.
	 * 
	 * @param graph
	 *            The Graph object to be processed. Must be directed.
	 * @param root
	 *            The single source entry point.
	 * @return A list of EdgeInterface objects that are backedges.
	 */
	public static List backEdges(DirectedGraphInterface graph,
			DirectedNodeInterface root)
	{
		find_back_edges(graph, NonRecPostOrder.postOrder(graph, root));

		return back_edges;
	}

	/**
	 * Returns true if back edges exist, false otherwise.
	 */
	public static boolean isCyclic(DirectedGraphInterface graph,
			DirectedNodeInterface root)
	{
		backEdges(graph, root);

		if (back_edges.size() != 0)
			// edges exist, therefor it is cyclic
			return true;

		return false;
	}

	/*
	 * For a list of back edges.
	 */
	private static List back_edges = null;


	/*
	 * Aux functions.
	 */
	private static void find_back_edges(DirectedGraphInterface graph, List post_order)
	{
		// A fresh list is made on every call, so a list returned by an earlier call is not changed
		// by a later one.
		back_edges = new ArrayList();
		EdgeIterator ei = graph.edges();
		while (ei.hasNext()) {
			ei.next();
			DirectedEdgeInterface edge = (DirectedEdgeInterface) ei.getEdge();
			AbstractNode src = (AbstractNode) edge.getFrom();
			AbstractNode tgt = (AbstractNode) edge.getTo();
			// With post order numbers, every tree, forward or cross edge goes from a higher to a
			// lower number. For A->B->C the numbers are C=0, B=1 and A=2. Only back edges, and
			// self-loops with equal numbers, pass this test. A node the traversal did not reach
			// keeps an old num, so only edges from a node listed at its num are looked at.
			if (src.num < post_order.size() && post_order.get(src.num) == src && src.num <= tgt.num)
				back_edges.add(edge);
		}
	}



}
