package grail.simpletree.walker;

import grail.simpletree.Tree;
import grail.simpletree.TreeNode;
import grail.simpletree.action.TreeAction;
import grail.util.Debug;

import java.util.Iterator;

/**
 * Depth-first traversal of the Tree.
 * Traverse IAW TreeAction given, descending from root node
 */
public class DfsTreeWalker<E>
{
	//
	//	Properties
	//

	/** The action to run for this traversal. */
	protected TreeAction<E> action= null;
	protected Tree<E> tree = null;


	//
	//	Constructor
	//

	public DfsTreeWalker(Tree<E> tree)
	{
		this.tree = tree;
	}


	//
	//	Methods
	//

	/**
	 * Start a walk on the subtree referred to by rootNode.
	 * A null rootNode walks the whole tree.
	 */
	public void startWalking(TreeAction<E> action, TreeNode<E> rootNode)
	{
		// A null tree or action returns before startAction, so no callbacks run.
		if (tree == null)
		{
			Debug.println(DfsTreeWalker.class, "Null tree - aborting");
			return;
		}

		if (action == null)
		{
			Debug.println(DfsTreeWalker.class, "Null action - aborting");
			return;
		}

		// Kept in a field so dfsVisit can reach it; each walk replaces it.
		this.action = action;

		action.startAction(tree);
		dfsVisit(rootNode != null ? rootNode : tree.getRootNode());
		action.endAction(tree);
	}

	public void startWalking(TreeAction<E> action)
	{
		startWalking(action, tree.getRootNode());
	}

	protected void dfsVisit(TreeNode<E> thisNode)
	{
		// Callback order per node: enter, then before, visit and after for each child in iterator
		// order, then exit.
		action.enterAction(thisNode);
		for (Iterator<TreeNode<E>> children=thisNode.children();children.hasNext();)
		{
			TreeNode<E> nextNode = children.next();

			action.beforeAction(thisNode, nextNode);
			// Recursion depth equals the height of the subtree being walked.
			dfsVisit(nextNode);
			action.afterAction(thisNode, nextNode);
		}
		action.exitAction(thisNode);
	}
}
