/*
 * Describes what a view of a directed graph shows: relevant node types, edge types and tree edge
 * types, an optional explicit node set, and per-type include and exclude property filters. Adding
 * or removing node and edge types also covers every subtype returned by getAllSubTypes.
 * containsEdgeType also accepts a type whose supertype is relevant. isElementFiltered combines the
 * two filter maps to decide whether an element is hidden, and it records its time in a ModelView
 * counter. equals and hashCode let a Model serve as part of a cache key.
 */
package grail.views;

import grail.interfaces.NodeInterface;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class Model {
  static private Logger log = Logger.getLogger("Model");
  private String name = "noname";
  private Set<TypeValues> relevantNodeTypes = null;
  /**
   * A null set means there is no explicit node restriction. Once the set exists, only nodes inside
   * it can be relevant.
   */
  private Set<NodeInterface> relevantNodes = null;
  private Set<TypeValues> relevantEdgeTypes = null;
  private Set<TypeValues> treeEdgeTypes = null;
  /**
   * Each filter maps an element type to a map from property to the set of accepted values. A null
   * map means that kind of filter is absent, and the map is created on the first add.
   */
  private Map<TypeValues, Map<GraphProperties, Set<Object>>> includeProperties = null;
  private Map<TypeValues, Map<GraphProperties, Set<Object>>> excludeProperties = null;
  
  public Model() {
    this.relevantEdgeTypes = new HashSet<TypeValues>();
    this.relevantNodeTypes = new HashSet<TypeValues>();
    this.treeEdgeTypes = new HashSet<TypeValues>();
    this.relevantNodes = null;
  }
  
  /**
   * Null type sets are replaced with empty sets. The given sets and filter maps are stored as they
   * are, without copying, and a null filter stays null.
   */
  public Model(Set<TypeValues> nodeTypes, Set<TypeValues> edgeTypes, Set<TypeValues> treeEdges, Map<TypeValues, Map<GraphProperties, Set<Object>>> includeFilter, Map<TypeValues, Map<GraphProperties, Set<Object>>> excludeFilter) {
    if (nodeTypes!=null) {
      this.relevantNodeTypes = nodeTypes;
    } else {
      this.relevantNodeTypes = new HashSet<TypeValues>();
    }
    if (edgeTypes!=null) {
      this.relevantEdgeTypes = edgeTypes;
    } else {
      this.relevantEdgeTypes = new HashSet<TypeValues>();
    }
    if (treeEdges!=null) {
      this.treeEdgeTypes = treeEdges;
    } else {
      this.treeEdgeTypes = new HashSet<TypeValues>();
    }
    this.includeProperties = includeFilter;
    this.excludeProperties = excludeFilter;
  }
  
  public boolean addNodeType(TypeValues nodeType) {
    Collection<TypeValues> subTypes = nodeType.getAllSubTypes();
    // The collection returned by getAllSubTypes must accept add. The method returns true if at
    // least one of the types was not already present.
    subTypes.add(nodeType);
    return this.relevantNodeTypes.addAll(subTypes);
  }
  
  public boolean addExplicitNodeSet(Set<? extends NodeInterface> nodes) {
    if (this.relevantNodes==null) {
      // The first call keeps the caller's set itself, so later calls add into that same set.
      this.relevantNodes = (Set<NodeInterface>) nodes;
      return true;
    }
    return this.relevantNodes.addAll(nodes);
  }
  
public boolean addIncludePropertyFilter(TypeValues elementType, GraphProperties prop, Object value) {
    if (includeProperties==null) {
      includeProperties = new HashMap<TypeValues, Map<GraphProperties,Set<Object>>>();
    }
    return addPropertyFilter(elementType, prop, value, includeProperties);
  }
  
  public boolean addExcludePropertyFilter(TypeValues elementType, GraphProperties prop, Object value) {
    if (excludeProperties==null) {
      excludeProperties = new HashMap<TypeValues, Map<GraphProperties,Set<Object>>>();
    }
    return addPropertyFilter(elementType, prop, value, excludeProperties);
  }
  
  /**
   * Example: adding (X, COLOR, red) and then (X, COLOR, blue) yields X -> {COLOR -> {red, blue}}.
   * The first call returns true and the second returns false, because put returns the earlier map
   * for X. The maps are put back because either one may have just been created.
   */
  private boolean addPropertyFilter(TypeValues elementType, GraphProperties prop, Object value, Map<TypeValues,Map<GraphProperties,Set<Object>>> filter) {
    Map<GraphProperties,Set<Object>> attributes = filter.get(elementType);
    if (attributes==null) {
      attributes = new HashMap<GraphProperties, Set<Object>>();
    }
    Set<Object> values = attributes.get(prop);
    if (values==null) {
      values = new HashSet<Object>();
    }
    values.add(value);
    attributes.put(prop, values);
    if (filter.put(elementType, attributes)==null) {
      return true;
    }
    return false;
  }
  
  public boolean addEdgeType(TypeValues edgeType) {
    Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
    subTypes.add(edgeType);
    return this.relevantEdgeTypes.addAll(subTypes);
  }
  
  public boolean addTreeEdgeType(TypeValues edgeType) {
    Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
    subTypes.add(edgeType);
    return this.treeEdgeTypes.addAll(subTypes);
  }
  
  public boolean removeNodeType(TypeValues nodeType) {
    Collection<TypeValues> subTypes = nodeType.getAllSubTypes();
    subTypes.add(nodeType);
    return this.relevantNodeTypes.removeAll(subTypes);
  }
  
  public boolean removeEdgeType(TypeValues edgeType) {
    Collection<TypeValues> subTypes = edgeType.getAllSubTypes();
    subTypes.add(edgeType);
    return this.relevantEdgeTypes.removeAll(subTypes);
  }

  public boolean removeTreeEdgeType(TypeValues edgeType) {
    // Unlike addTreeEdgeType, this removes only the given type and not its subtypes.
    return this.treeEdgeTypes.remove(edgeType);
  }

  public boolean containsNodeType(TypeValues nodeType) {
    // This is an exact match with no supertype lookup, unlike containsEdgeType.
    return this.relevantNodeTypes.contains(nodeType);
  }
  
  public boolean isNodeRelevant(NodeInterface node) {
    // The explicit node set is checked first. A node inside it must still have a relevant TYPE
    // property.
    if ((relevantNodes!=null) && !relevantNodes.contains(node)) return false;
    
    TypeValues nodeType = (TypeValues) node.getProperty(GraphProperties.TYPE);
    return containsNodeType(nodeType);
  }

  public boolean isElementFiltered(Element element) {

    // There is no early return, so every path reaches the matching stopCounter call.
    long startTime = ModelView.startCounter();
    
    TypeValues elementType = (TypeValues)element.getProperty(GraphProperties.TYPE);
    
    boolean result = false;
    log.fine("\tDEBUG: Element: "+element);
    
    Map<GraphProperties, Set<Object>> includeAttributes = null;
    Map<GraphProperties, Set<Object>> excludeAttributes = null;
    
    if ((this.includeProperties==null) && (this.excludeProperties==null)) {
      log.fine("\t\tDEBUG: includeProperties == null && excludeProperties == null");
      result = false;
    } else if ((this.includeProperties!=null) && (this.excludeProperties==null)) {
      includeAttributes = this.includeProperties.get(elementType);

      if (includeAttributes!=null) {
        // Example: the include filter for type T is {COLOR -> {red}}. A T element whose COLOR is
        // blue matches nothing, so it is filtered. An element whose type has no entry is never
        // filtered.
        result = !containsAttribute(element, includeAttributes);
      }
      log.fine("\t\tDEBUG: includeProperties != null && excludeProperties == null: " +result);
    } else if ((this.includeProperties==null) && (this.excludeProperties!=null)) {
      excludeAttributes = this.excludeProperties.get(elementType);

      if (excludeAttributes!=null) {
        result = containsAttribute(element, excludeAttributes);
      }
      log.fine("\t\tDEBUG: includeProperties == null && excludeProperties != null: " +result);
    } else if ((this.includeProperties!=null) && (this.excludeProperties!=null)) {
      includeAttributes = this.includeProperties.get(elementType);
      excludeAttributes = this.excludeProperties.get(elementType);
      log.fine("\t\tDEBUG: includeProperties != null && excludeProperties != null");
      
      if ((includeAttributes==null) && (excludeAttributes==null)) {
        result = false;
        log.fine("\t\t\tDEBUG: includeAttributes == null && excludeAttributes == null");
      } else if ((includeAttributes!=null) && (excludeAttributes==null)) {
        result = !containsAttribute(element, includeAttributes);
        log.fine("\t\t\tDEBUG: includeAttributes != null && excludeAttributes == null: " +result);
      } else if ((includeAttributes==null) && (excludeAttributes!=null)) {
        result = containsAttribute(element, excludeAttributes);
        log.fine("\t\t\tDEBUG: includeAttributes == null && excludeAttributes != null: " +result);
      } else if ((includeAttributes!=null) && (excludeAttributes!=null)) {
        // When both maps are present, the element is hidden if it matches no include value or if
        // it matches any exclude value.
        result = !containsAttribute(element, this.includeProperties.get(elementType)) || containsAttribute(element, this.excludeProperties.get(elementType));
        log.fine("\t\t\tDEBUG: includeAttributes != null && excludeAttributes != null: " +result);
      }
    } else {
      log.fine("ERROR: Model.isElementFiltered(), invalid filter configuration!");
      result = false;
    }
    
    if (result) {
      log.fine("\t\t\tFiltering element: " +element);
    }
    ModelView.stopCounter(ModelView.COUNTER.TIME_IN_IS_FILTERED, startTime);
    
    return result;
  }

  public boolean containsEdgeType(TypeValues edgeType) {
    if (this.relevantEdgeTypes.contains(edgeType)) {
      return true;
    } else {
      // The do-while returns false once the supertypes are used up, and it returns true at the
      // first supertype in the relevant set. Example: relevant {A}, and edge type B has A among
      // its supertypes, so the result is true.
      Collection<TypeValues> c = edgeType.getAllSuperTypes();
      Iterator<TypeValues> it = c.iterator();
      TypeValues type = null;
      do{
        if (it.hasNext()){
          type = it.next();
        } else {
          return false;
        }
      }while(!this.relevantEdgeTypes.contains(type));
      return true;
    }
  }
  
  public boolean containsTreeEdgeType(TypeValues edgeType) {
    return this.treeEdgeTypes.contains(edgeType);
  }
    
  /**
   * Returns true as soon as any one listed property has a value in its accepted set, so properties
   * are combined with OR and not AND. Properties the element lacks, which come back as null, are
   * skipped.
   */
  private boolean containsAttribute(Element element, Map<GraphProperties, Set<Object>> propertiesValueMap) {

    if (propertiesValueMap!=null) {
      Object elementValue = null;
      Set<Object> validValues = null;
      for (GraphProperties property:propertiesValueMap.keySet()) {
        elementValue = element.getProperty(property);
        if (elementValue!=null) {
          validValues = propertiesValueMap.get(property);
          if (validValues.contains(elementValue)) {
            log.fine("\t\t\t\tDEBUG: Element: "+element+" contains attribute: "+property+" with value "+elementValue);
            return true;
          }
        }
      }
      
      return false;
    } else {
      log.fine("ERROR: no GraphProperty-value map provided!");
      return false;
    }
  }
  
  public String toString() {
    // Only the keys of the filter maps are printed, not the properties or values under them.
    StringBuffer s = new StringBuffer();
    s.append("RelevantNodeTypes are: ");
    for (TypeValues type:this.relevantNodeTypes) {
      s.append(type.getName()+",");
    }
    s.append("\nRelevantEdgeTypes are: ");
    for (TypeValues type:this.relevantEdgeTypes) {
      s.append(type.getName()+",");
    }
    s.append("\nRelevantNodes are: ");
    if (this.relevantNodes!=null) {
      for (NodeInterface node:this.relevantNodes) {
        s.append(node+",");
      }
    } else {
      s.append("null");
    }
    s.append("\nexcludeProperties are: ");
    if (this.excludeProperties!=null) {
      for (TypeValues type:this.excludeProperties.keySet()) {
        s.append(type+",");
      }
    } else {
      s.append("null");
    }
    s.append("\nincludeProperties are: ");
    if (this.includeProperties!=null) {
      for (TypeValues type:this.includeProperties.keySet()) {
        s.append(type+",");
      }
    } else {
      s.append("null");
    }
    s.append("\n");
    
    return s.toString();
  }
    
  /**
   * Models are equal when their type sets, explicit nodes and property filters match. The name is
   * not compared.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj==null) {
      return false;
    } else if (obj instanceof Model) {
      Model other = (Model)obj;
      return Objects.equals(this.relevantEdgeTypes, other.relevantEdgeTypes) && Objects.equals(this.relevantNodes, other.relevantNodes)
          && Objects.equals(this.relevantNodeTypes, other.relevantNodeTypes) && Objects.equals(this.treeEdgeTypes, other.treeEdgeTypes)
          && Objects.equals(this.includeProperties, other.includeProperties) && Objects.equals(this.excludeProperties, other.excludeProperties);
    } else {
      // obj is not a Model here, so Object's identity comparison returns false.
      return super.equals(obj);
    }
  }
  
  /**
   * The hashcode is a combination of all hashcodes of the four sets. 
   */
  @Override
  public int hashCode() {
    // The filter maps are left out of the hash, so models that differ only in filters get equal
    // hashes. This stays consistent with equals. XOR makes each set's part independent of
    // iteration order.
    return getCombinedHashCode(this.relevantEdgeTypes) ^ getCombinedHashCode(this.relevantNodes) ^ getCombinedHashCode(this.relevantNodeTypes) ^ getCombinedHashCode(this.treeEdgeTypes);
  }
  
  private int getCombinedHashCode(Set<? extends Object> set) {
    if (set==null) {
      // A null set and an empty set both contribute 0.
      return 0;
    }
    
    int combinedHashCode = 0;
    for (Object o:set) {
      combinedHashCode ^= o.hashCode();
    }
    
    return combinedHashCode;
  }
  

  /**
   * These getters return the live collections, so changes made through them alter the model and
   * its hash.
   */
  public Set<TypeValues> getRelevantNodeTypes() {
    return this.relevantNodeTypes;
  }

  public Set<NodeInterface> getRelevantNodes() {
    return this.relevantNodes;
  }

  public Set<TypeValues> getRelevantEdgeTypes() {
    return this.relevantEdgeTypes;
  }

  public Set<TypeValues> getTreeEdgeType() {
    return this.treeEdgeTypes;
  }

  public Map<TypeValues, Map<GraphProperties, Set<Object>>> getIncludeProperties() {
    return this.includeProperties;
  }

  public Map<TypeValues, Map<GraphProperties, Set<Object>>> getExcludeProperties() {
    return this.excludeProperties;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
