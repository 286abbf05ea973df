package grail.views;

import grail.interfaces.DirectedGraphInterface;

public class CacheModelView {
  private final String model;
  private final int hashCode;
  
  /**
   * The model is kept only as its string for toString. Equality compares only the combined hash of
   * graph and model.
   */
  public CacheModelView(DirectedGraphInterface graph, Model model) {
    this.model = model.toString();
    hashCode = graph.hashCode() ^  model.hashCode();
  }
  
  @Override
  public int hashCode() {
    return hashCode;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof CacheModelView) {
      if (hashCode==obj.hashCode()) {
        return true; 
      }
      return false;
    } else {
      return false;
    } 
  }
  
  @Override
  public String toString() {
    return model;
  }
  
}
