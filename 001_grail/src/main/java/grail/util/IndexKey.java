package grail.util;

import grail.properties.Element;
import grail.properties.GraphProperties;

import java.util.Arrays;

/**
 * The key of an element in an index made by GraphUtility.createIndex: the element's values
 * of the index properties, in order. Keys with equal values are equal.
 */
class IndexKey
{

    private Object[] values;

    IndexKey(Element e, GraphProperties[] properties)
    {
        values = new Object[properties.length];
        for (int i = 0; i < properties.length; i++)
            values[i] = e.getProperty(properties[i]);
    }

    public boolean equals(Object o)
    {
        return (o instanceof IndexKey) && Arrays.equals(values, ((IndexKey) o).values);
    }

    public int hashCode()
    {
        return Arrays.hashCode(values);
    }

}
