/*
 * Builds a directed view over a directed model graph in which each view node stands for a set of
 * model nodes and each view edge for a set of model edges between them. Two pairs of hashtables
 * keep these mappings in both directions, and allNodes and allEdges index the view elements by
 * key. The constructor wraps each model node and edge in its own singleton aggregate.
 * aggregateNode and aggregateEdge then merge aggregates, rebuilding view edges through removeEdge,
 * createEdge and addEdge so that both mappings stay in step. Elements are made in two steps:
 * createNode or createEdge records the member set, and addNode or addEdge maps the members back
 * and links the element in.
 */
package grail.simpleViews;

import grail.interfaces.AbstractGraph;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.EdgeIteratorImpl;
import grail.iterators.NodeIterator;
import grail.iterators.NodeIteratorImpl;
import grail.iterators.NullEdgeIterator;
import grail.iterators.NullNodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class AggregatedDirectedGraph extends AbstractGraph implements DirectedGraphInterface, GraphView {

  /**
   * The wrapped model: null when the constructor got null, and an empty SetBasedDirectedGraph for
   * the no-argument constructor.
   */
  DirectedGraphInterface graph;

  /**
   * Maps each model node to the view node whose set holds it. aggregatesToNodes is its inverse,
   * and its keys are the view's nodes, which decide containsNode and nodeCount.
   */
  protected Hashtable nodesToAggregates = new Hashtable();
  protected Hashtable aggregatesToNodes = new Hashtable();
  /**
   * Maps each model edge to its view edge, and each view edge to its set of model edges. The keys
   * of aggregatesToEdges are the view's edges.
   */
  protected Hashtable edgesToAggregates = new Hashtable();
  protected Hashtable aggregatesToEdges = new Hashtable();

  /**
   * View nodes and edges by their getKey value, read by getNode and getEdge.
   */
  protected Hashtable allNodes = new Hashtable();
  protected Hashtable allEdges = new Hashtable();

  public AggregatedDirectedGraph(DirectedGraphInterface g) {
	super();
	// A null model leaves an empty view with graph still null.
	if (g == null)
	  return;
	graph = g;
	//copy the model
	NodeIterator modelNodeIterator = g.nodes();
	// Nodes go first: each gets a singleton aggregate, and addNode records it in
	// nodesToAggregates, which the edge loop below needs to find the endpoints.
	while (modelNodeIterator.hasNext()) {
	  modelNodeIterator.next();
	  Set nodes = new HashSet();
	  DirectedNodeInterface node =
		  (DirectedNodeInterface) modelNodeIterator.getNode();
	  nodes.add(node);
	  DirectedNodeInterface aggregateNode = createNode(nodes);
	  addNode(aggregateNode);
	}
	EdgeIterator modelEdgeIterator = g.edges();
	while (modelEdgeIterator.hasNext()) {
	  modelEdgeIterator.next();
	  DirectedEdgeInterface modelEdge =
		  (DirectedEdgeInterface) modelEdgeIterator.getEdge();
	  DirectedNodeInterface from =
		  (DirectedNodeInterface) nodesToAggregates.get(modelEdge.getFrom());
	  DirectedNodeInterface to =
		  (DirectedNodeInterface) nodesToAggregates.get(modelEdge.getTo());
	  Set edges = new HashSet();
	  edges.add(modelEdge);
	  // A model edge a->b becomes a view edge from the aggregate of a to the aggregate of b. If
	  // either lookup fails, createEdge returns null and addEdge ignores it.
	  DirectedEdgeInterface aggregateEdge = createEdge(edges, from, to);
	  addEdge(aggregateEdge);
	}
  }

  public AggregatedDirectedGraph() {
	super();
	graph = new SetBasedDirectedGraph();
  }

  public GraphInterface getGraph() {
	return graph;
  }

  public void aggregateNode(
	  DirectedNodeInterface thisAggregateNode,
	  DirectedNodeInterface toAggregateNode) {
	if (toAggregateNode == null)
	  return;
	if (thisAggregateNode == null)
	  return;
	if (toAggregateNode == thisAggregateNode)
	  return;
	// Merges the members of thisAggregateNode into toAggregateNode. Nothing happens unless both
	// nodes belong to this view and differ.
	if ((this.containsNode(toAggregateNode))
		&& (this.containsNode(thisAggregateNode))) {
	  Set thisNodes = (Set) aggregatesToNodes.get(thisAggregateNode);
	  Set toNodes = (Set) aggregatesToNodes.get(toAggregateNode);
	  // Members are remapped first, so that createEdge below already finds each model endpoint
	  // under toAggregateNode and accepts the rebuilt edges.
	  Iterator it = thisNodes.iterator();
	  while (it.hasNext()) {
		DirectedNodeInterface node = (DirectedNodeInterface) it.next();
		toNodes.add(node);
		nodesToAggregates.put(node, toAggregateNode);
	  }
	  //mending the edges
	  EdgeIterator inEdges = thisAggregateNode.getInEdges();
	  Vector doomedInEdges = new Vector();
	  while (inEdges.hasNext()) {
		inEdges.next();
		//get Edge
		doomedInEdges.add(inEdges.getEdge());
	  }
	  EdgeIterator outEdges = thisAggregateNode.getOutEdges();
	  Vector doomedOutEdges = new Vector();
	  while (outEdges.hasNext()) {
		outEdges.next();
		//get Edge
		doomedOutEdges.add(outEdges.getEdge());
	  }
	  it = doomedInEdges.iterator();
	  while (it.hasNext()) {
		DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
		// Each view edge is replaced by one carrying the same model edge set. removeEdge first
		// drops those model edges from edgesToAggregates; otherwise createEdge would reject them.
		// A self loop on thisAggregateNode becomes a loop on toAggregateNode.
		Set edgeSet = (Set) aggregatesToEdges.get(edge);
		DirectedNodeInterface from =
			(edge.getFrom() == thisAggregateNode) ? toAggregateNode : edge.getFrom();
		removeEdge(edge);
		addEdge(createEdge(edgeSet, from, toAggregateNode));
	  }
	  it = doomedOutEdges.iterator();
	  while (it.hasNext()) {
		DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
		Set edgeSet = (Set) aggregatesToEdges.get(edge);
		// Out-edges keep their target and move their source to toAggregateNode.
		DirectedNodeInterface to = edge.getTo();
		removeEdge(edge);
		addEdge(createEdge(edgeSet, toAggregateNode, to));
	  }
	  // removeNode also drops the nodesToAggregates entries for thisNodes, so the loop after it
	  // maps them to toAggregateNode again.
	  removeNode(thisAggregateNode);
	  it = thisNodes.iterator();
	  while (it.hasNext()) {
		DirectedNodeInterface node = (DirectedNodeInterface) it.next();
		toNodes.add(node);
		nodesToAggregates.put(node, toAggregateNode);
	  }
	  // Example: merging {a} into {b} leaves toNodes as {a, b}, and the label becomes the set's
	  // string form instead of b's own label.
	  toAggregateNode.setProperty(GraphProperties.LABEL, labelFor(toNodes));

	}
	return;
  }

  public void aggregateNodes(
	  Set thisAggregateNodeSet,
	  DirectedNodeInterface toAggregateNode) {
	if (toAggregateNode == null)
	  return;
	if (thisAggregateNodeSet == null)
	  return;
	//make sure we dont aggregate the node to itself
	thisAggregateNodeSet.remove(toAggregateNode);
	Iterator it = thisAggregateNodeSet.iterator();
	while (it.hasNext()) {
	  DirectedNodeInterface node = (DirectedNodeInterface) it.next();
	  aggregateNode(node, toAggregateNode);
	}

  }

  public void aggregateEdge(
	  DirectedEdgeInterface thisAggregateEdge,
	  DirectedEdgeInterface toAggregateEdge) {
	if (toAggregateEdge == null)
	  return;
	if (thisAggregateEdge == null)
	  return;
	if (toAggregateEdge == thisAggregateEdge)
	  return;
	//only edges with the same endpoints can be aggregated
	if ((toAggregateEdge.getFrom() != thisAggregateEdge.getFrom())
		|| (toAggregateEdge.getTo() != thisAggregateEdge.getTo()))
	  return;
	// Edges merge only when both have the very same view endpoints, compared by reference, so no
	// endpoint needs rebuilding.
	if ((this.containsEdge(toAggregateEdge))
		&& (this.containsEdge(thisAggregateEdge))) {
	  Set thisEdges = (Set) aggregatesToEdges.get(thisAggregateEdge);
	  // Takes the merged edge out of the view and its end nodes; its model edges are mapped anew below.
	  removeEdge(thisAggregateEdge);
	  // toEdges is changed in place, so toAggregateEdge keeps its identity and stays linked to its
	  // nodes. Its label is then taken from the merged set's toString.
	  Set toEdges = (Set) aggregatesToEdges.get(toAggregateEdge);
	  Iterator it = thisEdges.iterator();
	  while (it.hasNext()) {
		DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
		toEdges.add(edge);
		edgesToAggregates.put(edge, toAggregateEdge);
	  }
	  //set the label
	  toAggregateEdge.setProperty(
		  GraphProperties.LABEL,
		  aggregatesToEdges.get(toAggregateEdge).toString());
	}
	return;
  }

  public void aggregateEdges(
	  Set thisAggregateEdgeSet,
	  DirectedEdgeInterface toAggregateEdge) {
	if (toAggregateEdge == null)
	  return;
	if (thisAggregateEdgeSet == null)
	  return;
	//make sure we dont aggregate the edge to itself
	thisAggregateEdgeSet.remove(toAggregateEdge);
	// toAggregateEdge has just been removed from the caller's set. Every other edge is merged in
	// turn, and aggregateEdge skips any edge whose endpoints differ.
	Iterator it = thisAggregateEdgeSet.iterator();
	while (it.hasNext()) {
	  DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
	  aggregateEdge(edge, toAggregateEdge);
	}
  }

  /**
   * Returns the view node whose set holds modelNode, or null for null or unmapped input.
   */
  public DirectedNodeInterface getAggregateForNode(DirectedNodeInterface modelNode) {
	if (modelNode == null)
	  return null;
	return (DirectedNodeInterface) nodesToAggregates.get(modelNode);
  }

  /**
   * The returned set is the same object stored in the map, so later merges into this aggregate
   * show through it.
   */
  public Set getNodeSetForAggregate(DirectedNodeInterface viewNode) {
	if (viewNode == null)
	  return null;
	return (Set) aggregatesToNodes.get(viewNode);
  }

  /**
   * Returns the view edge holding modelEdge, or null for null or unmapped input.
   */
  public DirectedEdgeInterface getAggregateForEdge(DirectedEdgeInterface modelEdge) {
	if (modelEdge == null)
	  return null;
	return (DirectedEdgeInterface) edgesToAggregates.get(modelEdge);
  }

  public Set getEdgeSetForAggregate(DirectedEdgeInterface viewEdge) {
	if (viewEdge == null)
	  return null;
	return (Set) aggregatesToEdges.get(viewEdge);
  }

  /**
   * The label of an aggregate: the one member's own label is lifted, a larger set shows its
   * members.
   */
  private static Object labelFor(Set members) {
	// Example: {n} gives n's LABEL property, and {n1, n2} gives the Set's toString. A one-member
	// set must hold an Element, and an empty set also takes the toString branch.
	if (members.size() == 1)
	  return ((Element) members.iterator().next()).getProperty(GraphProperties.LABEL);
	return members.toString();
  }

  public DirectedNodeInterface createNode(Object nodeSet) {
	if (nodeSet == null)
	  return null;
	if (!(nodeSet instanceof Set))
	  return null;
	// The node is stored in aggregatesToNodes at once, so containsNode is already true for it, but
	// its members map back to it only after addNode. Null or non-Set input yields null.
	DirectedNodeInterface aggregateNode = new SetBasedDirectedNode(null, this);
	aggregatesToNodes.put(aggregateNode, nodeSet);
	aggregateNode.setProperty(
		GraphProperties.TYPE,
		new TypeValues(
			"Aggregation Node",
			GraphProperties.NODE));
	aggregateNode.setProperty(GraphProperties.LABEL, labelFor((Set) nodeSet));
	return aggregateNode;
  }

  public void addNode(DirectedNodeInterface aggregateNode) {
	if (aggregateNode == null)
	  return;
	// The set must already have been recorded by createNode. Members already in another aggregate
	// are remapped to this one.
	Set nodes = (Set) aggregatesToNodes.get(aggregateNode);
	Iterator it = nodes.iterator();
	while (it.hasNext()) {
	  DirectedNodeInterface node = (DirectedNodeInterface) it.next();
	  nodesToAggregates.put(node, aggregateNode);
	}
	allNodes.put(aggregateNode.getKey(), aggregateNode);
	isconnected = false;
  }

  public DirectedEdgeInterface createEdge(
	  Object edgeSet,
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	// Builds a view edge only if both ends belong to this view and every model edge in the set is
	// unmapped and runs from a member of sourceNode to a member of targetNode. Example: with a in
	// A and b in B, the set {a->b} with A, B succeeds; with B, A it returns null.
	if (sourceNode.getOwner() != this)
	  return null;
	if (targetNode.getOwner() != this)
	  return null;
	if (edgeSet == null)
	  return null;
	if (!(edgeSet instanceof Set))
	  return null;
	Set edges = null;
	edges = (Set) edgeSet;
	Iterator it = edges.iterator();
	while (it.hasNext()) {
	  DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
	  //check for failure
	  if (edgesToAggregates.containsKey(edge))
		return null;
	  if ((DirectedNodeInterface) nodesToAggregates.get(edge.getFrom())
		  != sourceNode)
		return null;
	  if ((DirectedNodeInterface) nodesToAggregates.get(edge.getTo())
		  != targetNode)
		return null;
	}
	DirectedEdgeInterface aggregateEdge =
		new SetBasedDirectedEdge(null, sourceNode, targetNode, this);
	// As with createNode, the set is recorded now, but its members map back only in addEdge.
	aggregatesToEdges.put(aggregateEdge, edgeSet);
	aggregateEdge.setProperty(
		GraphProperties.TYPE,
		new TypeValues("Aggregation Edge", GraphProperties.EDGE));
	aggregateEdge.setProperty(GraphProperties.LABEL, labelFor((Set) edgeSet));
	return aggregateEdge;
  }

  public void addEdge(DirectedEdgeInterface aggregateEdge) {
	if (aggregateEdge == null)
	  return;
	// Maps the members to this edge and links the edge into its endpoints' out and in lists. Both
	// ends must be SetBasedDirectedNode instances, as createNode makes them.
	Set edges = (Set) aggregatesToEdges.get(aggregateEdge);
	Iterator it = edges.iterator();
	while (it.hasNext()) {
	  DirectedEdgeInterface edge = (DirectedEdgeInterface) it.next();
	  edgesToAggregates.put(edge, aggregateEdge);
	}
	SetBasedDirectedNode node = (SetBasedDirectedNode) aggregateEdge.getFrom();
	node.addOutEdge(aggregateEdge);
	node = (SetBasedDirectedNode) aggregateEdge.getTo();
	node.addInEdge(aggregateEdge);
	allEdges.put(aggregateEdge.getKey(), aggregateEdge);
	isacyclic = false;
	isnotconnected = false;
  }


  public EdgeIterator getAllEdges(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	if (!this.containsNode(sourceNode))
	  return new NullEdgeIterator();
	if (!this.containsNode(targetNode))
	  return new NullEdgeIterator();
	Vector edges = null;
	edges = new Vector();
	// Scans sourceNode's out-edges and keeps those whose target equals targetNode. A node outside
	// the view yields an empty iterator.
	EdgeIterator e = outEdges(sourceNode);
	while (e.hasNext()) {
	  e.next();
	  DirectedEdgeInterface edge = (DirectedEdgeInterface) e.getEdge();
	  if (edge.getTo().equals(targetNode))
		edges.add(edge);
	}
	return new EdgeIteratorImpl(edges);
  }

  public boolean containsEdge(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	EdgeIterator ei = getAllEdges(sourceNode, targetNode);
	return ei.hasNext();
  }

  public int inDegree(DirectedNodeInterface node) {
	// Returns -1 for null or a node owned by another graph; otherwise counts in-edges by walking
	// the iterator.
	if (node == null)
	  return -1;
	if (node.getOwner() != this)
	  return -1;
	EdgeIterator ei = inEdges(node);
	int i = 0;
	while (ei.hasNext()) {
	  ei.next();
	  i++;
	}
	return i;
  }

  public EdgeIterator inEdges(DirectedNodeInterface node) {
	if (!this.containsNode(node))
	  return new NullEdgeIterator();
	return ((SetBasedDirectedNode) node).getInEdges();
  }

  public int outDegree(DirectedNodeInterface node) {
	// Same as inDegree, but over out-edges.
	if (node == null)
	  return -1;
	if (node.getOwner() != this)
	  return -1;
	EdgeIterator ei = outEdges(node);
	int i = 0;
	while (ei.hasNext()) {
	  ei.next();
	  i++;
	}
	return i;
  }

  public EdgeIterator outEdges(DirectedNodeInterface node) {
	if (!this.containsNode(node))
	  return new NullEdgeIterator();
	return ((SetBasedDirectedNode) node).getOutEdges();
  }

  public NodeIterator getPredecessors(DirectedNodeInterface node) {
	// Neighbour queries delegate to the SetBasedDirectedNode and return an empty iterator for
	// nodes outside the view.
	if (!this.containsNode(node))
	  return new NullNodeIterator();
	return ((SetBasedDirectedNode) node).getPredecessors();
  }

  public NodeIterator getSuccessors(DirectedNodeInterface node) {
	if (!this.containsNode(node))
	  return new NullNodeIterator();
	return ((SetBasedDirectedNode) node).getSuccessors();
  }

  public void removeEdge(DirectedEdgeInterface edge) {
	if (!this.containsEdge(edge))
	  return;
	// Unmaps every model edge of this aggregate, then unlinks the edge from both endpoints. The
	// model graph itself is not touched.
	Set modelEdges = (Set) aggregatesToEdges.get(edge);
	//remove the correct edges
	Iterator it = modelEdges.iterator();
	while (it.hasNext()) {
	  edgesToAggregates.remove(it.next());
	}
	aggregatesToEdges.remove(edge);
	allEdges.remove(edge.getKey());
	iscyclic = false;
	isconnected = false;
	((SetBasedDirectedNode) edge.getFrom()).removeOutEdge(edge);
	((SetBasedDirectedNode) edge.getTo()).removeInEdge(edge);
  }

  public void removeAllEdges(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	if ((!this.containsNode(sourceNode)) || (!this.containsNode(targetNode)))
	  return;
	// getAllEdges copies the matches into a Vector first, so the removals do not disturb this
	// loop.
	EdgeIterator ei = getAllEdges(sourceNode, targetNode);
	while (ei.hasNext()) {
	  ei.next();
	  DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
	  removeEdge(e);
	}
  }

  /**
   * removeNode - method to remove a given node from the graph along
   * with all the edges incident to that node
   * @param node DirectedNodeInterface
   */
  public void removeNode(DirectedNodeInterface node) {
	if (!this.containsNode(node))
	  return;
	// Edges are gathered into a set, so a self loop listed as both in and out is removed once, and
	// removal starts only after both iterations end.
	Set doomedEdges = new HashSet();
	EdgeIterator ei = ((SetBasedDirectedNode) node).getInEdges();
	while (ei.hasNext()) {
	  ei.next();
	  doomedEdges.add(ei.getEdge());
	}
	ei = ((SetBasedDirectedNode) node).getOutEdges();
	while (ei.hasNext()) {
	  ei.next();
	  doomedEdges.add(ei.getEdge());
	}
	Iterator i = doomedEdges.iterator();
	while (i.hasNext())
	  removeEdge((DirectedEdgeInterface) i.next());
	// Member model nodes are unmapped, but they stay in the model graph.
	Set modelNodes = (Set) aggregatesToNodes.get(node);
	//remove the correct nodes
	Iterator it = modelNodes.iterator();
	while (it.hasNext()) {
	  nodesToAggregates.remove(it.next());
	}
	aggregatesToNodes.remove(node);
	allNodes.remove(node.getKey());
	iscyclic = false;
	isconnected = false;
	isnotconnected = false;
  }

  public boolean isDirected() {
	return true;
  }

  public EdgeInterface getEdge(Object key) {
	if (key == null)
	  return null;
	return (EdgeInterface) allEdges.get(key);
  }

  public NodeInterface getNode(Object key) {
	if (key == null)
	  return null;
	return (NodeInterface) allNodes.get(key);
  }

  public boolean containsEdge(EdgeInterface edge) {
	if (edge == null)
	  return false;
	// Membership needs ownership by this view and a recorded edge set, so an edge from createEdge
	// counts even before addEdge.
	if (edge.getOwner() != this)
	  return false;
	return aggregatesToEdges.containsKey(edge);
  }

  public boolean containsNode(NodeInterface node) {
	if (node == null)
	  return false;
	if (node.getOwner() != this)
	  return false;
	HashSet s = null;
	return aggregatesToNodes.containsKey(node);
  }

  /**
   * Counts come from the aggregate maps, so they include elements created but not yet added.
   */
  public int edgeCount() {
	return aggregatesToEdges.size();
  }

  public EdgeIterator edges() {
	return new EdgeIteratorImpl(aggregatesToEdges.keySet());
  }

  public int nodeCount() {
	return aggregatesToNodes.size();
  }

  public NodeIterator nodes() {
	return new NodeIteratorImpl(aggregatesToNodes.keySet());
  }

  public boolean isReachable(NodeInterface fromNode, NodeInterface toNode) {
	if (fromNode == null)
	  return false;
	if (toNode == null)
	  return false;
	// Null ends give false here; all other cases are decided by AbstractGraph.
	return super.isReachable(fromNode, toNode);
  }

  public Object clone() {
	return "Not yet implemented";
  }
}
