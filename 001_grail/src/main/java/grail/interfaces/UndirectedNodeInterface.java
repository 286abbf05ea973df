package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * UndirectedNodeInterface defines methods on UndirectedNodes.
 *
 */
public interface UndirectedNodeInterface extends NodeInterface
{
  /**
   * isDirected
   *
   * @return a boolean indicating whether or not the node
   * belongs to a directed graph.
   */
  boolean isDirected();

  /**
   * getOwner
   *
   * @return GraphInterface.  the graph to which this node
   * belongs.
   */
  GraphInterface getOwner();

  /**
   * addEdge
   *
   * @param edge an UndirectedEdgeInterface.
   */
  void addEdge(UndirectedEdgeInterface edge);

  /**
   * degree
   *
   * @return int.  the number of nodes which are connected to
   * this node by undirected edges.
   */
  int degree();

  /**
   * getEdges
   *
   * @return EdgeIterator over all UndirectedEdgeInterfaces which
   * are incident to (connect to) this node.
   */
  EdgeIterator getEdges();

  /**
   * getNeighbors
   *
   * @return NodeIterator over all UndirectedNodeInterfaces which
   * are connected to this node via undirected edges.
   */
  NodeIterator getNeighbors();

  /**
   * removeEdge
   *
   * @param edge an UndirectedEdgeInterface.
   */
  void removeEdge(UndirectedEdgeInterface edge);
}
