package grail.algorithms;

import grail.PreconditionNotSatisfiedException;
import grail.algorithms.non_recursive.NonRecTopSort;
import grail.interfaces.DirectedGraphInterface;

import java.util.List;

/**
 * Topological sort of directed graphs. This is the twin of NonRecTopSort, which
 * does the work.
 */
public class TopologicalSort
{
	/**
	 * Sorts the graph without checking for cycles.
	 * 
	 * @see NonRecTopSort#sort(DirectedGraphInterface)
	 */
	public static List topologicalSort(DirectedGraphInterface graph)
	{
		return NonRecTopSort.sort(graph);
	}

	/**
	 * Sorts an acyclic graph.
	 * 
	 * @throws PreconditionNotSatisfiedException
	 *             if the graph is cyclic.
	 * @see NonRecTopSort#guardedSort(DirectedGraphInterface)
	 */
	public static List topologicalSortGuarded(DirectedGraphInterface graph)
			throws PreconditionNotSatisfiedException
	{
		return NonRecTopSort.guardedSort(graph);
	}
}
