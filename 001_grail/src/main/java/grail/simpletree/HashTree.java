/*
 * Keeps a tree of HashChainTreeNode nodes together with two indexes: a map from each item to its
 * node, and a set of the nodes that currently have no children. Every method that changes the
 * shape of the tree updates both indexes along with the node links, so lookups by item and leaf
 * queries need no walk. Items act as map keys, so each item may appear at most once and its equals
 * and hashCode decide which node it names. The root is created in the constructor and can never be
 * removed.
 */
package grail.simpletree;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HashTree<E> extends Tree<E>
{
    /**
     * Holds one entry per node in the tree, the root included, so its size is the node count.
     */
    protected HashMap<E, TreeNode<E>> obj2node;
    /**
     * Nodes whose child list is empty; a new node starts here, and its parent leaves the set once
     * it gains a child.
     */
    protected HashSet<TreeNode<E>> leafs;
    
    public HashTree(E root_item)
    {
        obj2node = new HashMap<E, TreeNode<E>>();
        leafs = new HashSet<TreeNode<E>>();
        
        this.root = new HashChainTreeNode<E>(root_item, null);

        obj2node.put(root_item, this.root);
        leafs.add(this.root);
    }

    public int size()
    {
        return obj2node.size();
    }

    /**
     * The duplicate check makes a second add of the same item throw instead of creating another
     * node; removing the parent from the leaf set is needed because it now has a child, and does
     * nothing if it already had some.
     */
    public TreeNode<E> addChildFor(E child, E existing_parent)
    {
        if (existing_parent == null)
            throw new RuntimeException("Received null parent");    
        
        TreeNode<E> parent = obj2node.get(existing_parent);
        
        if (parent == null)
            throw new RuntimeException("No parent node found: " + existing_parent);
        
        if (obj2node.containsKey(child))
            throw new RuntimeException("Node already added for item: " + child);   
        
        TreeNode<E> child_node = new HashChainTreeNode<E>(child, parent);
        
        obj2node.put(child, child_node);
        leafs.add(child_node);
        
        parent.addChild(child_node);
        leafs.remove(parent);
        
        return child_node;
    }
    
    public void addChildrenFor(Tree<E> childTree, E existing_parent)
    {
        if (existing_parent == null)
            throw new RuntimeException("Received null parent");
        
        TreeNode<E> parent = obj2node.get(existing_parent);
        
        if (parent == null)
            throw new RuntimeException("No parent node found: " + existing_parent);
            
        // Both branches reuse the child tree's own node objects rather than copying them, so the
        // grafted nodes are reached from both trees afterwards.
        if (!(childTree instanceof HashTree<?>))
        {
            // Go through all nodes of the child tree and register them
            Iterator<TreeNode<E>> it = childTree.iterator();
            while (it.hasNext())
            {
                TreeNode<E> nextNode = it.next();
                E nextNodeItem = nextNode.item();
                if (obj2node.containsKey(nextNodeItem))
                    throw new RuntimeException("Node already added for item: " + nextNodeItem);
                
                obj2node.put(nextNodeItem, nextNode);
                if (nextNode.isLeaf())
                    leafs.add(nextNode);
            }
        }
        else
        {
            // A HashTree child already has its map and leafs, so copy them directly
            @SuppressWarnings("unchecked")
            HashTree<E> childHashTree = (HashTree<E>) childTree;
            // Every item is checked before putAll, so a clash throws before this tree's map or
            // leaf set is changed.
            for (E childItem : childHashTree.obj2node.keySet())
                if (obj2node.containsKey(childItem))
                    throw new RuntimeException("Node already added for item: " + childItem);
            obj2node.putAll(childHashTree.obj2node);
            leafs.addAll(childHashTree.leafs);
        }
        
        parent.addChild(childTree.root);
        // Setting the parent makes the grafted root an inner node of this tree, so its isRoot
        // turns false.
        childTree.root.parent = parent;
        leafs.remove(parent);
    }

    public TreeNode<E> getNodeFor(E item)
    {
        if (item == null)
            throw new RuntimeException("Received null item");
        
        TreeNode<E> t = obj2node.get(item);
        if (t == null)
            throw new RuntimeException("No node for item: " + item);
        else
            return t;
    }
    
    public boolean containsNodeFor(E item)
    {
        if (item == null)
            throw new RuntimeException("Received null item");
        
        TreeNode<E> t = obj2node.get(item);
        if (t != null)
            return true;
        else
            return false;
    }
    
    @SuppressWarnings("unchecked")
    public boolean removeSubtreeFor(E item)
    {
        if (item == null)
            throw new RuntimeException("Received null item");

        // Looking up node for item
        TreeNode<E> node = obj2node.get(item);
        // An unknown item returns false, unlike getNodeFor, which throws.
        if (node == null)
            return false;
        
        if (node == this.root)
            throw new RuntimeException("You can not remove subtree including root");
        
        // Removing parent - child connection
        TreeNode<E> p  = node.parent();
        p.removeChild(node);
        // Once its child is gone, the parent goes back into the leaf set if that was its last
        // child.
        if (p.isLeaf())
            leafs.add(p);
        
        // Adjusting map
        List<TreeNode<E>> subtree = dfsList(item);
        for (int i=0; i<subtree.size(); i++)
        {
            TreeNode<E> n = subtree.get(i);
            
            obj2node.remove(n.item());
            leafs.remove(n);
        }
        
        return true;
    }
    
    public Iterator<TreeNode<E>> leafs()
    {
        return leafs.iterator();
    }
    
    public int leafsSize()
    {
        return leafs.size();
    }

    @SuppressWarnings("unchecked")
    public Object clone()
    {
        // Builds a new tree by replaying addChildFor in preorder, so each parent is registered
        // before its children; the items are shared but every node is new.
        Tree<E> tree = new HashTree<E>(root.item());
        
        List<TreeNode<E>> subtree = dfsList(root);
        for (int i=0; i<subtree.size(); i++)
        {
            TreeNode<E> p  = subtree.get(i);
            Iterator<TreeNode<E>> it = p.children();
            while (it.hasNext())
            {
                TreeNode<E> c = it.next();
                tree.addChildFor(c.item(), p.item());
            }
        }
        
        return tree;
    }
}
