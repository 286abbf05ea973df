package grail.algorithms.non_recursive;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a topological sort algorithm that sorts directed graphs. The order
 * is obtained by reversing the post order of a depth first traversal.
 * 
 * Example: <br>
 * If the predecessors to node C are A and B, then A before B is equally valid
 * as B before A.
 */
public class NonRecTopSort
{
	/**
	 * Sorting of acyclic graphs by means of topological ordering. If the graph
	 * is cyclic, then an PreconditionNotSatisfiedException is thrown.
	 * 
	 * @param graph
	 *            The DAG
	 * @return A list preserving the order.
	 * @throws grail.PreconditionNotSatisfiedException
	 */
	public static List guardedSort(DirectedGraphInterface graph)
			throws grail.PreconditionNotSatisfiedException
	{
		// isCyclic runs its own traversal, and sort runs another, so num is rewritten twice.
		if (grail.algorithms.non_recursive.NonRecCyclic.isCyclic(graph))
			throw new grail.PreconditionNotSatisfiedException(
					"The Graph is cyclic.");

		return sort(graph);
	}

	/**
	 * Sorting of acyclic graphs by means of topological ordering. This
	 * algorithm does <tt>not</tt> check for cyclic graphs. Cyclic graphs
	 * will mess up the output, producing entries that have predecessors
	 * occuring later in the list.
	 * 
	 * @param graph
	 *            The DAG
	 * @return A list preserving the order.
	 */
	public static List sort(DirectedGraphInterface graph)
	{
		List post_order = NonRecPostOrder.postOrder(graph);
		// create the top order from ourselves
		int sz = post_order.size();
		List sorted;

		sorted = new ArrayList(sz);
		// Reversing post order gives a topological order for a DAG. For A->B->C the post order C,
		// B, A becomes A, B, C.
		for (int i = sz - 1; i >= 0; --i)
			sorted.add(post_order.get(i));
		return sorted;
	}

	/**
	 * Sorts directed graphs with a single source node topologically.
	 * 
	 * @param graph
	 * @param root
	 * @return A sorted list for graph starting from source.
	 */
	public static List sort(DirectedGraphInterface graph,
			DirectedNodeInterface root)
	{
		// Only nodes reachable from root appear in the result, and no cycle check is made.
		List post_order = NonRecPostOrder.postOrder(
				graph, root);
		// create the top order from ourselves
		int sz = post_order.size();
		List sorted;

		sorted = new ArrayList(sz);
		for (int i = sz - 1; i >= 0; --i)
			sorted.add(post_order.get(i));

		return sorted;
	}

}
