/*
 * Static helpers that copy nodes, edges and whole graphs between graphs of matching direction, and
 * build new set-based graphs for union, intersection, relative complement and symmetric
 * difference, plus key-based comparison, property indexes, DFS subgraph extraction, parallel-edge
 * aggregation and console statistics. Copying flows from copyGraph through copyNodeToGraph and
 * copyEdgeToGraph, each of which ends with mergeElementProperties. Union and relativeComplement
 * start from copyGraph, and symmetricDifference chains two relative complements into a union. With
 * property merging on, union records per-property value vectors through addProperties and
 * mergeProperties. Their column order comes from getKeys, their padding width from getMaxArray,
 * and every getProperty call rewrites the shared static field prop. Null or mismatched arguments
 * yield null in the methods that check them, sometimes with a message on standard error, rather
 * than an exception.
 */
package grail.util;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.properties.VectorStringConverter;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedUndirectedGraph;

import java.awt.Color;
import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds only static members, so every call works on the graphs and maps passed in, plus the shared
 * field prop.
 */
public class GraphUtility {

	/**
	 * Values for intersection's mode argument. 1 keeps nodes whose labels occur in both graphs,
	 * and 2 keeps edges whose labels occur in both. Any other value makes intersection return
	 * null.
	 */
	public static final int NODE_INTERSECTION_MODE = 1;
	public static final int EDGE_INTERSECTION_MODE = 2;

	/**
	 * Values for createIndex's mode argument, choosing whether nodes or edges are indexed. They
	 * equal the intersection constants numerically but are read only by createIndex.
	 */
	public static final int NODE_INDEX_MODE = 1;
	public static final int EDGE_INDEX_MODE = 2;
	
	/**
	 * Creates a node in targetGraph, adds it there and copies sourceNode's properties onto it,
	 * returning the new node. The key is sourceNode's own when isCopyKey is true, otherwise a
	 * fresh VMID. On null arguments, or a node and graph that are not both directed or both
	 * undirected, it returns null after a message on standard error, before anything is added to
	 * the target.
	 */
	public static final NodeInterface copyNodeToGraph(
			NodeInterface sourceNode, GraphInterface targetGraph,
			boolean isCopyKey) {
		if (sourceNode == null || targetGraph == null) {
			System.err.println("copyNodeToGraph: One or more parameters are null!");
			return null;
		}
		// The initial true is always replaced by one of the two matching branches; the else branch
		// returns before the flag is read.
		boolean isDirected = true;
		if (sourceNode instanceof DirectedNodeInterface && targetGraph instanceof DirectedGraphInterface) {
			isDirected = true;
		}
		else if (sourceNode instanceof UndirectedNodeInterface && targetGraph instanceof UndirectedGraphInterface) {
			isDirected = false;
		}
		else {
			// Prints which direction interfaces each argument implements, to show why the pair was
			// rejected.
			System.err.println("copyNodeToGraph");
			if (sourceNode instanceof DirectedNodeInterface) {
				System.err.println("sourceGraph instanceof DirectedNodeInterface");
			}
			if (sourceNode instanceof UndirectedNodeInterface) {
				System.err.println("sourceGraph instanceof UndirectedNodeInterface");
			}
			if (targetGraph instanceof DirectedGraphInterface) {
				System.err.println("targetGraph instanceof DirectedGraphInterface");
			}
			if (targetGraph instanceof UndirectedGraphInterface) {
				System.err.println("targetGraph instanceof UndirectedGraphInterface");
			}
			return null;
		}
		
		Object nodeKey = null;
		// Copying the key keeps the copy findable by the source key. A VMID is unique across Java
		// VMs, so copies made with false get a new key instead of the source's.
		if (isCopyKey) {
			nodeKey = sourceNode.getKey();
		}
		else {
			nodeKey = new VMID();
		}
		
		NodeInterface targetNode = null;
		// The node is created and added before its properties are copied. The casts hold because
		// the checks above matched both argument types to this branch.
		if (isDirected) {
			targetNode = ((DirectedGraphInterface)targetGraph).createNode(nodeKey);
			((DirectedGraphInterface)targetGraph).addNode((DirectedNodeInterface)targetNode);
		}
		else {
			targetNode = ((UndirectedGraphInterface)targetGraph).createNode(nodeKey);
			((UndirectedGraphInterface)targetGraph).addNode((UndirectedNodeInterface)targetNode);
		}
		// The node is new, so this fills in each source property it lacks, keeping any value
		// createNode may already have set.
		copyNodeProperties(sourceNode, targetNode);
		
		return targetNode;
	}
	
	/**
	 * Public entry point that applies mergeElementProperties node to node, so values already on
	 * targetNode win over sourceNode's.
	 */
	public static final void copyNodeProperties(NodeInterface sourceNode, NodeInterface targetNode) {
		mergeElementProperties(sourceNode, targetNode);
	}
	
	/**
	 * Fills in targetElement's missing properties from sourceElement. Each source property is
	 * written only when the target's value for it is null, so existing target values are never
	 * overwritten. Example: source {LABEL=a, NODE_COLOR=RED} and target {LABEL=b} leave the target
	 * as {LABEL=b, NODE_COLOR=RED}.
	 */
	private static final void mergeElementProperties(Element sourceElement, Element targetElement) {
		//copy all properties the target does not have yet
		Collection sourcePropertyKeys = sourceElement.getProperties();
		Iterator it = sourcePropertyKeys.iterator();
		GraphProperties sourceProperty = null;
		Object targetProperty = null;
		while (it.hasNext()) {
			sourceProperty = (GraphProperties)it.next();
			targetProperty = targetElement.getProperty(sourceProperty);
			if (targetProperty == null) {
				targetElement.setProperty(sourceProperty, sourceElement.getProperty(sourceProperty));
			}
		}
	}
	
	/**
	 * Creates an edge in targetGraph between targetFirstNode and targetSecondNode, adds it and
	 * copies sourceEdge's properties onto it. The endpoints are used as given, without checking
	 * that they belong to targetGraph. Every argument must be non-null, and the edge, both nodes
	 * and the graph must all be directed or all undirected. Otherwise it returns null after a
	 * message on standard error naming the interfaces each argument implements.
	 */
	public static final EdgeInterface copyEdgeToGraph(EdgeInterface sourceEdge, NodeInterface targetFirstNode, 
			NodeInterface targetSecondNode, GraphInterface targetGraph, boolean isCopyKey) {
		if (sourceEdge == null) {
			System.err.println("copyEdgeToGraph: sourceEdge parameter is null!");
			return null;
		}
		if (targetFirstNode == null) {
			System.err.println("copyEdgeToGraph: targetFirstNode parameter is null!");
			return null;
		}
		if (targetSecondNode == null) {
			System.err.println("copyEdgeToGraph: targetSecondNode parameter is null!");
			return null;
		}
		if (targetGraph == null) {
			System.err.println("copyEdgeToGraph: targetGraph parameter is null!");
			return null;
		}
		
		// As in copyNodeToGraph, the default is overwritten by a matching branch, or the method
		// returns.
		boolean isDirected = true;
		if (sourceEdge instanceof DirectedEdgeInterface 
				&& targetFirstNode instanceof DirectedNodeInterface && targetSecondNode instanceof DirectedNodeInterface
						&& targetGraph instanceof DirectedGraphInterface) {
			isDirected = true;
		}
		else if (sourceEdge instanceof UndirectedEdgeInterface 
				&& targetFirstNode instanceof UndirectedNodeInterface && targetSecondNode instanceof UndirectedNodeInterface
						&& targetGraph instanceof UndirectedGraphInterface) {
			isDirected = false;
		}
		else {
			System.err.println("copyEdgeToGraph");
			if (sourceEdge instanceof DirectedEdgeInterface) {
				System.err.println("sourceEdge instanceof DirectedEdgeInterface");
			}
			if (sourceEdge instanceof UndirectedEdgeInterface) {
				System.err.println("sourceEdge instanceof UndirectedEdgeInterface");
			}
			if (targetFirstNode instanceof DirectedNodeInterface) {
				System.err.println("targetFirstNode instanceof DirectedNodeInterface");
			}
			if (targetFirstNode instanceof UndirectedNodeInterface) {
				System.err.println("targetFirstNode instanceof UndirectedNodeInterface");
			}
			if (targetSecondNode instanceof DirectedNodeInterface) {
				System.err.println("targetSecondNode instanceof DirectedNodeInterface");
			}
			if (targetSecondNode instanceof UndirectedNodeInterface) {
				System.err.println("targetSecondNode instanceof UndirectedNodeInterface");
			}
			if (targetGraph instanceof DirectedGraphInterface) {
				System.err.println("targetGraph instanceof DirectedGraphInterface");
			}
			if (targetGraph instanceof UndirectedGraphInterface) {
				System.err.println("targetGraph instanceof UndirectedGraphInterface");
			}
			return null;
		}

		// Same key rule as copyNodeToGraph: the source edge's key, or a fresh VMID.
		Object edgeKey = null;
		if (isCopyKey) {
			edgeKey = sourceEdge.getKey();
		}
		else {
			edgeKey = new VMID();
		}
		
		EdgeInterface targetEdge = null;
		// For directed graphs the first node becomes the from end and the second the to end, so
		// argument order sets the edge direction.
		if (isDirected) {
			targetEdge = ((DirectedGraphInterface)targetGraph).createEdge(edgeKey, (DirectedNodeInterface)targetFirstNode, (DirectedNodeInterface)targetSecondNode);
			((DirectedGraphInterface)targetGraph).addEdge((DirectedEdgeInterface)targetEdge);
		}
		else {
			targetEdge = ((UndirectedGraphInterface)targetGraph).createEdge(edgeKey, (UndirectedNodeInterface)targetFirstNode, (UndirectedNodeInterface)targetSecondNode);
			((UndirectedGraphInterface)targetGraph).addEdge((UndirectedEdgeInterface)targetEdge);
		}
		copyEdgeProperties(sourceEdge, targetEdge);
		
		return targetEdge;
	}
	
	/**
	 * Same fill-only merge as copyNodeProperties, applied to edges. Being private, it is reached
	 * from outside only through copyEdgeToGraph.
	 */
	private static void copyEdgeProperties(EdgeInterface sourceEdge, EdgeInterface targetEdge) {
		mergeElementProperties(sourceEdge, targetEdge);
	}
	
