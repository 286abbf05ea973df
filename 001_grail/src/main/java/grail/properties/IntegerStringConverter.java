package grail.properties;

/**
 * Converts Integer values, for example "42" to 42.
 */
public class IntegerStringConverter extends PropertyStringConverter
{

    /**
     * Throws NumberFormatException when the text is not a decimal integer.
     */
    public Object getValueFromString(String text)
    {
        return Integer.valueOf(text);
    }

}
