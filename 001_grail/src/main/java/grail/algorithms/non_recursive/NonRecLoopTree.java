package grail.algorithms.non_recursive;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;
import grail.simpleViews.AggregatedDirectedGraph;
import grail.simpleViews.DefaultTreeView;
import grail.simpleViews.FilteredDirectedGraph;

import java.rmi.dgc.VMID;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Non-recursive implementation of loop tree creation.
 */
public class NonRecLoopTree
{
	/**
	 * This method computes a loop tree. The tree will be returned as a
	 * DefaultTreeView over a set based graph, since the loop tree structure is
	 * complicated within components and therefore is not guaranteed to adapt
	 * well to special implementations like a binary tree.
	 * 
	 * 
	 * @param graph
	 *            The DirectedGraph to be decomposed.
	 * @param entry
	 *            The entry node of the graph.
	 * @return A TreeInterface representing the loop tree.
	 */
	public static TreeInterface loopTree(DirectedGraphInterface graph,
			DirectedNodeInterface entry)
	{
		// A null graph gives a null tree rather than an exception.
		if (graph == null)
			return null;

		// build the temporary graph for the loop tree computation
		DirectedGraphInterface treeModel = new SetBasedDirectedGraph();
		// The root gets a new VMID as its key, so it never shares a key with a node of the input
		// graph.
		DirectedNodeInterface root = treeModel.createNode(new VMID());
		root.setProperty(GraphProperties.LABEL, "Root");
		treeModel.addNode(root);

		// create loop tree view of graph
		try {
			loopTreeView = new DefaultTreeView(treeModel, root);
		} catch (PreconditionNotSatisfiedException e) {
			System.err.println("Empty loop tree creation failed.");
			System.err.println(e);
		}

		// create temorary graph for core algorithm and perform loop tree
		// computation
		grail.simpleViews.FilteredDirectedGraph g = new grail.simpleViews.FilteredDirectedGraph(
				graph, true);
		// Edges are hidden in this view rather than removed from graph. The tree is filled through
		// the static loopTreeView, so only one computation may run at a time.
		computeLoopTree(g, entry, root);

		return loopTreeView;
	}


	/**
	 * @param graph
	 *            Currently valid part of the graph as visible graph view.
	 * @param entry
	 *            Currently valid entry pont.
	 * @param root
	 *            Current root node in the constructed loop tree.
	 */
	private static void computeLoopTree(FilteredDirectedGraph graph,
			DirectedNodeInterface entry, DirectedNodeInterface root)
	{
		// computeSCC hides in-edges of entry until the reachable part splits, or is entry alone.
		List scc = computeSCC(graph, entry);

		AggregatedDirectedGraph sccGraph = aggregateSCC(scc, graph);

		List sortedNodes = null;
		try {
			// After aggregation, the edges inside a component become self-loops on its aggregate.
			// isCyclic counts those as back edges, so guardedSort would throw unless they are
			// removed first.
			removeReflexiveEdges(sccGraph);
			sortedNodes = NonRecTopSort.guardedSort(sccGraph);

		} catch (PreconditionNotSatisfiedException e) {
			System.err
					.println("Aggregated graph couldn't be sorted topologically.");
			System.err.println(e);
			// A cyclic aggregated graph ends the whole process, not just this call.
			System.exit(-1);
			return;
		}


		// process the sorted nodes
		Iterator it = sortedNodes.iterator();
		// Leaves and subroots share this counter, and it restarts at 0 on each recursive call, so
		// labels repeat across levels.
		int i = 0;
		while (it.hasNext()) {
			DirectedNodeInterface node = (DirectedNodeInterface) it.next();
			Set thisComponent = sccGraph.getNodeSetForAggregate(node);
			if (thisComponent.size() == 1) {
				// an individual node must be the currently active entry node
				// and can therfor be added as a leaf to the loop tree.
				DirectedNodeInterface leaveNode = (DirectedNodeInterface) thisComponent
						.toArray()[0];
				// The leaf's key is the original node, which printSubtree prints.
				DirectedNodeInterface newLeave = ((DirectedGraphInterface) ((DefaultTreeView) loopTreeView).getGraph())
						.createNode(leaveNode);
				newLeave.setProperty(GraphProperties.LABEL, "Reference "
						+ (i++) + " to "
						+ leaveNode.getProperty(GraphProperties.LABEL));
				loopTreeView.addLeaf(root, newLeave);
				continue;
			}

			// we have here a real component of nodes (more than one)

			// identify or create new entry node for this component
			DirectedNodeInterface newEntry = entry;
			// Only the first in-edge is used. Its underlying edge's target is the node where the
			// component is entered. A component with no in-edge keeps the current entry.
			EdgeIterator ei = node.getInEdges();
			if (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface inEdge = (DirectedEdgeInterface) ei
						.getEdge();

				Set aggregateEdge = sccGraph.getEdgeSetForAggregate(inEdge);
				newEntry = ((DirectedEdgeInterface) aggregateEdge.toArray()[0])
						.getTo();
			}

			// add new root node to loop tree
			DirectedNodeInterface newRoot = ((DirectedGraphInterface) ((DefaultTreeView) loopTreeView).getGraph())
					.createNode(new VMID());
			loopTreeView.addLeaf(root, newRoot);
			// The child graph is built from graph.getGraph(), not from this view. Edges hidden at
			// this level therefore become visible again when both their ends lie in the component.
			newRoot.setProperty(GraphProperties.LABEL, "Subroot " + (i++));

			// extract previous graph ...
			FilteredDirectedGraph newGraph = filterGraph(
					(DirectedGraphInterface) graph.getGraph(), thisComponent);

			// and recurse
			computeLoopTree(newGraph, newEntry, newRoot);
		}
	}


