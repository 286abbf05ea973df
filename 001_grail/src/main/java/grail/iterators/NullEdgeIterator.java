/*
 * An always-empty EdgeIterator: hasNext is false, next does nothing and getEdge yields null.
 */
package grail.iterators;

import grail.interfaces.EdgeInterface;

public class NullEdgeIterator implements EdgeIterator {
   @Override
public EdgeInterface getEdge() { return null; }

   @Override
public boolean hasNext() { return false; }

   @Override
public void next() { ; }
}
