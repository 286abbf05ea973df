package grail.simpleViews;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Standard implementation of the tree interface. You need a graph and a root
 * node to use this.
 */
public class DefaultTreeView implements TreeInterface, GraphView {
	
	/**
	 * The graph on which this tree is based.
	 */
	protected DirectedGraphInterface graph = null;
	
	/**
	 * The root node of this tree.
	 */
	private DirectedNodeInterface root = null;
	
	/**
	 * The edge types this tree is formed along, all of them when empty. This set will be
	 * filled when the constructor taking a set of types is used.
	 */
	// This Set is actually a bad solution to the problem.
	// It would be better to create a Graph first containing all the
	// specified nodes and edges and to create a tree based on that.
	// However, this works and its fast.
	private Set filterTypeSet = null;

	/**
	 * The nodes and the edges of this tree. They are filled with the content of
	 * the graph.dfs queries.
	 */
	protected Map treeNodes = new Hashtable();
	/**
	 * Both maps are keyed by getKey(). A Hashtable rejects null keys and values, so a node or edge
	 * with a null key throws NullPointerException on put.
	 */
	protected Map treeEdges = new Hashtable();

	/**
	 * Standard empty constructor.
	 */
	public DefaultTreeView() {
		// We do it like this. If we just initialize the graph field as null,
		// we finally maybe have to check for graph != null in some methods. If
		// we create a graph here, we do not have to check anything at any time
		// later.
		graph = new SetBasedDirectedGraph();
		// Same filterTypeSet as above
		filterTypeSet = new HashSet();
	}
	
	/**
	 * Create a new tree based on the passed graph.
	 * 
	 * @param graph
	 *            the graph to be traversed
	 * @param root
	 *            the root node of the tree
	 * @throws PreconditionNotSatisfiedException
	 *             root must exist in graph
	 */
	public DefaultTreeView(DirectedGraphInterface graph, DirectedNodeInterface root) throws PreconditionNotSatisfiedException {
		// An empty filter set means no edge type is excluded from the traversal.
		this(graph, root, new HashSet());
	}

	/**
	 * Create a new tree based on the passed graph. For this keep in mind that
	 * the view is not fully retrieved from the graphs structure. Thus we have
	 * to be aware that modifications to the graph, which should also effect the
	 * view must be done in the View, not in the graph.
	 * 
	 * @param graph
	 *            the graph to be traversed
	 * @param root
	 *            the node on which the tree starts
	 * @param edgeTypes
	 *            the edge types followed for tree forming, all of them when empty
	 * @throws PreconditionNotSatisfiedException
	 *             root must exist in graph
	 */
	public DefaultTreeView(DirectedGraphInterface graph, DirectedNodeInterface root, Set edgeTypes)
			throws PreconditionNotSatisfiedException {
		// standard pre-condition for DirectedNodeInterfaces
		if (!graph.containsNode(root))
			throw new PreconditionNotSatisfiedException("Node specified as "
					+ "root is not contained in graph.");
		this.graph = graph;
		this.root = root;

		// The passed set is stored by reference, so later changes to it alter which edge types
		// addLeaf and addRoot will set.
		filterTypeSet = edgeTypes;

		// First we have to get all the nodes of this tree
		NodeIterator ni = graph.dfs(root, filterTypeSet);
		DirectedNodeInterface n = null;
		List order = new ArrayList();
		
		// For all these nodes, add them to the treeNodes Map
		while (ni.hasNext()) {
			// next() only advances, and the current node is read afterwards with getNode().
			ni.next();
			n = (DirectedNodeInterface)ni.getNode();
			this.treeNodes.put(n.getKey(), n);
			order.add(n);
		}
			
		// We must now iterate over all nodes of the tree, from the last one the dfs reached back
		// to the root
		Collections.reverse(order);
		Collection coll = order;
		Set passed = new HashSet(), parented = new HashSet();
		
		// Here are all the nodes
		Iterator it = coll.iterator();
		DirectedNodeInterface node;
		EdgeIterator edgeIt;
		
		// Loop over all nodes
		while (it.hasNext()) {
			// Get our node
			node = (DirectedNodeInterface)it.next();
			// Get all outgoing edges for that node
			edgeIt = graph.outEdges(node);
			DirectedEdgeInterface edge;
			
			// An edge of a followed type is kept when the dfs reached its target after its source.
			// Of those, the edge from the last such source is the one the dfs took, so each node
			// but the root gets one tree edge.
			while (edgeIt.hasNext()) {
				edgeIt.next();
				// This is the outgoing edge
				edge = (DirectedEdgeInterface)edgeIt.getEdge();
				// It is an edge of our tree, put it in our data structures
				if (passed.contains(edge.getTo().getKey())
						&& (filterTypeSet == null || filterTypeSet.isEmpty() || filterTypeSet.contains(edge.getProperty(GraphProperties.TYPE)))
						&& parented.add(edge.getTo().getKey()))
					this.treeEdges.put(edge.getKey(), edge);
			}
			passed.add(node.getKey());
		}
	}

