/*
 * JUnit tests that build small graphs, run each converter on them and check either the text
 * produced or the graph read back. Most tests start from TestGraphUtility.graph("g", "ab"), which
 * the assertions expect to hold nodes a and b and one edge ab from a to b. The helper file writes
 * temporary inputs, drawn and look add the view properties that converters may save or drop, and
 * gmlRoundTrip saves drawn as GML and reloads it. The helpers id and key pull generated
 * identifiers out of DOT and RSF text, so the checks do not depend on how nodes are numbered.
 */
package test.grailtest;

import grail.converters.Dot;
import grail.converters.GML;
import grail.converters.GnuPlot;
import grail.converters.Json;
import grail.converters.RSF;
import grail.converters.TabTable;
import grail.converters.XWG;
import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.properties.Line;
import grail.properties.PropertyStringConverter;
import grail.properties.TypeValues;
import grail.setbased.SetBasedUndirectedGraph;
import grail.util.GraphLoadSave;
import grail.util.GraphUtility;
import grail.util.yEd.Displayer;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.TestCase;

public class TestConverters extends TestCase {

	/**
	 * Returns a new temporary file with the text, deleted when the JVM exits.
	 */
	private static File file(String suffix, String text) throws IOException {
		// createTempFile gives each call its own name, so no two tests share a file.
		File f = File.createTempFile("grail", suffix);
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write(text);
		// Closing flushes the text before the file is handed out, so a reader opened later sees
		// all of it.
		w.close();
		return f;
	}

	/**
	 * a -> b with a graph type, positions, a colour, a quoted description and a line.
	 */
	private static DirectedGraphInterface drawn() {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		g.setProperty(GraphProperties.TYPE, new TypeValues("Model", GraphProperties.GRAPH));
		NodeInterface a = g.getNode("a");
		// X is set as a Double and WIDTH as an Integer; testGML expects WIDTH back as 30.0, so the
		// reload yields a double.
		a.setProperty(GraphProperties.X, 10.0);
		a.setProperty(GraphProperties.WIDTH, 30);
		a.setProperty(GraphProperties.NODE_COLOR, Color.RED);
		// The quotes and ampersand check that the description survives escaping on the way out and
		// back.
		a.setProperty(GraphProperties.DESCRIPTION, "say \"hi\" & go");
		Line line = new Line();
		line.addPoint(10, 20);
		line.addPoint(50, 20);
		g.getEdge("ab").setProperty(GraphProperties.LINE, line);
		return g;
	}

	private static DirectedGraphInterface gmlRoundTrip(boolean saveViewProperties) throws IOException {
		// The file starts empty and toGML then writes the graph to it; saveViewProperties decides
		// whether view properties such as the node colour are written.
		File f = file(".gml", "");
		new GML().toGML(f, drawn(), saveViewProperties);
		return new GML().from(new FileReader(f));
	}

	public void testGML() throws IOException {
		DirectedGraphInterface h = gmlRoundTrip(true);
		assertEquals("g", h.getProperty(GraphProperties.LABEL));
		assertEquals(new TypeValues("Model", GraphProperties.GRAPH), h.getProperty(GraphProperties.TYPE));
		// In the reloaded graph the node is found by its label, not by key.
		NodeInterface a = GraphUtility.findNode(h, GraphProperties.LABEL, "a");
		assertEquals(TestGraphUtility.NODE, a.getProperty(GraphProperties.TYPE));
		assertEquals(10.0, a.getProperty(GraphProperties.X));
		assertEquals(30.0, a.getProperty(GraphProperties.WIDTH));
		assertEquals(Color.RED, a.getProperty(GraphProperties.NODE_COLOR));
		assertEquals("say \"hi\" & go", a.getProperty(GraphProperties.DESCRIPTION));
		assertEquals(2, h.nodeCount());
		assertEquals(1, h.edgeCount());
		EdgeIterator ei = h.edges();
		ei.next();
		DirectedEdgeInterface e = (DirectedEdgeInterface) ei.getEdge();
		// assertSame checks that the edge's source is the very node object found by label, not
		// just a node with equal properties.
		assertSame(a, e.getFrom());
		assertEquals("b", e.getTo().getProperty(GraphProperties.LABEL));
		assertEquals("ab", e.getProperty(GraphProperties.LABEL));
		assertEquals(TestGraphUtility.EDGE, e.getProperty(GraphProperties.TYPE));
		// The lines are compared through toString, against a line from a freshly built drawn
		// graph.
		assertEquals(drawn().getEdge("ab").getProperty(GraphProperties.LINE).toString(), e.getProperty(GraphProperties.LINE).toString());
	}

