package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements the generic Graph walker; concrete traversal algorithms are provided by subclasses.
 */
public abstract class Walker {

	/**
	 * Relevant node types which the walker is allowed to visit in the graph
	 */
	protected Set<TypeValues> relevantNodeTypes = null;

	/**
	 * Relevant edge types which the walker is allowed to traverse in the graph
	 */
	protected Set<TypeValues> relevantEdgeTypes = null;

	/**
	 * Starts the traversal of the graph, applying the given action.
	 * Concrete algorithms are provided by subclasses (e.g. DfsWalker).
	 */
	public abstract void startWalking(Action action);

	/**
	 * Returns whether a node is a relevant part of the graph-walking process.
	 */
	protected boolean isRelevantNode(DirectedNodeInterface node) {
		if (relevantNodeTypes == null)
			return true;

		// With a filter set, every node must carry a TYPE property. Matching uses isSubTypeOf, so
		// listing a supertype admits its subtypes; an empty set admits nothing.
		TypeValues type = (TypeValues) node.getProperty(GraphProperties.TYPE);
		Iterator iterator = relevantNodeTypes.iterator();
		while (iterator.hasNext()) {
			TypeValues t = (TypeValues) iterator.next();
			if (type.isSubTypeOf(t))
				return true;
		}

		return false;
	}

	/**
	 * Returns whether an edge is a relevant part of the graph-walking process.
	 */
	protected boolean isRelevantEdge(DirectedEdgeInterface edge) {
		// Null means every edge is relevant; otherwise the same subtype matching and TYPE
		// requirement as for nodes apply.
		if (relevantEdgeTypes == null)
			return true;

		TypeValues type = (TypeValues) edge.getProperty(GraphProperties.TYPE);
		Iterator iterator = relevantEdgeTypes.iterator();
		while (iterator.hasNext()) {
			TypeValues t = (TypeValues) iterator.next();
			if (type.isSubTypeOf(t))
				return true;
		}

		return false;
	}
	
	/**
	 * Stays null until a root is added, and subclasses then walk from every node. As a HashSet it
	 * drops duplicate roots and keeps no fixed order.
	 */
	protected Collection roots = null;
	/**
	 * Adds a root node from which the traversal starts.
	 * @param node - the root node to add; null is ignored.
	 */
	public void addRoot(NodeInterface node) {
		if (node == null)
			return;
		if (roots == null) {
			roots = new HashSet();
		}
		roots.add(node);
	}
}
