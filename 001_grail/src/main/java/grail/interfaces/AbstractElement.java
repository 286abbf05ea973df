/*
 * Stores an element's properties keyed by GraphProperties, starting with two parallel ArrayLists
 * and switching to a HashMap once eight keys are held. setProperty validates each value against
 * its key and performs the switch, while getProperty and getProperties read whichever form is
 * current. The typed getters all go through getProperty and parse the value's toString, and
 * cloning is left to subclasses.
 */
package grail.interfaces;

import grail.properties.Element;
import grail.properties.GraphProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Defines a skeleton for Element implementors.</p>
 */
public abstract class AbstractElement implements Element
{

    /**
     * Contains a tuple of two (light weight) ArrayList containing keys and there value of
     * an Element. Depending on the number of properties, it will be replaced by
     * an HashMap.
     */
    private Object properties = null;

    /**
     * Returns the internal key list or the map's key set itself rather than a copy, so callers see
     * later additions; with no properties it returns an immutable empty set.
     */
    public Collection getProperties()
    {
        if (properties == null)
            return Collections.emptySet();
        if (properties instanceof ArrayList[])
            return ((ArrayList[]) properties)[0];
        else
            return ((Map) properties).keySet();
    }


    public void setProperty(GraphProperties key, Object value)
    {
        // A null key or value is silently ignored, so a property cannot be cleared by setting it
        // to null.
        if (key == null || value == null)
            return;
        // A value rejected by the key's isValidValue raises ClassCastException before anything is
        // stored.
        if (!key.isValidValue(value))
            throw new ClassCastException();
        if (properties == null)
        {
            // The first property creates the pair: index 0 holds the keys and index 1 the values
            // at the same positions.
            ArrayList[] nl = new ArrayList[2];
            nl[0] = new ArrayList(2);
            nl[1] = new ArrayList(2);
            nl[0].add(key);
            nl[1].add(value);
            properties = nl;
        }
        else if (properties instanceof ArrayList[])
        {
            ArrayList[] nl = (ArrayList[]) properties;
            int index = nl[0].indexOf(key);
            if (index == -1)
            {
                nl[0].add(key);
                nl[1].add(value);
            }
            else
            {
                // An existing key keeps its position and only its value is replaced, keeping both
                // lists aligned.
                nl[0].set(index, key);
                nl[1].set(index, value);
            }
            // Adding the eighth distinct key copies all eight pairs into a HashMap, after which
            // the list form is no longer used.
            if (nl[0].size() >= 8)
            {
                Map repl = new HashMap(16);
                for (int i = 0; i < nl[0].size(); i++)
                {
                    repl.put(nl[0].get(i), nl[1].get(i));
                }
                properties = repl;
            }
        }
        else if (properties instanceof HashMap)
        {
            // 8 or more properties
            ((Map) properties).put(key, value);
        }
    }


    public Object getProperty(GraphProperties keyP)
    {
        if (properties == null)
            return null;
        if (properties instanceof ArrayList[])
        {
            ArrayList[] al = (ArrayList[]) properties;
            // Linear search over the key list, which holds at most seven keys in this form; the
            // value at the matching index is returned.
            for (int i = 0; i < al[0].size(); i++)
            {
                Object o = al[0].get(i);
                if ((o != null && o.equals(keyP) ||
                        (o == null) && (o == keyP)))
                    return al[1].get(i);
            }
        }
        else
        {
            // 8 or more properties
            return ((Map) properties).get(keyP);
        }
        // Reached when the list form has no matching key.
        return null;
    }


    public Boolean getPropertyAsBoolean(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        // The typed getters convert through toString, so a stored Integer 42 becomes "42" and
        // parses as any numeric type. A value such as 300 makes getPropertyAsByte throw
        // NumberFormatException, and getPropertyAsBoolean gives false for anything but "true" in
        // any letter case.
        return (o != null) ? Boolean.valueOf(o.toString()) : null;
    }


    public Byte getPropertyAsByte(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Byte.valueOf(o.toString()) : null;
    }


    public Double getPropertyAsDouble(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Double.valueOf(o.toString()) : null;
    }


    public Float getPropertyAsFloat(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Float.valueOf(o.toString()) : null;
    }


    public Integer getPropertyAsInteger(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Integer.valueOf(o.toString()) : null;
    }


    public Long getPropertyAsLong(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Long.valueOf(o.toString()) : null;
    }


    public Short getPropertyAsShort(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? Short.valueOf(o.toString()) : null;
    }


    public String getPropertyAsString(GraphProperties keyP)
    {
        Object o = getProperty(keyP);
        return (o != null) ? o.toString() : null;
    }


    /**
     * Returns a clone of this element. It must be implemented in sub-classes.
     *
     * @return the clone.
     */
    public abstract Object clone();

}
