/*
 * Renders a graph as tab-separated text: first the graph's own properties as key and value lines,
 * then a table of nodes and a table of edges, each section ended by a blank line. The columns of
 * each table come from writeColumnHeader, run on the first node or edge, or from the collection
 * given to setRelevantProperties. They are kept in the header field, which the row loops then
 * iterate. The fields keys, header and it are scratch state shared by these methods and
 * overwritten on each call.
 */
package grail.converters;

import grail.interfaces.EdgeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.NodeInterface;
import grail.iterators.EdgeIterator;
import grail.iterators.NodeIterator;
import grail.properties.Element;
import grail.properties.GraphProperties;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class TabTable{

    /**
     * properties is the optional filter set by setRelevantProperties; null or empty means every
     * property of the element is used.
     */
    private Collection keys = null;
    private Collection properties = null;
    private Collection header = null;

    private Iterator it = null;


    /**
     * Fills header from the filter, or from the element's own properties when there is no filter,
     * leaving out null keys, view properties unless saveViewProperties is set, and LABEL, which
     * becomes each row's first column instead. Each kept key adds a tab and its name with spaces
     * turned to underscores, so keys named color and edge weight give a line of tab, color, tab,
     * edge_weight.
     */
    private void writeColumnHeader(
				   StringBuffer s,
				   Element n,
				   boolean node,
				   boolean saveViewProperties
				   ){

	header = new Vector (); 

	if ( properties == null || properties.isEmpty() ) 
	    keys = n.getProperties();
	else
	    keys = properties;

	it = keys.iterator();

	while( it.hasNext() ){
	    GraphProperties key = (GraphProperties) it.next();
	    
	    if ( key == null ) {
		continue;
	    }

	    if ( key.isViewProperty() && ! saveViewProperties ){ 
		System.out.println( " Key:" + key + " is view property" );
		continue;
	    }

	    if ( key.equals( GraphProperties.LABEL ) ){
		// exported as row header
		System.out.println( " Key:" + key + " LABEL" );
		continue;
	    }

	    if ( properties != null && ! properties.isEmpty() && ! properties.contains( key ) ){
		System.out.println( " Key:" + key + " is not requested" );
		continue;
	    }

	    header.add( key );
	    
	    // column header: key name
	    String keyName = key.toString().replace( ' ', '_' );
	    s.append("\t" + keyName);
	}

	s.append("\n");

    }


    /**
     * Writes each graph property as name, tab and value on its own line, skipping keys by the same
     * rules as the column header; a null value is written as a dash.
     */
    private void writeGraph ( StringBuffer s, Element n, boolean saveViewProperties ){
	// GRAPH

	keys = n.getProperties();
	it   = keys.iterator();

	// write properties as key/value pairs
	while( it.hasNext() ){
	    GraphProperties key = (GraphProperties) it.next();
	    
	    if ( key == null ) {
		continue;
	    }
	    
	    if ( key.isViewProperty() && ! saveViewProperties ){ 
		continue;
	    }

	    if ( key.equals( GraphProperties.LABEL ) ){
		// exported as row header
		continue;
	    }

	    if ( properties != null && ! properties.isEmpty() && ! properties.contains( key ) ){

		continue;
	    }


	    // key
	    String keyName = key.toString().replace( ' ', '_' );

	    // value
	    Object value = n.getProperty(key);

	    if ( value != null ) {

		String valueString = new String( ""+value );


		// Tabs, newlines and carriage returns become <T>, <N> and <R> so that a value cannot break
		// the line or column layout; a value a, tab, b becomes a<T>b.
		valueString = valueString.replace( "\t", "<T>" );
		valueString = valueString.replace( "\n", "<N>" );
		valueString = valueString.replace( "\r", "<R>" );



		// output
		s.append(keyName + "\t" + valueString + "\n");

	    }
	    else{
		// a value is needed on output when reading
		s.append(keyName + "\t-" + "\n");
	    }

	}
	s.append("\n");

    }


    /**
     * Exports graph properties as key/value pairs, followed by node and edge tables.
     */
    public String toTabTable(GraphInterface g){
	// default: do not save view properties
	return this.toTabTable(g,false);
    }

    public String toTabTable(GraphInterface g, boolean saveViewProperties){

        // A null graph gives null; a graph with no nodes or edges still gives its property section
        // followed by two blank lines.
        if ( g == null ) return null;

	StringBuffer s = new StringBuffer(16384);

	writeGraph( s, g, saveViewProperties );

	// ROWS
        NodeIterator ni = g.nodes();
        NodeInterface n = null;

	boolean firstRound = true;
	while (ni.hasNext()) {

	    ni.next();
	    n = (NodeInterface) ni.getNode();

	    // Only the first node sets the columns, so properties that later nodes have but the first
	    // lacks are not exported, and a property a node lacks prints a dash.
	    if ( firstRound ){
		writeColumnHeader( s, n, true, saveViewProperties );
		firstRound = false;
	    }

	    it = header.iterator();

	    // With no columns the loop stops at the first node, so no node rows are written at all,
	    // not even labels.
	    if ( ! it.hasNext() ) break;

	    // label is first entry in row
	    String label = (String)n.getProperty( GraphProperties.LABEL );
	    s.append(label);

	    // properties
	    while ( it.hasNext() ){
		GraphProperties key = (GraphProperties) it.next();

		s.append("\t");

		Object value = n.getProperty(key);
		if ( value != null ) {
		    // Row values are formatted by the key's getStringFromValue, while the graph section
		    // uses plain string conversion.
		    String valueString = new String( key.getStringFromValue(value) + "" );
		    valueString = valueString.replace( "\t", "<T>" );
		    valueString = valueString.replace( "\n", "<N>" );
		    valueString = valueString.replace( "\r", "<R>" );

		    s.append(valueString);
		}
		else{
		    // a value is needed on output when reading
		    s.append("-");
		}
		
	    }

	    s.append("\n");
	}
	s.append("\n");

	// EDGES

        EdgeIterator ei = g.edges();
        EdgeInterface ie = null;

        firstRound = true;
	while (ei.hasNext()) {

	    ei.next();
	    ie = (EdgeInterface) ei.getEdge();

	    if ( firstRound ){
		// The edge table rebuilds header from the first edge, replacing the node columns.
		writeColumnHeader( s, ie, false, saveViewProperties );
		firstRound = false;
	    }

	    
	    it = header.iterator();

	    if ( ! it.hasNext() ) break;

	    // The cast requires that LABEL holds a String; a missing label is appended as the text
	    // null.
	    String label = (String)ie.getProperty( GraphProperties.LABEL );
	    s.append(label);

	    while ( it.hasNext() ){
		GraphProperties key = (GraphProperties) it.next();

		s.append("\t");

		Object value = ie.getProperty(key);
		if ( value != null ) {
		    String valueString = new String( key.getStringFromValue(value) + "" );
		    valueString = valueString.replace( "\t", "<T>" );
		    valueString = valueString.replace( "\n", "<N>" );
		    valueString = valueString.replace( "\r", "<R>" );

		    s.append(valueString);
		}
		else{
		    // a value is needed on output when reading
		    s.append("-");
		}


	    }

	    s.append("\n");
	}
	s.append("\n");


        return s.toString();

    }
    


    /**
     * Writes to the file the same text that it prints to standard output, building that text
     * twice; I/O errors are printed, not thrown.
     */
    public void toTabTable (File f, GraphInterface g, boolean saveViewProperties ){
	
	// OUT
	BufferedWriter fw = null;
	try{
	    fw = new BufferedWriter(new FileWriter(f));
	    
	    System.out.println( toTabTable(g, saveViewProperties) );
	    fw.write( toTabTable(g, saveViewProperties) );

	    fw.flush();
	    fw.close();
	}
	catch(IOException ioe){
	    ioe.printStackTrace();
	}
	finally{
	    if ( fw != null ){
		try{
		    fw.close();
		}
		catch(IOException e){
		    e.printStackTrace();
		}
	    }
	}

    }


    /**
     * Sets the column filter for later exports and prints each chosen key, with a null key shown
     * as a dash; p must not be null because it is iterated at once.
     */
    public void setRelevantProperties (Collection p){

	properties = p;

	// DEBUG
	it = properties.iterator();
	while( it.hasNext() ){
	    GraphProperties key = (GraphProperties) it.next();

	    String keyName = "-";

	    if ( key != null ){ 
		keyName = key.toString().replace( ' ', '_' );
	    }
	    System.out.println( "Property:" + keyName );
	}

	

    }



}
