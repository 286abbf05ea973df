package grail.algorithms.non_recursive;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

/**
 * Strongly connected component extraction for Directed Graphs. A strongly
 * connected component is a maximal set of nodes that are connected by a directed
 * cycle.
 */
public class NonRecSCC
{
	/**
	 * Returns a list of node arrays where each array describes a strongly
	 * connected component.
	 * 
	 * @param graph
	 *            The graph to be operated on.
	 * @param root
	 *            One of the entry points of the depth first search.
	 * @return A List where each element of the List is an array of nodes that
	 *         describes a strongly connected component.
	 */
	public static LinkedList scc(DirectedGraphInterface graph,
			DirectedNodeInterface root)
	{
		// True makes num hold preorder numbers, which compute_scc starts from and then lowers.
		List post_order = NonRecPostOrder.postOrder(
				graph, root, true);

		return compute_scc(graph, post_order);
	}

	/**
	 * Returns a list of node arrays where each array describes a strongly
	 * connected component.
	 * 
	 * @param graph
	 *            The graph to be operated on.
	 * @return A List where each element of the List is an array of nodes that
	 *         describes a strongly connected component.
	 */
	public static LinkedList scc(DirectedGraphInterface graph)
	{
		List post_order = NonRecPostOrder.postOrder(
				graph, true);

		return compute_scc(graph, post_order);
	}

	/*
	 * After post order traversal implements the SCC algorithm.
	 * 
	 * @param g For debugging of the resulting partition
	 * @param post_order A post order visit of all accesible graph nodes.
	 * @return The List of scc components, each component being an array of
	 * connected nodes.
	 */
	private static LinkedList compute_scc(DirectedGraphInterface g, List post_order)
	{
		// will contain the final list of scc nodes (each scc comp is an array)
		LinkedList components = new LinkedList();

		// make up for the recursion using a stack based algorithm
		// will be filled with nodes in the order of lowpt values
		java.util.Stack stack = new java.util.Stack();

		// just a little helper that holds all the nodes that are in a
		// component
		// or have a fixed lowpt value. That should reduce extra
		// method computations in some cases.
		Set in_component = new HashSet();

		// walk through the post order list of nodes.
		for (int i = 0; i < post_order.size(); i++) {
			AbstractNode n = (AbstractNode) post_order.get(i);
			// Post order puts descendants first. For A->B->C->A with preorder numbers A0, B1 and
			// C2, the order is C, B, A.
			int min = n.num;
			NodeIterator ni = g.getSuccessors( (DirectedNodeInterface) n);

			// find minimum successor
			while (ni.hasNext()) {
				ni.next();
				// Successors already placed in a component are ignored. Others contribute their
				// num, which may already have been lowered.
				AbstractNode s = (AbstractNode) ni.getNode();

				// either we already
				// know the successor to be part of some component or we need
				// to compare the successors lowpt value with the minimum
				if (!in_component.contains(s))
					min = Math.min(min, s.num);

			}// end while

			// A node reaches nothing lower than itself, so it heads a component. In the example C
			// and B get num 0 and are pushed, then A finds min 0 and pops A, B and C as one
			// component.
			if (min >= n.num) {
				// we have a new component (this might be a single node or a
				// group)
				// some poper bookkeepping is important here.
				DirectedNodeInterface[] model = new DirectedNodeInterface[0];
				List comp = new ArrayList(stack.size() + 1);
				stack.push(n);

				for (;;) {
					// Pops until the stack is empty or the top has a lower num, which belongs to
					// an enclosing component.
					DirectedNodeInterface c = (DirectedNodeInterface) stack.pop();
					comp.add(c);
					in_component.add(c);
					if (stack.isEmpty()
							|| ( (AbstractNode) stack.peek()).num < min)
						break;
				}

				// add component to the front of the list, since we want some
				// way of topological sorting (if that is our main objective).
				components.addFirst(comp.toArray(model));
			}
			else {
				// push the new node of the edge
				n.num = min;
				// num now holds the lowered value, not the preorder number, so callers cannot read
				// preorder numbers from it afterwards.
				stack.push(n);
			}
		}// end foreach
		// just a goofy check for debugging and also to see if the above is
		// really a partition of the graph.
		check_components(g, components);

		return components;
	}

	/**
	 * This method checks whether all components contain a summed up number of nodes
	 * is identical to the nodes in the graph. The assumption is that the components
	 * are a partition of the nodes.
	 */
	private static void check_components(DirectedGraphInterface g, List cs)
	{
		// Prints a message whenever the components do not cover every node of g, for example when
		// some nodes are not reachable from root.
		int count = 0;
		for (int i = 0; i < cs.size(); i++) {
			DirectedNodeInterface[] comp = (DirectedNodeInterface[]) cs.get(i);
			count += comp.length;
		}
		// check if there was a harmless mistake in the above assumption
		if (count != g.nodeCount()) {
			System.err.println("SCC problem");
			printSCC(cs);
		}
	}

	/**
	 * This method is used to print a computed set of SCCs to the standart out.
	 * It's only intention is to give viewable feedback during development.
	 */
	public static void printSCC(List cs)
	{
		for (int i = 0; i < cs.size(); i++) {
			DirectedNodeInterface[] comp = (DirectedNodeInterface[]) cs.get(i);
			System.out.println("\tSCC ");
			for (int j = 0; j < comp.length; j++)
				System.out.println("\t\t" + comp[j]);
		}
	}
}
