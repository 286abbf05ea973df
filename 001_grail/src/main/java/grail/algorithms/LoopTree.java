package grail.algorithms;

import grail.algorithms.non_recursive.NonRecLoopTree;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;

/**
 * Loop tree creation. This is the twin of NonRecLoopTree, which does the work.
 */
public class LoopTree
{
	/**
	 * Computes the loop tree of the graph.
	 * 
	 * @param graph
	 *            The DirectedGraph to be decomposed.
	 * @param entry
	 *            The entry node of the graph.
	 * @return A TreeInterface representing the loop tree.
	 * @see NonRecLoopTree#loopTree(DirectedGraphInterface, DirectedNodeInterface)
	 */
	public static TreeInterface loopTree(DirectedGraphInterface graph,
			DirectedNodeInterface entry)
	{
		return NonRecLoopTree.loopTree(graph, entry);
	}
}
