package grail.interfaces;

import grail.PreconditionNotSatisfiedException;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;

/**
 * TreeInterface defines a rooted tree over directed nodes and edges. The ...Guarded forms
 * check their preconditions first and throw PreconditionNotSatisfiedException.
 *
 */
public interface TreeInterface
{
  DirectedNodeInterface getRoot();

  DirectedNodeInterface getParent(DirectedNodeInterface child);

  DirectedNodeInterface getParentGuarded(DirectedNodeInterface child)
      throws PreconditionNotSatisfiedException;

  boolean isTreeEdge(DirectedEdgeInterface edge);

  boolean isTreeNode(DirectedNodeInterface node);

  /**
   * addLeaf adds leaf below parent, with an edge of the given type (none when null).
   */
  EdgeInterface addLeaf(DirectedNodeInterface parent, DirectedNodeInterface leaf);

  EdgeInterface addLeaf(DirectedNodeInterface parent, DirectedNodeInterface leaf,
                        Object edgeType);

  EdgeInterface addLeafGuarded(DirectedNodeInterface parent, DirectedNodeInterface leaf)
      throws PreconditionNotSatisfiedException;

  EdgeInterface addLeafGuarded(DirectedNodeInterface parent, DirectedNodeInterface leaf,
                               Object edgeType) throws PreconditionNotSatisfiedException;

  /**
   * addRoot makes node the new root, above the old one.
   */
  EdgeInterface addRoot(DirectedNodeInterface node);

  EdgeInterface addRoot(DirectedNodeInterface node, Object edgeType);

  EdgeInterface addRootGuarded(DirectedNodeInterface node)
      throws PreconditionNotSatisfiedException;

  EdgeInterface addRootGuarded(DirectedNodeInterface node, Object edgeType)
      throws PreconditionNotSatisfiedException;

  NodeIterator children(DirectedNodeInterface parent);

  NodeIterator childrenGuarded(DirectedNodeInterface parent)
      throws PreconditionNotSatisfiedException;

  boolean existsPath(DirectedNodeInterface parent, DirectedNodeInterface child);

  boolean existsPathGuarded(DirectedNodeInterface parent, DirectedNodeInterface child)
      throws PreconditionNotSatisfiedException;

  /**
   * removeChild removes the node and its subtree.
   */
  void removeChild(DirectedNodeInterface node);

  void removeChildGuarded(DirectedNodeInterface node) throws PreconditionNotSatisfiedException;

  int nodeCount();

  int edgeCount();

  NodeIterator nodes();

  EdgeIterator edges();
}