	/**
	 * Copies every property, node and edge of sourceGraph into targetGraph and returns a map from
	 * each source element's key to its copy, with nodes and edges sharing the one map. Both graphs
	 * must be non-null and both directed or both undirected; otherwise it returns null after a
	 * message on standard error. Nodes are copied before edges because each edge copy looks up its
	 * endpoints in this map by the source node keys.
	 */
	public static final Map<Object, Element> copyGraph(GraphInterface sourceGraph, GraphInterface targetGraph,
			boolean isCopyKey) {
		if (sourceGraph == null || targetGraph == null) {
			System.err.println("copyGraph: One or more parameters are null!");
			return null;
		}
		boolean isDirected = true;
		if (sourceGraph instanceof DirectedGraphInterface && targetGraph instanceof DirectedGraphInterface) {
			isDirected = true;
		}
		else if (sourceGraph instanceof UndirectedGraphInterface && targetGraph instanceof UndirectedGraphInterface) {
			isDirected = false;
		}
		else {
			System.err.println("copyGraph");
			if (sourceGraph instanceof DirectedGraphInterface) {
				System.err.println("sourceGraph instanceof DirectedGraphInterface");
			}
			if (sourceGraph instanceof UndirectedGraphInterface) {
				System.err.println("sourceGraph instanceof UndirectedGraphInterface");
			}
			if (targetGraph instanceof DirectedGraphInterface) {
				System.err.println("targetGraph instanceof DirectedGraphInterface");
			}
			if (targetGraph instanceof UndirectedGraphInterface) {
				System.err.println("targetGraph instanceof UndirectedGraphInterface");
			}
			return null;
		}
		
		//map containing source-target nodes and edges
		//keep track of source nodes,edges and target nodes, edges
		Map<Object, Element> sourceTargetNodeAndEdgeMap = new HashMap<>();
		Object property = null;
		
		//copy graph properties
		Collection propertyKeys = sourceGraph.getProperties();
		Iterator it = propertyKeys.iterator();
		while (it.hasNext()) {
			property = it.next();
			// Graph-level properties are written unconditionally, so source values replace any the
			// target already has, unlike the fill-only rule used for nodes and edges.
			targetGraph.setProperty((GraphProperties)property, sourceGraph.getProperty((GraphProperties)property));
		}
		
		//copy nodes
		NodeIterator ni = sourceGraph.nodes();
		NodeInterface sourceNode = null;
		NodeInterface targetNode = null;
		while (ni.hasNext()) {
			ni.next();
			sourceNode = ni.getNode();
			targetNode = copyNodeToGraph(sourceNode, targetGraph, isCopyKey); 
			// A failed node copy is only reported, and its null is still stored. Edges touching
			// that node are then refused by copyEdgeToGraph's null checks and mapped to null as
			// well.
			if (targetNode == null) {
				System.err.println("Got null for: "+sourceNode);
			}
			sourceTargetNodeAndEdgeMap.put(sourceNode.getKey(), targetNode);
		}
		
		//copy edges
		EdgeIterator ei = sourceGraph.edges();
		EdgeInterface sourceEdge = null;
		NodeInterface sourceFirstNode = null;
		NodeInterface sourceSecondNode = null;
		NodeInterface targetFirstNode = null;
		NodeInterface targetSecondNode = null;
		EdgeInterface targetEdge = null;
		while (ei.hasNext()) {
			ei.next();
			sourceEdge = ei.getEdge();
			// Directed edges give from and to, undirected ones first and second. Either pair is
			// passed on in that order, so copies keep their direction.
			if (isDirected) {
				sourceFirstNode = ((DirectedEdgeInterface)sourceEdge).getFrom();
				sourceSecondNode = ((DirectedEdgeInterface)sourceEdge).getTo();
			}
			else {
				sourceFirstNode = ((UndirectedEdgeInterface)sourceEdge).getFirstNode();
				sourceSecondNode = ((UndirectedEdgeInterface)sourceEdge).getSecondNode();
			}
			// Lookup goes through the map by source key because, with isCopyKey false, the copies
			// carry new VMID keys.
			targetFirstNode = (NodeInterface)sourceTargetNodeAndEdgeMap.get(sourceFirstNode.getKey()); 
			targetSecondNode = (NodeInterface)sourceTargetNodeAndEdgeMap.get(sourceSecondNode.getKey());
			targetEdge = copyEdgeToGraph(sourceEdge, targetFirstNode, targetSecondNode, targetGraph, isCopyKey);
			if (targetEdge == null) {
				System.err.println("Got null for: "+sourceEdge);
			}
			// Edge entries go into the same map as nodes, so an edge whose key equals a node key
			// replaces that node's entry.
			sourceTargetNodeAndEdgeMap.put(sourceEdge.getKey(), targetEdge);
		}
		
		return sourceTargetNodeAndEdgeMap;
	}

	/**
	 * Union keyed on each element's LABEL property.
	 */
	public static final GraphInterface union(GraphInterface graphA, GraphInterface graphB, boolean mergeProperties) {
		return union(graphA, graphB, mergeProperties, GraphProperties.LABEL);
	}
	