	public void testGMLWithoutViewProperties() throws IOException {
		// Without view properties the colour is dropped, but the X position is still kept.
		NodeInterface a = GraphUtility.findNode(gmlRoundTrip(false), GraphProperties.LABEL, "a");
		assertNull(a.getProperty(GraphProperties.NODE_COLOR));
		assertEquals(10.0, a.getProperty(GraphProperties.X));
	}

	/**
	 * Returns the DOT id of the node line with that label.
	 */
	private static String id(String dot, String label) {
		int i = dot.indexOf("[label=\"" + label + "\"];");
		// The id is the text from the start of the node's line up to its label attribute; for a
		// line "n1[label=\"b\"];" it returns "n1".
		return dot.substring(dot.lastIndexOf('\n', i) + 1, i);
	}

	public void testDot() {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		g.getNode("a").setProperty(GraphProperties.LABEL, "A\nx");
		g.addNode(g.createNode("c"));
		String dot = new Dot().toDOT(g);
		// The graph's name is quoted in the header and repeated as its label.
		assertTrue(dot.startsWith("digraph \"g\" {\n label=\"g\";\n"));
		// a line break becomes DOT's \l; a node without label shows its key
		assertTrue(dot.contains(id(dot, "A\\lx") + " -> " + id(dot, "b") + "[label=\"ab\"];\n"));
		assertTrue(dot.contains("[label=\"c\"];\n"));
	}

	public void testGnuPlot() throws IOException {
		String table = "description\n# comment\na 7 x\n\nb 1\n";
		// From this table the test expects five nodes and three edges, and a node a_V1 whose
		// "number" property is the string "7".
		GraphInterface g = new GnuPlot().from(table);
		assertEquals(5, g.nodeCount());
		assertEquals(3, g.edgeCount());
		assertEquals("7", g.getNode("a_V1").getProperty(GraphProperties.getPropertyForName("number")));
		// Loading the same table through GraphLoadSave with either suffix must give the same five
		// nodes.
		for (String suffix : new String[] {".dat", ".g"})
			assertEquals(5, new GraphLoadSave().load(file(suffix, table).getPath()).nodeCount());
	}

	private static void look(NodeInterface n) {
		// Every node gets the same look, so the XWG test may check whichever node comes back
		// first.
		n.setProperty(GraphProperties.WIDTH, 30.0);
		n.setProperty(GraphProperties.NODE_COLOR, Color.BLUE);
		n.setProperty(GraphProperties.NODE_SHAPE, 1);
	}

	public void testXWG() throws IOException {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		look(g.getNode("a"));
		look(g.getNode("b"));
		UndirectedGraphInterface u = new SetBasedUndirectedGraph();
		UndirectedNodeInterface c = u.createNode("c");
		UndirectedNodeInterface d = u.createNode("d");
		look(c);
		look(d);
		u.addNode(c);
		u.addNode(d);
		u.addEdge(u.createEdge("cd", c, d));
		// one converter for all: nothing written or read before is kept
		XWG xwg = new XWG();
		// u is listed twice so that the second pass shows a reused XWG instance keeps nothing from
		// the pass before.
		for (GraphInterface graph : new GraphInterface[] {g, u, u}) {
			String path = file(".xwg", "").getPath();
			xwg.convertAndSave(graph, path);
			GraphInterface h = xwg.loadAndConvert(path);
			assertEquals(graph.isDirected(), h.isDirected());
			assertEquals(2, h.nodeCount());
			assertEquals(1, h.edgeCount());
			NodeIterator ni = h.nodes();
			ni.next();
			assertEquals(Color.BLUE, ni.getNode().getProperty(GraphProperties.NODE_COLOR));
			assertEquals(30.0, ni.getNode().getProperty(GraphProperties.WIDTH));
			// GraphLoadSave reading the same path must agree on the edge count.
			assertEquals(1, new GraphLoadSave().load(path).edgeCount());
		}
	}

