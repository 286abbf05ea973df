/*
 * Builds an undirected complete binary tree breadth first. lastLevel holds the current frontier,
 * each frontier node gets a left and a right child joined by unnamed edges, and the children form
 * the next frontier. With depth d the tree has 2^(d+1)-1 nodes; depth 0 or less leaves only the
 * root.
 */
package grail.generator;

import grail.interfaces.GraphInterface;
import grail.interfaces.UndirectedEdgeInterface;
import grail.interfaces.UndirectedGraphInterface;
import grail.interfaces.UndirectedNodeInterface;
import grail.properties.GraphProperties;
import grail.setbased.SetBasedUndirectedGraph;

import java.util.Vector;

/**
 * This class creates undirected binary trees of
 * given depth (default 10). Each node is labeled
 * and the label used is a string in a counter
 *
 */
public class UndirectedBinaryTree implements GraphGenerator
{
	/*
	 * the depth
	 */
	int depth=10;
	
	public UndirectedBinaryTree(int depth)
	{
		this.depth=depth;
	}
	
	public void setDepth(int depth)
	{
		this.depth=depth;
	}
	
	public GraphInterface generateNewGraph()
	{	
		UndirectedGraphInterface tree=new SetBasedUndirectedGraph();
		tree.setProperty(GraphProperties.LABEL,"Undirected Binary Tree of depth "+depth);
		
		UndirectedEdgeInterface left;
		UndirectedEdgeInterface right;
    	UndirectedNodeInterface n2,n3;
    	UndirectedNodeInterface last=tree.createNode("root");
    	last.setProperty(GraphProperties.LABEL,"root");
    	tree.addNode(last);
    	
    	Vector lastLevel=new Vector();
    	Vector newLevel=new Vector();
    	lastLevel.add(last);
    	
    	int count=0;
    	for (int k=0;k<depth;k++)
    	{
    		for (int i=0;i<lastLevel.size();i++)
    		{			
    			// count moves by two per parent and is read before and after each increment, so
    			// the first pair is named "node l 0" and "node r 1" but labeled "l 1" and "r 2".
    			n2=tree.createNode("node l "+(count++));
    			n2.setProperty(GraphProperties.LABEL,"l "+count);
    			tree.addNode(n2);
    			n3=tree.createNode("node r "+count++);
    			n3.setProperty(GraphProperties.LABEL,"r "+count);
    			tree.addNode(n3);
        	
    			last=(UndirectedNodeInterface) lastLevel.elementAt(i);
            
                left = tree.createEdge(null,last,n2);
                right = tree.createEdge(null,last,n3);
           
                tree.addEdge(left);
                tree.addEdge(right);
            
                newLevel.add(n2);	
                newLevel.add(n3);	
        	}
        	lastLevel=newLevel;
        	// A fresh vector is needed: reusing the one just handed to lastLevel would make the
        	// next pass append to the list it iterates, so it would never end.
        	newLevel=new Vector();
    	}	    		

    	return tree;
	}
}
