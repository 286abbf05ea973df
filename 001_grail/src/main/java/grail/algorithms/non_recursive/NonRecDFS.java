package grail.algorithms.non_recursive;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;

import java.util.List;

/**
 * Depth first traversal in preorder, without recursion. Each node's num holds its position in the
 * returned list. The walk is the one NonRecPostOrder makes with dfs numbers attached.
 */
public class NonRecDFS
{
	/**
	 * The nodes reachable from root, in preorder.
	 */
	public static List dfs(DirectedGraphInterface g, DirectedNodeInterface root)
	{
		NonRecPostOrder.postOrder(g, root, true);
		return NonRecPostOrder.dfsOrder();
	}

	/**
	 * All nodes in preorder. The walk restarts at each node not yet visited, and the numbers go on
	 * from one tree to the next.
	 */
	public static List dfs(DirectedGraphInterface g)
	{
		NonRecPostOrder.postOrder(g, true);
		return NonRecPostOrder.dfsOrder();
	}
}
