/*
 * Implements every TreeAction hook as an empty method and only stores the tree given to setTree,
 * so a subclass need override just the hooks it uses.
 */
package grail.simpletree.action;

import grail.simpletree.Tree;
import grail.simpletree.TreeNode;

public class TreeDefaultAction<E> implements TreeAction<E>
{
    /**
     * Null until setTree is called.
     */
    private Tree<E> tree;
    
    public TreeDefaultAction()
    {
        tree = null;
    }
    
    public void setTree(Tree<E> tree)
    {
        this.tree = tree;
    }
    
    public Tree<E> getTree()
    {
        return tree;
    }
    
    public void startAction(Tree<E> t) {}
    public void endAction(Tree<E> t) {}
    
    public void enterAction(TreeNode<E> n) {}
    public void exitAction(TreeNode<E> n) {}
    
    public void beforeAction(TreeNode<E> from, TreeNode<E> to) {}
    public void afterAction(TreeNode<E> from, TreeNode<E> to) {}
}
