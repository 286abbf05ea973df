/*
 * Serialises a graph into a JSON object with a "nodes" array and a "links" array, where links
 * refer to nodes by numeric index. toJson clears the order map, writes the nodes while giving each
 * its position as id, and then writes the edges. Edge endpoints are looked up in that same map, so
 * the node pass must come first. Each node carries fixed view fields with defaults, followed by
 * its non-view properties in sorted order. Each link carries source, target, color and value.
 * Because the order map is instance state, one Json object serialises one graph at a time.
 */
package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This object will create a JSON representation of a graph.
 */
public class Json {

    public Json() {
        super();
    }

    /**
     * Create a string based on the graph information
     */
    public String toJson(GraphInterface g) {
        // A null graph yields null rather than an empty object.
        if(g==null)
            return null;
        
        StringBuffer s = new StringBuffer(16384);
        s.append("{\n");

        // Ids from an earlier call must not carry into this one, so the map is emptied before
        // numbering starts.
        order.clear();
        //Write nodes to Json datastructure
        writeNodesToJson(g,s);

        //Write edges to Json datastructure
        writeEdgesToJson(g, s);
        
        s.append("}\n");
        return s.toString();
    }


    private void writeNodesToJson(GraphInterface g, StringBuffer s) {
        NodeInterface n = null;
        String st = null;
        Double d = null;
        int i = 0;
        String stringKey = null;

        NodeIterator ni = g.nodes();

        s.append("\t\"nodes\":[\n");
        while (ni.hasNext()) {
            ni.next();
            n = ni.getNode();
            // Ids run 0, 1, 2 and so on in iteration order.
            order.put(n,i++);
            s.append(new StringBuilder("\t\t{ \"id\":")
            			.append(order.get(n).intValue()).append(", ").toString());
            
            st = "";
            if (n.getProperty(GraphProperties.LABEL) != null) {
                st = (String) n.getProperty(GraphProperties.LABEL);
            }
            s.append(new StringBuilder("\"name\":\"")
            			.append(escapeJson(st)).append("\", ").toString());
 
            // An absent property falls back to a default: color CCCCFF, opacity 1.0, value 10.0
            // (taken from HEIGHTS when set) and shape 0.
            st = "CCCCFF";
            if (n.getProperty(GraphProperties.NODE_COLOR) != null) {
                st = GraphProperties.NODE_COLOR.getStringFromValue(n.getProperty(GraphProperties.NODE_COLOR));
            }
            s.append(new StringBuilder("\"color\":\"")
					.append(st).append("\", ").toString());
            
            d = 1.0;
            if (n.getProperty(GraphProperties.OPACITY) != null) {
                d = n.getPropertyAsDouble(GraphProperties.OPACITY);
            }
            s.append(new StringBuilder("\"opacity\":")
					.append(d).append(", ").toString());
            
            d = 10.0;
            if (n.getProperty(GraphProperties.HEIGHTS) != null) {
                d = n.getPropertyAsDouble(GraphProperties.HEIGHTS);
            }
            s.append(new StringBuilder("\"value\":")
					.append(d).append(", ").toString());       
            
            Integer iShape = 0;
            if (n.getProperty(GraphProperties.NODE_SHAPE) != null) {
                iShape = n.getPropertyAsInteger(GraphProperties.NODE_SHAPE);
            }
            s.append(new StringBuilder("\"shape\":")
					.append(iShape).toString());
            
            // Non-view properties follow the fixed fields and are sorted by the natural ordering
            // of GraphProperties, so their order does not depend on the collection's order. Each
            // is prefixed with a comma because shape is always written just before them.
            Collection<GraphProperties> keys = sortProperties(n.getProperties());
            for (Iterator<GraphProperties> it = keys.iterator(); it.hasNext();) {
                GraphProperties key = (GraphProperties) it.next();
                if (key.isViewProperty())
                    continue;
                
                stringKey = key.toString();
                st = getStringFromKey(n, key);
               
                s.append(new StringBuilder(", \"")
						.append(stringKey).append("\":")
						.append(st).toString());
            }
            
            s.append("}");
            // A comma is added only when another node follows, so the last element has none, as
            // JSON requires.
            if(ni.hasNext())
                s.append(",");
            s.append("\n");
        }
        s.append("\t],\n");
    }