	/**
	 * Builds a new set-based graph holding graph A plus whatever of graph B is not matched in it.
	 * Nodes are tagged via unionNode and edges via unionEdge as first, second or both, colored
	 * red, blue or green. A node matches on keyProperty's value followed by its TYPE's string; an
	 * edge matches on its endpoints' keyProperty values plus its TYPE's string. Every node and
	 * edge of both graphs needs a TYPE. With mergeProperties set, each non-view property also gets
	 * a vector with one column per input graph. Null or mixed-direction inputs return null without
	 * a message.
	 */
	public static final GraphInterface union(GraphInterface graphA, GraphInterface graphB, boolean mergeProperties,
			GraphProperties keyProperty) {
		// These counters only feed the summary printed at the end. countNodesFirst and
		// countEdgesFirst start as all of A and drop by one for each match found in B.
		int countNodesFirst = 0;
		int countNodesSecond = 0;
		int countNodesBoth = 0;
		int countEdgesFirst = 0;
		int countEdgesSecond = 0;
		int countEdgesBoth = 0;

		if (graphA == null || graphB == null) {
			return null;
		}	
		
		boolean isDirectedGraphs = false;
		if (graphA instanceof DirectedGraphInterface && graphB instanceof DirectedGraphInterface) {
			isDirectedGraphs = true;
		}
		else if (graphA instanceof UndirectedGraphInterface && graphB instanceof UndirectedGraphInterface) {
			isDirectedGraphs = false;
		}
		else {
			return null;
		}
		
		GraphInterface unionGraph = null;
		if (isDirectedGraphs) {
			unionGraph = new SetBasedDirectedGraph();
		}
		else {
			unionGraph = new SetBasedUndirectedGraph();
		}
		// A is copied with isCopyKey false, so union elements get new VMID keys rather than A's.
		// The returned map is keyed by A's original keys.
		Map<Object, Element> unionGraphNodeAndEdgeMap = copyGraph(graphA, unionGraph, false);	
		// Sets the union's LABEL to "Union of <A label> and <B label>" and its TYPE to
		// NO_GRAPH_TYPE, overwriting the values copyGraph took from A.
		setLabel("Union",unionGraph, graphA, graphB);
		
		//create hashmaps for nodes and edges
		Map<String, NodeInterface> unionGraphNodeLabelCache = new HashMap<>();
		// The label caches map composite key strings to union elements. The first-caches record
		// which keys B produced, so the later passes can single out elements found only in A.
		Map<String, EdgeInterface> unionGraphEdgeLabelCache = new HashMap<>();
		Set<String> unionGraphNodeFirstCache = new HashSet<>();
		Set<String> unionGraphEdgeFirstCache = new HashSet<>();

		//set node property unionNode
		NodeIterator unionGraphNodeIterator = unionGraph.nodes();
		NodeInterface unionGraphNode = null;
		String property = null;
		while (unionGraphNodeIterator.hasNext()) {
			unionGraphNodeIterator.next();
			unionGraphNode = unionGraphNodeIterator.getNode();
			property = (String)unionGraphNode.getProperty(GraphProperties.unionNode);
			// Untagged nodes, and nodes tagged dummy by relativeComplement, become first. Any
			// other existing tag, such as both from an earlier union, is kept.
			if (property == null || property.equalsIgnoreCase("dummy")) {
				unionGraphNode.setProperty(GraphProperties.unionNode, "first");
				unionGraphNode.setProperty(GraphProperties.NODE_COLOR, Color.RED);
			}
			countNodesFirst++;
			
			//put node in hash map
			String unionGraphNodeLabel = (String)unionGraphNode.getProperty(keyProperty);	
			TypeValues typeNode = (TypeValues) unionGraphNode.getProperty(GraphProperties.TYPE);
			// The composite key is the label followed by the type's string with no separator:
			// label a and a type printing as T give aT. A node without TYPE throws a
			// NullPointerException here.
			String secondGraphNodeLabelType = unionGraphNodeLabel + typeNode.toString();
			unionGraphNodeLabelCache.put(secondGraphNodeLabelType, unionGraphNode);
		}

		//set edge property unionEdge
		EdgeIterator unionGraphEdgeIterator = unionGraph.edges();
		EdgeInterface unionGraphEdge = null;
		NodeInterface firstNode = null;
		NodeInterface secondNode = null;
		while (unionGraphEdgeIterator.hasNext()) {
			unionGraphEdgeIterator.next();
			unionGraphEdge = unionGraphEdgeIterator.getEdge();
			
			// Edges are tagged first unconditionally, unlike nodes, so any edge tag copied from A
			// is replaced.
			unionGraphEdge.setProperty(GraphProperties.unionEdge, "first");	
			unionGraphEdge.setProperty(GraphProperties.EDGE_COLOR, Color.RED);	
			
			countEdgesFirst++;
			
			if (isDirectedGraphs) {
				firstNode = ((DirectedEdgeInterface)unionGraphEdge).getFrom();
				secondNode = ((DirectedEdgeInterface)unionGraphEdge).getTo();
			}
			else {
				firstNode = ((UndirectedEdgeInterface)unionGraphEdge).getFirstNode();
				secondNode = ((UndirectedEdgeInterface)unionGraphEdge).getSecondNode();
			}

			String unionGraphEdgeLabelF =  (String)firstNode.getProperty(keyProperty);	
			String unionGraphEdgeLabelS = (String)secondNode.getProperty(keyProperty);	
			TypeValues typeEdge = (TypeValues) unionGraphEdge.getProperty(GraphProperties.TYPE);
			// The edge key concatenates from-label, to-label and type string: a, b and T give abT.
			// For undirected edges the first/second order still counts, so the reverse pair gives
			// baT.
			String secondGraphEdgeLabelType = unionGraphEdgeLabelF + unionGraphEdgeLabelS + typeEdge.toString();
			unionGraphEdgeLabelCache.put(secondGraphEdgeLabelType, unionGraphEdge);	
			
			// The edge LABEL is replaced by its type string after the key is built, so the cache
			// key still uses endpoint labels while the label shows the type.
			unionGraphEdge.setProperty(GraphProperties.LABEL, typeEdge.toString());
		}
		
		//both nodes in graphA and in graphB got property "first"
		
		int maxArray =  getMaxArray(unionGraph, GraphProperties.NODE);
	
		//now check each element in graph B
		NodeIterator secondGraphNodeIterator = graphB.nodes();
		NodeInterface secondGraphNode = null;	
		Object secondGraphNodeLabe = null;
		NodeInterface unionGraphBothNode = null;
		while (secondGraphNodeIterator.hasNext()) {	
			secondGraphNodeIterator.next();
			secondGraphNode = secondGraphNodeIterator.getNode();
			
			//second node can either be in the unionGraph (created by traversing source graph A)
			//or it can not be in the hashMap as contained in second graph 
			secondGraphNodeLabe =  secondGraphNode.getProperty(keyProperty);
			TypeValues typeNode = (TypeValues) secondGraphNode.getProperty(GraphProperties.TYPE);
			String secondGraphNodeLabelType = secondGraphNodeLabe +  typeNode.toString();
			
			// The cache holds A's nodes, and B nodes added in the else branch join it too. A later
			// B node with the same label and type is therefore treated as shared with that earlier
			// B copy.
			unionGraphBothNode = unionGraphNodeLabelCache.get(secondGraphNodeLabelType);
			//check types

			TypeValues typeNode2 = null;
			boolean sameType = false;
			// The key already contains the type's string. This also requires the TYPE objects to
			// be equal, so two types that print alike but are not equal still give separate nodes.
			if (unionGraphBothNode != null){
				
					typeNode2 = (TypeValues) unionGraphBothNode.getProperty(GraphProperties.TYPE);
					
					if(typeNode.equals(typeNode2)){
							sameType = true;
					}
			}
			
			
			if (unionGraphNodeLabelCache.containsKey(secondGraphNodeLabelType) && sameType) {
				property = (String) unionGraphBothNode.getProperty(GraphProperties.unionNode);
				// Every cached node already carries a non-dummy tag from the earlier passes, so
				// each match here is retagged both and colored green.
				if (property != null && !property.equalsIgnoreCase("dummy")) {
					unionGraphBothNode.setProperty(GraphProperties.unionNode, "both");
					unionGraphBothNode.setProperty(GraphProperties.NODE_COLOR, Color.GREEN);
				}
				
				if (mergeProperties) {
					// Appends B's value, or "0", to each property vector of the union node; see
					// mergeProperties.
					mergeProperties(secondGraphNode, unionGraphBothNode, GraphProperties.NODE);
				}
				
				// Marks the key as produced by B, so the A-only pass below leaves this node's
				// vectors alone.
				unionGraphNodeFirstCache.add(secondGraphNodeLabelType);

				countNodesBoth++;
				countNodesFirst--;
			}
			else {
				//just add node to unionGraph
				unionGraphNode = copyNodeToGraph(secondGraphNode, unionGraph, false);
				// Unmatched B nodes are copied with a fresh key and all of B's properties,
				// including any unionNode tag B already had. Only a missing or dummy tag becomes
				// second.
				property = (String) unionGraphNode.getProperty(GraphProperties.unionNode);
				if (property == null || property.equalsIgnoreCase("dummy")) {
					unionGraphNode.setProperty(GraphProperties.unionNode, "second");
					unionGraphNode.setProperty(GraphProperties.NODE_COLOR, Color.BLUE);
				}
				
				if (mergeProperties) {
					// maxArray was measured before B was read: the widest node vector in the
					// union, at least 1. A B-only node gets that many leading zeros for A's
					// columns, then B's value.
					addProperties(false, unionGraphNode, maxArray, GraphProperties.NODE);
				}
				countNodesSecond++;
				// Registering the copy lets B's edges find this node as an endpoint. Recording it
				// in the first-cache keeps the A-only pass from padding it again.
				unionGraphNodeLabelCache.put(secondGraphNodeLabelType, unionGraphNode);
				unionGraphNodeFirstCache.add(secondGraphNodeLabelType);
				unionGraphNodeAndEdgeMap.get(secondGraphNode.getProperty(keyProperty));
				unionGraphNodeAndEdgeMap.put(secondGraphNode.getProperty(keyProperty), unionGraphNode);
			}
		}
		
		//nodes only in graph A get their property vectors extended
		unionGraphNodeIterator = unionGraph.nodes();
		// Nodes whose key B never produced are the A-only ones. addProperties with first set
		// appends a "0" column for B.
		while (unionGraphNodeIterator.hasNext()) {
			unionGraphNodeIterator.next();
			unionGraphNode = unionGraphNodeIterator.getNode();
			
			Object unionGraphNodeLabel =  unionGraphNode.getProperty(keyProperty);
			TypeValues typeNode = (TypeValues) unionGraphNode.getProperty(GraphProperties.TYPE);
			String secondGraphNodeLabelType = unionGraphNodeLabel +  typeNode.toString();
			
			if (unionGraphNodeFirstCache.contains(secondGraphNodeLabelType)) {
				continue;
			}
			
			if (mergeProperties) {
				addProperties(true, unionGraphNode, maxArray, GraphProperties.NODE);
			}
		}
		
		//now all nodes processed, process edges
		maxArray =  getMaxArray(unionGraph, GraphProperties.EDGE);
		
		// maxArray has just been recomputed from edge vectors, after node processing, so edge
		// padding follows the widest edge vector now present.
		EdgeIterator secondGraphEdgeIterator = graphB.edges();
		EdgeInterface secondGraphEdge = null;

		NodeInterface sourceFromNode = null;
		NodeInterface sourceToNode = null;
		NodeInterface targetFromNode = null;
		NodeInterface targetToNode = null;
		EdgeInterface unionGraphSecondEdge = null;
		EdgeInterface unionGraphBothEdge = null;

		while (secondGraphEdgeIterator.hasNext()) {	
			secondGraphEdgeIterator.next();
			secondGraphEdge = secondGraphEdgeIterator.getEdge();

			//second edge can either be in the unionGraph (clone of first graph A)
			//or it is in graph B as well as in the unionGraph
			//or it can not be in the hashMap as the corresponding edge is contained in second graph B

			if (isDirectedGraphs) {
				firstNode = ((DirectedEdgeInterface)secondGraphEdge).getFrom();
				secondNode = ((DirectedEdgeInterface)secondGraphEdge).getTo();
			}
			else {
				firstNode = ((UndirectedEdgeInterface)secondGraphEdge).getFirstNode();
				secondNode = ((UndirectedEdgeInterface)secondGraphEdge).getSecondNode();
			}

			String unionGraphEdgeLabelF =  (String)firstNode.getProperty(keyProperty);	
			String unionGraphEdgeLabelS = (String)secondNode.getProperty(keyProperty);
			TypeValues typeEdge = (TypeValues) secondGraphEdge.getProperty(GraphProperties.TYPE);
			// B edges are keyed exactly like A edges, from B's own endpoint labels and type. An
			// edge therefore matches when both ends carry the same labels in the same order and
			// the type prints the same. Unlike nodes, no equals check on TYPE follows.
			String secondGraphEdgeLabelType = unionGraphEdgeLabelF + unionGraphEdgeLabelS+  typeEdge.toString();
			
			if (unionGraphEdgeLabelCache.containsKey(secondGraphEdgeLabelType)) {
				//edge is in graph A and graph B
				
				unionGraphBothEdge = unionGraphEdgeLabelCache.get(secondGraphEdgeLabelType);
				// A matched edge is always retagged both, with no dummy exception as for nodes.
				unionGraphBothEdge.setProperty(GraphProperties.unionEdge, "both");
				unionGraphBothEdge.setProperty(GraphProperties.EDGE_COLOR, Color.GREEN);
			
				
				if (mergeProperties) {
					mergeProperties(secondGraphEdge, unionGraphBothEdge, GraphProperties.EDGE);
				}

				unionGraphEdgeFirstCache.add(secondGraphEdgeLabelType);
				
				countEdgesBoth++;
				countEdgesFirst--;
			}
			else {
				//edge is in graph B
			
				if (isDirectedGraphs) {
					sourceFromNode = ((DirectedEdgeInterface)secondGraphEdge).getFrom();
					sourceToNode = ((DirectedEdgeInterface)secondGraphEdge).getTo();
				}
				else {
					sourceFromNode = ((UndirectedEdgeInterface)secondGraphEdge).getFirstNode();
					sourceToNode = ((UndirectedEdgeInterface)secondGraphEdge).getSecondNode();
				}
				
				//get map for node
				String sourceFromNodeLabel = (String)sourceFromNode.getProperty(keyProperty);
				String sourceToNodeLabel = (String)sourceToNode.getProperty(keyProperty);

				TypeValues typeNode = (TypeValues) sourceFromNode.getProperty(GraphProperties.TYPE);
				String sourceFromNodeLabelType = sourceFromNodeLabel +  typeNode.toString();
				// After the node pass the cache has an entry for every B node's composite key,
				// pointing at the shared union node or at B's fresh copy. So the new edge joins
				// union nodes, not B's nodes.
				targetFromNode =  unionGraphNodeLabelCache.get(sourceFromNodeLabelType);
				

				TypeValues typeNode2 = (TypeValues) sourceToNode.getProperty(GraphProperties.TYPE);
				String sourceToNodeLabelType = sourceToNodeLabel + typeNode2.toString();
				targetToNode = unionGraphNodeLabelCache.get(sourceToNodeLabelType);
				
				// The edge is copied with a fresh key, and B's unionEdge tag, if any, is then
				// replaced by second.
				unionGraphSecondEdge = copyEdgeToGraph(secondGraphEdge, targetFromNode, targetToNode, unionGraph, false);
				unionGraphSecondEdge.setProperty(GraphProperties.unionEdge, "second");
				unionGraphSecondEdge.setProperty(GraphProperties.EDGE_COLOR, Color.BLUE);
				
				// The label is replaced by the type string, as for A's edges.
				unionGraphSecondEdge.setProperty(GraphProperties.LABEL, typeEdge.toString());
				if (mergeProperties) {
					addProperties(false, unionGraphSecondEdge, maxArray, GraphProperties.EDGE);

				}	
				// The key is recorded in both caches: a later B edge with the same key then
				// matches this copy as both, and the A-only pass skips it.
				unionGraphEdgeFirstCache.add(secondGraphEdgeLabelType);		
				countEdgesSecond++;
				unionGraphEdgeLabelCache.put(secondGraphEdgeLabelType, unionGraphSecondEdge);
				unionGraphNodeAndEdgeMap.put(secondGraphEdge.getProperty(GraphProperties.LABEL), unionGraphSecondEdge);
			}
		}
		
		//edges only in graph A get their property vectors extended
		unionGraphEdgeIterator = unionGraph.edges();
		// Edges whose composite key B never produced are A-only and get a "0" appended to each
		// vector. The key is rebuilt from the union edge's endpoint labels, which the earlier
		// merges left unchanged, so it lines up with the cached keys.
		unionGraphEdge = null;
		while (unionGraphEdgeIterator.hasNext()) {
			unionGraphEdgeIterator.next();
			unionGraphEdge = unionGraphEdgeIterator.getEdge();
			
			
			if (isDirectedGraphs) {
				firstNode = ((DirectedEdgeInterface)unionGraphEdge).getFrom();
				secondNode = ((DirectedEdgeInterface)unionGraphEdge).getTo();
			}
			else {
				firstNode = ((UndirectedEdgeInterface)unionGraphEdge).getFirstNode();
				secondNode = ((UndirectedEdgeInterface)unionGraphEdge).getSecondNode();
			}
			Object unionGraphEdgeLabel =  (String)firstNode.getProperty(keyProperty) + (String)secondNode.getProperty(keyProperty);
			TypeValues typeEdge = (TypeValues) unionGraphEdge.getProperty(GraphProperties.TYPE);
			
			String secondGraphEdgeLabelType =  unionGraphEdgeLabel +  typeEdge.toString();
			
			if (unionGraphEdgeFirstCache.contains(secondGraphEdgeLabelType)) {
				continue;
			}

			if (mergeProperties) {
				addProperties(true, unionGraphEdge, maxArray, GraphProperties.EDGE);
			}
		}
	
		// Summary of first, both and second counts on standard error; the returned graph does not
		// record them.
		System.err.println("countNodesFirst: "+countNodesFirst+" countNodesBoth: "+countNodesBoth+" countNodesSecond: "+countNodesSecond+" countEdgesFirst: "+countEdgesFirst+" countEdgesBoth: "+countEdgesBoth+" countEdgesSecond: "+countEdgesSecond);
		return unionGraph;
	}

