package grail.walker;

import grail.action.Action;
import grail.interfaces.DirectedNodeInterface;
import grail.interfaces.GraphInterface;
import grail.interfaces.TreeInterface;
import grail.iterators.NodeIterator;
import grail.simpleViews.GraphView;

import java.util.HashSet;
import java.util.Set;

/**
   A SimpleTreeWalker is an Walker that recursively traverses a tree.

   */

public class SimpleTreeWalker extends Walker {

    protected Action action = null;
    protected DirectedNodeInterface root = null;
    protected TreeInterface tree = null;
    protected Set visitedNodes = null;

    /**
       Constructor for the SimpleTreeWalker class.
       @param tree A tree
     */
    public SimpleTreeWalker(TreeInterface tree) {
	super();
	this.tree = tree;
	this.root = tree.getRoot();
    }

    /**
       Used to start the traversal of the tree.
       @param action The action that the walker is to execute at every node (visit, enter and exit).
     */
    @Override
    public void startWalking(Action action) {
	// A fresh set per walk, so the same walker can be run again; it is created before the null
	// checks.
	visitedNodes = new HashSet();
	if (tree == null) {
	    System.out.println("SimpleTreeWalker: Null graph - aborting");
	    return;
	} else if (root == null) {
	    System.out.println("SimpleTreeWalker: Null root node - aborting");
	    return;
	} else if (action == null) {
	    System.out.println("SimpleTreeWalker: Null action - aborting");
	    return;
	}

	this.action = action;
	// The action gets the graph the tree stands over, so the tree must also be a GraphView.
	action.startAction(((GraphView) tree).getGraph());
	DirectedNodeInterface rootNode = root;
	dfsVisit(rootNode);
	action.endAction(((GraphView) tree).getGraph());
    }

    /**
       Computes a "Depth-First Walk" starting at the specified node.
       @param thisNode The start node.
     */
    private void dfsVisit(DirectedNodeInterface thisNode) {

	visitedNodes.add(thisNode);
	action.enterAction(thisNode);
	if(tree==null){
		System.out.println("Null tree");
	}
	if(thisNode==null){
		System.out.println("Null node");
	}
	// The visited set keeps a node listed under two parents from being entered twice; beforeAction
	// and afterAction still fire for it.
	for (NodeIterator nIter = tree.children(thisNode); nIter.hasNext(); )
	{
		nIter.next();
		DirectedNodeInterface nextNode = (DirectedNodeInterface) nIter.getNode();
		action.beforeAction(thisNode, (DirectedNodeInterface)nextNode);
		if (!(visitedNodes.contains((DirectedNodeInterface)nextNode))) {
		    dfsVisit((DirectedNodeInterface)nextNode);
		}
		action.afterAction(thisNode, (DirectedNodeInterface)nextNode);
	    }
	action.exitAction(thisNode);
    }
}