	/**
	 * @see grail.simpleViews.GraphView#getGraph()
	 */
	public GraphInterface getGraph() {
		// Returns the whole underlying graph, including nodes and edges outside the tree. The
		// empty constructor supplies an empty SetBasedDirectedGraph.
		return graph;
	}

	/**
	 * @see grail.interfaces.TreeInterface#getParent(grail.interfaces.DirectedNodeInterface)
	 */
	public DirectedNodeInterface getParent(DirectedNodeInterface child) {
		// The parent is the source of the child's one incoming tree edge.
		EdgeIterator ei = graph.inEdges(child);
		// This returns null if no incoming edge is a tree edge
		while (ei.hasNext()) {
			ei.next();
			if (isTreeEdge((DirectedEdgeInterface)ei.getEdge()))
				return ((DirectedEdgeInterface)ei.getEdge()).getFrom();
		}
		// Reached for any node without an incoming tree edge, such as the root.
		return null;		
	}

	/**
	 * @see grail.interfaces.TreeInterface#getParentGuarded(grail.interfaces.DirectedNodeInterface)
	 */
	public DirectedNodeInterface getParentGuarded(DirectedNodeInterface child)
			throws PreconditionNotSatisfiedException {
		if (!isTreeNode(child))
			throw new PreconditionNotSatisfiedException("The node is not contained in the " +
					"TreeView.");
		return getParent(child);
	}

	/**
	 * @see grail.interfaces.TreeInterface#getRoot()
	 */
	public DirectedNodeInterface getRoot() {
		return root;
	}

	/**
	 * @see grail.interfaces.TreeInterface#isTreeEdge(grail.interfaces.DirectedEdgeInterface)
	 */
	public boolean isTreeEdge(DirectedEdgeInterface edge) {
		return this.treeEdges.containsKey(edge.getKey());
	}

	/**
	 * @see grail.interfaces.TreeInterface#isTreeNode(grail.interfaces.DirectedNodeInterface)
	 */
	public boolean isTreeNode(DirectedNodeInterface node) {
		return this.treeNodes.containsKey(node.getKey());
	}

	/**
	 * @see grail.interfaces.TreeInterface#addLeaf(grail.interfaces.DirectedNodeInterface,
	 *      grail.interfaces.DirectedNodeInterface)
	 */
	public EdgeInterface addLeaf(DirectedNodeInterface parent,
			DirectedNodeInterface leaf) {
		return addLeaf(parent, leaf, null);
	}

