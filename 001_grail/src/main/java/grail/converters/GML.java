package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts graphs to and from GML, the text format yEd reads and writes:
 * <pre>
 * graph
 * [
 * 	directed	1
 * 	label	"g"
 * 	node
 * 	[
 * 		id	0
 * 		label	"a"
 * 		Type	"Class"
 * 		graphics
 * 		[
 * 			x	0.0
 * 			y	0.0
 * 		]
 * 	]
 * 	edge
 * 	[
 * 		source	0
 * 		target	1
 * 		graphics
 * 		[
 * 			Line
 * 			[
 * 				point
 * 				...
 * </pre>
 * LABEL is written as <code>label</code>; X, Y, WIDTH, HEIGHTS and LINE as <code>x</code>,
 * <code>y</code>, <code>w</code>, <code>h</code> and <code>Line</code> in <code>graphics</code>;
 * any other property as the letters and digits of its name and, in quotes, its value as the
 * property's converter writes it.
 * <p/>
 * Reading builds a directed graph whatever <code>directed</code> says. Node keys are the GML
 * ids (as text), a TYPE becomes a type of the kind of element read, and keys that name no
 * property, such as yEd's own, are skipped with their lists.
 */
public class GML implements Converter
{

    /**
     * The properties kept in graphics, and their GML keys.
     */
    private static final List<GraphProperties> GRAPHICS = Arrays.asList(GraphProperties.X, GraphProperties.Y,
            GraphProperties.WIDTH, GraphProperties.HEIGHTS, GraphProperties.LINE);
    private static final List<String> GRAPHICS_KEYS = Arrays.asList("x", "y", "w", "h", "Line");

    /**
     * The text being read and the position reached in it.
     */
    private String text;
    private int at;

    public GML()
    {
    }

    /**
     * Writes the graph to the file; view properties other than the geometry only when
     * saveViewProperties is set. Node ids run 0..n-1 in node order. An I/O error is only printed.
     */
    public void toGML(File file, GraphInterface g, boolean saveViewProperties)
    {
        StringBuffer s = new StringBuffer("Creator\t\"grail\"\ngraph\n[\n\tdirected\t" + (g.isDirected() ? 1 : 0) + "\n");
        write(s, "\t", g, saveViewProperties);
        Map<NodeInterface, Integer> ids = new HashMap<NodeInterface, Integer>();
        for (NodeIterator ni = g.nodes(); ni.hasNext();)
        {
            ni.next();
            ids.put(ni.getNode(), ids.size());
            s.append("\tnode\n\t[\n\t\tid\t" + ids.get(ni.getNode()) + "\n");
            write(s, "\t\t", ni.getNode(), saveViewProperties);
            s.append("\t]\n");
        }
        for (EdgeIterator ei = g.edges(); ei.hasNext();)
        {
            ei.next();
            EdgeInterface e = ei.getEdge();
            boolean d = e instanceof DirectedEdgeInterface;
            NodeInterface source = d ? ((DirectedEdgeInterface) e).getFrom() : ((UndirectedEdgeInterface) e).getFirstNode();
            NodeInterface target = d ? ((DirectedEdgeInterface) e).getTo() : ((UndirectedEdgeInterface) e).getSecondNode();
            s.append("\tedge\n\t[\n\t\tsource\t" + ids.get(source) + "\n\t\ttarget\t" + ids.get(target) + "\n");
            write(s, "\t\t", e, saveViewProperties);
            s.append("\t]\n");
        }
        s.append("]\n");
        try
        {
            FileWriter fw = new FileWriter(file);
            try
            {
                fw.write(s.toString());
            }
            finally
            {
                fw.close();
            }
        }
        catch (IOException exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * Writes the element's properties, each line starting with the indent.
     */
    private void write(StringBuffer s, String indent, Element e, boolean saveViewProperties)
    {
        StringBuffer graphics = new StringBuffer();
        for (Object o : e.getProperties())
        {
            GraphProperties p = (GraphProperties) o;
            String value = p.getStringFromValue(e.getProperty(p));
            int i = GRAPHICS.indexOf(p);
            if (p.equals(GraphProperties.LINE))
                graphics.append(indent + "\t" + value.replace("\n", "\n\t" + indent) + "\n");
            else if (i >= 0)
                graphics.append(indent + "\t" + GRAPHICS_KEYS.get(i) + "\t" + value + "\n");
            else if (saveViewProperties || !p.isViewProperty())
                s.append(indent + (p.equals(GraphProperties.LABEL) ? "label" : key(p)) + "\t\""
                        + value.replace("&", "&amp;").replace("\"", "&quot;") + "\"\n");
        }
        if (graphics.length() > 0)
            s.append(indent + "graphics\n" + indent + "[\n" + graphics + indent + "]\n");
    }

    /**
     * Returns the GML key of a property: the letters and digits of its name, as GML keys
     * have no others.
     */
    private static String key(GraphProperties p)
    {
        return p.toString().replaceAll("[^A-Za-z0-9]", "");
    }

    public DirectedGraphInterface from(Reader reader) throws IOException
    {
        return from(read(reader));
    }

    /**
     * Returns the reader's whole text.
     */
    static String read(Reader reader) throws IOException
    {
        StringBuffer s = new StringBuffer();
        char[] buffer = new char[8192];
        for (int n; (n = reader.read(buffer)) >= 0;)
            s.append(buffer, 0, n);
        return s.toString();
    }

    /**
     * Reads the first <code>graph</code> of the text; without one the graph is empty.
     */
    public DirectedGraphInterface from(String gml)
    {
        text = gml;
        at = 0;
        DirectedGraphInterface g = new SetBasedDirectedGraph();
        List<Object[]> graph = (List<Object[]>) get(parse(), "graph");
        if (graph == null)
            return g;
        set(g, graph, GraphProperties.GRAPH);
        Map<Object, DirectedNodeInterface> nodes = new HashMap<Object, DirectedNodeInterface>();
        for (Object[] pair : graph)
        {
            if (pair[0].equals("node"))
            {
                List<Object[]> list = (List<Object[]>) pair[1];
                DirectedNodeInterface n = g.createNode(get(list, "id"));
                g.addNode(n);
                nodes.put(n.getKey(), n);
                set(n, list, GraphProperties.NODE);
            }
            else if (pair[0].equals("edge"))
            {
                List<Object[]> list = (List<Object[]>) pair[1];
                DirectedEdgeInterface e = g.createEdge(null, nodes.get(get(list, "source")), nodes.get(get(list, "target")));
                g.addEdge(e);
                set(e, list, GraphProperties.EDGE);
            }
        }
        return g;
    }

    /**
     * Sets the properties the pairs name on the element.
     */
    private void set(Element e, List<Object[]> list, int kind)
    {
        for (Object[] pair : list)
        {
            if (pair[0].equals("label"))
                e.setProperty(GraphProperties.LABEL, text(pair[1]));
            else if (pair[0].equals("Type"))
                e.setProperty(GraphProperties.TYPE, new TypeValues(text(pair[1]), kind));
            else if (pair[0].equals("graphics") && pair[1] instanceof List)
            {
                for (Object[] g : (List<Object[]>) pair[1])
                    if (GRAPHICS_KEYS.contains(g[0]))
                        setValue(e, GRAPHICS.get(GRAPHICS_KEYS.indexOf(g[0])), g[1]);
            }
            else
            {
                for (GraphProperties p : GraphProperties.getAllProperties())
                    if (key(p).equals(pair[0]))
                        setValue(e, p, pair[1]);
            }
        }
    }

    /**
     * Sets the value the text stands for, if the property's converter can read it.
     */
    private static void setValue(Element e, GraphProperties p, Object value)
    {
        e.setProperty(p, p.getValueFromString(text(value)));
    }

    /**
     * Returns a value as text: a String as it is, a list as "[ key value ... ]".
     */
    private static String text(Object value)
    {
        if (!(value instanceof List))
            return (String) value;
        StringBuffer s = new StringBuffer("[");
        for (Object[] pair : (List<Object[]>) value)
            s.append(" " + pair[0] + " " + text(pair[1]));
        return s.append(" ]").toString();
    }

    /**
     * Returns the value of the first pair with that key, or null.
     */
    private static Object get(List<Object[]> list, String key)
    {
        for (Object[] pair : list)
            if (pair[0].equals(key))
                return pair[1];
        return null;
    }

    /**
     * Reads key and value pairs up to the closing bracket or the end of the text. A value is a
     * String (without its quotes) or the List of the pairs in its brackets.
     */
    private List<Object[]> parse()
    {
        List<Object[]> list = new ArrayList<Object[]>();
        String key, value;
        while ((key = token()) != null && !key.equals("]") && (value = token()) != null)
        {
            if (value.equals("["))
                list.add(new Object[] {key, parse()});
            else if (value.startsWith("\""))
                list.add(new Object[] {key, value.substring(1, value.length() - 1).replace("&quot;", "\"").replace("&amp;", "&")});
            else
                list.add(new Object[] {key, value});
        }
        return list;
    }

    /**
     * Returns the next token: a bracket, a quoted string with its quotes or a word; null at the
     * end of the text.
     */
    private String token()
    {
        while (at < text.length() && Character.isWhitespace(text.charAt(at)))
            at++;
        if (at == text.length())
            return null;
        int start = at++;
        if (text.charAt(start) == '"')
            at = text.indexOf('"', at) + 1;
        else if ("[]".indexOf(text.charAt(start)) < 0)
            while (at < text.length() && !Character.isWhitespace(text.charAt(at)) && "[]".indexOf(text.charAt(at)) < 0)
                at++;
        return text.substring(start, at);
    }

}
