package grail.algorithms.non_recursive;

import grail.interfaces.AbstractNode;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

/**
 * Generates the post order numbers of the graph. For a node with post order
 * number i, there are i nodes that were finished before that node. The
 * traversal is depth first and uses an explicit stack instead of recursion.
 */
public class NonRecPostOrder
{
	public static List postOrder(DirectedGraphInterface g,
			DirectedNodeInterface root)
	{
		init();
		post_order(g, root, false);

		return post_order;
	}

	public static List postOrder(DirectedGraphInterface g)
	{
		init();

		NodeIterator ni = g.nodes();
		DirectedNodeInterface n = null;

		while (ni.hasNext()) {
			ni.next();
			n = (DirectedNodeInterface) ni.getNode();

			// visited_nodes is kept across roots, so each node is traversed once, and the numbers
			// continue from one tree to the next.
			if (!visited_nodes.contains(n))
				post_order(g, n, false);
		}

		return post_order;
	}

	public static List postOrder(DirectedGraphInterface g,
			DirectedNodeInterface root, boolean attach_dfs_number)
	{
		init();
		post_order(g, root, attach_dfs_number);

		return post_order;
	}

	public static List postOrder(DirectedGraphInterface g,
			boolean attach_dfs_number)
	{
		init();

		NodeIterator ni = g.nodes();
		DirectedNodeInterface n = null;

		while (ni.hasNext()) {
			ni.next();
			n = (DirectedNodeInterface) ni.getNode();

			if (!visited_nodes.contains(n))
				post_order(g, n, attach_dfs_number);
		}

		return post_order;
	}

	/**
	 * The preorder of the last traversal, in the order the nodes were first reached.
	 */
	static List dfsOrder()
	{
		return dfs_order;
	}

	/*
	 * Inits the class variables with respect to a new graph. NOTE: The state
	 * is held in static fields. Don't make parallel calls.
	 */
	private static void init()
	{
		visited_nodes = new HashSet();
		po_nodes = new HashSet();
		po_count = 0;
		df_count = 0;
		post_order = new ArrayList();
		dfs_order = new ArrayList();
		stack = new Stack();
	}

	/**
	 * Stack based depth first traversal collecting the nodes in post order.
	 * 
	 * @param g
	 *            The graph.
	 * @param first
	 *            The top most node to recurse from.
	 * @param attach_dfs_number
	 *            IF true, the dfs number is stored in the node's num field,
	 *            otherwise the post order number is stored there.
	 */
	private static List post_order(DirectedGraphInterface g, DirectedNodeInterface first,
			boolean attach_dfs_number)
	{
		stack.push(first);

		while (!stack.isEmpty()) {
			AbstractNode next = (AbstractNode) stack.peek();

			// A node counts as visited when it first reaches the top of the stack, not when it is
			// pushed. It can therefore be on the stack more than once.
			if (visited_nodes.add(next)) {
				// not seen yet
				dfs_order.add(next);
				if (attach_dfs_number)
					// set the dfs_number in case we need that property
					// for follow up algorithm computations
					next.num = df_count++;

				// grab all children that have not been visited yet
				NodeIterator it = g.getSuccessors((DirectedNodeInterface) next);
				while (it.hasNext()) {
					it.next();
					AbstractNode s = (AbstractNode) it.getNode();
					if (!visited_nodes.contains(s))
						// currently not visited, lets proceed
						stack.push(s);
				}

				// If nothing was pushed, every successor is already visited and next is finished.
				// The loop then pops finished nodes until an unvisited one is on top.
				if (next == stack.peek()) {
					// there are currently no pushes and this must be the last
					// node in the recursion for the current root.
					// Pop it and all previously visited nodes below it on the
					// stack until the first node that is not yet visited.
					while (visited_nodes.contains(next)) {
						stack.pop();

						// po_nodes keeps a node from being listed and numbered twice when its
						// extra copies are popped.
						if (po_nodes.add(next)) {
							post_order.add(next);

							// With attach_dfs_number set, num keeps the preorder number and no
							// post order number is stored. The list is still in post order.
							if (!attach_dfs_number)
								// store the post order number
								next.num = po_count++;
						}

						if (stack.isEmpty())
							break;

						next = (AbstractNode) stack.peek();
					}
				}
			}
			else { 
				// already visited, report the node
				System.err.println("\t\t" + next);
			} // end if
		} // end while
		return post_order;
	}

	/* For the post order property. */
	private static HashSet visited_nodes = null;

	private static HashSet po_nodes = null;

	private static int po_count,df_count;

	private static Stack stack = null;

	private static List post_order = null;

	private static List dfs_order = null;
}
