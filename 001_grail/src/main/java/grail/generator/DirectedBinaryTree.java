package grail.generator;

import grail.PreconditionNotSatisfiedException;
import grail.interfaces.DirectedGraphInterface;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.properties.GraphProperties;
import grail.simpleViews.DefaultTreeView;
import grail.util.Debug;

import java.util.Vector;

/**
 * This class creates directed binary trees of
 * given depth (default 10). Each node is labeled
 * and the label used is a string in a counter
 *
 */
public class DirectedBinaryTree implements GraphGenerator
{
	
	/**
	 * The current graph or null, if none exists. the set 
	 * to null as "is new" flag.
	 */
	DirectedGraphInterface graph=null;
	
	
	/**
	 * The current root or null, if has not been constructed. 
	 * Is set to null as "is new" flag.
	 */
	DirectedNodeInterface root=null;

	/*
	 * the default depth
	 */
	int depth=10;
	
	public DirectedBinaryTree(int depth)
	{
		this.depth=depth;
	}
	
	public void setDepth(int depth)
	{
		this.depth=depth;
	}
	
	public DirectedNodeInterface getRoot()
	{
		return root;
	}

	/**
	 * A tricky way to use the TreeView Class for binary trees...
	 */
	public GraphInterface generateNewGraph()
	{	
		DefaultTreeView tree=new DefaultTreeView();
		graph=(DirectedGraphInterface) tree.getGraph();
		graph.setProperty(GraphProperties.LABEL,"Tree of depth "+depth);
    	DirectedNodeInterface n2,n3;
    	DirectedNodeInterface last=graph.createNode("root");
    	last.setProperty(GraphProperties.LABEL,"root");
    	// the tree view adds the node itself
    	tree.addRoot(last);
    	root=last;
    	
    	Vector lastLevel=new Vector();
    	Vector newLevel=new Vector();
    	lastLevel.add(last);
    	
    	int count=0;
    	for (int k=0;k<depth;k++)
    	{
    		for (int i=0;i<lastLevel.size();i++)
    		{			
    			// count moves by two per pair, so node names stay unique. Labels read count after
    			// the increment, so "node l 0" is labeled "l 1" and "node r 1" is labeled "r 2".
    			n2=graph.createNode("node l "+(count++));
    			n2.setProperty(GraphProperties.LABEL,"l "+count);
    			n3=graph.createNode("node r "+count++);
    			n3.setProperty(GraphProperties.LABEL,"r "+count);
        	
    			last=(DirectedNodeInterface) lastLevel.elementAt(i);
            
           try
           {
                    tree.addLeafGuarded(last,n2);
                    tree.addLeafGuarded(last,n3);
           }
           catch (PreconditionNotSatisfiedException e)
           {
               Debug.printlnErrMessage("Cannot add this child.");
           }
            
                newLevel.add(n2);	
                newLevel.add(n3);	
        	}
        	// The filled level becomes the parent list and a fresh Vector collects the next one.
        	// Clearing newLevel instead would also empty lastLevel, since both would name the same
        	// object.
        	lastLevel=newLevel;
        	newLevel=new Vector();
    	}	    		

    	return graph;
	}
}
