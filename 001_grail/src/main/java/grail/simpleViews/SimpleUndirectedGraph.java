package grail.simpleViews;

import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.setbased.SetBasedUndirectedGraph;

/**
 * A small front end for building undirected graphs: edges are made from their end nodes alone.
 * Everything goes to the wrapped graph, which getGraph returns.
 */
public class SimpleUndirectedGraph implements GraphView {

  protected UndirectedGraphInterface graph;

  /**
   * Wraps a new, empty set based graph.
   */
  public SimpleUndirectedGraph() {
	this(new SetBasedUndirectedGraph());
  }

  public SimpleUndirectedGraph(UndirectedGraphInterface graph) {
	this.graph = graph;
  }

  public GraphInterface getGraph() {
	return graph;
  }

  public UndirectedNodeInterface createNode(Object key) {
	return graph.createNode(key);
  }

  public void addNode(UndirectedNodeInterface node) {
	graph.addNode(node);
  }

  /**
   * Adds an edge between the two nodes under a fresh key.
   */
  public void addEdge(UndirectedNodeInterface first, UndirectedNodeInterface second) {
	graph.addEdge(graph.createEdge(null, first, second));
  }

  /**
   * Removes every edge between the two nodes, whichever order they were given in.
   */
  public void removeEdge(UndirectedNodeInterface first, UndirectedNodeInterface second) {
	graph.removeAllEdges(first, second);
  }

  public NodeIterator neighbors(UndirectedNodeInterface node) {
	return graph.neighbors(node);
  }
}
