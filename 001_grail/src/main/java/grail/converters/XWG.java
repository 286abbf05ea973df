package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;
import grail.setbased.SetBasedUndirectedEdge;
import grail.setbased.SetBasedUndirectedGraph;
import grail.setbased.SetBasedUndirectedNode;
import grail.util.GraphLoadSave;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

public class XWG implements Converter {
	
	/**
	 * a String which represents tabs
	 */
	private String tab = "   ";
	
	/**
	 * Converts and saves an existing graph
	 * @param graph to be converted
	 */
	public void convertAndSave(GraphInterface graph,String fileName) {
		// startAnalysis reads newGraph, so it must be set first.
		newGraph = graph;
		String text = startAnalysis();
		GraphLoadSave gls = new GraphLoadSave();
		gls.saveFile(text,"xwg", fileName);
	}// convertAndSave
	
	/**
	 * Loads a graph arom a File and returns the corresponding
	 * GRAIL graph
	 * @return GRAIL graph, from file
	 */
	public GraphInterface loadAndConvert(String fileName) {
		GraphLoadSave gls = new GraphLoadSave();
		String fileString = gls.loadFile(fileName);		
		return from(fileString);		
	}

	@Override
	public GraphInterface from(Reader reader) throws IOException {

		return from(GML.read(reader));
	}
	
	/**
	 * Tries to find out what kind of node was given (DirectedNode
	 * or UndirectedNode), and produces the corresponding String
	 * @param n unknown GRAIL node
	 * @return Wilma string
	 */
	public String toWilma(NodeInterface n, String tabP) {
		// Radius is width/10; for example, width 30.0 gives radius 3.0. When read back, from
		// multiplies the radius by 10 to restore WIDTH.
		double radius = ((Double)n.getProperty(GraphProperties.WIDTH)).doubleValue()/10;
		Color color = (Color)n.getProperty(GraphProperties.NODE_COLOR);
		int shape = ((Integer)n.getProperty(GraphProperties.NODE_SHAPE)).intValue();
		// Components are scaled to 0..1; for example, red 255 gives 1.0.
		String colorString = color.getRed()/255.0+" "+color.getGreen()/255.0+" "+color.getBlue()/255.0;
//create node name
		
		remember = remember + tabP+"<Node ID=\""+n+"_"+n.getKey()+"\">";
		remember = remember+"<ViewType Name=\"";
		String shapeString ="";
		// Shape 4 maps to Box. A negative shape gives a negative remainder and leaves the view
		// name empty.
		int pos = shape % 3;
		if (pos ==0) shapeString = "DefaultNodeView";
		if (pos == 1) shapeString = "Box";
		if (pos == 2) shapeString = "Tube";
		remember = remember + shapeString+"\">";
		remember = remember + "<Property Key=\"Colour\" Value=\""
								+colorString+"\" />";
		remember = remember + "<Property Key=\"Radius\" Value=\""
								+radius+"\" />";
		remember = remember + "</ViewType>";
		remember = remember + "<Property Key=\"Position\" Value=\"0.0 0.0 0.0\" />";
		remember = remember + "</Node>";		
		if (n instanceof DirectedNodeInterface){
			DirectedNodeInterface node = (DirectedNodeInterface) n;
			DirectedGraphInterface graph = (DirectedGraphInterface)node.getOwner();
			NodeIterator ni = graph.getSuccessors(node);
			while (ni.hasNext()){
				ni.next();
				DirectedNodeInterface toNode = (DirectedNodeInterface) ni.getNode();
				remember = remember + tabP+tabP+"<Edge StartID=\""+node+"_"+node.getKey()+"\""+" EndID=\""+toNode+"_"+toNode.getKey()+"\">";
				remember = remember + "<ViewType Name=\"Arrow\"><Property Key=\"Radius\" Value=\"0.02\" /></ViewType></Edge>";
			}			
		}
		if (n instanceof UndirectedNodeInterface){
			UndirectedNodeInterface node = (UndirectedNodeInterface) n;
			UndirectedGraphInterface graph = (UndirectedGraphInterface)node.getOwner();
			NodeIterator ni = graph.neighbors(node);
			while (ni.hasNext()){
				ni.next();
				UndirectedNodeInterface toNode = (UndirectedNodeInterface) ni.getNode();
				// Both orders are recorded because an undirected edge is reached once from each
				// endpoint.
				String edge1 = node+"_"+toNode;
				String edge2 = toNode+"_"+node;
				//check if edge exists
				if (!(edges.contains(edge1))&& 
						!edges.contains(edge2)
				){
					remember = remember + tabP+tabP+"<Edge StartID=\""+node+"_"+node.getKey()+"\""+" EndID=\""+toNode+"_"+toNode.getKey()+"\">";
					remember = remember + "<ViewType Name=\"Plain Edge\"><Property Key=\"Radius\" Value=\"0.02\" /></ViewType></Edge>";
					edges.add(edge1);
					edges.add(edge2);
				}				
			}				
		}
		
		// This returns everything accumulated in remember so far, not only this node's text.
		return remember;
	}// toWilma	
	
