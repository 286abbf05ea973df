/*
 * Reads a GML graph into the static field g, either from a fixed path or from the first argument.
 * It prints memory use, runs the Sugiyama layout on g and prints its SugiyamaResult. It then
 * prints each node's X and Y and writes the graph to a new GML file. The other methods all read g,
 * so readGraphFromFile must succeed first.
 */
package grail.uml;

import grail.converters.GML;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;

import java.io.File;
import java.io.FileReader;

public class Test {
	/**
	 * The graph to be layouted.
	 */
	private static DirectedGraphInterface g;

	public static void main(String[] args) {
		String path = "C:\\My Working Set\\ProjekteJava\\VizzAnalyzer2\\se.vxu.msi.grail\\test_Sugiyama.gml";
		// Overrides the line above; a first argument, when given, overrides both.
		path = "C:\\Program Files\\gml2pic\\examples\\UsageGraph.gml";
		if (args.length > 0)
			path = args[0];
		
		try {
			readGraphFromFile(path);
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		
		//====================================================================================
		//= start the Sugiyama Algorithm
		//====================================================================================
		System.gc();
		// The repeated collections let the heap settle before the used-memory figure is taken.
		System.gc();
		System.gc();
				
		Runtime r = Runtime.getRuntime();
		long total = r.totalMemory();
		long free = r.freeMemory();
		// Used memory is allocated minus free, e.g. 64 MB total with 40 MB free gives 24 MB.
		long used = total - free;
		
		System.out.print("this is memory before Sugiyama is started: " + used + "\n");
		System.out.print("path = " + path + "\n");
		
		Sugiyama sugi = null;
		try{
			sugi = new Sugiyama();
			// This replaces the default instance built just above, so only the (50, 10000L)
			// configuration runs.
			sugi = new Sugiyama(50, 10000L);
			SugiyamaResult res = sugi.run(g);
			res.print();
		}catch(Exception e){
			System.out.print("\n");
			e.printStackTrace();
			System.out.print(" " + e.getMessage());
		}
		
		// Output still runs when the layout throws, so the file is written either way.
		output(path);
	}

	/**
	 * Reads a graph from file..
	 * 
	 * @param path The path of the file to be read (GML).
	 */
	private static void readGraphFromFile(String path) throws Exception {
		if (path == null)
			throw new Exception("path == null, reading not possible!");
		// read GraphForPositioning through the gml class
		GML gml = new GML();
		try {
			// A parse failure is printed here and passed on to the caller.
			g = gml.from(new FileReader(path));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		System.out.print("org nodes: " + g.nodeCount() + "  org edges: " + g.edgeCount() + "\n");
	}
	
	
	private static void output(String path){
		try {
			// write layouted GraphForPositioning to file
			GML gml2 = new GML();
			// Drops the last four characters before appending the suffix, so UsageGraph.gml
			// becomes UsageGraph_layouted.gml.
			String file = path.substring(0, path.length() - 4) + "_layouted.gml";
			NodeIterator i = g.nodes();
			while (i.hasNext()) {
				i.next();
				DirectedNodeInterface node = (DirectedNodeInterface) i.getNode();
				System.out.print("x: " + node.getProperty(GraphProperties.X) + "\n");
				System.out.print("y: " + node.getProperty(GraphProperties.Y) + "\n");
			}
			gml2.toGML(new File(file), g, false);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Removes nodes reached through the iterator until ten are counted, then writes
	 * cutNodes_layouted.gml.
	 */
	private static void cutNodes(){
		NodeIterator i = g.nodes();
		int x = 0;

		while(true){
			if (i.hasNext()){
				i.next();
				DirectedNodeInterface node = (DirectedNodeInterface) i.getNode();
				g.removeNode(node);
				x++;
			}
			if (x >= 10)
				break;
		}
		
		output("cutNodes.gml");
	}
	
	/**
	 * Each pass steps over one node and removes the next, restarting with a new iterator when the
	 * current one runs out. It stops once 70 passes are counted and nodes remain, then writes
	 * cutNodes2_layouted.gml.
	 */
	private static void cutNodes2(){
		NodeIterator i = g.nodes();
		int x = 0;

		while(true){
			if (i.hasNext()){
				i.next();
				if (i.hasNext()){
					i.next();
					 DirectedNodeInterface node = (DirectedNodeInterface) i.getNode();
					 g.removeNode(node);
				}
			x++;
			}else
				i = g.nodes();
			
			if (x >= 70 && i.hasNext() )
				break;
		}
	
		output("cutNodes2.gml");
	}
}
