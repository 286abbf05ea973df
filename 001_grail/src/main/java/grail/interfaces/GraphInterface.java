package grail.interfaces;

import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;

import java.util.Set;

/**
 * GraphInterface defines methods common to all graphs.
 *
 */
public interface GraphInterface extends Element
{
  /**
   * isDirected
   *
   * @return a boolean indicating whether or not the graph is directed.
   */
  boolean isDirected();

  /**
   * nodeCount
   *
   * @return int. the number of nodes.
   */
  int nodeCount();

  /**
   * edgeCount
   *
   * @return int. the number of edges.
   */
  int edgeCount();

  /**
   * nodes
   *
   * @return NodeIterator over all nodes of the graph.
   */
  NodeIterator nodes();

  /**
   * edges
   *
   * @return EdgeIterator over all edges of the graph.
   */
  EdgeIterator edges();

  /**
   * getNode
   *
   * @param key a key.
   * @return the node with that key, or null.
   */
  NodeInterface getNode(Object key);

  /**
   * getEdge
   *
   * @param key a key.
   * @return the edge with that key, or null.
   */
  EdgeInterface getEdge(Object key);

  /**
   * containsNode
   *
   * @param node a node.
   * @return a boolean indicating whether the node is in this graph.
   */
  boolean containsNode(NodeInterface node);

  /**
   * containsEdge
   *
   * @param edge an edge.
   * @return a boolean indicating whether the edge is in this graph.
   */
  boolean containsEdge(EdgeInterface edge);

  /**
   * isCyclic
   *
   * @return a boolean indicating whether or not the graph is
   * cyclic, as last found by testIsCyclic.
   */
  boolean isCyclic();

  /**
   * isAcyclic
   *
   * @return a boolean indicating whether or not the graph is
   * acyclic, as last found by testIsCyclic.
   */
  boolean isAcyclic();

  /**
   * isConnected
   *
   * @return a boolean indicating whether or not the graph is
   * connected, as last found by testIsConnected.
   */
  boolean isConnected();

  /**
   * isNotConnected
   *
   * @return a boolean indicating whether or not the graph is
   * not connected, as last found by testIsConnected.
   */
  boolean isNotConnected();

  /**
   * testIsCyclic computes whether the graph is cyclic.
   */
  void testIsCyclic();

  /**
   * testIsConnected computes whether the graph is connected.
   */
  void testIsConnected();

  /**
   * isReachable
   *
   * @param fromNode the start node.
   * @param toNode the end node.
   * @return a boolean indicating whether a path leads from fromNode to toNode.
   */
  boolean isReachable(NodeInterface fromNode, NodeInterface toNode);

  /**
   * bfs
   *
   * @param startNode the start node.
   * @param edgeTypes the edge types to follow.
   * @return NodeIterator over the nodes in breadth first order.
   */
  NodeIterator bfs(NodeInterface startNode, Set edgeTypes);

  /**
   * dfs
   *
   * @param startNode the start node.
   * @param edgeTypes the edge types to follow.
   * @return NodeIterator over the nodes in depth first order.
   */
  NodeIterator dfs(NodeInterface startNode, Set edgeTypes);
}
