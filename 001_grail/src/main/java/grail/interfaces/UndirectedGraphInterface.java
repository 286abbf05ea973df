package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * UndirectedGraphInterface defines methods on undirected graphs.
 *
 */
public interface UndirectedGraphInterface extends GraphInterface
{
  /**
   * addNode adds a node made by this graph's createNode.
   *
   * @param node an UndirectedNodeInterface.
   */
  void addNode(UndirectedNodeInterface node);

  /**
   * addEdge adds an edge made by this graph's createEdge.
   *
   * @param edge an UndirectedEdgeInterface.
   */
  void addEdge(UndirectedEdgeInterface edge);

  /**
   * createNode builds a node owned by this graph, without adding it.
   *
   * @param key the key of the node.
   * @return UndirectedNodeInterface.
   */
  UndirectedNodeInterface createNode(Object key);

  /**
   * createEdge builds an edge owned by this graph, without adding it.
   *
   * @param key the key of the edge.
   * @param first one end.
   * @param second the other end.
   * @return UndirectedEdgeInterface.
   */
  UndirectedEdgeInterface createEdge(Object key, UndirectedNodeInterface first,
                                     UndirectedNodeInterface second);

  /**
   * containsEdge
   *
   * @return a boolean indicating whether an edge joins the two nodes.
   */
  boolean containsEdge(UndirectedNodeInterface first, UndirectedNodeInterface second);

  /**
   * degree
   *
   * @return int. the number of edges incident to the node.
   */
  int degree(UndirectedNodeInterface node);

  /**
   * edges
   *
   * @return EdgeIterator over the edges incident to the node.
   */
  EdgeIterator edges(UndirectedNodeInterface node);

  /**
   * neighbors
   *
   * @return NodeIterator over the nodes joined to the node by an edge.
   */
  NodeIterator neighbors(UndirectedNodeInterface node);

  /**
   * getAllEdges
   *
   * @return EdgeIterator over the edges that join the two nodes.
   */
  EdgeIterator getAllEdges(UndirectedNodeInterface first, UndirectedNodeInterface second);

  /**
   * removeEdge
   *
   * @param edge an UndirectedEdgeInterface.
   */
  void removeEdge(UndirectedEdgeInterface edge);

  /**
   * removeAllEdges removes the edges that join the two nodes.
   */
  void removeAllEdges(UndirectedNodeInterface first, UndirectedNodeInterface second);

  /**
   * removeNode removes the node and its edges.
   *
   * @param node an UndirectedNodeInterface.
   */
  void removeNode(UndirectedNodeInterface node);
}
