package grail.simpleViews;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * A small front end for building directed graphs: edges are made from their end nodes alone.
 * Everything goes to the wrapped graph, which getGraph returns.
 */
public class SimpleDirectedGraph implements GraphView {

  protected DirectedGraphInterface graph;

  /**
   * Wraps a new, empty set based graph.
   */
  public SimpleDirectedGraph() {
	this(new SetBasedDirectedGraph());
  }

  public SimpleDirectedGraph(DirectedGraphInterface graph) {
	this.graph = graph;
  }

  public GraphInterface getGraph() {
	return graph;
  }

  public void setProperty(GraphProperties key, Object value) {
	graph.setProperty(key, value);
  }

  public DirectedNodeInterface createNode(Object key) {
	return graph.createNode(key);
  }

  public void addNode(DirectedNodeInterface node) {
	graph.addNode(node);
  }

  /**
   * Adds an edge from source to target under a fresh key.
   */
  public void addEdge(DirectedNodeInterface source, DirectedNodeInterface target) {
	graph.addEdge(graph.createEdge(null, source, target));
  }

  /**
   * Removes every edge from source to target.
   */
  public void removeEdge(DirectedNodeInterface source, DirectedNodeInterface target) {
	graph.removeAllEdges(source, target);
  }
}
