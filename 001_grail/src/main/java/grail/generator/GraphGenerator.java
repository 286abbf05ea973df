package grail.generator;

import grail.interfaces.GraphInterface;

/**
 * A generator builds a new graph of its own shape on each call.
 */
public interface GraphGenerator
{
  /**
   * generateNewGraph
   *
   * @return a new graph.
   */
  GraphInterface generateNewGraph();
}
