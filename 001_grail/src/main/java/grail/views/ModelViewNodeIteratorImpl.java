/*
 * Cursor-style NodeIterator: next advances the underlying iterator and wraps the element it
 * reaches in a ModelViewNode, and getNode returns that wrapper. getNode returns null before the
 * first next. hasNext only asks the underlying iterator.
 */
package grail.views;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.NodeIterator;

import java.util.Collection;
import java.util.Iterator;

public class ModelViewNodeIteratorImpl implements NodeIterator {
  private NodeInterface currentNode = null;
  private Iterator iter = null;
  private ModelView view = null;
  
  public ModelViewNodeIteratorImpl(Collection nodes, ModelView view) {
    this.iter = nodes.iterator();
    this.view = view;
  }

  public ModelViewNodeIteratorImpl(Iterator iter, ModelView view) {
    this.iter = iter;
    this.view = view;
  }
  
  public NodeInterface getNode() {
    return currentNode;
  }

  public boolean hasNext() {
    return iter.hasNext();
  }

  public void next() {
    // Each call builds a new wrapper. Every element must be a DirectedNodeInterface, or the cast
    // throws ClassCastException.
    currentNode = new ModelViewNode((DirectedNodeInterface) iter.next(), view);
  }
}