	/**
	 * Calls NonRecSCC.scc again after each hidden edge, until it returns more than one component
	 * or a component of one node.
	 */
	private static List computeSCC(FilteredDirectedGraph graph,
			DirectedNodeInterface entry)
	{
		List scc = NonRecSCC.scc(graph, entry);

		// check if a backedge needs to be removed
		while (scc.size() == 1 && ((DirectedNodeInterface[]) scc.get(0)).length > 1) {
			EdgeIterator ei = graph.inEdges(entry);
			if (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface edge = (DirectedEdgeInterface) ei
						.getEdge();
				// Hiding one in-edge of entry per pass can break the cycle through entry.
				graph.setVisible(edge, false);
			}

			scc = NonRecSCC.scc(graph, entry);
		}

		return scc;
	}

	private static void removeReflexiveEdges(AggregatedDirectedGraph sccGraph)
	{
		grail.simpleViews.FilteredDirectedGraph graph = (grail.simpleViews.FilteredDirectedGraph) sccGraph
				.getGraph();

		// remove all reflexive edges from graph
		NodeIterator nodeIt = sccGraph.nodes();
		while (nodeIt.hasNext()) {
			nodeIt.next();
			DirectedNodeInterface node = (DirectedNodeInterface) nodeIt
					.getNode();

			// Edges are collected first and removed afterwards, so nothing is removed while the
			// in-edge iterator is still walking them.
			HashSet doomedEdges = new HashSet();
			EdgeIterator edgeIt = node.getInEdges();
			while (edgeIt.hasNext()) {
				edgeIt.next();
				DirectedEdgeInterface ei = (DirectedEdgeInterface) edgeIt
						.getEdge();
				if (ei.getFrom() == node)
					doomedEdges.add(ei);
			}

			// remove reflexive edges from aggregated graph and unaggregated
			// graph
			Iterator it = doomedEdges.iterator();
			while (it.hasNext()) {
				DirectedEdgeInterface ei = (DirectedEdgeInterface) it.next();

				// The underlying edges are read before the aggregate edge is removed, then hidden
				// in the filtered graph as well.
				Set aggregatedEdges = sccGraph.getEdgeSetForAggregate(ei);
				sccGraph.removeEdge(ei);

				Iterator reflexEdgeIt = aggregatedEdges.iterator();
				while (reflexEdgeIt.hasNext())
					graph.setVisible((DirectedEdgeInterface) reflexEdgeIt.next(), false);
			}
		}
	}

