/*
 * Cursor-style EdgeIterator: next advances the underlying iterator and wraps the element it
 * reaches, and getEdge returns that wrapper. getEdge returns null until next is first called.
 * hasNext only asks the underlying iterator.
 */
package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.EdgeInterface;
import grail.iterators.EdgeIterator;

import java.util.Collection;
import java.util.Iterator;

public class ModelViewEdgeIteratorImpl implements EdgeIterator {
  private EdgeInterface currentEdge = null;
  private Iterator iter = null;
  private ModelView view = null;
  
  public ModelViewEdgeIteratorImpl(Collection edges, ModelView view) {
    this.iter = edges.iterator();
    this.view = view;
  }

  public ModelViewEdgeIteratorImpl(Iterator iter, ModelView view) {
    this.iter = iter;
    this.view = view;
  }
  
  public EdgeInterface getEdge() {
    return currentEdge;
  }

  public boolean hasNext() {
    return iter.hasNext();
  }

  public void next() {
    // Each call builds a new wrapper. Every element must be a DirectedEdgeInterface, or the cast
    // throws ClassCastException.
    currentEdge = new ModelViewEdge((DirectedEdgeInterface) iter.next(), view);
  }
}
