package grail.iterators;

import grail.interfaces.EdgeInterface;

/**
 * EdgeIterator is a cursor over edges: next() advances, getEdge() reads the current edge.
 *
 */
public interface EdgeIterator
{
  /**
   * hasNext
   *
   * @return a boolean indicating whether next() can be called.
   */
  boolean hasNext();

  /**
   * next moves the cursor to the next edge.
   */
  void next();

  /**
   * getEdge
   *
   * @return the current edge, null before the first next().
   */
  EdgeInterface getEdge();
}
