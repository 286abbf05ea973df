/*
 * Declares hooks tied to a tree: a settable tree reference, hooks taking the whole tree, hooks
 * taking one node, and hooks taking a pair of nodes.
 */
package grail.simpletree.action;

import grail.simpletree.Tree;
import grail.simpletree.TreeNode;

public interface TreeAction<E>
{
    public void setTree(Tree<E> tree);
    public Tree<E> getTree();
    
    public void startAction(Tree<E> tree);
    public void endAction(Tree<E> tree);
    
    public void enterAction(TreeNode<E> thisNode);
    public void exitAction(TreeNode<E> thisNode);
    
    public void beforeAction(TreeNode<E> thisNode, TreeNode<E> nextNode);
    public void afterAction(TreeNode<E> thisNode, TreeNode<E> nextNode);
}
