/*
 * Builds cycleSize copies of a group of x nodes, where each group is densely linked inside, and
 * then links the groups in a ring. Node names encode group and position as "node j-ii", and the
 * later passes look nodes up by these names. All groups are built before any ring edge, since a
 * ring edge points into the next group, which must already exist.
 */
package grail.generator;

import grail.interfaces.DirectedEdgeInterface;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedDirectedGraph;

/**
 * A class to generate cycles of given size (default 10)
 *
 */
public class DirectedCycleKx implements GraphGenerator
{
	
	/**
	 * The current graph or null, if none exists. the set 
	 * to null as "is new" flag.
	 */
	DirectedGraphInterface graph=null;

	/*
	 * the default cycle size
	 */
	int cycleSize=10;
	int x;


	public DirectedCycleKx(int cycleSize, int x)
	{
		this.cycleSize=cycleSize;
		this.x=x;
	}
	
	public void setSizes(int cycleSize, int x)
	{
		this.cycleSize=cycleSize;
		this.x=x;
	}
	

	public GraphInterface generateNewGraph()
	{	
		graph=new SetBasedDirectedGraph();
		graph.setProperty(GraphProperties.LABEL,"Cycle of "+cycleSize+"K-"+x);
    	DirectedNodeInterface from=null,to=null;
    	DirectedNodeInterface node=null;
    	DirectedEdgeInterface edge;
    	
    	String nodeName;
    	
    	for (int j=0;j<cycleSize;j++)
    	{
	    	for (int ii=0;ii<x;ii++)
	    	{
	    		nodeName="node "+j+"-"+ii;
	    		node=graph.createNode(nodeName);
	    		node.setProperty(GraphProperties.LABEL,j+"-"+ii);
	    		graph.addNode(node);			
	    	}
	    	
			for (int ii=0; ii<x; ii++)
			{
		    	nodeName="node "+j+"-"+ii;
		    	from=(DirectedNodeInterface) graph.getNode(nodeName);
		    	
				// Every ordered pair in the group, self pairs included, yields an edge each way,
				// so each direction between two nodes is created twice. The forward edge is
				// labeled with both node labels, e.g. "0-1-0-2".
				for (int i=0;i<x;i++)
				{
			    	nodeName="node "+j+"-"+i;
		    		to=(DirectedNodeInterface) graph.getNode(nodeName);
					edge=graph.createEdge("edge "+ii+"-"+i,from,to);
					
		    		edge.setProperty(GraphProperties.LABEL,
		    				from.getProperty(GraphProperties.LABEL)+
		    				"-"+
		    				to.getProperty(GraphProperties.LABEL));
					
		    		graph.addEdge(edge);
		    		
					edge=graph.createEdge("edge "+i+"-"+ii,to,from);
					
		    		graph.addEdge(edge);
				}
			}
    	}
    	
    	for (int j=0;j<cycleSize;j++)
    	{
	    	for (int ii=0; ii<x; ii++)
	    	{
	    		nodeName="node "+j+"-"+ii;
	    		from=(DirectedNodeInterface) graph.getNode(nodeName);
	    		// Each position joins the same position in the next group; for cycleSize 3 and x
	    		// 2, node 2-1 links back to node 0-1.
	    		nodeName="node "+(	(j+1)%cycleSize  ) +"-"+ii;
	    		to=(DirectedNodeInterface) graph.getNode(nodeName);
	    		edge=graph.createEdge("edge "+j,from,to);
	    		edge.setProperty(GraphProperties.LABEL,"edge "+j+"-"+ii);
	    			
	    		graph.addEdge(edge);	    			
	    	}
    	}

    	return graph;
	}
}
