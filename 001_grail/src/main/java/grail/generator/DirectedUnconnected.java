package grail.generator;

import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * A class to generate directed graphs without edges of given size (default 10).
 *
 */
public class DirectedUnconnected implements GraphGenerator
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
	
	public DirectedUnconnected(int size)
	{
		this.size=size;
	}
	
	public void setSize(int size)
	{
		this.size=size;
	}
	
	/**
	 * Produces size isolated nodes named and labeled "node 0" up to "node size-1". Size 0 or less
	 * gives a labeled graph with no nodes.
	 */
	public GraphInterface generateNewGraph()
	{	
		graph=new SetBasedDirectedGraph();
		graph.setProperty(GraphProperties.LABEL,"Unconnected of size "+size);
    	DirectedNodeInterface node=null;

    	for (int ii=0; ii<size;ii++)
    	{
    		node=graph.createNode("node "+ii);
    		node.setProperty(GraphProperties.LABEL,"node "+ii);
    		graph.addNode(node);			
		}

    	return graph;
	}
}