	public void testJson() throws IOException {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		g.getNode("b").setProperty(GraphProperties.LABEL, "b\u00e9");
		String json = new Json().toJson(g);
		// The JSON ids 0 and 1 may be given in either order, so a is 1 unless a's entry has id 0;
		// with a = 1 the edge must read source 1, target 0.
		int a = json.contains("{ \"id\":0, \"name\":\"a\", ") ? 0 : 1;
		assertTrue(json.contains("\"name\":\"a\", \"color\":\"CCCCFF\", \"opacity\":1.0, \"value\":10.0, \"shape\":0, \"Label\":\"a\", \"Type\":\"Class\"}"));
		assertTrue(json.contains("{ \"source\":" + a + ", \"target\":" + (1 - a) + ", \"color\":\"CCCCFF\", \"value\":1.0}\n"));
		File f = file(".json", "");
		new Json().toJson(f.getPath(), g);
		// The file must equal the returned string when read as UTF-8, so the é in b's label is
		// written the same both ways.
		assertEquals(json, new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		// a quote in a name is escaped
		g.getNode("a").setProperty(GraphProperties.LABEL, "say \"hi\"");
		assertTrue(new Json().toJson(g).contains("\"name\":\"say \\\"hi\\\"\", "));
	}

	/**
	 * Returns the RSF key toCrocoPatRSF gave the node with that label.
	 */
	private static String key(String rsf, String label) {
		// Group 1 is the number after "Label"; in "Label\t3\ta\n" it is "3".
		Matcher m = Pattern.compile("Label\t(\\d+)\t" + label + "\n").matcher(rsf);
		m.find();
		return m.group(1);
	}

	public void testRSF() {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		StringWriter w = new StringWriter();
		RSF.toCrocoPatRSF(w, g, true, true);
		String rsf = w.toString();
		String a = key(rsf, "a");
		String b = key(rsf, "b");
		assertTrue(rsf.contains("Type\t" + a + "\tClass\n"));
		assertTrue(rsf.contains("calls\t" + a + "\t" + b + "\n"));

		// each result line is a group
		GraphProperties group = new GraphProperties("Result group", HashSet.class, false, GraphProperties.NODE, new PropertyStringConverter());
		RSF.fromCrocoPatRSF(a + " " + b + "\n" + b + "\n", g, group, null, null);
		assertEquals(Collections.singleton(1), g.getNode("a").getProperty(group));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), g.getNode("b").getProperty(group));

		// a with its close neighbour b and the edge between them
		GraphInterface[] results = RSF.fromCrocoPatRSF(a + "\n", g, "r", true, true);
		assertEquals(1, results.length);
		// Each result graph is named by the prefix, an underscore and its line number.
		assertEquals("r_1", results[0].getProperty(GraphProperties.LABEL));
		assertEquals(2, results[0].nodeCount());
		assertEquals(1, results[0].edgeCount());
	}

	public void testTabTable() {
		DirectedGraphInterface g = TestGraphUtility.graph("g", "ab");
		g.setProperty(GraphProperties.TYPE, new TypeValues("Model", GraphProperties.GRAPH));
		// Removing b takes edge ab with it, so only node a is left, and its X value does not
		// appear in the expected text.
		g.removeNode((DirectedNodeInterface) g.getNode("b"));
		g.getNode("a").setProperty(GraphProperties.X, 1.0);
		assertEquals("Type\tModel\n\n\tType\na\tClass\n\n\n", new TabTable().toTabTable(g));
		// an empty selection counts as none
		TabTable all = new TabTable();
		all.setRelevantProperties(Collections.emptyList());
		assertEquals("Type\tModel\n\n\tType\na\tClass\n\n\n", all.toTabTable(g));
	}

	public void testDisplayer() throws IOException {
		File f = file(".gml", "");
		Displayer d = new Displayer();
		// display writes the graph as GML to the set file, which the test then reads back.
		d.setFile(f.getPath());
		d.display(TestGraphUtility.graph("g", "ab"));
		assertEquals(1, new GML().from(new FileReader(f)).edgeCount());
	}

}
