/*
 * Base for trees whose nodes are looked up by item: it declares the editing and lookup operations
 * that subclasses supply, and provides walks and output built on the node links alone. Both
 * dfsList and toString walk depth first with a stack of child iterators instead of recursion, so a
 * deep tree does not deepen the call stack. dfsList also writes each node's num in visit order,
 * and toGML relies on those numbers when it writes edges.
 */
package grail.simpletree;

import grail.properties.GraphProperties;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public abstract class Tree<E>
{
    /**
     * Set by the subclass; the shared methods below assume it is not null.
     */
    protected TreeNode<E> root;

    public abstract TreeNode<E> addChildFor(E child, E existingParent);
    public abstract void addChildrenFor(Tree<E> childTree, E existingParent);

    public abstract TreeNode<E> getNodeFor(E item);
    
    public abstract boolean containsNodeFor(E item);

    public abstract boolean removeSubtreeFor(E item);
    
    public abstract int size();
    
    public abstract Iterator<TreeNode<E>> leafs();
    public abstract int leafsSize();
    
    public TreeNode<E> getRootNode()
    {
        return root;
    }

    public List<TreeNode<E>> dfsList(E item)
    {
        TreeNode<E> node = getNodeFor(item);
        return dfsList(node);
    }

    public Iterator<TreeNode<E>> iterator()
    {
        return dfsList(root).iterator();
    }

    /**
     * Preorder: a node is added and numbered when first reached, then its child iterator is
     * pushed; an exhausted iterator is popped, which returns to the parent's remaining children.
     * Example: if A's children come out as B then C and B has one child D, the list is A, B, D, C
     * with num 0, 1, 2, 3. Numbering starts at 0 for start even when start is not the root.
     */
    protected List<TreeNode<E>> dfsList(TreeNode<E> start)
    {
        List<TreeNode<E>> result = new ArrayList<TreeNode<E>>();
        Stack<Iterator<TreeNode<E>>> stack = new Stack<Iterator<TreeNode<E>>>();
        int dfs_count = 0;
        
        result.add(start);
        stack.push(start.children());
        start.num = dfs_count ++;
        
        while (!stack.isEmpty())
        {
            Iterator<TreeNode<E>> it = stack.peek();
            if (it.hasNext())
            {
                TreeNode<E> node = it.next();
                stack.push(node.children());
                
                result.add(node);
                node.num = dfs_count ++;
            }
            else
            {
                stack.pop();
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public String toString()
    {
        // Each pushed iterator goes one level deeper and each pop one level back, so indnt stays
        // at the depth of the node being printed.
        Tree<E>.Indent indnt = new Indent();
        StringBuffer buf = new StringBuffer();
        Stack<Iterator<TreeNode<E>>> stack = new Stack<Iterator<TreeNode<E>>>();

        buf.append("Printing tree ...\n");
        buf.append(indnt + root.toString() + "\n");
        stack.push(root.children());
        
        while (!stack.isEmpty())
        {
            Iterator<TreeNode<E>> it = stack.peek();
            if (it.hasNext())
            {
                TreeNode<E> node = it.next();
                stack.push(node.children());
                
                indnt.inc();
                buf.append(indnt + node.toString() + "\n");
            }
            else
            {
                stack.pop();
                indnt.decr();
            }

        }
        return buf.toString();
    }
    
    public void dumpGML()
    {
        // The file is named directed_graph.gml and placed in the current working directory.
        File f = new File(System.getProperty("user.dir"));
        f = new File(f, "directed_graph.gml");
        dumpGML(f);
    }
    
    public void dumpGML(File graph_file)
    {
        String gml = toGML();
        try
        {
            FileWriter fw = new FileWriter(graph_file);
            try
            {
                fw.write(gml);
            }
            finally
            {
                // close runs in finally so the writer is released even if write throws.
                fw.close();
            }
        }
        catch (IOException exc)
        {
            // A write failure is only printed, and the message below is printed either way.
            exc.printStackTrace();
        }
        System.out.println("Graph dumped in: " + graph_file);
    }

    /**
     * Emits one GML node block per node and one edge block per parent-to-child link.
     */
    public String toGML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Creator \"SimpleTree\" \n");
        buf.append("graph [ \n");

        // Nodes
        Iterator<TreeNode<E>> it = iterator();
        int i=0;
        while (it.hasNext())
        {
            TreeNode<E> n = it.next();
            // Numbers are reassigned in the same preorder that iterator returns, so each node's id
            // here equals the num later written as source and target.
            n.num = i++;
            buf.append("node [ id " + n.num + "\n");
            
            String label=null;
            // A LABEL property, when set, replaces the item text as the label.
            if (n.getProperty(GraphProperties.LABEL) != null)
                label = n.getPropertyAsString(GraphProperties.LABEL);
            else
                label = n.toString();
                
            buf.append("\t label \"" + label + "\"" + "\n");
            String color;
            if (n.isRoot())
                color = "#CCDDFF";  // Blue
            else if (n.isLeaf())
                color = "#BBFFBB";  // Green
            else 
                color = "#FFFF88";  // Yellow 
            buf.append("\t graphics [ type \"roundrectangle\" fill \"" + color + "\" ] ]" + "\n");
        }
        
        // Edges
        Iterator<TreeNode<E>> fromIt = iterator();
        while (fromIt.hasNext())
        {
            TreeNode<E> from = fromIt.next();
            
            Iterator<TreeNode<E>> toIt = from.children();
            while (toIt.hasNext())
            {
                TreeNode<E> to = toIt.next();
                
                buf.append("edge [ \n");
                buf.append("\t source " + from.num + "  target " + to.num + "\n");
                buf.append("\t graphics [width 1 type \"line\" fill \"#000000\" arrow \"last\"] ]\n");
            }
        }
        
        buf.append("] \n");
        
        return buf.toString();
    }

    /**
     * Caches indentation strings by depth so each is built once: strings.get(d) holds d plus one
     * copies of two spaces, so the root is printed with two spaces.
     */
    private class Indent
    {
        private StringBuffer buf;
        private String indnt;
        private int depth, max;
        private ArrayList<String> strings;

        public Indent()
        {
            buf = new StringBuffer();
            indnt = "  ";
            depth = max = 0;
            strings = new ArrayList<String>();

            buf.append(indnt);
            strings.add(buf.toString());
        }

        public void inc()
        {
            // A string is built only when depth reaches a level not seen before; e.g. the first
            // inc from depth 0 yields four spaces at index 1 and raises max to 1, and later visits
            // to depth 1 reuse it.
            if (depth == max)
            {
                add(depth);
                max++;
            }
            depth++;
        }

        public void decr()
        {
            depth--;
        }

        private void add(int n)
        {
            buf.append(indnt);
            strings.add(buf.toString());
        }

        public String toString()
        {
            return strings.get(depth);
        }
    }
}
