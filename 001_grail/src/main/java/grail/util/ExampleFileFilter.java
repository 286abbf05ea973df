package grail.util;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Lets a file chooser show directories and the files with one of the given extensions
 * (without the dot, matched ignoring case).
 */
public class ExampleFileFilter extends FileFilter
{

    private List<String> extensions;

    private String description;

    public ExampleFileFilter(String extension, String description)
    {
        this(new String[] {extension}, description);
    }

    public ExampleFileFilter(String[] extensions, String description)
    {
        this.extensions = Arrays.asList(extensions.clone());
        for (int i = 0; i < extensions.length; i++)
            this.extensions.set(i, extensions[i].toLowerCase());
        this.description = description;
    }

    public boolean accept(File f)
    {
        String name = f.getName();
        return f.isDirectory() || extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    public String getDescription()
    {
        return description;
    }

}