	/**
	 * The document being written; startAnalysis starts it afresh and clears the edges set.
	 */
	private String remember ="";	
	
	private GraphInterface newGraph;
	
	/**
	 * Gets the graph and converts it into Wilma
	 */
	public String startAnalysis() {
		remember = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		edges.clear();
		remember = remember + "<!DOCTYPE WilmaGraph SYSTEM \"WilmaGraph.dtd\">" ;
		remember = remember + "<WilmaGraph>";
		remember = remember + "<Cluster>";
		remember = remember + "<LayoutEngineType Name=\"ForceLayout\">" +
				"<Property Key=\"Spring\" Value=\"5.0\" />" +
				"<Property Key=\"Origin\" Value=\"2.0\" />" +
				"<Property Key=\"Repulsion\" Value=\"1.2\" />" +
				"<Property Key=\"VelocityAttenuation\" Value=\"0.02\"/>" +
				"</LayoutEngineType>";
				
		NodeIterator ni = newGraph.nodes();
		while (ni.hasNext()){
			ni.next();
			// Each node writes its own outgoing or neighbouring edges right after itself.
			toWilma(ni.getNode(),tab+"  ");
		}
		remember = remember + tab + "</Cluster>";
		remember = remember + "</WilmaGraph>";
		return remember;
	}// startAnalysis
	/**
	 * Stores all undirected edges written so far, in both
	 * directions (a,b) and (b,a), so that no edge is written twice
	 */
	private HashSet edges = new HashSet ();
	/**
	 * Converts any string is Wilma format into it's GRAIL counterpart
	 * @param text String containing Wilma format graph
	 */
	@Override
	public GraphInterface from(String text) {
		if (text == null) return null;
		edgesList.clear();
		// Delimiters come back as tokens, so each quote and each single space costs one nextToken
		// call. The fixed skip counts below depend on the exact spacing that toWilma writes.
		StringTokenizer st = new StringTokenizer(text," \t\n\r\f[]\"",
								true);
		GraphInterface g = null;
		String token;
		boolean directed = false;
		// check if directed or undirected;
		while (st.hasMoreTokens()){
			token = st.nextToken();
			if (token.toLowerCase().equals("arrow")) {
				directed = true;
				break;
			}			
		}
		if (directed){
			DirectedGraphInterface dg = new SetBasedDirectedGraph();
			g = dg;			
		}
		else {
			UndirectedGraphInterface ug = new SetBasedUndirectedGraph();
			g = ug;			
		}
		g.setProperty(GraphProperties.LABEL,"Wilma Graph");
		g.setProperty(GraphProperties.TYPE,
					new TypeValues("SOME_GRAPH",
									GraphProperties.GRAPH));
							
		//reinitialize tokebizer
		st = new StringTokenizer(text," \t\n\r\f[]\"",
									true);
		while (st.hasMoreTokens()){
			token = st.nextToken();
			if ((token.equals("ID="))){
				// nodeMode stops edge Radius values, such as 0.02, from overwriting the width of
				// the last node.
				nodeMode = true;
				// The first token is the opening quote and the second is the node ID.
				String nodeName = st.nextToken();
				nodeName = st.nextToken();
				createNode(g,nodeName);				
			}
			// The pending node is added only when "</Node>" ends a token. That holds when
			// whitespace or a delimiter follows it, as toWilma's indentation provides.
			if (token.endsWith("</Node>")){			
				addNode(g);
			}
			if ((token.equals("StartID="))){
				nodeMode = false;
				// Two calls pass the quote to reach the start ID. Five more pass the closing
				// quote, the space, "EndID=" and the opening quote to reach the end ID.
				String edgeFrom = st.nextToken();
				edgeFrom = st.nextToken();
				String edgeTo = st.nextToken();
				edgeTo = st.nextToken();
				edgeTo = st.nextToken();
				edgeTo = st.nextToken();
				edgeTo = st.nextToken();
				// The set drops repeated start/end pairs. The two IDs are joined with "!" and
				// split again later.
				edgesList.add(edgeFrom+"!"+edgeTo);
			}
			if (token.equals("Radius")){
				// Five calls pass the quote, the space, "Value=" and the quote to reach the
				// number.
				String radiusName = st.nextToken();
				radiusName = st.nextToken();
				radiusName = st.nextToken();
				radiusName = st.nextToken();
				radiusName = st.nextToken();
				if (nodeMode){
					setProperty (g,currentNode,
							     GraphProperties.WIDTH,
							     new Double(Double.parseDouble(radiusName)*10));	
				}				
			}
			if (token.equals("Colour")){				
				// Red is the fifth token, and green and blue each follow a single space. Values
				// must be floats in 0..1, as Color(float,float,float) requires.
				String colorName = st.nextToken();
				colorName = st.nextToken();
				colorName = st.nextToken();
				colorName = st.nextToken();
				colorName = st.nextToken();
				float red = Float.valueOf(colorName).floatValue();
				colorName = st.nextToken();
				colorName = st.nextToken();
				float green = Float.valueOf(colorName).floatValue();
				colorName = st.nextToken();
				colorName = st.nextToken();
				float blue = Float.valueOf(colorName).floatValue();		
								
				if (nodeMode){
					setProperty (g,currentNode,
							     GraphProperties.NODE_COLOR,
							     new Color(red,green,blue));	
				}		
			}			
		}
// since nodes of all edges were defined at this moment, it is
// possible to create each edge now. To create an edge ,start 
// and end node defnition is necessary
		Iterator it = edgesList.iterator();
		while (it.hasNext()){
			String name = (String) it.next();
			// The split is at the last "!", so only the start ID may contain that character.
			int pos = name.lastIndexOf("!");
			String from = name.substring(0,pos);
			String to = name.substring(pos+1,name.length());
			createEdge(g,from,to);
		}
		return g;
	}// from

