package grail.interfaces;

import grail.properties.Element;

/**
 * NodeInterface defines methods common to all nodes.
 *
 */
public interface NodeInterface extends Element
{
  /**
   * getKey
   *
   * @return the key of this node, unique within its graph.
   */
  Object getKey();

  /**
   * getOwner
   *
   * @return GraphInterface. the graph to which this node
   * belongs.
   */
  GraphInterface getOwner();

  /**
   * isDirected
   *
   * @return a boolean indicating whether or not the node belongs
   * to a directed graph.
   */
  boolean isDirected();
}