	/**
	 * For each property from getKeys(kind), maintains a Vector stored under "<name> (vec)" with
	 * one column per input graph. With first true the element came from A only, and its value, or
	 * its existing vector, is followed by "0" for B. With first false it came from B only, and max
	 * zeros precede its value. Traces: first with value x and no vector gives [x, 0]; not first
	 * with value y and max 2 gives [0, 0, y].
	 */
	public static void addProperties(boolean first, Element unionGraphBothNode, int max, int kind){
		Vector<Object> titles = getKeys(kind, false);

		for ( int i=0; i < titles.size(); i++){
			GraphProperties p = (GraphProperties) titles.get(i);
			// Vector properties themselves are skipped, so no element gets a vector of vectors.
			if ( p.toString().endsWith("(vec)")) continue;

			Object p1 = unionGraphBothNode.getProperty(p);
			String vecString = p.toString()+" (vec)";
			// Finds the vector property by name, or constructs one of this kind. The name is the
			// same on every call, so all elements share one vector property per base property.
			GraphProperties prope = getProperty(p, vecString,kind );
			Vector vector = (Vector) unionGraphBothNode.getProperty(prope);
			Vector<Object> v = new  Vector<Object>();
			if (p1 != null && first){
				// An existing vector is extended in place, not copied, and then stored again under
				// the same property.
				if ( vector != null) v = vector;
				else  v.add(p1);
				v.add("0");
			}
			else if (p1 != null && !first){
				if (vector == null){
					int ii = 0;
					while ( ii < max)  {
						v.add("0");
						ii++;
					}
				}
				else  v = vector;
				v.add(p1);

			} else if (p1 == null ) {
				// A missing value still adds a zero column. With no vector yet, an A-only element
				// gets [0, 0] and a B-only one gets max+1 zeros, e.g. [0, 0, 0] for max 2.
				if (vector != null) v = vector;
				else if (first) v.add("0");
				else while (v.size() < max) v.add("0");
				v.add("0");
			}

			if ( prope != null && v != null ){

				unionGraphBothNode.setProperty(prope, v);
			}


		}	

	}

	/**
	 * Extends the union element's vectors for an element found in both graphs. For each property
	 * from getKeys(kind), a new vector starts with the union element's current value, or "0", and
	 * B's value, or "0", is then appended. Examples: union value a and B value b with no vector
	 * give [a, b]; an existing [a, c] becomes [a, c, b]; both values missing with no vector give
	 * [0, 0].
	 */
	public static void mergeProperties(Element secondGraphNode, Element unionGraphBothNode, int kind){
		Vector titles =  (Vector) getKeys(kind, false);

		for ( int i=0; i < titles.size(); i++){
			GraphProperties p = (GraphProperties) titles.get(i);
			if ( p.toString().endsWith("(vec)")) continue;

			Object p1 = secondGraphNode.getProperty(p);

			Object p2 = unionGraphBothNode.getProperty(p);
			String vecString = p.toString()+" (vec)";
			GraphProperties prope = getProperty(p, vecString, kind);
			Vector vector = (Vector) unionGraphBothNode.getProperty(prope);
			Vector v = new  Vector();
			if (p1 != null && p2 != null){
				if ( vector != null) v = vector;
				else  v.add(p2);
				v.add(p1);

			} else	if (p1 == null && p2 != null){
				if ( vector != null) v = vector;
				else  v.add(p2);
				v.add("0");

			} 	else if (p2 == null && p1 != null ) {
				if ( vector != null) v = vector;
				else v.add("0");
				v.add(p1);
			} 	else if (p2 == null && p1 == null ) {
				if ( vector != null) v = vector;
				else v.add("0");
				v.add("0");
			}

			if ( prope != null && v != null ){

				unionGraphBothNode.setProperty(prope, v);
			}


		}


	}
	/**
	 * Holds the property most recently returned by getProperty. It is public and overwritten on
	 * every call, so readers see whatever the last vector lookup produced.
	 */
	public static GraphProperties prop = null;
	/**
	 * Returns the registered property called vecString. When none exists, it constructs a
	 * Vector-typed one of the given kind with a VectorStringConverter, named the same way both
	 * callers build vecString, so lookup and construction use one name.
	 */
	private static GraphProperties getProperty(GraphProperties p, String vecString, int kind) {
		prop = GraphProperties.getPropertyForName(vecString);
		if ( prop == null) {
			prop =  new GraphProperties(p.toString()+" (vec)", Vector.class, false, kind, new VectorStringConverter());
		}

		return prop;
	}

	/**
	 * Returns properties of the given kind, plus those of kind GraphProperties.ALL, which pass for every
	 * kind. View properties are excluded when the flag is false and included only when it is true.
	 * The result is sorted by name, so every element's vectors are built in the same property
	 * order.
	 */
	private static Vector<Object> getKeys(int kind, boolean showViewPropertiesP) {

		Vector<Object> keys = new Vector<Object>();
		Iterator it = GraphProperties.getAllProperties().iterator();
		while (it.hasNext()) {
			GraphProperties key = (GraphProperties) it.next();
			// Keeps exactly one side of the view flag: non-view properties when the flag is false,
			// view properties when it is true.
			if (((key.isViewProperty()) && (!showViewPropertiesP))
					|| ((!key.isViewProperty()) && (showViewPropertiesP))) {
				continue;
			}
			if (key.getKind() != kind && key.getKind() != GraphProperties.ALL) {
				continue;
			}
			// Label, type, description, the union tags and the version properties never get
			// vectors; union itself rewrites or sets several of these.
			if ( key.equals(GraphProperties.LABEL)) continue; 
			if ( key.equals(GraphProperties.TYPE)) continue; 
			if ( key.equals(GraphProperties.DESCRIPTION)) continue;
			if (key.equals(GraphProperties.unionNode) || key.equals(GraphProperties.unionEdge))
			{
				continue;
			}
			if ( key.equals(GraphProperties.VERSION_NODE)) continue;
			if ( key.equals(GraphProperties.VERSION_EDGE)) continue;

			// Names are collected so Arrays.sort orders them as strings, and each name is then
			// turned back into its property object.
			keys.add(key.toString());
		}

		Object[] aux =keys.toArray();
		Arrays.sort(aux);
		keys = new Vector<Object>();
		for ( int i= 0; i < aux.length; i++){
			keys.add(GraphProperties.getPropertyForName((String)aux[i]));		
		}
		return keys; 
	}

	/**
	 * Only the first "(vec)" property of exactly this kind, in getAllProperties order, is
	 * measured. Kind GraphProperties.NODE walks nodes and any other value walks edges. The result is never
	 * below 1.
	 */
	public static int getMaxArray(GraphInterface unionGraph, int kind) {
		// Starting at 1 means that, with no vectors present, addProperties still gives B-only
		// elements one leading zero, matching the single A column of A-only elements.
		int max = 1;
		Iterator it = GraphProperties.getAllProperties().iterator();
		boolean done = false;
		while (it.hasNext()) {
			GraphProperties key = (GraphProperties) it.next();

			if (key.getKind() != kind || !(key.toString().endsWith("(vec)")) ) {
				continue;
			}
			// Later matching properties are skipped through the flag, while the loop still runs to
			// the end of the registry.
			if ( done ) continue;
			done = true;
			if ( kind == GraphProperties.NODE){
				NodeIterator unionGraphNodeIterator = unionGraph.nodes();
				NodeInterface unionGraphNode = null;
				Vector vector = null;
				while (unionGraphNodeIterator.hasNext()) {
					unionGraphNodeIterator.next();
					unionGraphNode = unionGraphNodeIterator.getNode();
					// Example: node vectors of sizes 2 and 3 make the result 3.
					vector = (Vector) unionGraphNode.getProperty(key);
					if ( vector != null) {
						int maxval = vector.size();
						if ( maxval > max) max = maxval;
					}
				}
			} else 	{
				EdgeIterator unionGraphEdgeIterator = unionGraph.edges();
				EdgeInterface unionGraphEdge = null;
				Vector vector = null;
				while (unionGraphEdgeIterator.hasNext()) {
					unionGraphEdgeIterator.next();
					unionGraphEdge = unionGraphEdgeIterator.getEdge();
					vector = (Vector) unionGraphEdge.getProperty(key);
					if ( vector != null) {
						int maxval = vector.size();
						if ( maxval > max) max = maxval;
					}
				}
			}
		}
		return max;

	}


