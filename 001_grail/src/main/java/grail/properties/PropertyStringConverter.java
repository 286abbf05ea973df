package grail.properties;

/**
 * Converts the values of a <code>GraphProperties</code> to text and back, so that
 * converters can save and load them.
 * <p/>
 * This default converter is meant for String values: a value is written as its
 * <code>toString()</code> and text is read back unchanged. Subclasses read other
 * value classes.
 *
 * @see GraphProperties#getStringFromValue(Object)
 * @see GraphProperties#getValueFromString(String)
 */
public class PropertyStringConverter
{

    public PropertyStringConverter()
    {
    }

    /**
     * Returns the text of a non-null value.
     */
    public String getStringFromValue(Object value)
    {
        return value.toString();
    }

    /**
     * Returns the value the text stands for. Text that does not convert may throw
     * IllegalArgumentException (NumberFormatException) or give null; GraphProperties
     * turns both into null.
     */
    public Object getValueFromString(String text)
    {
        return text;
    }

}
