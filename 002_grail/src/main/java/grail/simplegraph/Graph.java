package grail.simplegraph;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements a generic graph, over any type of nodes.
 */
public abstract class Graph<E> implements Iterable<GraphNode<E>> {

    // Nodes are managed in some container, e.g. a Set<Node>. 
    // Dependencies among nodes are managed by each node, 
    // e.g. a neighbor X is in the successor of a node N:
    // X in n.succ labels the edge N -> X, 
    // and   N in X.pred labels the edge N -> X

    /**
     * Add a node for some element. Return newly added node.
     * @return null if not added in this method call
     */
    public abstract GraphNode<E> addNodeFor( E elem );

    /** 
     * Obtain the node for the given element. 
     * Fail if it does not exists.
     */
    public abstract GraphNode<E> getNodeFor( E elem );

    /** 
     * Add an edge between given nodes.
     * Fails if a node does not exists for given element.
     */
    public abstract boolean addEdgeFor( E start, E end );

    /** 
     * Remove the node for the given element: 
     * Removing predecessors of this node's successors,
     * and successors of this node's predecessors,
     * and removing this node
     */
    public abstract void removeNodeFor( E elem );

    /** 
     * Tell if the node for given element is in the set of nodes
     */
    public abstract boolean containsNodeFor( E elem );
    
    /** 
     * Get the size of the set of nodes
     */
    public abstract int size();

    /**
     * Iterator on all nodes in the graph
     */
    @Override
    public abstract Iterator<GraphNode<E>> iterator();

    /**
     * Iterator on the head nodes in the graph
     */
    public abstract Iterator<GraphNode<E>> heads();

    /**
     * Size of the set of heads
     */
    public abstract int headsSize();

    /**
     * Iterator on the tail nodes in the graph
     */
    public abstract  Iterator<GraphNode<E>> tails();

    /**
     * Size of the set of tails
     */
    public abstract int tailsSize();

    /**
     * Iterator on all values in the graph
     */
    public abstract Iterator<E> itemIterator();

    /**
     * List all values in the graph
     */
	public abstract List<E> allItems();

    /**
     * Counts the number of edges in this graph
     */
    public int edgeCount() {
        // Each edge is counted once, through the out-degree of its source node.
        int count = 0;
        
        Iterator<GraphNode<E>> it = iterator();
        
        while( it.hasNext() ) {
            GraphNode<E> n = it.next();
            count += n.outDegree();
        }
        return count;
    }

    /**
     * Tests if an edge exists for the given elements.
     * First, do lookup for each items, then look for existing edge.
     * @return true if it does exist
     */
    public boolean containsEdgeFor( E start, E end ) {
        // getNodeFor fails when no node exists for an element, so both ends must already be in the
        // graph.
        GraphNode<E> src = getNodeFor( start );
        GraphNode<E> tgt = getNodeFor( end );
        return src.hasSucc(tgt);
    }

    /**
     * Remove a specfic edge for given element
     */
    public boolean removeEdgeFor( E start, E end ) {
        GraphNode<E> src = getNodeFor( start );
        GraphNode<E> tgt = getNodeFor( end );

        // Both sides are updated so that successor and predecessor sets stay in step. If there is
        // no edge, nothing changes and false is returned.
        if( src.hasSucc(tgt) ) {
            src.removeSucc(tgt);
            tgt.removePred(src);
            return true;
        } else
            return false;
    }

    /**
     * Print the graph nodes, and it's edges
     */
    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Graph print:\n");