	/**
	 * Builds a new set-based graph from elements whose LABEL occurs in both graphs, with the mode
	 * choosing whether nodes or edges decide membership. Graph properties are filled in from A
	 * first and then from B, so A's values win where both have one, before setLabel replaces LABEL
	 * and TYPE. Null or mixed-direction inputs return null silently. An unknown mode returns null
	 * after a message on standard error.
	 */
	public static final GraphInterface intersection(GraphInterface graphA, GraphInterface graphB, int intersectionMode) {
		if (graphA == null || graphB == null) {
			return null;
		}
		boolean isDirectedGraphs = false;
		if ((graphA instanceof DirectedGraphInterface) && (graphB instanceof DirectedGraphInterface)) {
			isDirectedGraphs = true;
		}
		else if ((graphA instanceof UndirectedGraphInterface) && (graphB instanceof UndirectedGraphInterface)) {
			isDirectedGraphs = false;
		}
		else {
			return null;
		}
		
		GraphInterface intersectionGraph = null;
		if (isDirectedGraphs) {
			intersectionGraph = new SetBasedDirectedGraph();
		}
		else {
			intersectionGraph = new SetBasedUndirectedGraph();
		}
		mergeElementProperties(graphA, intersectionGraph);
		mergeElementProperties(graphB, intersectionGraph);
		setLabel("Intersection", intersectionGraph, graphA, graphB);
		
		//for graph A store copy of nodes or edges
		//also store mapping for source to target nodes and edges
		HashMap intersectionGraphNodeAndEdgeMap = new HashMap();
		// Fresh caches are made on each call and passed to the chosen helper, which fills the one
		// it uses.
		HashMap nodeLabelCache = new HashMap();
		HashMap edgeLabelCache = new HashMap();
		
		if (intersectionMode == NODE_INTERSECTION_MODE) {
			nodeBasedIntersection(graphA, graphB, isDirectedGraphs, intersectionGraph,
					intersectionGraphNodeAndEdgeMap, nodeLabelCache);
		}
		else if (intersectionMode == EDGE_INTERSECTION_MODE) {
			edgeBasedIntersection(graphA, graphB, isDirectedGraphs, intersectionGraph,
					intersectionGraphNodeAndEdgeMap, edgeLabelCache);
		}
		else {
			System.err.println("Invalid intersection mode: "+intersectionMode);
			return null;
		}
			
		return intersectionGraph;
	}
	
	/**
	 * Keeps each B edge whose LABEL also labels an A edge, together with its two endpoints. A's
	 * edges are indexed by label, and a later A edge with the same label replaces an earlier one
	 * in the index. Endpoints are copied from B with fresh keys, once per B node, then filled in
	 * from the matching end of the A edge, from with from and to with to. The edge gets B's
	 * properties, then A's missing ones, and the tag both. Nodes not touched by a shared edge are
	 * left out.
	 */
	private static void edgeBasedIntersection(GraphInterface graphA, GraphInterface graphB,
			boolean isDirectedGraphs,
			GraphInterface intersectionGraph,
			HashMap intersectionGraphNodeAndEdgeMap, HashMap edgeLabelCache) {
		Map sourceNodeCopyList = new HashMap();
		
		//go through all edges of first graph
		EdgeIterator firstGraphEdgesIterator = graphA.edges();
		EdgeInterface firstGraphEdge = null;
		while (firstGraphEdgesIterator.hasNext()) {
			firstGraphEdgesIterator.next();
			firstGraphEdge = firstGraphEdgesIterator.getEdge();
			edgeLabelCache.put(firstGraphEdge.getProperty(GraphProperties.LABEL), firstGraphEdge);
		}
		
		EdgeIterator secondGraphEdgeIterator = graphB.edges();
		firstGraphEdge = null;
		EdgeInterface secondGraphEdge = null;
		Object labelSecondGraphEdge = null;
		EdgeInterface intersectionEdge = null;
		NodeInterface firstFromNode = null;
		NodeInterface firstToNode = null;
		NodeInterface sourceFromNode = null;
		NodeInterface sourceToNode = null;
		NodeInterface targetFromNode = null;
		NodeInterface targetToNode = null;
		while (secondGraphEdgeIterator.hasNext()) {
			secondGraphEdgeIterator.next();
			secondGraphEdge = secondGraphEdgeIterator.getEdge();
			labelSecondGraphEdge = secondGraphEdge.getProperty(GraphProperties.LABEL);
			firstGraphEdge = (EdgeInterface) edgeLabelCache.get(labelSecondGraphEdge);
			if (firstGraphEdge != null) {
				//intersecting edge
				if (isDirectedGraphs) {
					sourceFromNode = ((DirectedEdgeInterface)secondGraphEdge).getFrom();
					sourceToNode = ((DirectedEdgeInterface)secondGraphEdge).getTo();
					firstFromNode = ((DirectedEdgeInterface)firstGraphEdge).getFrom();
					firstToNode = ((DirectedEdgeInterface)firstGraphEdge).getTo();
				}
				else {
					sourceFromNode = ((UndirectedEdgeInterface)secondGraphEdge).getFirstNode();
					sourceToNode = ((UndirectedEdgeInterface)secondGraphEdge).getSecondNode();
					firstFromNode = ((UndirectedEdgeInterface)firstGraphEdge).getFirstNode();
					firstToNode = ((UndirectedEdgeInterface)firstGraphEdge).getSecondNode();}
				
				//copy source nodes to intersection graph if not done before
				targetFromNode = (NodeInterface) sourceNodeCopyList.get(sourceFromNode);
				if (targetFromNode == null) {
					targetFromNode = copyNodeToGraph(sourceFromNode, intersectionGraph, false);
					// Only the first shared edge to reach a node contributes A's properties to it;
					// later edges find the copy and skip this merge.
					mergeElementProperties(firstFromNode, targetFromNode);
					sourceNodeCopyList.put(sourceFromNode, targetFromNode);
				}
				targetToNode = (NodeInterface) sourceNodeCopyList.get(sourceToNode);
				if (targetToNode == null) {
					targetToNode = copyNodeToGraph(sourceToNode, intersectionGraph, false);
					mergeElementProperties(firstToNode, targetToNode);
					sourceNodeCopyList.put(sourceToNode, targetToNode);
				}
				
				//copy edge
				intersectionEdge = copyEdgeToGraph(secondGraphEdge, targetFromNode, targetToNode,
						intersectionGraph, false);
				// Re-reads the A edge from the label cache; it is the same edge already held in
				// firstGraphEdge.
				mergeElementProperties((Element)edgeLabelCache.get(labelSecondGraphEdge), intersectionEdge);
				intersectionEdge.setProperty(GraphProperties.unionEdge, new String("both"));
			}
		}
	}

