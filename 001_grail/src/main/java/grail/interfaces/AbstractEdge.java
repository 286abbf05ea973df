package grail.interfaces;

import grail.properties.GraphProperties;

import java.rmi.dgc.VMID;

/**
 * Defines a skeletton for <code>EdgeInterface</code> implementors.
 * <p/>
 * It defines a key and a label.
 *
 */
public abstract class AbstractEdge extends AbstractElement implements EdgeInterface
{

    /**
     * Contains key of this edge. A new VMID is used when no key is given.
     */
    protected Object key = null;

    /**
     * A null key is replaced by a fresh VMID, so every edge ends up with a non-null key.
     */
    public AbstractEdge(Object key)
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
     * The label property must hold a String; any other type makes the cast throw
     * ClassCastException.
     */
    public String toString()
    {
        String res = (String) getProperty(GraphProperties.LABEL);
        if (res != null)
            return res;
        else
            return "edge GraphProperties.LABEL not defined";
    }

}
