package grail.properties;

import java.util.Arrays;
import java.util.Vector;

/**
 * Converts java.util.Vector values. The text is Vector's own <code>toString()</code>,
 * for example "[3, 0, x]"; read back, the entries are Strings.
 */
public class VectorStringConverter extends PropertyStringConverter
{

    /**
     * Text that is not enclosed in square brackets gives null; "[]" gives an empty Vector.
     */
    public Object getValueFromString(String text)
    {
        if (!text.startsWith("[") || !text.endsWith("]"))
            return null;
        Vector<Object> v = new Vector<Object>();
        String inner = text.substring(1, text.length() - 1);
        if (inner.length() > 0)
            v.addAll(Arrays.asList(inner.split(", ")));
        return v;
    }

}
