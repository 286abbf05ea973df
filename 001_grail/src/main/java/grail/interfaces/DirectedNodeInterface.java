package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * DirectedNodeInterface defines methods on DirectedNodes.
 *
 */
public interface DirectedNodeInterface extends NodeInterface
{
  /**
   * isDirected
   *
   * @return a boolean indicating whether or not the node belongs
   * to a directed graph.
   */
  boolean isDirected();

  /**
   * getOwner
   *
   * @return GraphInterface. the graph to which this node
   * belongs.
   */
  GraphInterface getOwner();

  /**
   * addInEdge
   *
   * @param edge a DirectedEdgeInterface.
   */
  void addInEdge(DirectedEdgeInterface edge);

  /**
   * addOutEdge
   *
   * @param edge a DirectedEdgeInterface.
   */
  void addOutEdge(DirectedEdgeInterface edge);

  /**
   * inDegree
   *
   * @return int. the number of directed edges leading into to
   * this node.
   */
  int inDegree();

  /**
   * getInEdges
   *
   * @return EdgeIterator over all DirectedEdgeInterfaces which
   * lead into this node.
   */
  EdgeIterator getInEdges();

  /**
   * outDegree
   *
   * @return int.  the number of directed edges leading out from
   * this node.
   */
  int outDegree();

  /**
   * getOutEdges
   *
   * @return EdgeIterator over all DirectedEdgeInterfaces which
   * lead out of this node.
   */
  EdgeIterator getOutEdges();

  /**
   * getPredecessors
   *
   * @return NodeIterator over all DirectedNodeInterfaces which
   * have directed edges leading into this node.
   */
  NodeIterator getPredecessors();

  /**
   * removeInEdge
   *
   * @param edge a DirectedEdgeInterface.
   */
  void removeInEdge(DirectedEdgeInterface edge);

  /**
   * removeOutEdge
   *
   * @param edge a DirectedEdgeInterface.
   */
  void removeOutEdge(DirectedEdgeInterface edge);

  /**
   * getSuccessors
   *
   * @return NodeIterator over all DirectedNodeInterfaces which
   * have directed edges leading out of this node.
   */
  NodeIterator getSuccessors();
}
