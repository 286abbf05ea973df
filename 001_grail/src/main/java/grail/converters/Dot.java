package grail.converters;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.GraphProperties;
import grail.util.Debug;

import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * This object will create a dot file that will allow for 'dot' to create an image.
 */
public class Dot implements Converter {

  public Dot() {
    super();
  }

  /**
   * Create a string based on the graph information
   */
  public String toDOT(GraphInterface g) {
    NodeInterface n = null;
    EdgeInterface e = null;
    String st = null;
    String st2 = null;

    String arrow;

    // Holds nodes in iteration order, and a node's index here is its DOT id. Each edge endpoint is
    // found by scanning this vector, so an endpoint that nodes() never yielded gets id -1.
    Vector order = new Vector();

    // The graph's name and label are the graph's label. The header starts as "graph" and becomes
    // "digraph" below once the graph turns out to be directed.
    String s = new StringBuilder("graph \"").append(g).append("\" {\n label=\"").append(g).append("\";\n").toString();

    NodeIterator ni = g.nodes();

    NodeInterface from = null;
    NodeInterface to = null;

    while (ni.hasNext()) {
      ni.next();
      n = ni.getNode();
      order.add(n);
      // Double quotes are backslash-escaped so the label stays inside the quoted DOT string. For
      // example, say "hi", a newline and x is written as say \"hi\"\lx.
      st = n.toString().replace("\"", "\\\"");

      // A line break becomes DOT's left-justified break \l.
      st = st.replaceAll("\n", "\\\\l");

      // Writes one node statement such as 0[label="A"]; using the node's index as its id.
      s = new StringBuilder(String.valueOf(s)).append(order.indexOf(n)).append("[label=\"").append(st).append("\"];\n").toString();

    }

    e = null;
    EdgeIterator ei = g.edges();
    boolean d = g.isDirected();

    if (d) {
      arrow = " -> ";
      // Turns the leading keyword graph into digraph. Node statements are the same in both forms,
      // so the text already built needs no other change.
      s = new StringBuilder("di").append(s).toString();
      while (ei.hasNext()) {
        ei.next();
        e = ei.getEdge();
        // An edge without a label property gets an empty label instead of the text null.
        st = (String) e.getProperty(GraphProperties.LABEL);
        st = st == null ? "" : st.replace("\"", "\\\"");

        from = ((DirectedEdgeInterface) e).getFrom();
        to = ((DirectedEdgeInterface) e).getTo();

        st2 = new StringBuilder(String.valueOf(order.indexOf(from))).append(arrow).append(order.indexOf(to)).append("[label=\"").append(st).append("\"];\n").toString();

        s = new StringBuilder(String.valueOf(s)).append(st2).toString();
      }
    } else {
      // Undirected DOT joins the ids with --, and the endpoints come from the undirected edge
      // interface. The cast relies on isDirected() matching the edge type.
      arrow = " -- ";
      while (ei.hasNext()) {
        ei.next();
        e = ei.getEdge();
        st = (String) e.getProperty(GraphProperties.LABEL);
        st = st == null ? "" : st.replace("\"", "\\\"");

        from = ((UndirectedEdgeInterface) e).getFirstNode();
        to = ((UndirectedEdgeInterface) e).getSecondNode();

        st2 = new StringBuilder(String.valueOf(order.indexOf(from))).append(arrow).append(order.indexOf(to)).append("[label=\"").append(st).append("\"];\n").toString();

        s = new StringBuilder(String.valueOf(s)).append(st2).toString();
      }

    }
    // Closes the brace opened in the header.
    s = new StringBuilder(String.valueOf(s)).append("}\n").toString();
    return s;
  }

  
  @Override
  public GraphInterface from(String text) {
    Debug.println("Not yet implemented");
    return null;
  }

  @Override
  public GraphInterface from(Reader reader) throws IOException {
    return null;
  }

  
}
