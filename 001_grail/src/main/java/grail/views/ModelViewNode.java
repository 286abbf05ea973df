/*
 * Wraps a directed node so that degrees, in and out edges, predecessors and successors come from
 * the ModelView and reflect its model. Adding and removing edges and all property access go
 * straight to the underlying node. equals and hashCode are passed to that node, so a wrapper
 * hashes exactly like the node it wraps. ModelViewNodeIteratorImpl creates these wrappers.
 */
package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.util.Collection;

import lombok.SneakyThrows;

public class ModelViewNode implements grail.interfaces.DirectedNodeInterface {
  private ModelView view;
  private DirectedNodeInterface node = null;
  
  public ModelViewNode(DirectedNodeInterface node, ModelView view) {
    this.node = node;
    this.view = view;
  }

  public boolean isDirected() {
    return node.isDirected();
  }
  
  public GraphInterface getOwner() {
    return node.getOwner();
  }
  
  public void addInEdge( DirectedEdgeInterface edge ) {
    // This bypasses the view and changes the underlying node, so the edge appears in the base
    // graph as well.
    node.addInEdge(edge);
  }

  public void addOutEdge( DirectedEdgeInterface edge ) {
    node.addOutEdge(edge);
  }

  public int inDegree() {
    // The view receives the unwrapped node, not this wrapper.
    return view.inDegree(node);
  }

  public EdgeIterator getInEdges() {
    return view.inEdges(node);
  }

  public int outDegree() {
    return view.outDegree(node);
  }

  public EdgeIterator getOutEdges() {
    return view.outEdges(node);
  }

  public NodeIterator getPredecessors() {
    return view.getPredecessors(node);
  }

  public void removeInEdge( DirectedEdgeInterface  edge ) {
    node.removeInEdge(edge);
  }

  public void removeOutEdge( DirectedEdgeInterface edge ) {
    node.removeOutEdge(edge);
  }

  public NodeIterator getSuccessors() {
    return view.getSuccessors(node);
  }

  public Object getKey() {
    return node.getKey();
  }
  
  public void setProperty(GraphProperties key, Object value){
    node.setProperty(key, value);
  }
  
  public Object getProperty(GraphProperties key){
    return node.getProperty(key);
  }
  
  public Collection getProperties(){
    return node.getProperties();
  }

  @SneakyThrows
  public Object clone() {
    return node.clone();
  }

  public DirectedNodeInterface getNode() {
    return node;
  }
  
  @Override
  public boolean equals(Object o) {
    // When o is another wrapper, the wrapper itself is passed to the node's equals. Whether two
    // wrappers of one node count as equal is therefore up to that method.
    return node.equals(o);
  }
  
  @Override
  public int hashCode() {
    return node.hashCode();
  }
  
  @Override
  public String toString() {
    return node.toString();
  }
  
  public Double getPropertyAsDouble(GraphProperties key) {
    return node.getPropertyAsDouble(key);
  }

  public Boolean getPropertyAsBoolean(GraphProperties key) {
    return node.getPropertyAsBoolean(key);
  }

  public Byte getPropertyAsByte(GraphProperties key) {
    return node.getPropertyAsByte(key);
  }

  public Float getPropertyAsFloat(GraphProperties key) {
    return node.getPropertyAsFloat(key);
  }

  public Integer getPropertyAsInteger(GraphProperties key) {
    return node.getPropertyAsInteger(key);
  }

  public Long getPropertyAsLong(GraphProperties key) {
    return node.getPropertyAsLong(key);
  }

  public Short getPropertyAsShort(GraphProperties key) {
    return node.getPropertyAsShort(key);
  }

  public String getPropertyAsString(GraphProperties key) {
    return node.getPropertyAsString(key);
  }
}
