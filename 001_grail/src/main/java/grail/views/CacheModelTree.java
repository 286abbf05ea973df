package grail.views;

import grail.interfaces.DirectedGraphInterface;
import grail.properties.TypeValues;

import java.util.Set;

public class CacheModelTree {
	
	 private final int hashCode;
	 private final DirectedGraphInterface graph;
	 private final Set<TypeValues> treeEdgeTypes;
	
	 /**
	  * XOR makes the key independent of set iteration order. Equality compares the graph and the
	  * tree edge types, so equal hashes alone do not make the same cache entry.
	  */
	 public CacheModelTree(DirectedGraphInterface graph, Set<TypeValues> treeEdgeTypes) {
	    int hashCode = graph.hashCode();
	    for (TypeValues type:treeEdgeTypes) {
	    	hashCode ^= type.hashCode();
	    }
	    this.hashCode = hashCode;
	    this.graph = graph;
	    this.treeEdgeTypes = treeEdgeTypes;
	  }
	
	 @Override
	    
	 public int hashCode() {
	    return hashCode;
	 }
	 @Override
	 public boolean equals(Object obj) {
		 if (obj instanceof CacheModelTree) {
			 CacheModelTree other = (CacheModelTree) obj;
			 if (hashCode==other.hashCode && graph.equals(other.graph)
					 && treeEdgeTypes.equals(other.treeEdgeTypes)) {
				return true; 
			 }
			 return false;
		 } else {
		    return false;
		} 
	 }
}
