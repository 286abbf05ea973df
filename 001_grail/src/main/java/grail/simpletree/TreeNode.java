/*
 * Base node holding a non-null item and a parent link; leaf status comes from the child count and
 * root status from a null parent, while subclasses decide how children are stored.
 */
package grail.simpletree;

import grail.interfaces.AbstractElement;

import java.util.Iterator;

public abstract class TreeNode<E> extends AbstractElement
{
    /**
     * Written by Tree.dfsList and Tree.toGML as the preorder position, so it reflects the most
     * recent walk.
     */
    public int num;            // node number
    
    protected final E item;
    /**
     * Null only for a root; HashTree.addChildrenFor and HashChainTreeNode.clone reassign it after
     * construction.
     */
    protected TreeNode<E> parent;

    public TreeNode(E item, TreeNode<E> parent)
    {
        if (item == null)
            throw new RuntimeException("Received null item in TreeNode");
        
        this.item = item;
        this.parent = parent;
    }
    
    public E item()
    {
        return item;
    }
    
    public TreeNode<E> parent()
    {
        return parent;
    }
    
    public String toString()
    {
        return item.toString();
    }
    
    public boolean isLeaf()
    {
        if (childSize() == 0)
            return true;
        else
            return false;
    }
    
    public boolean isRoot()
    {
        if (parent == null)
            return true;
        else
            return false;
    }
    
    public abstract boolean addChild(TreeNode<E> child);
    public abstract boolean removeChild(TreeNode<E> child);
    public abstract Iterator<TreeNode<E>> children();
    public abstract TreeNode<E> firstChild();
    public abstract TreeNode<E> lastChild();
    public abstract int childSize();
}