	/**
	 * @see grail.interfaces.TreeInterface#addLeaf(grail.interfaces.DirectedNodeInterface,
	 *      grail.interfaces.DirectedNodeInterface, java.lang.Object)
	 */
	public EdgeInterface addLeaf(DirectedNodeInterface parent,
			DirectedNodeInterface leaf, Object edgeType) {
		
		/* We add the leaf first to both graph and internal data structures
		 */
		treeNodes.put(leaf.getKey(), leaf);
		// The leaf must be in the graph before the edge pointing to it is created and added.
		// Nothing here checks that parent is a tree node or that leaf is new, and a leaf with an
		// existing key replaces that entry in treeNodes.
		graph.addNode(leaf);
		
		// Now we create the edge, with the new nodes
		DirectedEdgeInterface e = graph.createEdge(new Object[]{parent.getKey(), leaf.getKey()}, parent, leaf);
		
		// Check if we have to add a type field to the edge
		if ((edgeType != null) && !filterTypeSet.contains(edgeType))
			e.setProperty(GraphProperties.TYPE, edgeType);
		
		// Now put it into the data structures
		treeEdges.put(e.getKey(), e);
		// The edge key is a two-element array {parentKey, leafKey}. Arrays compare by identity, so
		// treeEdges finds this entry only through this same key object.
		graph.addEdge(e);
		
		return e;
	}

	/**
	 * @see grail.interfaces.TreeInterface#addLeafGuarded(grail.interfaces.DirectedNodeInterface,
	 *      grail.interfaces.DirectedNodeInterface)
	 */
	public EdgeInterface addLeafGuarded(DirectedNodeInterface parent,
			DirectedNodeInterface leaf) throws PreconditionNotSatisfiedException {
		return addLeafGuarded(parent, leaf, null);
	}

	/**
	 * @see grail.interfaces.TreeInterface#addLeafGuarded(grail.interfaces.DirectedNodeInterface,
	 *      grail.interfaces.DirectedNodeInterface, java.lang.Object)
	 */
	public EdgeInterface addLeafGuarded(DirectedNodeInterface parent,
			DirectedNodeInterface leaf, Object edgeType)
			throws PreconditionNotSatisfiedException {
		// Both checks run before any change, so a rejected call leaves the view untouched.
		if (!treeNodes.containsKey(parent.getKey()))
			throw new PreconditionNotSatisfiedException("The parent node is not contained "
					+ "in the TreeView.");
		if (treeNodes.containsKey(leaf.getKey()))
			throw new PreconditionNotSatisfiedException("The child is already contained in the " +
							"TreeView.");
		
		return addLeaf(parent, leaf, edgeType);
	}

	/**
	 * @see grail.interfaces.TreeInterface#addRoot(grail.interfaces.DirectedNodeInterface)
	 */
	public EdgeInterface addRoot(DirectedNodeInterface node) {
		return addRoot(node, null);
	}

	/**
	 * @see grail.interfaces.TreeInterface#addRoot(grail.interfaces.DirectedNodeInterface,
	 *      java.lang.Object)
	 */
	public EdgeInterface addRoot(DirectedNodeInterface node, Object edgeType) {
		
		// The new edge, stays null if there is no old root
		DirectedEdgeInterface e = null;
		
		// Add the new node to the internal structures
		treeNodes.put(node.getKey(), node);
		// root is null after the empty constructor until the first call here. In that case no edge
		// is created and null is returned.
		graph.addNode(node);
		
		// Connect node and root if there exists a root
		if (root != null) {
			// Create the new edge
			e = graph.createEdge(new Object[]{node.getKey(), root.getKey()}, node, root);
			
			// Check if we have to add a type field to the edge
			if ((edgeType != null) && !filterTypeSet.contains(edgeType))
				e.setProperty(GraphProperties.TYPE, edgeType);
			
			// Now put it into the data structures
			treeEdges.put(e.getKey(), e);
			// The new edge points from the new node to the old root, keyed {newKey, oldRootKey},
			// so the old root becomes its child.
			graph.addEdge(e);
		}		
		
		// Finally, node becomes the root node
		root = node;
		
		return e;
	}

