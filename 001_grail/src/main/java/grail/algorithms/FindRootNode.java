package grail.algorithms;

import grail.algorithms.non_recursive.NonRecSCC;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;

import java.util.List;

/**
 * Finds a node to start a traversal of a directed graph from.
 */
public class FindRootNode
{
	/**
	 * Returns a node without incoming edges. If there is none, a node of a
	 * strongly connected component that no edge enters from outside is
	 * returned.
	 * 
	 * @param graph
	 *            The graph to be searched.
	 * @return The root node, or null for an empty graph.
	 */
	public static DirectedNodeInterface findRootNode(DirectedGraphInterface graph)
	{
		NodeIterator ni = graph.nodes();
		while (ni.hasNext()) {
			ni.next();
			DirectedNodeInterface node = (DirectedNodeInterface) ni.getNode();
			if (graph.inDegree(node) == 0)
				return node;
		}

		// NonRecSCC lists the components in topological order, so no edge enters the first one
		// from another component.
		List components = NonRecSCC.scc(graph);
		if (components.isEmpty())
			return null;
		return ((DirectedNodeInterface[]) components.get(0))[0];
	}
}