	/**
	 * Keeps each B node whose LABEL also labels an A node, copied from B with a fresh key, filled
	 * in from the A node of that label and tagged both. It then adds every edge of A and every
	 * edge of B whose two endpoints' labels both map to kept nodes. A's edges are tagged first and
	 * B's second, so an edge present in both graphs is copied once in each pass.
	 */
	private static void nodeBasedIntersection(GraphInterface graphA, GraphInterface graphB,
			boolean isDirectedGraphs,
			GraphInterface intersectionGraph,
			HashMap intersectionGraphNodeAndEdgeMap, HashMap nodeLabelCache) {
		NodeIterator firstGraphNodesIterator = graphA.nodes();
		NodeInterface firstGraphNode = null;
		while (firstGraphNodesIterator.hasNext()) {
			firstGraphNodesIterator.next();
			firstGraphNode = firstGraphNodesIterator.getNode();
			// A later A node with the same label replaces the earlier one in the cache, so only
			// the last is merged into a match.
			nodeLabelCache.put(firstGraphNode.getProperty(GraphProperties.LABEL), firstGraphNode);
		}
		
		NodeIterator secondGraphNodeIterator = graphB.nodes();
		firstGraphNode = null;
		NodeInterface secondGraphNode = null;
		NodeInterface intersectionNode = null;
		Object labelSecondGraphNode = null;
		while (secondGraphNodeIterator.hasNext()) {
			secondGraphNodeIterator.next();
			secondGraphNode = secondGraphNodeIterator.getNode();
			labelSecondGraphNode = secondGraphNode.getProperty(GraphProperties.LABEL);
			firstGraphNode = (NodeInterface) nodeLabelCache.get(labelSecondGraphNode);
			if (firstGraphNode != null) {
				//intersecting node
				intersectionNode = copyNodeToGraph(secondGraphNode, intersectionGraph, false);
				mergeElementProperties(firstGraphNode, intersectionNode);
				intersectionNode.setProperty(GraphProperties.unionNode, new String("both"));
				
				// Entries are keyed by label; edges from both passes below are stored in the same
				// map under their own labels.
				intersectionGraphNodeAndEdgeMap.put(secondGraphNode.getProperty(GraphProperties.LABEL),
						intersectionNode);
			}
		}
		
		//go through edges of first graph and add edge if nodes both contained in intersection graph
		EdgeIterator edgeIterator = graphA.edges();
		EdgeInterface edge = null;
		EdgeInterface intersectionEdge = null;
		NodeInterface sourceFromNode = null;
		NodeInterface sourceToNode = null;
		NodeInterface targetFromNode = null;
		NodeInterface targetToNode = null;
		while (edgeIterator.hasNext()) {
			edgeIterator.next();
			edge = edgeIterator.getEdge();
			if (isDirectedGraphs) {
				sourceFromNode = ((DirectedEdgeInterface)edge).getFrom();
				sourceToNode = ((DirectedEdgeInterface)edge).getTo();
			}
			else {
				sourceFromNode = ((UndirectedEdgeInterface)edge).getFirstNode();
				sourceToNode = ((UndirectedEdgeInterface)edge).getSecondNode();
			}
			// Both endpoints are found in the intersection by label even though the edge comes
			// from A, so an A node counts as present when a kept B node shares its label.
			targetFromNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceFromNode.getProperty(GraphProperties.LABEL));
			targetToNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceToNode.getProperty(GraphProperties.LABEL));
			if (targetFromNode != null && targetToNode != null) {
				//copy edge
				intersectionEdge = copyEdgeToGraph(edge, targetFromNode, targetToNode, intersectionGraph, false);
				// The edge entry is keyed by the copy's label, which copyEdgeToGraph filled from
				// the source edge.
				intersectionGraphNodeAndEdgeMap.put(intersectionEdge.getProperty(GraphProperties.LABEL), intersectionEdge);
				intersectionEdge.setProperty(GraphProperties.unionEdge, new String("first"));
			}
		}
		
		//go through edges of second graph and add edge if nodes both contained in intersection graph
		edgeIterator = graphB.edges();
		edge = null;
		intersectionEdge = null;
		sourceFromNode = null;
		sourceToNode = null;
		targetFromNode = null;
		targetToNode = null;
		while (edgeIterator.hasNext()) {
			edgeIterator.next();
			edge = edgeIterator.getEdge();
			if (isDirectedGraphs) {
				sourceFromNode = ((DirectedEdgeInterface)edge).getFrom();
				sourceToNode = ((DirectedEdgeInterface)edge).getTo();
			}
			else {
				sourceFromNode = ((UndirectedEdgeInterface)edge).getFirstNode();
				sourceToNode = ((UndirectedEdgeInterface)edge).getSecondNode();
			}
			targetFromNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceFromNode.getProperty(GraphProperties.LABEL));
			targetToNode = (NodeInterface) intersectionGraphNodeAndEdgeMap.get(sourceToNode.getProperty(GraphProperties.LABEL));
			if (targetFromNode != null && targetToNode != null) {
				//copy edge
				intersectionEdge = copyEdgeToGraph(edge, targetFromNode, targetToNode, intersectionGraph, false);
				intersectionGraphNodeAndEdgeMap.put(intersectionEdge.getProperty(GraphProperties.LABEL), intersectionEdge);
				intersectionEdge.setProperty(GraphProperties.unionEdge, new String("second"));
			}
		}
	}

	/**
	 * graphA - graphB
	 * For directed graphs, shared nodes without any edges left are removed, the others become dummy nodes.
	 * For undirected graphs, shared nodes are removed if the graph has no edges left, otherwise they become dummy nodes.
	 */	
	public static final GraphInterface relativeComplement(GraphInterface graphA, GraphInterface graphB) {
		// Returns null silently for null or mixed-direction inputs, as union and intersection do.
		if (graphA == null || graphB == null) {
			return null;
		}
		
		boolean isDirectedGraphs = false;
		if ((graphA instanceof DirectedGraphInterface) && (graphB instanceof DirectedGraphInterface)) {
			isDirectedGraphs = true;
		}
		else if ((graphA instanceof UndirectedGraphInterface) && (graphB instanceof UndirectedGraphInterface)) {
			isDirectedGraphs = false;
		}
		else {
			return null;
		}
		
		GraphInterface relComplGraph = null;
		if (isDirectedGraphs) {
			relComplGraph = new SetBasedDirectedGraph();
		}
		else {
			relComplGraph = new SetBasedUndirectedGraph();
		}
		// A is copied with fresh keys. The returned map is keyed by A's original node and edge
		// keys, and all removals below look elements up in it.
		Map<Object, Element> relComplGraphNodeAndEdgeMap = copyGraph(graphA, relComplGraph, false);	
		setLabel("Relative complement", relComplGraph, graphA, graphB);
		
		//mark all nodes and edges as coming from the first graph
		NodeIterator symDiffGraphNodeIterator = relComplGraph.nodes();
		NodeInterface symDiffGraphNode = null;
		while (symDiffGraphNodeIterator.hasNext()) {
			symDiffGraphNodeIterator.next();
			symDiffGraphNode = symDiffGraphNodeIterator.getNode();
			symDiffGraphNode.setProperty(GraphProperties.unionNode, new String("first"));
			symDiffGraphNode.setProperty(GraphProperties.NODE_COLOR, Color.RED);
		}

		EdgeIterator symDiffGraphEdgeIterator = relComplGraph.edges();
		EdgeInterface symDiffGraphEdge = null;
		while (symDiffGraphEdgeIterator.hasNext()) {
			symDiffGraphEdgeIterator.next();
			symDiffGraphEdge = symDiffGraphEdgeIterator.getEdge();
			symDiffGraphEdge.setProperty(GraphProperties.unionEdge, new String("first"));
			symDiffGraphEdge.setProperty(GraphProperties.EDGE_COLOR, Color.RED);

		}
		
		// Shared edges are removed before shared nodes are examined, so the degree and edge-count
		// tests below see the graph without them.
		EdgeIterator secondGraphEdgeIterator = graphB.edges();
		EdgeInterface secondGraphEdge = null;
		Object secondGraphEdgeLabel = null;
		EdgeInterface symDiffGraphBothEdge = null;
		while (secondGraphEdgeIterator.hasNext()) {	
			secondGraphEdgeIterator.next();
			secondGraphEdge = secondGraphEdgeIterator.getEdge();
			secondGraphEdgeLabel = secondGraphEdge.getProperty(GraphProperties.LABEL);
			// A B edge counts as shared when its LABEL value equals a key in the map, that is, the
			// key an A element had in A; the copy of that element is removed.
			if (relComplGraphNodeAndEdgeMap.containsKey(secondGraphEdgeLabel)) {
				//edge is in graph A and graph B
				symDiffGraphBothEdge = (EdgeInterface)relComplGraphNodeAndEdgeMap.get(secondGraphEdgeLabel);
				if (isDirectedGraphs) {
					((DirectedGraphInterface) relComplGraph).removeEdge((DirectedEdgeInterface)symDiffGraphBothEdge);
				}
				else {
					((UndirectedGraphInterface) relComplGraph).removeEdge((UndirectedEdgeInterface)symDiffGraphBothEdge);
				}
			}
		}
		
		NodeIterator secondGraphNodeIterator = graphB.nodes();
		NodeInterface secondGraphNode = null;
		Object secondGraphNodeLabel = null;
		NodeInterface symDiffGraphBothNode = null;
		DirectedGraphInterface directedGraph = null;
		DirectedNodeInterface directedNode = null;
		UndirectedGraphInterface undirectedGraph = null;
		while (secondGraphNodeIterator.hasNext()) {
			secondGraphNodeIterator.next();
			secondGraphNode = secondGraphNodeIterator.getNode();
			secondGraphNodeLabel = secondGraphNode.getProperty(GraphProperties.LABEL);
			// Nodes use the same matching rule: B's LABEL against A's keys.
			if (relComplGraphNodeAndEdgeMap.containsKey(secondGraphNodeLabel)) {
				//both graphA and graphB contain this node
				symDiffGraphBothNode = (NodeInterface)relComplGraphNodeAndEdgeMap.get(secondGraphNodeLabel);
				if (isDirectedGraphs) {
					directedGraph = (DirectedGraphInterface) relComplGraph;
					directedNode = (DirectedNodeInterface) symDiffGraphBothNode;
					int inDegree = directedGraph.inDegree(directedNode);
					int outDegree = directedGraph.outDegree(directedNode);
					// Directed case: an isolated shared node is dropped. One still touching a
					// remaining edge stays as a gray dummy, so that edge keeps both endpoints.
					if (inDegree == 0 && outDegree == 0) {
						directedGraph.removeNode(directedNode);
					}
					else {
						symDiffGraphBothNode.setProperty(GraphProperties.unionNode, new String("dummy"));
						symDiffGraphBothNode.setProperty(GraphProperties.NODE_COLOR, Color.LIGHT_GRAY);
					}
				}
				else {
					undirectedGraph = (UndirectedGraphInterface) relComplGraph;
					// Undirected case tests the whole graph's edge count, not the node's own
					// degree. Once any edge remains, every shared node stays as a dummy.
					int edgeCount = undirectedGraph.edgeCount();
					if (edgeCount == 0) {
						undirectedGraph.removeNode((UndirectedNodeInterface)symDiffGraphBothNode);
					}
					else {
						symDiffGraphBothNode.setProperty(GraphProperties.unionNode, new String("dummy"));
						symDiffGraphBothNode.setProperty(GraphProperties.NODE_COLOR, Color.LIGHT_GRAY);
					}
				}
			}
		}
		
		return relComplGraph;
	}
	
	/**
	 * (A - B) union (B - A)
	 */	
	public static final GraphInterface symmetricDifference(GraphInterface graphA, GraphInterface graphB) {
		// Computes A minus B and B minus A with relativeComplement and unites them with union,
		// keyed on LABEL and without property vectors. union retags nodes marked dummy by either
		// complement and needs a TYPE on every node and edge. The final setLabel replaces the
		// label union set.
		if (graphA == null || graphB == null) {
			return null;
		}

		// The direction check is repeated here so a mismatch returns null before two complements
		// are built.
		if (!((graphA instanceof DirectedGraphInterface && graphB instanceof DirectedGraphInterface)
				|| (graphA instanceof UndirectedGraphInterface && graphB instanceof UndirectedGraphInterface))) {
			return null;
		}
		
		GraphInterface relComplAB = relativeComplement(graphA, graphB);
		GraphInterface relComplBA = relativeComplement(graphB, graphA);
		GraphInterface symDiffGraph = union(relComplAB, relComplBA, false);
		setLabel("Symmetric difference", symDiffGraph, graphA, graphB);
		return symDiffGraph;
	}
	
	/**
	 * Splits two key-to-element maps. Keys only in A go to elementsInAnotB, keys only in B go to
	 * elementsInBnotA, and keys in both yield an {A element, B element} pair. Matching is purely
	 * by key, so a node and an edge with the same key would be paired.
	 */
	private static final void compareElements(
			Map<Object, Element> A, Map<Object, Element> B,
			Collection<Element> elementsInAnotB,
			Collection<Element> elementsInBnotA,
			Collection<Element[]> elementsInAandB) {
		Set<Object> keysA = A.keySet();
		Element elementA = null;
		Element elementB = null;
		
		//get elements of A not in B
		for (Object keyA : keysA) {
			elementA = (Element) A.get(keyA);
			elementB = (Element) B.get(keyA);
			if (elementB == null) {
				//element does not exist in B
				elementsInAnotB.add(elementA);
			}
			else {
				//element is common
				elementsInAandB.add(new Element[]{elementA, elementB});
			}
		}
		
		Set<Object> keysB = B.keySet();
		
		//get elements of B not in A
		for (Object keyB : keysB) {
			elementA = (Element) A.get(keyB);
			elementB = (Element) B.get(keyB);
			if (elementA == null) {
				//element does not exist in A
				elementsInBnotA.add(elementB);
			}
		}
	}
	
	/**
	 * @return true if the element properties are equal, otherwise false
	 */
	private static final boolean compareProperties(Element A, Element B, Set<GraphProperties> onlyInA,
			Set<GraphProperties> onlyInB, 
			Set<GraphProperties> bothInAandBdiffValue, Set<GraphProperties> bothInAandBsameValue) {
			
		Collection propertiesA = A.getProperties();
		Collection propertiesB = B.getProperties();
		
		//check if property of A in B
		for (Object a : propertiesA) {
			// Sorts each of A's properties into one of three sets: in both with equal values, in
			// both with different values, or only in A.
			if (propertiesB.contains(a)) {
				//"a" is in both properties
				//now check if "a" has same value in B
				if (isPropertyEqual(A, B, (GraphProperties) a)) {
					bothInAandBsameValue.add((GraphProperties) a);
				}
				else {
					bothInAandBdiffValue.add((GraphProperties) a);
				}
			}
			else {
				//only in A
				onlyInA.add((GraphProperties) a);
			}
		}

		//check if property of B in A
		for (Object b : propertiesB) {
			// This loop only needs the properties missing from A; shared ones were handled above.
			if (!propertiesA.contains(b)) {
				//only in B
				onlyInB.add((GraphProperties) b);
			}
		}
		boolean isEqual = true;
		// Directed edges also require equal from keys and equal to keys; undirected edges and
		// nodes skip this test.
		if (A instanceof DirectedEdgeInterface) {
			isEqual = (((DirectedEdgeInterface)A).getFrom().getKey().equals(((DirectedEdgeInterface)B).getFrom().getKey())
					&& ((DirectedEdgeInterface)A).getTo().getKey().equals(((DirectedEdgeInterface)B).getTo().getKey()));
		}
		//if everyone is equal return true
		if (onlyInA.isEmpty() && onlyInB.isEmpty() && bothInAandBdiffValue.isEmpty() 
				&& isEqual) {
			// Properties with equal values do not affect the result; that set is still filled for
			// the caller's report.
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Compares using the equals of A's value, so a null value on A throws a NullPointerException.
	 */
	private static final boolean isPropertyEqual(Element A, Element B, GraphProperties property) {
		Object valueA = A.getProperty(property);
		Object valueB = B.getProperty(property);
		return valueA.equals(valueB);
	}
	
	/**
	 * Collects nodes then edges into one map keyed by element key; an edge whose key equals a
	 * node's key replaces that node's entry.
	 */
	private static final Map<Object, Element> getElementsFromGraph(GraphInterface graph) {
		Map<Object, Element> elements = new HashMap<>();
		
		//add nodes
		NodeIterator ni = graph.nodes();
		NodeInterface n = null;
		while (ni.hasNext()) {
			ni.next();
			n = ni.getNode();
			elements.put(n.getKey(), n);
		}
		
		//add edges
		EdgeIterator ei = graph.edges();
		EdgeInterface e = null;
		while (ei.hasNext()) {
			ei.next();
			e = ei.getEdge();
			elements.put(e.getKey(), e);
		}
		
		return elements;
	}
	
	/**
	 * Compares two graphs by element keys, not labels. Equality needs the same key set and, for
	 * each shared key, the same property set with equal values, plus equal endpoint keys for
	 * directed edges. The returned Equals lists the one-sided elements and a ComparedElements
	 * record for each shared key.
	 */
	public static Equals equals(GraphInterface graphA, GraphInterface graphB) {
		//populate A and B
		Map<Object, Element> elementsA = getElementsFromGraph(graphA);
		Map<Object, Element> elementsB = getElementsFromGraph(graphB);
		
		Collection<Element> elementsInAnotB = new ArrayList<>();
		Collection<Element> elementsInBnotA = new ArrayList<>();
		Collection<Element[]> elementsInAandB = new ArrayList<>();

		//now compare the elements
		compareElements(elementsA, elementsB, elementsInAnotB,
				elementsInBnotA, elementsInAandB);
		Equals equals = new Equals();
		equals.setElementsInAnotB(elementsInAnotB);
		equals.setElementsInBnotA(elementsInBnotA);
		
		Set<GraphProperties> onlyInA = null;
		Set<GraphProperties> onlyInB = null;
		Set<GraphProperties> bothInAandBdiffPropValues = null;
		Set<GraphProperties> bothInAandBsamePropValues = null;
		Collection<ComparedElements> elementPropertiesInAandB = new ArrayList<>();
		
		//now check elements in a and b if same properties
		boolean isEqual = true;
		for (Element[] elements : elementsInAandB) {
			onlyInA = new HashSet<>();
			onlyInB = new HashSet<>();
			bothInAandBdiffPropValues = new HashSet<>();
			bothInAandBsamePropValues = new HashSet<>();
			// compareProperties is called before the && so every pair is compared and its sets
			// filled, even after a difference has been found.
			isEqual = compareProperties(elements[0], elements[1], onlyInA, onlyInB,
					bothInAandBdiffPropValues, bothInAandBsamePropValues) && isEqual;
			elementPropertiesInAandB.add(new ComparedElements(elements[0], elements[1],
					onlyInA, onlyInB, bothInAandBdiffPropValues, bothInAandBsamePropValues));
		}
		equals.setElementsInAandB(elementPropertiesInAandB);
		

		//check if every thing is ok
		if (isEqual && elementsInAnotB.isEmpty() && elementsInBnotA.isEmpty()) {
			equals.setEquals(true);
		}
		else {
			equals.setEquals(false);
		}
		return equals;
	}
	
	/**
	 * Result of comparing one pair of elements with the same key: the two elements plus the four
	 * property sets compareProperties filled for them.
	 */
	static class ComparedElements {

		private final Element A;
		private final Element B;
		private final Set<GraphProperties> onlyInA;
		private final Set<GraphProperties> onlyInB;
		private final Set<GraphProperties> bothInAandBdiffValue;
		private final Set<GraphProperties> bothInAandBsameValue;
		
		public ComparedElements(Element A, Element B,
				Set<GraphProperties> onlyInA, Set<GraphProperties> onlyInB,
				Set<GraphProperties> bothInAandBdiffValue, Set<GraphProperties> bothInAandBsameValue) {
			this.A = A;
			this.B = B;
			this.onlyInA = onlyInA;
			this.onlyInB = onlyInB;
			this.bothInAandBdiffValue = bothInAandBdiffValue;
			this.bothInAandBsameValue = bothInAandBsameValue;
			
		}

		public Element getA() {
			return A;
		}

		public Element getB() {
			return B;
		}

		public Set<GraphProperties> getOnlyInA() {
			return onlyInA;
		}

		public Set<GraphProperties> getOnlyInB() {
			return onlyInB;
		}

		public Set<GraphProperties> getBothInAandBdiffValue() {
			return bothInAandBdiffValue;
		}
		
		public Set<GraphProperties> getBothInAandBsameValue() {
			return bothInAandBsameValue;
		}
		
		/**
		 * Returns an empty string when the pair matched. Otherwise it builds a multi-line report
		 * naming the element, the from/to keys for directed edges, the one-sided properties, and
		 * the differing values shown as [name/valueA|valueB].
		 */
		@Override
		public String toString() {
			String type = null;
			if (A instanceof NodeInterface) {
				type = "NODE";
			}
			else if (A instanceof EdgeInterface) {
				type = "EDGE";
			}
			else {
				type = "UNKNOWN";
			}
			StringBuilder s = new StringBuilder();

			// Uses the same endpoint test as compareProperties, so the report is empty exactly
			// when that pair compared equal.
			boolean isFromAndToEqual = true;
			if (A instanceof DirectedEdgeInterface) {
				isFromAndToEqual = isFromAndToEqual((DirectedEdgeInterface)A, (DirectedEdgeInterface)B);
			}
			
			if (!(onlyInA.isEmpty() && onlyInB.isEmpty() && bothInAandBdiffValue.isEmpty() && isFromAndToEqual)){
				s.append(type+": "+A+"\n");
				if (A instanceof DirectedEdgeInterface) {
					s.append("\tFrom: "+getFromString((DirectedEdgeInterface)A, (DirectedEdgeInterface)B)
							+" To: "+getToString((DirectedEdgeInterface)A, (DirectedEdgeInterface)B)
							+"\n");
				}
				if (!onlyInA.isEmpty())
					s.append("\tOnlyInA: "+toString(A, onlyInA)+"\n");
				if (!onlyInB.isEmpty())
					s.append("\tOnlyInB: "+toString(B, onlyInB)+"\n");
				// The same-value line is always printed once a report is produced, even when that
				// set is empty.
				s.append("\tInAandB same value: "+toString(A, bothInAandBsameValue)+"\n");
				if (!bothInAandBdiffValue.isEmpty())
					s.append("\tInAandB diff value: "+toString(A, B, bothInAandBdiffValue)+"\n");
			}
			return s.toString();
		}
		
		/**
		 * Joins [name/value] items with ", " and then deletes the last two characters, removing
		 * the trailing comma and space. {LABEL=a} gives [LABEL/a]; an empty set gives an empty
		 * string.
		 */
		private String toString(Element e, Set<GraphProperties> properties) {
			StringBuilder s = new StringBuilder();
			for (GraphProperties p : properties) {
				s.append("["+p.toString()+"/"+e.getProperty(p)+"], ");
			}
			if (s.length() > 2) {
				s.deleteCharAt(s.length()-1);
				s.deleteCharAt(s.length()-1);
			}
			return s.toString();
		}
		
		/**
		 * Same format, showing both values as [name/valueInA|valueInB].
		 */
		private String toString(Element e1, Element e2, Set<GraphProperties> properties) {
			StringBuilder s = new StringBuilder();
			for (GraphProperties p : properties) {
				s.append("["+p.toString()+"/"+e1.getProperty(p)+"|"+e2.getProperty(p)+"], ");
			}
			if (s.length() > 2) {
				s.deleteCharAt(s.length()-1);
				s.deleteCharAt(s.length()-1);
			}
			return s.toString();
		}
		
		private String getFromString(DirectedEdgeInterface e1, DirectedEdgeInterface e2) {
			return "["+e1.getFrom().getKey()+"/"+e2.getFrom().getKey()+"]";
		}
		
		private String getToString(DirectedEdgeInterface e1, DirectedEdgeInterface e2) {
			return "["+e1.getTo().getKey()+"/"+e2.getTo().getKey() +"]";
		}
		
		/**
		 * Endpoints are compared by key equality, not by node identity.
		 */
		private boolean isFromAndToEqual(DirectedEdgeInterface e1, DirectedEdgeInterface e2) {
			if (e1.getFrom().getKey().equals(e2.getFrom().getKey())
					&& e1.getTo().getKey().equals(e2.getTo().getKey())) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Labels a derived graph "<label> of <A label> and <B label>", falling back to Graph A and
	 * Graph B when a source has no label, e.g. "Union of G1 and Graph B". TYPE becomes
	 * NO_GRAPH_TYPE, and LABEL values are cast to String.
	 */
	public static final void setLabel(String label, GraphInterface unionGraph, GraphInterface graphA, GraphInterface graphB) {
		String labelA = (String)graphA.getProperty(GraphProperties.LABEL);
		if (labelA == null) {
			labelA = "Graph A";
		}
		String labelB = (String)graphB.getProperty(GraphProperties.LABEL);
		if (labelB == null) {
			labelB = "Graph B";
		}
		unionGraph.setProperty(GraphProperties.LABEL, label+" of "+labelA+" and "+labelB);
		unionGraph.setProperty(GraphProperties.TYPE, TypeValues.NO_GRAPH_TYPE);
	}
	
	/**
	 * @param mode GraphUtility.NODE_INDEX_MODE, GraphUtility.EDGE_INDEX_MODE 
	 */
	public static final Map createIndex(GraphInterface graph, GraphProperties[] indexProperties, int mode) {
		// Maps an IndexKey built from each element and the given properties to that element, with
		// keys compared through IndexKey's equals and hashCode. Returns null as soon as two
		// elements give equal keys, so a non-null result means each key identifies one element. A
		// mode other than the two index constants also returns null.
		Map index = new HashMap();
		IndexKey key = null;
		switch(mode) {
			case NODE_INDEX_MODE:
				NodeIterator ni = graph.nodes();
				NodeInterface n = null;
				while (ni.hasNext()) {
					ni.next();
					n = ni.getNode();
					key = new IndexKey(n, indexProperties);
					if (index.containsKey(key)) {
						//key already contained
						return null;
					}
					index.put(key, n);
				}
				break;
			case EDGE_INDEX_MODE:
				EdgeIterator ei = graph.edges();
				EdgeInterface e = null;
				while (ei.hasNext()) {
					ei.next();
					e = ei.getEdge();
					key = new IndexKey(e, indexProperties);
					if (index.containsKey(key)) {
						//key already contained
						return null;
					}
					index.put(key, e);
				}
				break;
			default:
				return null;
		}
		return index;
	}
	
	/**
	 * Prints label, type, node count and edge count to standard output.
	 */
	public static void printGraphInfo(GraphInterface graph) {
		System.out.println("Information about graph with:");
		System.out.println("-----------------------------");
		System.out.println("Label: "+graph.getProperty(GraphProperties.LABEL));
		System.out.println("Type: "+graph.getProperty(GraphProperties.TYPE));
		System.out.println("Count nodes: "+graph.nodeCount());
		System.out.println("Count edges: "+graph.edgeCount());
	}
	
	/**
	 * Builds a directed graph from rootNode and the nodes that graph.dfs yields for edgeTreeTypes,
	 * keeping their keys. It adds every out-edge of a yielded node whose two endpoints were both
	 * yielded. The root is copied before the traversal, but its key enters subGraphNodeKeys only
	 * if dfs yields it, so its edges are kept only then.
	 */
	public static DirectedGraphInterface extractSubGraph(DirectedGraphInterface graph,
			DirectedNodeInterface rootNode, Set<TypeValues> edgeTreeTypes) {
		
		//copy each node into new graph
		//copy all out-edges of each node to new graph whose end nodes are both in the new graph
		DirectedGraphInterface subGraph = new SetBasedDirectedGraph();
		
		ArrayList<DirectedEdgeInterface> edges = new ArrayList<>();
		Set<Object> subGraphNodeKeys = new HashSet<>();
		
		//copy root node
		copyNodeToGraph(rootNode, subGraph, true);
		
		//copy all nodes
		NodeIterator ni1 = graph.dfs(rootNode, edgeTreeTypes);
		DirectedNodeInterface n = null;
		while (ni1.hasNext()) {
			ni1.next();
			n = (DirectedNodeInterface)ni1.getNode();
			// Copies keep the original keys, which lets the edge filter below work on keys.
			copyNodeToGraph(n, subGraph, true);
			
			subGraphNodeKeys.add(n.getKey());
			
			//collect all out edges
			EdgeIterator ei = n.getOutEdges();
			DirectedEdgeInterface e = null;
			// Out-edges are only gathered here and filtered once the full node set is known, since
			// an edge's to end may be visited later.
			while (ei.hasNext()) {
				ei.next();
				e = (DirectedEdgeInterface) ei.getEdge();
				edges.add(e);
			}			
		}
		
		//copy all edges
		DirectedNodeInterface from = null;
		DirectedNodeInterface to = null;
		for (DirectedEdgeInterface e : edges) {
			from = e.getFrom();
			to = e.getTo();
			if (subGraphNodeKeys.contains(from.getKey()) && subGraphNodeKeys.contains(to.getKey())) {
				// Keys are kept for edges too; the endpoints passed are the original graph's from
				// and to nodes.
				copyEdgeToGraph(e, from, to, subGraph, true);
			}
		}
		
		return subGraph;
	}
	
	/**
	 * Returns the first node, in iteration order, whose property value equals value ignoring case,
	 * or null when none does. Nodes without the property are skipped, and values are cast to
	 * String.
	 */
	public static NodeInterface findNode(GraphInterface graph, GraphProperties property, String value) {
		NodeIterator ni = graph.nodes();
		NodeInterface n = null;
		String pv = null;
		
		while (ni.hasNext()) {
			ni.next();
			n = ni.getNode();
			pv = (String) n.getProperty(property);
			if (pv != null && pv.equalsIgnoreCase(value)) {
				return n;
			}
		}
		
		return null;	
	}
	
	/**
	 * Builds a directed copy in which parallel edges collapse: edges with the same from node, to
	 * node and TYPE become one edge whose MULTIPLICITY counts them, and self-loops are dropped.
	 * Nodes keep their keys and all properties, while new edges keep only the first edge's key,
	 * LABEL and TYPE. Example: three a-to-b edges of type T plus one b-to-b edge give a single
	 * a-to-b edge with MULTIPLICITY 3.
	 */
	public static GraphInterface aggregateEdges(GraphInterface graph) {
		//The new aggregated graph
		SetBasedDirectedGraph res = new SetBasedDirectedGraph();
		
		//Copy the graph properties
		Iterator it = graph.getProperties().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			res.setProperty((GraphProperties)key, graph.getProperty((GraphProperties) key));
		}
		
		// Marks the copy by appending :a to the label; with no label the concatenation gives
		// null:a.
		res.setProperty(GraphProperties.LABEL, res.getProperty(GraphProperties.LABEL)+":a");
		
		//Add the nodes to the new graph
		NodeIterator ni = graph.nodes();
		while (ni.hasNext()) {
			ni.next();
			DirectedNodeInterface thisNode = (DirectedNodeInterface) ni.getNode();
			DirectedNodeInterface newNode = res.createNode(thisNode.getKey());
			Iterator nodeIt = thisNode.getProperties().iterator();
			while(nodeIt.hasNext()) {
				Object key = nodeIt.next();
				newNode.setProperty((GraphProperties)key, thisNode.getProperty((GraphProperties) key));
			}
			res.addNode(newNode);
		}
		
		//Now add the edges to the new graph
		//If an edge already exists, just increase the multiplicity
		EdgeIterator ei = graph.edges();
		while (ei.hasNext()) {
			ei.next();
			// Endpoints are then looked up in the new graph by the original node keys, which the
			// node copies kept.
			DirectedEdgeInterface thisEdge = (DirectedEdgeInterface) ei.getEdge();
			//Get the equivilant Nodes from the graph
			DirectedNodeInterface from = (DirectedNodeInterface) res.getNode(thisEdge.getFrom().getKey());
			DirectedNodeInterface to = (DirectedNodeInterface) res.getNode(thisEdge.getTo().getKey());
			
			//If self-loop move on to the next edge
			if (from.equals(to)) continue;
			
			//Get the outgoing edges from this node
			EdgeIterator edgeIt = res.outEdges(from);
			// Scans the from node's out-edges in the new graph for one already going to the same
			// node with an equal TYPE; the current edge's TYPE must not be null.
			boolean foundEdge = false;
			//Check the outgoing edges to find if the edge already exists
			while (edgeIt.hasNext()) {
				edgeIt.next();
				DirectedEdgeInterface resEdge = (DirectedEdgeInterface) edgeIt.getEdge();
				if (resEdge.getTo().equals(to) && (thisEdge.getProperty(GraphProperties.TYPE).equals(resEdge.getProperty(GraphProperties.TYPE)))) {
					foundEdge = true;
					//Edge found just increate the multiplicity
					resEdge.setProperty(GraphProperties.MULTIPLICITY, (Integer) resEdge.getProperty(GraphProperties.MULTIPLICITY)+1);
					break;
				}
			}
			if (!foundEdge) {
				//Edge wasn't found so just create it
				DirectedEdgeInterface newEdge = res.createEdge(thisEdge.getKey(), from, to);
				newEdge.setProperty(GraphProperties.LABEL, thisEdge.getProperty(GraphProperties.LABEL));
				newEdge.setProperty(GraphProperties.TYPE, thisEdge.getProperty(GraphProperties.TYPE));
				//Set multiplicity to 1
				newEdge.setProperty(GraphProperties.MULTIPLICITY, 1);
				res.addEdge(newEdge);
			}
		}
		
		//sum up the multiplicities of all edges
		ei = res.edges();
		DirectedEdgeInterface e = null;
		Integer multiplicity = null;
		int multiplicityCount = 0;
		while (ei.hasNext()) {
			ei.next();
			e = (DirectedEdgeInterface) ei.getEdge();
			multiplicity = (Integer) e.getProperty(GraphProperties.MULTIPLICITY);
			multiplicityCount += multiplicity;
		}
		return res;
	
	
	}
	
	/**
	 * Counts nodes and edges per TypeValues entry and prints node types, then edge types, each
	 * with a total. Nodes and edges share one count array indexed by position in getAllTypeValues,
	 * so a type that is both a node and an edge type shows the combined count in both tables.
	 * Elements whose TYPE is missing or not listed are not counted, and edges without MULTIPLICITY
	 * add to the count but not to the multiplicity sum.
	 */
	public static void printTypeStatistics(GraphInterface graph) {
		ArrayList<TypeValues> types = new ArrayList<>(TypeValues.getAllTypeValues()); 
		int[] typeCounts = new int[types.size()];
		int[] typeMultiplicityCounts = new int[types.size()];
		
		NodeIterator ni = graph.nodes();
		NodeInterface n = null;
		TypeValues type = null;
		int index = 0;
		while (ni.hasNext()) {
			ni.next();
			n = ni.getNode();
			type = (TypeValues) n.getProperty(GraphProperties.TYPE);
			index = types.indexOf(type);
			if (index >= 0) {
				typeCounts[index]++;
			}
		}
		
		EdgeIterator ei = graph.edges();
		EdgeInterface e = null;
		type = null;
		index = 0;
		Integer multiplicity = null;
		while (ei.hasNext()) {
			ei.next();
			e = ei.getEdge();
			type = (TypeValues) e.getProperty(GraphProperties.TYPE);
			multiplicity = (Integer) e.getProperty(GraphProperties.MULTIPLICITY);
			index = types.indexOf(type);
			if (index >= 0) {
				typeCounts[index]++;
				if (multiplicity != null) {
					typeMultiplicityCounts[index] += multiplicity;
				}
			}
		}
		
		int sumCounts = 0;
		
		System.out.println("\n");
		System.out.println("Node Type Statistics");
		System.out.println("----------------------------------------");
		for (TypeValues t : types) {
			if (t.isNodeType()) {
				System.out.println(t+":\t"+typeCounts[types.indexOf(t)]);
				sumCounts += typeCounts[types.indexOf(t)];
			}
		}
		System.out.println("-----------------------------------------");
		System.out.println("Sum Nodes:\t"+sumCounts);
		// Passing the char '\n' to println prints a newline followed by the line separator.
		System.out.println('\n');
		
		sumCounts = 0;
		int sumMultiplicity = 0;
		
		System.out.println("\n");
		System.out.println("Edge Type Statistics");
		System.out.println("----------------------------------------");
		for (TypeValues t : types) {
			if (t.isEdgeType()) {
				System.out.println(t+":\t"+typeCounts[types.indexOf(t)]
						+"\tMultiplicity:\t"+ typeMultiplicityCounts[types.indexOf(t)]);
				sumCounts += typeCounts[types.indexOf(t)];
				sumMultiplicity += typeMultiplicityCounts[types.indexOf(t)];
			}
		}
		System.out.println("-----------------------------------------");
		System.out.println("Sum Edges:\t"+sumCounts
				+"\tMultiplicity:\t"+ sumMultiplicity);
		System.out.println('\n');
	}
}
