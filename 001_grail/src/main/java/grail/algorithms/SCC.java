package grail.algorithms;

import grail.algorithms.non_recursive.NonRecSCC;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Strongly connected component extraction for directed graphs. This is the
 * twin of NonRecSCC, which does the work; here each component is a set, and
 * the root of each component is kept.
 */
public class SCC
{
	/**
	 * The roots of the components found by the last call of scc.
	 */
	private Collection sccRoots = null;

	/**
	 * Computes the strongly connected components of the graph.
	 * 
	 * @param graph
	 *            The graph to be operated on.
	 * @return A Set holding one HashSet of nodes per component.
	 */
	public Set scc(DirectedGraphInterface graph)
	{
		Set components = new HashSet();
		sccRoots = new ArrayList();
		Iterator it = NonRecSCC.scc(graph).iterator();
		while (it.hasNext()) {
			DirectedNodeInterface[] comp = (DirectedNodeInterface[]) it.next();
			// NonRecSCC lists a component's root, the node the traversal reached first in it,
			// first.
			sccRoots.add(comp[0]);
			components.add(new HashSet(Arrays.asList(comp)));
		}
		return components;
	}

	/**
	 * @return The root node of each component found by the last call of scc.
	 */
	public Collection getSccRoots()
	{
		return sccRoots;
	}
}
