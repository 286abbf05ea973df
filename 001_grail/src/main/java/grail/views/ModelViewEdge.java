/*
 * Wraps a directed edge so that its endpoints are resolved through the ModelView and not read from
 * the edge itself. The key, owner, properties, clone and toString are passed to the wrapped edge.
 * equals is not overridden, so two wrappers of one edge are different objects.
 * ModelViewEdgeIteratorImpl builds one new wrapper per step.
 */
package grail.views;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.properties.GraphProperties;

import java.util.Collection;

import lombok.SneakyThrows;

public class ModelViewEdge implements DirectedEdgeInterface {
  private ModelView view;
  private DirectedEdgeInterface edge = null;
  
  public ModelViewEdge(DirectedEdgeInterface edge, ModelView view) {
    this.edge = edge;
    this.view = view;
  }
  
  @SneakyThrows
  public Object clone() {
    return edge.clone();
  }

  public Object getSourceKey() {
    // Relies on the view returning a non-null source node for this edge; a null would throw here.
    return view.getFrom(edge).getKey();
  }
  
  public DirectedNodeInterface getFrom() {
    return view.getFrom(edge);
  }

  public Object getTargetKey() {
    return view.getTo(edge).getKey();
  }
  
  public DirectedNodeInterface getTo() {
    return view.getTo(edge);
  }

  public boolean isDirected() {
    return edge.isDirected();
  }
  
  public NodeInterface getOtherNode(NodeInterface node) {
    // The source is looked up in the view by its key. If it equals the given node, the target is
    // returned. In every other case, the source is returned.
    NodeInterface n = this.view.getNode(getSourceKey());
    if (n!=null && n.equals(node))
    {
      // the given node is the source, so the other one is the target
      return this.view.getNode(getTargetKey());
    }
    
    return n;
    
  }
  
  public GraphInterface getOwner() {
    return edge.getOwner();
  }

  /**
   * True only when node is this edge's source or target as resolved through the view.
   */
  public boolean containsNode(NodeInterface node) {
    // The null check keeps a null argument from reaching equals and makes it return false.
    return node != null && (node.equals(getFrom()) || node.equals(getTo()));
  }
  
  public Object getKey() {
    return edge.getKey();
  }
  
  public void setProperty(GraphProperties key, Object value){
    // Writes go straight to the underlying edge, so they are visible outside this view.
    edge.setProperty(key, value);
  }
  
  public Object getProperty(GraphProperties key){
    return edge.getProperty(key);
  }
  
  public Collection getProperties(){
    return edge.getProperties();
  }
  
  /**
   * Returns the unwrapped edge, which is the form the view's own lookup methods take.
   */
  public DirectedEdgeInterface getEdge() {
    return edge;
  }
  
  @Override
  public String toString() {
    return edge.toString();
  }
  
  public Double getPropertyAsDouble(GraphProperties key) {
    return edge.getPropertyAsDouble(key);
  }

  public Boolean getPropertyAsBoolean(GraphProperties key) {
    return edge.getPropertyAsBoolean(key);
  }

  public Byte getPropertyAsByte(GraphProperties key) {
    return edge.getPropertyAsByte(key);
  }

  public Float getPropertyAsFloat(GraphProperties key) {
    return edge.getPropertyAsFloat(key);
  }

  public Integer getPropertyAsInteger(GraphProperties key) {
    return edge.getPropertyAsInteger(key);
  }

  public Long getPropertyAsLong(GraphProperties key) {
    return edge.getPropertyAsLong(key);
  }

  public Short getPropertyAsShort(GraphProperties key) {
    return edge.getPropertyAsShort(key);
  }

  public String getPropertyAsString(GraphProperties key) {
    return edge.getPropertyAsString(key);
  }
}