        // For each successor edge found in the set of nodes, 
        // Print successor edges
        for (Iterator<GraphNode<E>> it = iterator(); it.hasNext();) {

            GraphNode<E> src = it.next();

            buf.append("\t" + src);

            if (src.isHead() || src.isTail()) {
                buf.append("\t\t[ ");
                if (src.isHead())
                    buf.append("head ");
                if (src.isTail())
                    buf.append("tail ");
                buf.append("]");
            }
            buf.append("\n");

            for( Iterator<GraphNode<E>> ei= src.succsOf() ; ei.hasNext(); ) {
                GraphNode<E> tgt = ei.next();
                buf.append("\t\t --> " + tgt + "\n");
            }
        }
        return buf.toString();
    }

    /**
     * Obtain a list of nodes from the Set
     */
    public List<GraphNode<E>> nodeList() {
        List<GraphNode<E>> l = new ArrayList<GraphNode<E>>(size());
        Iterator<GraphNode<E>> it = iterator();
        
        while( it.hasNext() ) {
            l.add( it.next() );
        }
        return l;
    }

    /**
     * Returns an Iterator on the snapshot 
     * i.e. a snapsot is created with the current elements 
     * of the graphs, 
     * turn into a list of elements.
     * Removal and addition of nodes 
     * won't be reflected in the iterator 
     */
    public Iterator<GraphNode<E>> snapshotIterator() {
        // The list is fixed when this is called, so adding or removing nodes later does not
        // disturb iteration. The nodes are still shared, so changes to their edges remain visible.
        return nodeList().iterator();
    }

    /** 
     * Dump in GML, in file "directed_graph.gml" in the working directory
     */
    public void dumpGML() {
        // The file goes into the JVM's current working directory, as given by user.dir.
        File f = new File( System.getProperty("user.dir"));
        f = new File( f, "directed_graph.gml");

        dumpGML( f );
    }

    /** 
     * Dump in GML in given file
     */
    public void dumpGML( File graph_file ) {
        String gml = toGML();

        // An IOException is only printed. The "Graph dumped" line is printed in every case.
        // Write the graph model
        try (FileWriter fw = new FileWriter(graph_file)) {
            fw.write(gml);

        } catch (IOException exc) {
            exc.printStackTrace();
        }
        System.out.println("Graph dumped in: " + graph_file);
    }
    

    /**
     * Generate a GML file that contains the current graph
     */
    public String toGML() {
        StringBuilder buf = new StringBuilder();
        buf.append("Creator \"SimpleGraph\" \n");
        buf.append("graph [ \n");
       
        // Dump nodes
        //
        Iterator<GraphNode<E>> it = iterator();
        // Ids run from 0 to n-1 in iteration order and are stored in each node's num. The edge
        // pass below reads num, so it must follow this pass and visit the same nodes.
        int i = 0; // NOTE: id must be 0 .. n; 
        while (it.hasNext()) {
            GraphNode<E> n = it.next();
            // Each call overwrites num, so any earlier numbering of the nodes is replaced.
            n.num = i++;
            
            buf.append("node [ id " + n.num + "\n");
            
            buf.append("\t label \"" + n.toString() + "\"" + "\n");

            // Should color head and tail differently
            final String color;
            // Nodes that are both head and tail share yellow with nodes that are neither. Blue
            // marks head only and green marks tail only.
            if( n.isHead() && n.isTail() )
                color = "#FFFF88"; // yellow
            else
                if( n.isHead() )
                    color = "#CCDDFF"; // blue
                else
                    if( n.isTail() )
                        color = "#BBFFBB"; // green
                    else 
                        color = "#FFFF88"; // yellow

            buf.append("\t graphics [ type \"roundrectangle\" ");
            buf.append("fill \"" + color + "\" ] ]" + "\n");
        }

        // Dump edges (all out edges for each node)
        //
        Iterator<GraphNode<E>> fromIt = iterator();
        while (fromIt.hasNext()) {
            GraphNode<E> from = fromIt.next();
            // Edges are written only from their source's successor list, so each edge appears
            // once.
            Iterator<GraphNode<E>> toIt = from.succsOf();
            
            while( toIt.hasNext() ) {
                GraphNode<E> to = toIt.next();
                buf.append("edge [ \n");
                buf.append("\t source " + from.num + "  target " + to.num + "\n");
                buf.append("\t graphics [width 1 type \"line\" fill \"#000000\" arrow \"last\"] ]\n");
            }
        }

        buf.append("] \n");
        return buf.toString();
    }
}