	/**
	 * Aggregates the components in scc on graph.
	 */
	private static AggregatedDirectedGraph aggregateSCC(List scc,
			FilteredDirectedGraph graph)
	{
		AggregatedDirectedGraph sccGraph = new AggregatedDirectedGraph(graph);

		// aggregate the sccs to the first node of the scc
		Iterator it = scc.iterator();
		while (it.hasNext()) {
			DirectedNodeInterface[] thisComponent = (DirectedNodeInterface[]) it.next();

			if (thisComponent.length == 1)
				// nodes cannot be aggregated
				continue;

			// getAggregateForNode is used because a node may already belong to an aggregate. Every
			// member is merged into the aggregate of the first node.
			DirectedNodeInterface representative = sccGraph
					.getAggregateForNode(thisComponent[0]);
			for (int i = 1; i < thisComponent.length; i++) {
				DirectedNodeInterface currentNode = sccGraph
						.getAggregateForNode(thisComponent[i]);
				sccGraph.aggregateNode(currentNode, representative);
			}
		}
		return sccGraph;
	}

	/**
	 * Creates a FilteredDirectedGraph with visibility of all nodes and edges in
	 * visibleNodes set. Visibility of all others are false.
	 */
	private static FilteredDirectedGraph filterGraph(DirectedGraphInterface graph,
			Set visibleNodes)
	{
		// Starts with everything hidden, then shows the component's nodes and the edges between
		// them.
		FilteredDirectedGraph res = new FilteredDirectedGraph(graph, false);

		// create visibility for all nodes in visibleNodes
		Iterator it = visibleNodes.iterator();
		while (it.hasNext()) {
			res.setVisible((DirectedNodeInterface) it.next(), true);
		}

		// Must run after all nodes are made visible, so that contains() can decide an edge by its
		// source.
		it = visibleNodes.iterator();
		while (it.hasNext()) {
			DirectedNodeInterface n = (DirectedNodeInterface) it.next();

			EdgeIterator ei = n.getInEdges();
			while (ei.hasNext()) {
				ei.next();
				DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
				if (visibleNodes.contains(e.getFrom()))
					res.setVisible(e, true);
			}

			// A second pass on the out edges of a node is unnecessary, since
			// every edge between visible nodes is an in-edge of one of them
			// and is therefore already handled above.
		}
		return res;
	}

	public static void printGraph(DirectedGraphInterface graph, String name)
	{
		System.err.println(name + ":");
		NodeIterator nIt = graph.nodes();
		while (nIt.hasNext()) {
			nIt.next();
			System.err.println(" " + nIt.getNode());
		}

		EdgeIterator eIt = graph.edges();
		while (eIt.hasNext()) {
			eIt.next();
			System.err.println(" "
					+ ((DirectedEdgeInterface) eIt.getEdge()).getFrom() + "->"
					+ ((DirectedEdgeInterface) eIt.getEdge()).getTo());
		}
	}

	public static void printTree(TreeInterface graph, String name)
	{
		System.err.println(name + ":");
		NodeIterator nIt = graph.nodes();
		while (nIt.hasNext()) {
			nIt.next();
			System.err.println(" " + nIt.getNode());
		}

		EdgeIterator eIt = graph.edges();
		while (eIt.hasNext()) {
			eIt.next();
			System.err.println(" "
					+ ((DirectedEdgeInterface) eIt.getEdge()).getFrom() + "->"
					+ ((DirectedEdgeInterface) eIt.getEdge()).getTo());
		}
	}

	/**
	 * Current indentation depth used when printing the loop tree on
	 * System.out for debugging purposes.
	 */
	private static int indent = 1;

	private static String indent()
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < indent; ++i)
			buf.append("  ");
		return buf.toString();
	}

	public static void printTree(TreeInterface loopTree)
	{
		DirectedNodeInterface root = loopTree.getRoot();
		System.out.println(indent() + "Root");
		printSubtree(root, loopTree);
	}

	private static void printSubtree(DirectedNodeInterface root,
			TreeInterface loopTree)
	{
		// indent is static, and each increment is matched by the decrement at the end.
		indent++;
		NodeIterator children = loopTree.children(root);
		while (children.hasNext()) {
			children.next();
			DirectedNodeInterface child = (DirectedNodeInterface) children.getNode();
			// Children with out-edges are subroots and are recursed into. Leaves print only their
			// key.
			if (child.outDegree() > 0) {
				System.out.println(indent() + child);
				printSubtree(child, loopTree);
			}
			else
				System.out
						.println(indent() + child.getKey());
		}
		indent--;
	}

	/**
	 * The temporary view of our input graph where we record the loop tree.
	 */
	private static TreeInterface loopTreeView = null;
}// end class
