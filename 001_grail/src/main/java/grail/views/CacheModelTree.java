package grail.views;

import grail.interfaces.DirectedGraphInterface;
import grail.properties.TypeValues;

import java.util.Set;

public class CacheModelTree {
	
	 private final int hashCode;
	
	 /**
	  * XOR makes the key independent of set iteration order. Equality compares only this hash, so
	  * equal hashes count as the same cache entry.
	  */
	 public CacheModelTree(DirectedGraphInterface graph, Set<TypeValues> treeEdgeTypes) {
	    int hashCode = graph.hashCode();
	    for (TypeValues type:treeEdgeTypes) {
	    	hashCode ^= type.hashCode();
	    }
	    this.hashCode = hashCode;
	  }
	
	 @Override
	    
	 public int hashCode() {
	    return hashCode;
	 }
	 @Override
	 public boolean equals(Object obj) {
		 if (obj instanceof CacheModelTree) {
			 if (hashCode==obj.hashCode()) {
				return true; 
			 }
			 return false;
		 } else {
		    return false;
		} 
	 }
}
