package grail.converters;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes text to a file in UTF-8, whatever the platform's default encoding.
 */
public class UTF8Writer
{

    /**
     * Replaces the file's content by the text. An I/O error is only printed.
     */
    public static void writeToUTF8File(String file, String text)
    {
        try
        {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try
            {
                out.write(text);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