	/**
	 * @see grail.interfaces.TreeInterface#addRootGuarded(grail.interfaces.DirectedNodeInterface)
	 */
	public EdgeInterface addRootGuarded(DirectedNodeInterface node)
			throws PreconditionNotSatisfiedException {
		return addRootGuarded(node, null);
	}

	/**
	 * @see grail.interfaces.TreeInterface#addRootGuarded(grail.interfaces.DirectedNodeInterface,
	 *      java.lang.Object)
	 */
	public EdgeInterface addRootGuarded(DirectedNodeInterface node,
			Object edgeType) throws PreconditionNotSatisfiedException {
		// Unlike addRoot, this refuses a node already in the tree, which would otherwise be
		// re-added and linked to the old root.
		if (isTreeNode(node))
			throw new PreconditionNotSatisfiedException("Node is already contained in the " +
					"TreeView.");
		
		return addRoot(node, edgeType);
	}

	/**
	 * @see grail.interfaces.TreeInterface#children(grail.interfaces.DirectedNodeInterface)
	 */
	public NodeIterator children(DirectedNodeInterface parent) {
		
		final DirectedNodeInterface p = parent;
		
		// A look-ahead iterator. nextNode holds the next node reached along a tree edge, or null
		// when none remain, and next() moves it into currentNode. getNode() returns null before
		// the first next().
		NodeIterator ni = new NodeIterator() {
			
			// Field initializers run in textual order before the initializer block, so i must stay
			// declared above it, because the block's next() call reads from i.
			EdgeIterator i = graph.outEdges(p);
			DirectedNodeInterface currentNode = null;
			DirectedNodeInterface nextNode = null;
			
			{
				// This has to be done in the constructor as 
				// we only have once the chance
				next();
			}
			
			public NodeInterface getNode() {
				return currentNode;
			}
			public boolean hasNext() {
				if (nextNode != null) {
					return true;
				}
				return false;
			}
			public void next() {
				currentNode = nextNode;
				// Get the targets of the outgoing edges of the graph, but see if
				// the edges are used in this tree as well
				do {
					if (!i.hasNext()) {
						nextNode = null;
						return;
					}
					
					i.next();
					nextNode = ((DirectedEdgeInterface)i.getEdge()).getTo();
					
				} while (!isTreeEdge((DirectedEdgeInterface)i.getEdge()));
			}
		};
		return ni;
	}

	/**
	 * @see grail.interfaces.TreeInterface#childrenGuarded(grail.interfaces.DirectedNodeInterface)
	 */
	public NodeIterator childrenGuarded(DirectedNodeInterface parent)
			throws PreconditionNotSatisfiedException {
		if (!isTreeNode(parent))
			throw new PreconditionNotSatisfiedException("The node is not contained in the " +
					"TreeView.");
		
		return children(parent);
	}

	/**
	 * @see grail.interfaces.GraphInterface#edgeCount()
	 */
	public int edgeCount() {
		// Counts tree edges only, not every edge of the underlying graph.
		return treeEdges.size();
	}

	/**
	 * @see grail.interfaces.GraphInterface#edges()
	 */
	public EdgeIterator edges() {
		EdgeIterator ei = new EdgeIterator() {
			
			Collection c = treeEdges.values();
			EdgeInterface e = null;
			Iterator i = c.iterator();
			
			public EdgeInterface getEdge() {
				return e;
			}
			public boolean hasNext() {
				return i.hasNext();
			}
			public void next() {
				e = (EdgeInterface)i.next();
			}
		};

		return ei;
	}

	/**
	 * @see grail.interfaces.TreeInterface#existsPath(grail.interfaces.DirectedNodeInterface, grail.interfaces.DirectedNodeInterface)
	 */
	public boolean existsPath(DirectedNodeInterface parent, DirectedNodeInterface child) {
		DirectedNodeInterface n = child;
		Set seen = new HashSet();
		
		// Walks up through getParent until it returns null or revisits a node. The child itself
		// is never compared, so a node counts as its own ancestor only when it is reached again
		// through its parents.
		while (true) {
			n = getParent(n);
			if (n == null || !seen.add(n.getKey()))
				return false;
			// Keys are compared with equals().
			if (n.getKey().equals(parent.getKey()))
				return true;
		}
	}

