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

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A view that hides nodes and edges of a directed graph without changing it. An edge is seen only
 * when it and both its end nodes are visible. The view hands out the objects of the underlying
 * graph; nodes and edges created or added through it go to the underlying graph and are visible,
 * and removals go there too.
 */
public class FilteredDirectedGraph extends AbstractGraph implements DirectedGraphInterface, GraphView {

  DirectedGraphInterface graph;

  /**
   * The visibility of the nodes and edges that setVisible has not been called for.
   */
  protected boolean visibleByDefault;

  /**
   * The visibility set by setVisible, keyed by node or edge.
   */
  protected Map visibility = new HashMap();

  public FilteredDirectedGraph(DirectedGraphInterface g, boolean visibleByDefault) {
	super();
	graph = g;
	this.visibleByDefault = visibleByDefault;
  }

  public GraphInterface getGraph() {
	return graph;
  }

  public void setVisible(DirectedNodeInterface node, boolean visible) {
	visibility.put(node, Boolean.valueOf(visible));
  }

  public void setVisible(DirectedEdgeInterface edge, boolean visible) {
	visibility.put(edge, Boolean.valueOf(visible));
  }

  private boolean isVisible(Object element) {
	Boolean visible = (Boolean) visibility.get(element);
	return (visible == null) ? visibleByDefault : visible.booleanValue();
  }

  /**
   * The edges of ei that this view shows, collected before any caller can change the graph.
   */
  private EdgeIterator visibleEdges(EdgeIterator ei) {
	Vector edges = new Vector();
	while (ei.hasNext()) {
	  ei.next();
	  if (containsEdge(ei.getEdge()))
		edges.add(ei.getEdge());
	}
	return new EdgeIteratorImpl(edges);
  }

  private static int count(EdgeIterator ei) {
	int i = 0;
	while (ei.hasNext()) {
	  ei.next();
	  i++;
	}
	return i;
  }

  public boolean isDirected() {
	return true;
  }

  public boolean containsNode(NodeInterface node) {
	return graph.containsNode(node) && isVisible(node);
  }

  public boolean containsEdge(EdgeInterface edge) {
	if (!graph.containsEdge(edge) || !isVisible(edge))
	  return false;
	DirectedEdgeInterface e = (DirectedEdgeInterface) edge;
	return containsNode(e.getFrom()) && containsNode(e.getTo());
  }

  public NodeInterface getNode(Object key) {
	NodeInterface node = graph.getNode(key);
	return containsNode(node) ? node : null;
  }

  public EdgeInterface getEdge(Object key) {
	EdgeInterface edge = graph.getEdge(key);
	return containsEdge(edge) ? edge : null;
  }

  private Vector visibleNodes() {
	Vector nodes = new Vector();
	NodeIterator ni = graph.nodes();
	while (ni.hasNext()) {
	  ni.next();
	  if (containsNode(ni.getNode()))
		nodes.add(ni.getNode());
	}
	return nodes;
  }

  public NodeIterator nodes() {
	return new NodeIteratorImpl(visibleNodes());
  }

  public EdgeIterator edges() {
	return visibleEdges(graph.edges());
  }

  public int nodeCount() {
	return visibleNodes().size();
  }

  public int edgeCount() {
	return count(edges());
  }

  public DirectedNodeInterface createNode(Object key) {
	return graph.createNode(key);
  }

  public DirectedEdgeInterface createEdge(
	  Object key,
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	return graph.createEdge(key, sourceNode, targetNode);
  }

  public void addNode(DirectedNodeInterface node) {
	graph.addNode(node);
	setVisible(node, true);
  }

  public void addEdge(DirectedEdgeInterface edge) {
	graph.addEdge(edge);
	setVisible(edge, true);
  }

  public EdgeIterator inEdges(DirectedNodeInterface node) {
	if (!containsNode(node))
	  return new NullEdgeIterator();
	return visibleEdges(graph.inEdges(node));
  }

  public EdgeIterator outEdges(DirectedNodeInterface node) {
	if (!containsNode(node))
	  return new NullEdgeIterator();
	return visibleEdges(graph.outEdges(node));
  }

  public int inDegree(DirectedNodeInterface node) {
	return count(inEdges(node));
  }

  public int outDegree(DirectedNodeInterface node) {
	return count(outEdges(node));
  }

  /**
   * Each source of a visible in-edge, once.
   */
  public NodeIterator getPredecessors(DirectedNodeInterface node) {
	Set nodes = new LinkedHashSet();
	EdgeIterator ei = inEdges(node);
	while (ei.hasNext()) {
	  ei.next();
	  nodes.add(((DirectedEdgeInterface) ei.getEdge()).getFrom());
	}
	return new NodeIteratorImpl(nodes);
  }

  /**
   * Each target of a visible out-edge, once.
   */
  public NodeIterator getSuccessors(DirectedNodeInterface node) {
	Set nodes = new LinkedHashSet();
	EdgeIterator ei = outEdges(node);
	while (ei.hasNext()) {
	  ei.next();
	  nodes.add(((DirectedEdgeInterface) ei.getEdge()).getTo());
	}
	return new NodeIteratorImpl(nodes);
  }

  public EdgeIterator getAllEdges(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	Vector edges = new Vector();
	EdgeIterator ei = outEdges(sourceNode);
	while (ei.hasNext()) {
	  ei.next();
	  if (((DirectedEdgeInterface) ei.getEdge()).getTo().equals(targetNode))
		edges.add(ei.getEdge());
	}
	return new EdgeIteratorImpl(edges);
  }

  public boolean containsEdge(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	return getAllEdges(sourceNode, targetNode).hasNext();
  }

  /**
   * Removes the edge from the underlying graph, if this view shows it.
   */
  public void removeEdge(DirectedEdgeInterface edge) {
	if (containsEdge(edge))
	  graph.removeEdge(edge);
  }

  public void removeAllEdges(
	  DirectedNodeInterface sourceNode,
	  DirectedNodeInterface targetNode) {
	EdgeIterator ei = getAllEdges(sourceNode, targetNode);
	while (ei.hasNext()) {
	  ei.next();
	  graph.removeEdge((DirectedEdgeInterface) ei.getEdge());
	}
  }

  /**
   * Removes the node and all its edges, hidden ones too, from the underlying graph, if this view
   * shows the node.
   */
  public void removeNode(DirectedNodeInterface node) {
	if (containsNode(node))
	  graph.removeNode(node);
  }

  /**
   * A view of the same graph with the same visibility.
   */
  public Object clone() {
	FilteredDirectedGraph res = new FilteredDirectedGraph(graph, visibleByDefault);
	res.visibility.putAll(visibility);
	return res;
  }
}
