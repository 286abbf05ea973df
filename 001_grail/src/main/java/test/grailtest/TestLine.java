/*
 * Checks that a Line polyline survives three round trips: from bracketed point text back to text,
 * from an edge property out to a GML file and back, and from a prepared GML file. Every check
 * compares toString output, so Line.toString is the common yardstick. The file-based tests read
 * and write in the working directory, and testLine_yEd needs testLine_yEd.gml to be present there.
 */
package test.grailtest;

import grail.converters.GML;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.properties.GraphProperties;
import grail.properties.Line;
import grail.setbased.SetBasedDirectedGraph;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import junit.framework.TestCase;

public class TestLine extends TestCase {

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testLine() {
		
		String test1 =
			"Line\n"+
			"			[\n"+
			"				point\n"+
			"				[\n"+
			"					x	219.0\n"+
			"					y	258.0\n"+
			"				]\n"+
			"				point\n"+
			"				[\n"+
			"					x	219.0\n"+
			"					y	218.0\n"+
			"				]\n"+
			"				point\n"+
			"				[\n"+
			"					x	167.0\n"+
			"					y	219.0\n"+
			"				]\n"+
			"				point\n"+
			"				[\n"+
			"					x	168.0\n"+
			"					y	259.0\n"+
			"				]\n"+
			"				point\n"+
			"				[\n"+
			"					x	219.0\n"+
			"					y	258.0\n"+
			"				]\n"+
			"			]\n";
		
		
		// The five points close the shape, with the last repeating the first (219, 258), and
		// toString must give them back in this order.
		Line line = new Line(test1);
		
		// Only runs of newlines and tabs are stripped, so spaces still count; a point row made of
		// tabs, x, a tab, 219.0 and a newline compares as x219.0.
		String expected = test1.replaceAll("[\\n\\t]+", "");
		String actual = line.toString().replaceAll("[\\n\\t]+", "");
		
		assertEquals(expected, actual);
	}
	
	public void testLineProperty() {
		
		DirectedGraphInterface graph = new SetBasedDirectedGraph();
		DirectedNodeInterface node1 = graph.createNode( new Integer(1) );
		DirectedNodeInterface node2 = graph.createNode( new Integer(2) );
		DirectedEdgeInterface edge = graph.createEdge( new Integer(3), node1, node2);
    	graph.addNode(node1);
    	// The end nodes sit at (0,0) and (100,0), the same points the line below starts and ends
    	// on.
    	node1.setProperty(GraphProperties.X, new Double(0)) ;
    	node1.setProperty(GraphProperties.Y, new Double(0)) ;
    	graph.addNode(node2);
    	node2.setProperty(GraphProperties.X, new Double(100)) ;
    	node2.setProperty(GraphProperties.Y, new Double(0)) ;
    	graph.addEdge(edge);

    	// define a line
    	Line line = new Line();
    	// Points are kept in call order; the path rises to y 30 between x 30 and x 60 and then
    	// drops back.
    	line.addPoint(0,0);
    	line.addPoint(30,0);
    	line.addPoint(30,30);
    	line.addPoint(60,30);
    	line.addPoint(60,0);
    	line.addPoint(100,0);
    	// set the line as property
    	edge.setProperty(GraphProperties.LINE, line);

		GML gml = new GML();
		gml.toGML(
				new File("testLine.gml"),
				graph,
				false
				);
		
		try {
			// FileReader can throw FileNotFoundException, and reading can throw IOException; both
			// print the trace and are turned into test failures below.
			DirectedGraphInterface graph2 = gml.from(
					new FileReader(
							new File("testLine.gml")
							)
					);
			EdgeIterator ei = graph2.edges();
			DirectedEdgeInterface edge2 = null;
			// Every edge read back is compared with the written line; if the file holds no edges,
			// the loop body never runs and no comparison is made.
			while ( ei.hasNext() ) {
				// next advances the iterator and getEdge returns the edge it now stands on, so the
				// two calls must stay in this order.
				ei.next();
				edge2 = (DirectedEdgeInterface)ei.getEdge();
				// The cast throws ClassCastException if the reader stored anything other than a
				// Line under LINE.
				Line line2 = (Line)edge2.getProperty(GraphProperties.LINE); 
				assertEquals(line.toString(), line2.toString());
			}
			
			
        } catch (FileNotFoundException e) {
                e.printStackTrace();
                assertTrue("FileNotFoundException", false);
        } catch (IOException e) {
                e.printStackTrace();
                assertTrue("IOException", false);
        }
		
		
	}
	
	/**
	 * test for the ability to parse the lines created in yEd
	 */
	public void testLine_yEd() {
		
		// These points must match the bends stored on every edge of testLine_yEd.gml, since each
		// edge's line is compared with this one.
		Line line = new Line();
    	line.addPoint(0,0);
    	line.addPoint(30,0);
    	line.addPoint(30,30);
    	line.addPoint(60,30);
    	line.addPoint(60,0);
    	line.addPoint(100,0);
    	
    	GML gml = new GML();
		try {
			DirectedGraphInterface graph2 = gml.from(
					new FileReader(
							new File("testLine_yEd.gml")
							)
					);
			EdgeIterator ei = graph2.edges();
			DirectedEdgeInterface edge2 = null;
			while ( ei.hasNext() ) {
				ei.next();
				edge2 = (DirectedEdgeInterface)ei.getEdge();
				Line line2 = (Line)edge2.getProperty(GraphProperties.LINE); 
				assertEquals(line.toString(), line2.toString());
			}
			
			
        } catch (FileNotFoundException e) {
                e.printStackTrace();
                assertTrue("FileNotFoundException", false);
        } catch (IOException e) {
                e.printStackTrace();
                assertTrue("IOException", false);
        }
		
	}

}
