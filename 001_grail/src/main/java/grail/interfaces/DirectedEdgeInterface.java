package grail.interfaces;

/**
 * DirectedEdgeInterface defines methods on DirectedEdges.
 *
 */
public interface DirectedEdgeInterface extends EdgeInterface
{
  /**
   * getFrom
   *
   * @return the source node.
   */
  DirectedNodeInterface getFrom();

  /**
   * getTo
   *
   * @return the target node.
   */
  DirectedNodeInterface getTo();

  /**
   * getSourceKey
   *
   * @return the key of the source node.
   */
  Object getSourceKey();

  /**
   * getTargetKey
   *
   * @return the key of the target node.
   */
  Object getTargetKey();
}
