/*
 * Converts between a grail graph and RSF text tuples, and turns RSF result lines back into marks
 * or subgraphs on that graph. toCrocoPatRSF writes node and edge tuples and, as it goes, gives
 * every node a string key starting at "100", storing the key-to-node and node-to-key tables in
 * static fields. The fromCrocoPatRSF readers expect result elements to be those keys, so they only
 * work after toCrocoPatRSF has run on the same graph; a keyIndex still at 100 makes them return
 * early. One reader adds a result-group number to each matched node; the other builds one subgraph
 * per result line through createGraphForResult.
 */
package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;
import grail.util.GraphUtility;

import java.io.BufferedReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RSF {
  /**
   * Property name of the Boolean.TRUE mark that createGraphForResult puts on copied result nodes
   * when setProperty is true.
   */
  private static final String GRAPH_PROPERTY = "CrocoPat";
	
  /**
   * Maps ids to nodes.
   */
  
  private static HashMap mapKeyNode = new HashMap();
  
  /**
   * Maps nodes to their keys.
   */
  private static HashMap mapNodeKey = new HashMap();
  /**
   * Next key to assign; 100 means the mapping table is empty.
   */
  private static int keyIndex = 100;
  
  /**
   * A comment line is anything starting with two slashes; only the subgraph reader uses
   * commentMatcher to skip such lines.
   */
  private final static String comment = "(//)(.)*";
  /**
   * An unquoted element is one run of word characters, such as 101.
   */
  private final static String unQuoted = "([\\w]+)";
  /**
   * A quoted element is word runs separated by spaces inside double quotes; when found, it keeps
   * its quotes.
   */
  private final static String quoted = "(\"[\\w]+([ ]+[\\w]+)*\")";
  private final static String needsQuoting = "([\\w]+([ ]+[\\w]*)+)";
  private final static String element = "(" + unQuoted + "|" + quoted + ")";
  private final static String whitespace = "([\\s]+)";
  private final static String tuple = element + "(" + whitespace + element + ")*";
  
  /**
   * These matchers are compiled once and shared by all static methods; each use calls reset with
   * the new input, so no match state carries over between lines.
   */
  private final static Matcher commentMatcher = Pattern.compile(comment).matcher("");
  private final static Matcher  needsQuotingMatcher = Pattern.compile(needsQuoting).matcher("");
  private final static Matcher elementMatcher = Pattern.compile(element).matcher("");
  private final static Matcher tupleMatcher = Pattern.compile(tuple).matcher("");

  
  
  /**
   * Not implemented yet; always returns null.
   */
  public GraphInterface fromRSF(String rsfFile, String domainConfigurationFolder, String domainP) {
			System.err.println("Not yet implemented!");
			return null;

  }

  /**
   * Not implemented yet.
   */
  public void toRSF(GraphInterface graph, String rsfFile, String domainConfigurationFolder, String domainP) {
			System.err.println("Not yet implemented!");

  }
  
  /**
   * Marks result elements by their result group in the graph and sets properties
   */
  
  public static void fromCrocoPatRSF(String rsfString, GraphInterface graph , GraphProperties groupProperty, GraphProperties[] properties, Object[] values) {
		// Wraps the string so the reader overload can consume it line by line.
		LineNumberReader lineReader = new LineNumberReader(new BufferedReader(new StringReader(rsfString)));
		fromCrocoPatRSF(lineReader, graph, groupProperty, properties, values);
  }

	public static void fromCrocoPatRSF(LineNumberReader rsf, GraphInterface graph , GraphProperties groupProperty, GraphProperties[] properties, Object[] values) {
  	// keyIndex only rises above 100 once toCrocoPatRSF has numbered at least one node, so without
  	// that call no result key could be resolved.
  	if (keyIndex == 100) {
			System.err.println("WARNING: mapping table empty, nothing to do.");
			return;
		}
    String tupleP = null;
    String tokens = null;
    Vector elements = null;
    int resultGroup = 1;
    boolean found = false;
    try {

    // Each line is echoed and trimmed; comment and blank lines are skipped before tokenizing.
    while (rsf.ready() && (tokens = rsf.readLine()) != null) {
    	found = false;
      System.out.println(tokens); 
      tokens = tokens.trim();
      
      if (tokens.startsWith("//") || tokens.equalsIgnoreCase("")) {
        continue;
      }
      // The line is split on whitespace and each token is matched and marked on its own: a line R
      // 101 102 gives three calls, each with a one-element list, and all share the current group
      // number; a token with no node in mapKeyNode is reported inside markResultInGraph.
      StringTokenizer st = new StringTokenizer(tokens);
      while (st.hasMoreTokens()) {
      	tupleP = st.nextToken();
      	tupleMatcher.reset(tupleP);
        if (tupleMatcher.matches()) {
        
          elementMatcher.reset(tupleP);
          elements = new Vector();
          while (elementMatcher.find()) {
            elements.add(elementMatcher.group());
          }
        
        markResultInGraph(elements, graph, groupProperty, resultGroup, properties, values);
        found = true;
        } else {
        	System.err.println("The following line could not be parsed: " + tupleP);
        	byte[] tmp = tupleP.getBytes();
        	for (int i = 0 ; i < tmp.length; i++) {
        		System.err.print(Integer.toHexString(tmp[i]));
        	}
        	System.err.println();
        }
      }
      // A line where no token matched leaves the group number unchanged, so the next parsed line
      // reuses it.
      if (found) 
      	resultGroup++; // count result groups; one group per parsed line
    }
    
    } catch (Exception fnfe) {
      // Any exception, including an IOException from the reader, is printed and ends parsing;
      // groups already marked stay on the nodes.
      fnfe.printStackTrace();
    }
  }
  
  /**
   * Adds value to the HashSet stored under groupProperty on each node named in elements, creating
   * the set on first use, so a node hit by groups 1 and 3 ends with {1, 3}; the extra properties
   * are then overwritten pairwise with values. Elements with no node in mapKeyNode are reported
   * and skipped, and the others are still marked.
   */
  public static void markResultInGraph(Vector elements, GraphInterface graph, GraphProperties groupProperty, Object value, GraphProperties[] properties, Object[] values) {
    if (groupProperty == null) {
      System.err.println("ERROR: No group property specified, unable to mark result!");
      return;
    }
    // properties[j] is paired with values[j], so both arrays must have the same length.
    if (properties != null && values != null && properties.length != values.length){
      System.err.println("ERROR: Number of properties does not match number of property values!");
      return;
    }
    DirectedNodeInterface node = null;
    HashSet group = null;
    for (int i = 0; i < elements.size(); i++) {
      node = (DirectedNodeInterface) mapKeyNode.get(elements.get(i));
      if (node != null) {
        // The cast requires that any existing value under groupProperty is a HashSet.
        group = (HashSet) node.getProperty(groupProperty);
        if (group == null) {
          group = new HashSet();
          node.setProperty(groupProperty, group);
        }
        group.add(value);
        if (properties != null) {
          for (int j = 0; j < properties.length; j++) {
            node.setProperty(properties[j], values[j]);
          }
        }
      } else {
    	System.err.println("ERROR: Result node is not element of analyed graph!");  
      }
    }
    
  }

  /**
   * Creates a subgraph out of CrocoPat result and copies boolean properties or group properties
   */
  public static GraphInterface[] fromCrocoPatRSF(String rsf, GraphInterface graph , String graphLabel, boolean setProperty, boolean includeCloseNeighbours) {
		
		LineNumberReader lineReader = new LineNumberReader(new BufferedReader(new StringReader(rsf)));
		return fromCrocoPatRSF(lineReader, graph, graphLabel, setProperty, includeCloseNeighbours);

  }  
  
//Creates a subgraph out of CrocoPat result and copies boolean properties or group properties
  
  public static GraphInterface[] fromCrocoPatRSF(LineNumberReader rsf, GraphInterface graph , String graphLabel, boolean setProperty, boolean includeCloseNeighbours) {
    // Returns one directed subgraph per line that matches the tuple pattern, labelled graphLabel
    // plus an underscore and a line counter, e.g. calls_1, calls_2; when createGraphForResult
    // returns null, that null is still added as an entry.
    GraphInterface[] resultGraphs = null;
    Vector tmpGraphs = new Vector();
    // Here the result is null rather than an empty array when no node keys exist yet.
    if (keyIndex == 100) {
      System.err.println("WARNING: mapping table empty, nothing to do.");
      return null;
    }
    String tupleP = null;
    Vector elements = null;
    int resultGroup = 1;
    try {
    // The whole trimmed line must match the tuple pattern, unlike the marking overload, which
    // tests each token on its own.
    while (rsf.ready() && (tupleP = rsf.readLine()) != null) {
      tupleP = tupleP.trim();
       System.out.println(tupleP);
      tupleMatcher.reset(tupleP);
        if (tupleMatcher.matches()) {
        
          elementMatcher.reset(tupleP);
          elements = new Vector();
          while (elementMatcher.find()) {
            elements.add(elementMatcher.group());
          }
          // The graph argument is cast to DirectedGraphInterface, so this overload needs a
          // directed graph.
          GraphInterface result = createGraphForResult((Vector) elements, (DirectedGraphInterface)graph, graphLabel + "_" + resultGroup, setProperty, includeCloseNeighbours);
          tmpGraphs.add(result);
        } else {
          commentMatcher.reset(tupleP);
          // Comment and blank lines jump past the counter increment, so they do not use up a
          // suffix number.
          if (commentMatcher.matches() || tupleP.equalsIgnoreCase("")) {
            continue;
          } else {
          	System.err.println("The following line could not be parsed: " + tupleP);
          	byte[] tmp = tupleP.getBytes();
          	for (int i = 0 ; i < tmp.length; i++) {
          		System.err.print(Integer.toHexString(tmp[i]));
          	}
          	System.err.println();
          }
        }
      
      resultGroup++;
    }
    } catch (Exception fnfe) {
      fnfe.printStackTrace();
    }
    // An exception stops reading, but the subgraphs built so far are still returned.
    resultGraphs = new GraphInterface[tmpGraphs.size()];
    for (int i=0; i < tmpGraphs.size(); i++) resultGraphs[i] = (GraphInterface) tmpGraphs.get(i);
    return resultGraphs;
  }

  /**
   * Builds a new SetBasedDirectedGraph that holds copies of the nodes named by elements,
   * optionally their direct predecessors and successors, and every original edge whose two ends
   * were both copied. Two maps link each copy to its original and back, and they drive both the
   * neighbour check and the edge pass. Returns null if setProperty is requested with a null label
   * or if any element key is unknown, and the partial graph is then discarded.
   */
  public static DirectedGraphInterface createGraphForResult(Vector elements, DirectedGraphInterface graph, String graphLabel, boolean setProperty, boolean includeCloseNeighbours) {
  	
	SetBasedDirectedGraph resultGraph = new SetBasedDirectedGraph();
	// The label is set before the null check, so with a null label and setProperty false the graph
	// is still built.
	resultGraph.setProperty(GraphProperties.LABEL, graphLabel);
    if (graphLabel == null && setProperty) {
      System.err.println("ERROR: No group property specified, unable to mark result!");
      return null;
    }
    SetBasedDirectedNode node = null;
    HashMap mapResultGraph2Graph = new HashMap();

    HashMap mapGraph2ResultGraph = new HashMap();
    HashSet graphNodes = new HashSet();
    for (int i = 0; i < elements.size(); i++) {

      // The cast requires that nodes stored in mapKeyNode are SetBasedDirectedNode instances.
      node = (SetBasedDirectedNode) mapKeyNode.get(elements.get(i));
      if (node != null) {
        SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(node,resultGraph,true);
        mapResultGraph2Graph.put(copy, node);
        mapGraph2ResultGraph.put(node, copy);
        // graphNodes holds only the originals of result nodes, so the neighbour pass looks one
        // step out from them and never from neighbours it adds.
        graphNodes.add(node);
        if (setProperty) {
          // Only result nodes get the boolean mark; neighbours added below do not.
          copy.setProperty(new GraphProperties(RSF.GRAPH_PROPERTY), Boolean.TRUE);
        }
      } else {
        System.err.println("ERROR: Result node is not element of analyed graph!");
        return null;
      }
    }
    //insert neighbourig nodes by side effects into resultgraph
    if (includeCloseNeighbours) {
	    Iterator ni = graphNodes.iterator();
	    while (ni.hasNext()) {
	    	DirectedNodeInterface sourceNode = (DirectedNodeInterface) ni.next();
	    	
	        NodeIterator niPre = graph.getPredecessors(sourceNode);
	        NodeIterator niSuc = graph.getSuccessors(sourceNode);
	        while (niPre.hasNext()) {
	        	niPre.next();
	        	DirectedNodeInterface nPre = (DirectedNodeInterface) niPre.getNode();
		        // The containsKey check copies each original node only once, even when it
		        // neighbours several result nodes or is itself a result node.
		        if (!mapGraph2ResultGraph.containsKey(nPre)) {
			        SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(nPre,resultGraph,true);
			        mapResultGraph2Graph.put(copy, nPre);
			        mapGraph2ResultGraph.put(nPre, copy);  
		        }
	        }
	        while (niSuc.hasNext()) {
	        	niSuc.next();
	        	DirectedNodeInterface nSuc = (DirectedNodeInterface) niSuc.getNode();
	        		if (!mapGraph2ResultGraph.containsKey(nSuc)) {       
			        SetBasedDirectedNode copy = (SetBasedDirectedNode) GraphUtility.copyNodeToGraph(nSuc,resultGraph,true);
			        mapResultGraph2Graph.put(copy, nSuc);
			        mapGraph2ResultGraph.put(nSuc, copy);
	        	}
	        }
	    }
    }
    //add edges into resultgraph
    NodeIterator ni = resultGraph.nodes();
    DirectedNodeInterface resultNode = null;
    DirectedNodeInterface fromNodeOriginalGraph = null;
	DirectedNodeInterface toNodeOriginalGraph = null;
	DirectedNodeInterface fromNodeResultGraph = null;
	DirectedNodeInterface toNodeResultGraph = null;
	EdgeIterator ei = null;
	DirectedEdgeInterface ePre = null;
	DirectedEdgeInterface eSuc = null;
	NodeIterator niPre = null;
	NodeIterator niSuc = null;
	// For each node now in the result graph, the incoming and outgoing edges of its original are
	// copied when the other end also has a copy; the copies are wired between the mapped result
	// nodes, so edges to nodes left out are dropped.
	while (ni.hasNext()){
    	ni.next();
    	resultNode = (DirectedNodeInterface) ni.getNode();
    	// Each copy was put in mapResultGraph2Graph right after it was created, so its original is
    	// found here.
    	DirectedNodeInterface sourceNode = (SetBasedDirectedNode) mapResultGraph2Graph.get(resultNode);
        niPre = graph.getPredecessors(sourceNode);
        niSuc = graph.getSuccessors(sourceNode);
        if (niPre != null) {
        while (niPre.hasNext()) {
        	niPre.next();
	        	DirectedNodeInterface nPre = (DirectedNodeInterface) niPre.getNode();
	        if (mapGraph2ResultGraph.containsKey(nPre)){
	        	// getAllEdges yields every edge from nPre to sourceNode, so parallel edges are all
	        	// copied.
	        	ei = graph.getAllEdges(nPre,sourceNode);
	        	while (ei.hasNext()){
		        	ei.next();
		        	ePre = (DirectedEdgeInterface) ei.getEdge();
		        	fromNodeOriginalGraph = (DirectedNodeInterface)ePre.getFrom();
		        	toNodeOriginalGraph = (DirectedNodeInterface)ePre.getTo();
		        	fromNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(fromNodeOriginalGraph);
		        	toNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(toNodeOriginalGraph);
		        	GraphUtility.copyEdgeToGraph(ePre, fromNodeResultGraph, toNodeResultGraph, resultGraph, true);
	        	}
	        }
        }
        }
        if (niSuc != null) {
        	while (niSuc.hasNext()) {
	        	niSuc.next();
	        	DirectedNodeInterface nSuc = (DirectedNodeInterface) niSuc.getNode();
	        if (mapGraph2ResultGraph.containsKey(nSuc)){
	        	// Same as above for edges leaving sourceNode towards copied successors.
	        	ei = graph.getAllEdges(sourceNode,nSuc);
	        	while (ei.hasNext()){
		        	ei.next();
		        	eSuc = (DirectedEdgeInterface) ei.getEdge();
		        	fromNodeOriginalGraph = (DirectedNodeInterface) eSuc.getFrom();
		        	toNodeOriginalGraph = (DirectedNodeInterface) eSuc.getTo();
		        	fromNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(fromNodeOriginalGraph);
		        	toNodeResultGraph = (DirectedNodeInterface) mapGraph2ResultGraph.get(toNodeOriginalGraph);
		        	GraphUtility.copyEdgeToGraph(eSuc, fromNodeResultGraph, toNodeResultGraph, resultGraph, true);
	        	}
	        }
	        }
        }
    }
    return resultGraph;
  }
  /**
   * Writes the graph as CrocoPat RSF tuples and rebuilds the key/node mapping tables.
   */
  public static void toCrocoPatRSF(Writer writer, GraphInterface graph, boolean writeNodes, boolean writeAttributes) {
    
    // Clearing both tables and resetting keyIndex drops the keys of any earlier export, so results
    // read later must refer to this export.
    mapKeyNode.clear();
    mapNodeKey.clear();
    TypeValues tmpType = null;
    String tmpLabel1 = null;
    String tmpLabel2 = null;
    String tupleP = null;
    keyIndex = 100;
    try {
    // With writeNodes false the method prints an error and returns before any key is assigned, so
    // keyIndex stays 100 and both readers then refuse to run.
    if (writeNodes){
      if (!writeAttributes) {
        NodeInterface n = null;
        NodeIterator ni = graph.nodes();
        while (ni.hasNext()) {
          ni.next();
          n = ni.getNode();
          tmpType = (TypeValues) n.getProperty(GraphProperties.TYPE);
          // Without attributes each node becomes one line of its type name and key; the first two
          // nodes get keys 100 and 101.
          String key = Integer.toString(keyIndex);
          mapKeyNode.put(key, n);
          mapNodeKey.put(n,key);
          tupleP = quoteString(tmpType) + "\t" +quoteString(key) +"\n";
          keyIndex++;
          System.err.print(tupleP);
          writer.write(tupleP);
        }
      } else {
        NodeInterface n = null;
        NodeIterator ni = graph.nodes();
        while (ni.hasNext()) {
          ni.next();
          n = ni.getNode();
          // With attributes each property of a node becomes a line of name, key and value, so a
          // node with three properties gets three lines but one key, and a node with no properties
          // gets a key but writes nothing.
          String key = Integer.toString(keyIndex++);
          mapKeyNode.put(key, n);
          mapNodeKey.put(n,key);
          Iterator pi = n.getProperties().iterator();
          GraphProperties keyP = null;
          String valueP = null;
          while(pi.hasNext()) {
            keyP = (GraphProperties) pi.next();
            valueP = n.getProperty(keyP).toString();
            tupleP = quoteString(keyP.toString()) + "\t" + quoteString(key) + "\t" + quoteString(valueP) + "\n";
            System.err.print(tupleP);
            writer.write(tupleP);
          }
        }
      }
    } else {
      System.err.print("ERROR: Invalid combination of parameters, returning!");
      return;
    }
    // Edges come after all nodes because their endpoint keys are read from mapNodeKey, which the
    // node pass fills.
    EdgeIterator ei = graph.edges();
    if (graph.isDirected()) {
      DirectedEdgeInterface de = null;
      while (ei.hasNext()) {
        ei.next();
        de = (DirectedEdgeInterface) ei.getEdge();
        tmpType = (TypeValues) de.getProperty(GraphProperties.TYPE);
        tmpLabel1 = (String) mapNodeKey.get(de.getFrom());
        tmpLabel2 = (String) mapNodeKey.get(de.getTo());
        tupleP = quoteString(tmpType) + "\t" + quoteString(tmpLabel1) + "\t" + quoteString(tmpLabel2) + "\n";
         System.err.print(tupleP);
        writer.write(tupleP);
      }
    } else {
      // An undirected edge is written twice, once per direction, so the written relation holds
      // both ways; for nodes 100 and 101 this gives lines ending 100 101 and 101 100.
      UndirectedEdgeInterface ue = null;
      while (ei.hasNext()) {
        ei.next();
        ue = (UndirectedEdgeInterface) ei.getEdge();
        tmpType = (TypeValues) ue.getProperty(GraphProperties.TYPE);
        tmpLabel1 = (String) mapNodeKey.get(ue.getFirstNode());
        tmpLabel2 = (String) mapNodeKey.get(ue.getSecondNode());
        tupleP = quoteString(tmpType) + "\t" + quoteString(tmpLabel1) + "\t" + quoteString(tmpLabel2) + "\n";
         System.err.print(tupleP);
        writer.write(tupleP);
        tmpType = (TypeValues) ue.getProperty(GraphProperties.TYPE);
        tmpLabel1 = (String) mapNodeKey.get(ue.getSecondNode());
        tmpLabel2 = (String) mapNodeKey.get(ue.getFirstNode());
        tupleP = quoteString(tmpType) + "\t" + quoteString(tmpLabel1) + "\t" + quoteString(tmpLabel2) + "\n";
         System.err.print(tupleP);
        writer.write(tupleP);
      }
    }
    } catch (Exception e) {
    	// A writer error is printed and ends the export; the tables keep the keys assigned so far.
    	e.printStackTrace();
    }
  }
  
  private final static String quoteString(String elementP){
    if (elementP != null) {
    // Dots and spaces become underscores, so java.lang.String becomes java_lang_String, a single
    // word that the unquoted element pattern accepts.
    elementP = elementP.replaceAll("[\\. ]", "_");
      needsQuotingMatcher.reset(elementP);
      if (needsQuotingMatcher.matches()) {
        return "\"" + elementP + "\"";
      } else {
        return elementP;
      }
    } else {
      // A null element is reported and returned as null; string concatenation in the callers then
      // writes the text null.
      System.err.println("ERROR: null element found!");
      return elementP;
    }
  }
  private final static String quoteString(TypeValues elementP){
    if (elementP != null) {
      // Type values are written by their name.
      return quoteString(elementP.getName());
    } else {
      System.err.println("ERROR: null element found!");
      return null;
    }
  }
}
