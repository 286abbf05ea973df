package grail.converters;

import grail.interfaces.GraphInterface;

import java.io.IOException;
import java.io.Reader;

/**
 * Reads a graph from a text format. GraphLoadSave picks the converter by file extension.
 */
public interface Converter
{

    /**
     * Returns the graph the text describes.
     */
    GraphInterface from(String text);

    /**
     * Returns the graph the reader's text describes.
     */
    GraphInterface from(Reader reader) throws IOException;

}
