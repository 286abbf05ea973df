/*
 * Builds a directed complete graph on size nodes labeled by index, with self-loops. The first pass
 * adds the nodes; the second looks each one up by name and, for every ordered pair, creates an
 * edge in both directions, each labeled with its source and target labels.
 */
package grail.generator;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * A class to generate Kx graphs of given size (default 10)
 *
 */
public class DirectedKx implements GraphGenerator
{
	
	/**
	 * The current graph or null, if none exists. the set 
	 * to null as "is new" flag.
	 */
	DirectedGraphInterface graph=null;

	/*
	 * the default size
	 */
	int size=10;
	
	/** indicates whether this is using directed or undirected  
	 */
	boolean isDirected=true;



	public DirectedKx(int size)
	{
		this.size=size;
	}
	
	public void setSize(int size)
	{
		this.size=size;
	}
	
	public void setIsDirected(boolean isDirected)
	{
		this.isDirected=isDirected;
	}
	

	public GraphInterface generateNewGraph()
	{	
		graph=new SetBasedDirectedGraph();
		graph.setProperty(GraphProperties.LABEL,"Directed K-"+size);
    	DirectedNodeInterface from=null,to=null;
    	DirectedNodeInterface node=null;
    	DirectedEdgeInterface edge;
    	
    	for (int ii=0;ii<size;ii++)
    	{
    		node=graph.createNode("node "+ii);
    		// The label is the bare index, e.g. "3", which the edge labels below join as "3-4".
    		node.setProperty(GraphProperties.LABEL,""+ii);
    		graph.addNode(node);			
    	}
    	
		for (int ii=0; ii<size; ii++)
		{
			from=(DirectedNodeInterface) graph.getNode("node "+ii);
			// The pair (ii, i) and later (i, ii) each add both directions, so every direction
			// between two distinct nodes is created twice and each node gets two self-loops; for
			// size 2 that is eight edges.
			for (int i=0;i<size;i++)
			{
				to=(DirectedNodeInterface) graph.getNode("node "+i);
				edge=graph.createEdge("edge "+ii+"-"+i,from,to);
				
	    		edge.setProperty(GraphProperties.LABEL,
	    				from.getProperty(GraphProperties.LABEL)+
	    				"-"+
	    				to.getProperty(GraphProperties.LABEL));
		    		
	    		graph.addEdge(edge);
	    		
				edge=graph.createEdge("edge "+i+"-"+ii,to,from);
				
	    		edge.setProperty(GraphProperties.LABEL,
	    				to.getProperty(GraphProperties.LABEL)+
	    				"-"+
	    				from.getProperty(GraphProperties.LABEL));
	    		
	    		graph.addEdge(edge);
			}
		}

    	return graph;
	}
}
