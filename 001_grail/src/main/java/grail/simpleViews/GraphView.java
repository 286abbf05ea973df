package grail.simpleViews;

import grail.interfaces.GraphInterface;

/**
 * A view that stands over an underlying graph.
 */
public interface GraphView
{
  /**
   * getGraph
   *
   * @return the underlying graph.
   */
  GraphInterface getGraph();
}