	/**
	 * @see grail.interfaces.TreeInterface#existsPathGuarded(grail.interfaces.DirectedNodeInterface, grail.interfaces.DirectedNodeInterface)
	 */
	public boolean existsPathGuarded(DirectedNodeInterface parent, DirectedNodeInterface child) throws PreconditionNotSatisfiedException {
		if (!isTreeNode(parent))
			throw new PreconditionNotSatisfiedException("The parent node " +
					"is not contained in the TreeView.");
		if (!isTreeNode(child))
			throw new PreconditionNotSatisfiedException("The child node " +
					"is not contained in the TreeView.");
		return existsPath(parent, child);
	}
		
	/**
	 * @see grail.interfaces.GraphInterface#nodeCount()
	 */
	public int nodeCount() {
		return treeNodes.size();
	}
	
	/**
	 * @see grail.interfaces.GraphInterface#nodes()
	 */
	public NodeIterator nodes() {
		NodeIterator ni = new NodeIterator() {
			Collection c = treeNodes.values();
			Iterator i = c.iterator();
			NodeInterface n = null;
			
			public NodeInterface getNode() {
				return n;
			}
			public boolean hasNext() {
				return i.hasNext();
			}
			public void next() {
				n = (NodeInterface)i.next();
			}
		
		};
		
		return ni;
	}

	/**
	 * @see grail.interfaces.TreeInterface#removeChild(grail.interfaces.DirectedNodeInterface)
	 */
	public void removeChild(DirectedNodeInterface node) {
		
		// Removing all incoming (to this deleted child) edges from the data structures 
		EdgeIterator ei = graph.inEdges(node);
		// Each incoming edge is dropped from both treeEdges and the graph.
		while (ei.hasNext()) {
			ei.next();
			treeEdges.remove(ei.getEdge().getKey());
			graph.removeEdge((DirectedEdgeInterface)ei.getEdge());
		}
		
		// Removing all successors recursively
		NodeIterator ni = graph.getSuccessors(node); 
		// Every graph successor that lies below node in the tree is removed recursively, which
		// takes out the whole subtree below node.
		while (ni.hasNext()) {
			ni.next();
			if (existsPath(node, (DirectedNodeInterface)ni.getNode()))
				removeChild((DirectedNodeInterface)ni.getNode());
		}
		
		// Data structure change, once the node's edges and successors have been read
		treeNodes.remove(node.getKey());
		graph.removeNode(node);
	}

	/**
	 * @see grail.interfaces.TreeInterface#removeChildGuarded(grail.interfaces.DirectedNodeInterface)
	 */
	public void removeChildGuarded(DirectedNodeInterface node) throws PreconditionNotSatisfiedException {
		
		if (!isTreeNode(node))
			throw new PreconditionNotSatisfiedException("Node is not contained in TreeView.");
		
		// Removing all incoming (to this deleted child) edges from the data structures 
		EdgeIterator ei = graph.inEdges(node);
		while (ei.hasNext()) {
			ei.next();
			treeEdges.remove(ei.getEdge().getKey());
			graph.removeEdge((DirectedEdgeInterface)ei.getEdge());
		}
		
		// Removing all successors recursively
		NodeIterator ni = graph.getSuccessors(node); 
		while (ni.hasNext()) {
			ni.next();
			// Successors that do not lie below node in the tree are left in place.
			if (existsPath(node, (DirectedNodeInterface)ni.getNode()))
				removeChildGuarded((DirectedNodeInterface)ni.getNode());
		}
		
		// Data structure change
		treeNodes.remove(node.getKey());
		graph.removeNode(node);
	}
}
