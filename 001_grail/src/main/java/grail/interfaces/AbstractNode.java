package grail.interfaces;

import grail.properties.GraphProperties;

import java.rmi.dgc.VMID;

/**
 * Defines a skeletton for <code>NodeInterface</code> implementors.
 * <p/>
 * It defines a key and a number that algorithms use while they walk.
 *
 */
public abstract class AbstractNode extends AbstractElement implements NodeInterface
{

    /**
     * Contains key of this node. A new VMID is used when no key is given.
     */
    protected Object key = null;

    /**
     * Scratch number for the algorithms that walk a graph (visit order, position).
     */
    public int num;

    /**
     * A null key is replaced by a fresh VMID, so every node ends up with a non-null key.
     */
    public AbstractNode(Object key)
    {
        if (key == null)
            key = new VMID();
        this.key = key;
    }

    public Object getKey()
    {
        return key;
    }

    /**
     * The label when one is set, else the key.
     */
    public String toString()
    {
        String res = getPropertyAsString(GraphProperties.LABEL);
        return (res != null) ? res : String.valueOf(key);
    }

}
