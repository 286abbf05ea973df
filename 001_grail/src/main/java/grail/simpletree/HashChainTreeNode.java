package grail.simpletree;

import grail.util.HashChain;

import java.util.Iterator;

/**
 * Node whose children are held in a HashChain. Adding, removing, ordering and first/last all come
 * from that container.
 */
public class HashChainTreeNode<E> extends TreeNode<E>
{
    protected HashChain<TreeNode<E>> children;
    
    public HashChainTreeNode(E item, TreeNode<E> parent)
    {
        super(item, parent);
        
        children = new HashChain<TreeNode<E>>();
    }
    
    public boolean addChild(TreeNode<E> child)
    {
        return children.add(child);
    }
    
    public boolean removeChild(TreeNode<E> child)
    {
        return children.remove(child);
    }

    public Iterator<TreeNode<E>> children()
    {
        return children.iterator();
    }
    
    public TreeNode<E> firstChild()
    {
        return children.first();
    }
    
    public TreeNode<E> lastChild()
    {
        return children.last();
    }
    
    public int childSize()
    {
        return children.size();
    }
    
    /**
     * Copies the subtree below this node by cloning each child in turn. The new node shares this
     * node's item and parent reference; the cloned children get the new node as parent.
     */
    public Object clone()
    {
        HashChainTreeNode<E> res = new HashChainTreeNode<E>(this.item, this.parent);
        res.children = new HashChain<TreeNode<E>>();
        for (TreeNode<E> child: this.children)
        {
            TreeNode<E> c = (TreeNode<E>) child.clone();
            c.parent = res;
            res.children.add(c);
        }
        
        return res;
    }
}
