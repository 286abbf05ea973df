package grail.interfaces;

import grail.properties.Element;

/**
 * EdgeInterface defines methods common to all edges.
 *
 */
public interface EdgeInterface extends Element
{
  /**
   * getKey
   *
   * @return the key of this edge.
   */
  Object getKey();

  /**
   * getOwner
   *
   * @return GraphInterface. the graph to which this edge
   * belongs.
   */
  GraphInterface getOwner();

  /**
   * isDirected
   *
   * @return a boolean indicating whether or not the edge is directed.
   */
  boolean isDirected();

  /**
   * getOtherNode
   *
   * @param node the node on one end of the edge.
   * @return the node at the other end.
   */
  NodeInterface getOtherNode(NodeInterface node);

  /**
   * containsNode
   *
   * @param node a node.
   * @return a boolean indicating whether the node is an end of this edge.
   */
  boolean containsNode(NodeInterface node);
}
