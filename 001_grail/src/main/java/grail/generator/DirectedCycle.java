/*
 * Builds a fresh directed cycle. The first pass creates and adds size nodes named by index, and
 * the second links each node to its successor, wrapping the last one back to the first. Nodes are
 * found again by name, so both passes must use the same naming.
 */
package grail.generator;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.properties.TypeValues;
import grail.setbased.SetBasedDirectedGraph;

/**
 * A class to generate directed cycles of given size (default 10)
 *
 */
public class DirectedCycle implements GraphGenerator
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
	
	public DirectedCycle(int size)
	{
		this.size=size;
	}
	
	public void setSize(int size)
	{
		this.size=size;
	}
	

	public GraphInterface generateNewGraph()
	{	
		graph=new SetBasedDirectedGraph();
		graph.setProperty(GraphProperties.LABEL,"Cycle of "+size);
    	DirectedNodeInterface from=null,to=null;
    	DirectedNodeInterface node=null;
    	DirectedEdgeInterface edge;
    	for (int ii=0;ii<size;ii++)
    	{
    		node=graph.createNode("node "+ii);
    		node.setProperty(GraphProperties.LABEL,"node "+ii);
    		graph.addNode(node);			
    	}
    	
    	// The modulo closes the ring: for size 3 it gives edges 0->1, 1->2 and 2->0. Size 1 yields
    	// one self-loop, and size 0 or less creates no edges, so the modulo never runs.
    	for (int ii=0; ii<size; ii++)
    	{
    		from=(DirectedNodeInterface) graph.getNode("node "+ii);
    		to=(DirectedNodeInterface) graph.getNode("node "+(ii+1)%size);
    		edge=graph.createEdge("edge "+ii,from,to);
    		edge.setProperty(GraphProperties.LABEL,"edge "+ii);
    		edge.setProperty(GraphProperties.TYPE, new TypeValues("A EDGE TYPE",GraphProperties.EDGE));
    			
    		graph.addEdge(edge);	    			
    	}

    	return graph;
	}
}
