package grail.interfaces;

/**
 * UndirectedEdgeInterface defines methods on UndirectedEdges.
 *
 */
public interface UndirectedEdgeInterface extends EdgeInterface
{
  /**
   * getFirstNode
   *
   * @return the first end of the edge.
   */
  UndirectedNodeInterface getFirstNode();

  /**
   * getSecondNode
   *
   * @return the second end of the edge.
   */
  UndirectedNodeInterface getSecondNode();

  /**
   * getFirstKey
   *
   * @return the key of the first end.
   */
  Object getFirstKey();

  /**
   * getSecondKey
   *
   * @return the key of the second end.
   */
  Object getSecondKey();
}
