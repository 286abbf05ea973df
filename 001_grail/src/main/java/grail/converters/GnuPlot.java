/*
 * Parses a whitespace-separated text table into a one-level directed graph. Each data row makes a
 * parent node named by its first column, and each further column makes a child node with an edge
 * from the parent. The first line is always discarded as a description. Numeric values are
 * attached as a "number" property through setProperty, which looks the property up by name, or
 * creates it, and keeps it in the static field p. Any exception during parsing is reported on
 * standard error, and the graph built so far is returned.
 */
package grail.converters;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.Element;
import grail.properties.GraphProperties;
import grail.properties.PropertyStringConverter;
import grail.setbased.SetBasedDirectedEdge;
import grail.setbased.SetBasedDirectedGraph;
import grail.setbased.SetBasedDirectedNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

/**
 * This class will transform a whitespace-separated table into a directed graph. Each line
 * yields a node named after its first column, with one child node per remaining column.
 */
public class GnuPlot implements Converter {
    public GnuPlot() {
        super();
    }

    public String toGNU(GraphInterface g) {
        return null;
    }

    /**
     * Overwritten by every setProperty call, so it holds the last property looked up or created.
     */
    public static GraphProperties p = null;

    @Override
    public GraphInterface from(String rep) {
        SetBasedDirectedGraph g = new SetBasedDirectedGraph();
        
        g.setProperty(GraphProperties.getPropertyForName("Label"), "GNUPlot Graph");

        try {
            BufferedReader br = null;
            StringReader sr = new StringReader(rep);

            br = new BufferedReader(sr);
            String s = br.readLine(); // Skip description
            
            while ((s = br.readLine()) != null) {
                // Empty or whitespace-only lines and lines starting with '#' are skipped.
                if (s.trim().length() == 0 || s.charAt(0) == '#')
                    continue;
                
                // The '#' test above checks the untrimmed line, so an indented '#' line is parsed
                // as data. Trimming before the split stops leading whitespace from producing an
                // empty first column; for "x 3 foo", splits is [x, 3, foo].
                String[] splits = s.trim().split("\\s+");
 
                // Create the Node
                DirectedNodeInterface n = new SetBasedDirectedNode(splits[0], g);
                n.setProperty(GraphProperties.getPropertyForName("Label"), splits[0]);
                // The parent row node always carries number 0.
                setProperty(n, "number", "0");
                g.addNode(n);
                
                // Create a child Node for each of the remaining columns
                for(int i=1; i<splits.length; i++){
                	// Children are named from the parent and the column index. The row above
                	// yields x_V1 and x_V2, labelled V1 and V2.
                	DirectedNodeInterface child = new SetBasedDirectedNode(splits[0]+"_V"+i, g);
                	child.setProperty(GraphProperties.getPropertyForName("Label"), "V"+i );
                    g.addNode(child);
                    try{
                    	// The child gets a number only when the column parses as an int. For foo
                    	// the parse throws, the empty catch swallows it, and the child has no
                    	// number.
                    	Integer.parseInt(splits[i]);
                        setProperty(child, "number", splits[i]);
                    }catch (Exception e){
                    }
                    
                    EdgeInterface e = new SetBasedDirectedEdge(splits[0]+"->"+splits[0]+"_V"+i, n, child, g);
                    e.setProperty(GraphProperties.getPropertyForName("Label"), n.toString()+"->"+child.toString());
                    g.addEdge((SetBasedDirectedEdge) e);
                    // The edge gets the raw column text whether or not it is numeric, so the edge
                    // to x_V2 is offered foo as its number.
                    setProperty(e, "number", splits[i]);  	
                    
                }
            }
        } catch (Exception e) {
            System.err.println("Problem in GNUPLOT converter!");
        }
        return g;
    }

    private void setProperty(Element e, String attribute, String value) {
        p = GraphProperties.getPropertyForName(attribute);
        // An unknown name is registered as a new String-typed property. If the value then converts
        // to null, nothing is stored on the element.
        if (p == null) {
            p = new GraphProperties(attribute, String.class, false, GraphProperties.ALL, new PropertyStringConverter());
        }

        Object o = p.getValueFromString(value);
        if (o == null) {
            return;
        }

        e.setProperty(p, o);
    }

    
    @Override
    public GraphInterface from(Reader reader) throws IOException {
      return from(GML.read(reader));
    }
}
