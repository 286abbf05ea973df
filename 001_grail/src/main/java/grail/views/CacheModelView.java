/*
 * Cache key that pairs a directed graph with a Model. Its hash is fixed at construction as the
 * graph's hash XORed with the model's hash. Equality needs the same graph and an equal Model.
 */
package grail.views;

import grail.interfaces.DirectedGraphInterface;

public class CacheModelView {
  private final String model;
  private final int hashCode;
  private final DirectedGraphInterface graph;
  private final Model modelKey;
  
  /**
   * The model string is kept for toString. Equality compares the graph and the model.
   */
  public CacheModelView(DirectedGraphInterface graph, Model model) {
    this.model = model.toString();
    this.graph = graph;
    this.modelKey = model;
    // The hash is computed only once. The Model must not be changed while this key sits in a
    // hash-based map, because its equals would change but the stored hash would not.
    hashCode = graph.hashCode() ^  model.hashCode();
  }
  
  @Override
  public int hashCode() {
    return hashCode;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof CacheModelView) {
      CacheModelView other = (CacheModelView) obj;
      // The stored hashes are compared first as a cheap early reject before the deeper graph and
      // model comparisons.
      if (hashCode==other.hashCode && graph.equals(other.graph) && modelKey.equals(other.modelKey)) {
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