	private boolean nodeMode = true;
	
	private HashSet edgesList = new HashSet ();
	
	/**
	 * represents the last edge created
	 */
	EdgeInterface currentEdge = null;
	
	/**
	 * Create and add in, an edge with given source and target
	 * Both directed and undirected edges can be handles 
	 * @param g GRAIL graph 
	 * @param source
	 * @param target
	 * @return last edge created in given graph
	 */
	private EdgeInterface createEdge(GraphInterface g,
				String source, String target){
		// getNode returns the nodes added earlier by addNode. Edge IDs take the form
		// source_target.
		if (g instanceof DirectedGraphInterface){
			DirectedNodeInterface sourceN = (DirectedNodeInterface)
											g.getNode(source);
			DirectedNodeInterface targetN = (DirectedNodeInterface)											
											g.getNode(target);
			currentEdge = new SetBasedDirectedEdge(source+"_"+target,
				(DirectedNodeInterface)
				sourceN,(DirectedNodeInterface)
				targetN,(DirectedGraphInterface) g);
			addEdge (g);			
		}
		else {
			currentEdge = new SetBasedUndirectedEdge(source+"_"+target,
	 		   (UndirectedNodeInterface)
	 		 	g.getNode(source),
			   (UndirectedNodeInterface)
				g.getNode(target), (UndirectedGraphInterface) g);
			addEdge (g);						
		}
		currentEdge.setProperty(GraphProperties.LABEL,
				source+"!"+target);
		currentEdge.setProperty(GraphProperties.TYPE,
				new TypeValues("SOME_EDGE",
								GraphProperties.EDGE));
		
		return currentEdge;
	}// createEdge
	
	/**
	 * Represents the last node created
	 */
	private NodeInterface currentNode = null;
	
	/**
	 * Create a node with desired ID; it is added
	 * to the graph later by addNode
	 * @param g 
	 * @param id 
	 * @return last node created
	 */
	private NodeInterface createNode(GraphInterface g,String id){
		//check type of graph
		if (g instanceof DirectedGraphInterface){
			DirectedNodeInterface dn = new SetBasedDirectedNode(id,
				(DirectedGraphInterface) g);		
			currentNode = dn;
		}
		else {
			UndirectedNodeInterface un = new SetBasedUndirectedNode (id,
				(UndirectedGraphInterface)g);
				currentNode = un;			
		}		
//add basic properties to node; consider node as element
		setProperty (g,currentNode,
				     GraphProperties.LABEL,
					 id);
		setProperty(g,currentNode,GraphProperties.TYPE,
				    new TypeValues("SOME_NODE",
				    			GraphProperties.NODE));
		return currentNode;
	}// createNode

	
	/**
	 * Set property of an GRAIL element
	 * @param g GRAIL graph 
	 * @param el GRAIL element (Edge or Node)
	 * @param prop property to be set
	 * @param value property value
	 */
	private void setProperty (GraphInterface g,Element el,
				GraphProperties prop,Object value){
		// Any element that is not a node is cast as an edge.
		if (g instanceof DirectedGraphInterface){
			if (el instanceof NodeInterface)
				((DirectedNodeInterface)el).setProperty(prop, value);
			else
				((DirectedEdgeInterface)el).setProperty(prop, value);
		}
		if (g instanceof UndirectedGraphInterface){
			if (el instanceof NodeInterface)
				((UndirectedNodeInterface)el).setProperty(prop, value);
			else
				((UndirectedEdgeInterface)el).setProperty(prop, value);
		}			
	}// setProperty
	
	/**
	 * Add a created node to the graph 
	 * @param g GRAIL graph
	 */
	private void addNode(GraphInterface g){
		if (g instanceof DirectedGraphInterface){
			((DirectedGraphInterface)g).addNode(
									(DirectedNodeInterface) currentNode);
		}
		if (g instanceof UndirectedGraphInterface){
			((UndirectedGraphInterface)g).addNode(
									(UndirectedNodeInterface) currentNode);
		}
	}// addNode
	
	/**
	 * Add an edge to the corresponding graph g
	 * @param g GRAIL graph
	 */
	private void addEdge(GraphInterface g){
		if (g instanceof DirectedGraphInterface){
			((DirectedGraphInterface)g).addEdge(
								(SetBasedDirectedEdge) currentEdge);
		}
		if (g instanceof UndirectedGraphInterface){
			((UndirectedGraphInterface)g).addEdge(
								(SetBasedUndirectedEdge) currentEdge);
		}
	}// addEdge
	
}
