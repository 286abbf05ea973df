package grail.generator;

import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.simpleViews.SimpleDirectedGraph;

/**
 * A class to generate directed Diamonds of given depth (default 10).
 *
 */
public class DirectedDiamond implements GraphGenerator
{
	/**
	 * The current graph or null, if none exists. the set 
	 * to null as "is new" flag.
	 */
	SimpleDirectedGraph graph=null;
	
	
	/**
	 * The current root or null, if has not been constructed. 
	 * Is set to null as "is new" flag.
	 */
	DirectedNodeInterface root=null;

	/*
	 * the default depth
	 */
	int depth=10;
	
	public DirectedNodeInterface getRoot()
	{
		return root;	
	}
	
	public DirectedDiamond(int depth)
	{
		this.depth=depth;
	}
	
	public void setDepth(int depth)
	{
		this.depth=depth;
	}
	
	/**
	 * Each step hangs a diamond below the current bottom node: last forks to l and r, which join
	 * at t, and t becomes the next top. Depth d gives 1+3d nodes and 4d edges, e.g. depth 3 gives
	 * 10 nodes and 12 edges.
	 */
	public GraphInterface generateNewGraph()
	{	
		graph=new SimpleDirectedGraph();
		graph.setProperty(GraphProperties.LABEL,"Diamont of depth "+depth);
    	DirectedNodeInterface n2,n3,n4;
    	DirectedNodeInterface last=graph.createNode("root");
    	last.setProperty(GraphProperties.LABEL,"root");
    	graph.addNode(last);
    	root=last;
    	
    	int max=depth;

    	   	
    	for (int k=0;k<max;k++)
    	{
	    			n2=graph.createNode("node l "+k);
	    			n2.setProperty(GraphProperties.LABEL,"l "+k);
	    			n3=graph.createNode("node r "+k);
	    			n3.setProperty(GraphProperties.LABEL,"r "+k);
	    			n4=graph.createNode("node t "+k);
	    			n4.setProperty(GraphProperties.LABEL,"t "+k);
	    			
	    			// The three new nodes are added before any edge joins them.
	    			graph.addNode(n2);
	    			graph.addNode(n3);
	    			graph.addNode(n4);
	    			   			
	                graph.addEdge(last,n2);
	                graph.addEdge(last,n3);
	                 
	                graph.addEdge(n2,n4);
	                graph.addEdge(n3,n4);

            
	                last=n4;	
        		
    	}	    		

    	// Returns the underlying graph rather than the SimpleDirectedGraph helper. root keeps
    	// pointing at the first node.
    	return graph.getGraph();
	}
}
