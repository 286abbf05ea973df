package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * DirectedGraphInterface defines methods on directed graphs.
 *
 */
public interface DirectedGraphInterface extends GraphInterface
{
  /**
   * addNode adds a node made by this graph's createNode.
   *
   * @param node a DirectedNodeInterface.
   */
  void addNode(DirectedNodeInterface node);

  /**
   * addEdge adds an edge made by this graph's createEdge.
   *
   * @param edge a DirectedEdgeInterface.
   */
  void addEdge(DirectedEdgeInterface edge);

  /**
   * createNode builds a node owned by this graph, without adding it.
   *
   * @param key the key of the node.
   * @return DirectedNodeInterface.
   */
  DirectedNodeInterface createNode(Object key);

  /**
   * createEdge builds an edge owned by this graph, without adding it.
   *
   * @param key the key of the edge.
   * @param sourceNode the source node.
   * @param targetNode the target node.
   * @return DirectedEdgeInterface.
   */
  DirectedEdgeInterface createEdge(Object key, DirectedNodeInterface sourceNode,
                                   DirectedNodeInterface targetNode);

  /**
   * containsEdge
   *
   * @return a boolean indicating whether an edge leads from sourceNode to targetNode.
   */
  boolean containsEdge(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode);

  /**
   * inDegree
   *
   * @return int. the number of edges leading into the node.
   */
  int inDegree(DirectedNodeInterface node);

  /**
   * outDegree
   *
   * @return int. the number of edges leading out of the node.
   */
  int outDegree(DirectedNodeInterface node);

  /**
   * inEdges
   *
   * @return EdgeIterator over the edges leading into the node.
   */
  EdgeIterator inEdges(DirectedNodeInterface node);

  /**
   * outEdges
   *
   * @return EdgeIterator over the edges leading out of the node.
   */
  EdgeIterator outEdges(DirectedNodeInterface node);

  /**
   * getPredecessors
   *
   * @return NodeIterator over the sources of the node's in-edges.
   */
  NodeIterator getPredecessors(DirectedNodeInterface node);

  /**
   * getSuccessors
   *
   * @return NodeIterator over the targets of the node's out-edges.
   */
  NodeIterator getSuccessors(DirectedNodeInterface node);

  /**
   * getAllEdges
   *
   * @return EdgeIterator over the edges from sourceNode to targetNode.
   */
  EdgeIterator getAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode);

  /**
   * removeEdge
   *
   * @param edge a DirectedEdgeInterface.
   */
  void removeEdge(DirectedEdgeInterface edge);

  /**
   * removeAllEdges removes the edges from sourceNode to targetNode.
   */
  void removeAllEdges(DirectedNodeInterface sourceNode, DirectedNodeInterface targetNode);

  /**
   * removeNode removes the node and its edges.
   *
   * @param node a DirectedNodeInterface.
   */
  void removeNode(DirectedNodeInterface node);
}
