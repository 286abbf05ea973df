package grail.iterators;

import grail.interfaces.NodeInterface;

/**
 * NodeIterator is a cursor over nodes: next() advances, getNode() reads the current node.
 *
 */
public interface NodeIterator
{
  /**
   * hasNext
   *
   * @return a boolean indicating whether next() can be called.
   */
  boolean hasNext();

  /**
   * next moves the cursor to the next node.
   */
  void next();

  /**
   * getNode
   *
   * @return the current node, null before the first next().
   */
  NodeInterface getNode();
}