    private void writeEdgesToJson(GraphInterface g, StringBuffer s) {
        NodeInterface n = null;
        NodeInterface n2 = null;
        EdgeInterface e = null;
        String st = null;
        Double d = null;
        EdgeIterator ei = g.edges();

        s.append("\t\"links\":[\n");
        while (ei.hasNext()) {
            ei.next();
            e = ei.getEdge();
            // Endpoints come from the directed or undirected interface, depending on the graph,
            // and map to the ids given in writeNodesToJson. An endpoint that was not numbered
            // there has no entry, and intValue() then throws NullPointerException.
            if (g.isDirected()) {
                n = ((DirectedEdgeInterface) e).getFrom();
                n2 = ((DirectedEdgeInterface) e).getTo();
            }
            else {
                n = ((UndirectedEdgeInterface) e).getFirstNode();
                n2 = ((UndirectedEdgeInterface) e).getSecondNode();
            }
            
            s.append(new StringBuilder("\t\t{ \"source\":")
            			.append(order.get(n).intValue()).append(", \"target\":")
            			.append(order.get(n2).intValue()).append(", ").toString());
            
            // Links default to color CCCCFF and value 1.0; the value is taken from EDGE_WIDTH when
            // that is set.
            st = "CCCCFF";
            if (e.getProperty(GraphProperties.EDGE_COLOR) != null) {
                st = GraphProperties.EDGE_COLOR.getStringFromValue(e.getProperty(GraphProperties.EDGE_COLOR));
            }
            
            s.append(new StringBuilder("\"color\":\"")
            		.append(st).append("\", ").toString());
            
            d = 1.0;
            if (e.getProperty(GraphProperties.EDGE_WIDTH) != null)
                d = e.getPropertyAsDouble(GraphProperties.EDGE_WIDTH);

            s.append(new StringBuilder("\"value\":").append(d).toString());
            
            s.append("}");
            if(ei.hasNext())
                s.append(",");
            s.append("\n");
        }
        // No comma follows the links array because it is the object's last member.
        s.append("\t]\n");
    }


    private Collection<GraphProperties> sortProperties(Collection<GraphProperties> properties) {
        List<GraphProperties> list=new ArrayList<GraphProperties>(properties);
        // Sorts a copy, so the element's own collection is left untouched.
        Collections.sort(list);
        return list;
    }


    /**
     * A value that parses as a double and is a valid JSON number is written bare, and any other
     * value is quoted. For example,
     * "3.5" gives 3.5, while "red" gives "red".
     */
    private String getStringFromKey(Element n, GraphProperties key) {
        String res = key.getStringFromValue(n.getProperty(key));
        try {
            Double.parseDouble(res);
            // parseDouble accepts forms that JSON does not, such as NaN, Infinity, +1, 007 or
            // 1.5d. The regex keeps only JSON number syntax, so those forms go to the catch and
            // are quoted; for example, NaN becomes "NaN".
            if (!res.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?"))
                throw new NumberFormatException(res);
            return res;
        } catch (NumberFormatException nfe) {
            return new StringBuilder("\"").append(escapeJson(res)).append("\"").toString();
        }
    }

    private static String escapeJson(String str) {
        StringBuilder b = new StringBuilder(str.length());
        for (int k = 0; k < str.length(); k++) {
            char c = str.charAt(k);
            if (c == '"' || c == '\\')
                b.append('\\').append(c);
            else if (c < 0x20)
                b.append(String.format("\\u%04x", (int) c));
            else
                b.append(c);
        }
        return b.toString();
    }

    /**
     * Maps each node to its id for the current toJson call. writeNodesToJson fills it and
     * writeEdgesToJson reads it.
     */
    private Map<NodeInterface,Integer> order = new HashMap<NodeInterface, Integer>();

    public void toJson(String file, GraphInterface g) {
    // Passes the same text that toJson(g) returns, together with the file name, to UTF8Writer.
    UTF8Writer.writeToUTF8File(file,toJson(g));
    }

}
