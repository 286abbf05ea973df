/*
 * Loads graphs from files and saves text or graphs to files, taking the path either from an
 * argument or from a Swing file chooser opened in the working directory. load resolves the file
 * through getFile, picks a converter from the file extension and parses the file into a
 * GraphInterface, while loadFile returns the raw text instead. The fields remember the last load
 * and save paths. fileExtension is shared state: getFile and loadFile set it from a chooser
 * selection, and load reads it.
 */
package grail.util;

import grail.converters.Converter;
import grail.converters.GML;
import grail.converters.GnuPlot;
import grail.converters.XWG;
import grail.interfaces.GraphInterface;
import grail.util.yEd.MyFileFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * GraphLoadSave defines a class for easy loading and saving of graphs.
 * 
 */
public class GraphLoadSave {
	
	/**
	 * Last path resolved by getFile or loadFile; it is kept when a later dialog is cancelled, so a
	 * cancelled chooser falls back to the earlier path.
	 */
	private String loadFileName = null;
	
	private String saveFileName = null;
	
	/**
	 * Extension, without the dot, of the last file chosen; load overwrites it from its own
	 * argument and uses it to pick a converter.
	 */
	private String fileExtension = "";
  	
    /**
     * @param file The absolute filePath of the file to be loaded.
     * @return The loaded graph, null if non is found.
     */
    public GraphInterface load(String file) {
    	// A null argument opens the chooser; null comes back when no path is known at all.
    	File f = getFile(file);
    	if (f == null) {
    		return null;
    	}
    	// The size is shown in whole kilobytes, truncated, so a 3000-byte file reports 2 KBytes.
    	System.out.println("Loading file: " + f.getAbsoluteFile() + " " + f.length()/1024 + " KBytes.");
    	// When the chooser supplied the file, file is still null here, and the extension that
    	// getFile stored is used instead.
    	if (file != null) {
    		String fileExt = null;
    		// Keeps everything after the last dot, as loadFile does: "graph.gml" gives "gml".
    		int lastPos = file.lastIndexOf(".");
    		// A path with no dot gives -1 from lastIndexOf, so the whole path is taken as the
    		// extension.
    		fileExt = file.substring(lastPos + 1);
    		fileExtension = fileExt;
    		System.err.println("file ext: " + fileExtension);
    	}

    	// Load the graph according to the extension of the file...
    	Converter converter = null;
    	// The comparison ignores case. Both dat and g map to the gnuplot reader, and an unknown
    	// extension leaves converter null, so load returns null.
    	if (fileExtension.toLowerCase().equals("gml")) {
    		converter = new GML();
    	}
    	if (fileExtension.toLowerCase().equals("dat") || fileExtension.toLowerCase().equals("g")) {
    		converter = new GnuPlot();
    	}
    	if (fileExtension.toLowerCase().equals("xwg")) {
    		converter = new XWG();
    	}
    	GraphInterface gi = null;
    	if (converter != null) {
    		Reader reader = null;
    		try {
            	// Reads through a 64 KiB buffer.
            	reader = new BufferedReader(new FileReader(f), 65536);
            	gi = converter.from(reader);
            	System.out.println("Loaded " + gi.nodeCount() + " nodes and " + gi.edgeCount() + " edges.");
            	reader.close();
            } catch (FileNotFoundException e) {
                // A read error is only printed, gi stays null and load returns null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the reader on every path; a second close after the success path has no
                // effect on a Closeable.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ignored) {}
                }
            }
    	}
        return gi;
    }
    
    /**
     * Saves a graph in GML format to file.
     * @param g The graph to export
     * @param file The absolute path to the file or null. If null a {@link JFileChooser}
     * is shown where the file can be chosen by the user.
     * @param saveViewProperties Whether view properties of the {@link GraphInterface}
     * should also be saved.
     */
    public void saveGML(GraphInterface g, String file, boolean saveViewProperties) {
    	// The type GML only shapes the chooser filter and the appended extension; the writing
    	// itself goes through GML.toGML.
    	saveFile(g, saveViewProperties, "GML", file);
    }
    
    /**
     * Returns the whole file as text with a newline after each line, resolving the path the same
     * way getFile does. On a read error, whatever text was read so far is returned, possibly an
     * empty string.
     */
    public String loadFile(String file) {
        if (file == null) {
            File rFile = null;
            JFileChooser fc = new JFileChooser();
            File cd = new File(System.getProperty("user.dir"));
            fc.setCurrentDirectory(cd);
            fc.setMultiSelectionEnabled(false);
            FileFilter gmlFilter =  new ExampleFileFilter("gml", "GML Exchange Format (*.gml)");
            FileFilter gnuFilter =  new ExampleFileFilter(new String[] {"dat","g"}, "GNUPLOT (*.dat, *.g)");
            FileFilter wilmaFilter =  new ExampleFileFilter("xwg", "WilmaScope (*.xwg)");
            fc.addChoosableFileFilter(gnuFilter);
            fc.addChoosableFileFilter(wilmaFilter); 
            // addChoosableFileFilter also selects the filter it adds, so the gml filter, added
            // last, is the active one when the dialog opens.
            fc.addChoosableFileFilter(gmlFilter);
            
            // The dialog is modal and returns once the user approves or cancels; the chooser
            // itself is passed as the parent component.
            int returnVal = fc.showOpenDialog(fc);
            if (returnVal == fc.APPROVE_OPTION) {
                rFile = fc.getSelectedFile();
                String fileExt = rFile.toString();
                int lastPos = fileExt.lastIndexOf(".");
                // A selection ending in net.dat, for example, yields dat.
                fileExt =  fileExt.substring(lastPos + 1, fileExt.length());
                fileExtension = fileExt;
                loadFileName = rFile.getAbsolutePath();
            }
        } else{
            loadFileName = file;
        }

        // This is null only when no argument was given, the dialog was not approved and no earlier
        // path was stored.
        if (loadFileName == null) {
            return null;
        }
        
        BufferedReader in = null;
        String input = "";
        StringBuffer text = new StringBuffer(16384); // Efficient buffer...
        
        try {
            in = new BufferedReader(new FileReader(loadFileName));
            while ((input = in.readLine()) != null) {
            text.append(input + "\n");
            }   
        } catch (IOException e) {
            // A missing file or a read failure is reported through Debug, not thrown.
            Debug.println(loadFileName + " not found.");
        }

        try {
            in.close();
        } catch (Exception e) {}

        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                Debug.println(loadFileName + " not closable.");
            }
        }

        return text.toString();
    }
    
    /**
     * Resolves a File without checking that it exists: the argument if one is given, otherwise the
     * approved chooser selection, otherwise the previously stored load path.
     */
    public File getFile(String file) {
        if (file == null) {
            File rFile = null;
            JFileChooser fc = new JFileChooser();
            File cd = new File(System.getProperty("user.dir"));
            fc.setCurrentDirectory(cd);
            fc.setMultiSelectionEnabled(false);
            FileFilter gmlFilter =  new ExampleFileFilter("gml", "GML Exchange Format (*.gml)");
            FileFilter gnuFilter =  new ExampleFileFilter(new String[] {"dat","g"}, "GNUPLOT (*.dat, *.g)");
            FileFilter wilmaFilter =  new ExampleFileFilter("xwg", "WilmaScope (*.xwg)");
            fc.addChoosableFileFilter(gnuFilter);
            fc.addChoosableFileFilter(wilmaFilter); 
            fc.addChoosableFileFilter(gmlFilter);
            
            int returnVal = fc.showOpenDialog(fc);
            if (returnVal == fc.APPROVE_OPTION) {
                rFile = fc.getSelectedFile();
                String fileExt = rFile.toString();
                int lastPos = fileExt.lastIndexOf(".");
                fileExt =  fileExt.substring(lastPos + 1, fileExt.length());
                fileExtension = fileExt;
                loadFileName = rFile.getAbsolutePath();
            }
        } else{
            loadFileName = file;
        }

        if (loadFileName == null) {
            return null;
        }
        
        return new File(loadFileName);
    }

    public String getLoadFileName() {
    	return loadFileName;
    }

    /**
     * Saves a text-document to a file.
     * @param text The textdocument to be saved.
     * @param type The file type offered by the file-chooser.
     * @param file The full path where to find the file, or null to pop up a file-chooser.
     */
    public void saveFile(String text, String type, String file){
    	// A non-null file is used as it is, with no extension added.
    	saveFileName = file;
        if (saveFileName == null) {
            if (type == null){
                type = "*";
            }
            // Show a FileChooser-Panel to select the file
            JFileChooser fc = new JFileChooser();
            File cd = new File(System.getProperty("user.dir"));
            fc.setCurrentDirectory(cd);
            fc.setFileFilter(new MyFileFilter(type + " Filter (*." +
                                              type + ",*." +
                                              type.toLowerCase() + ")",
                                              type));
            fc.setMultiSelectionEnabled(false);
            if (fc.showSaveDialog(fc)==fc.APPROVE_OPTION) {
                saveFileName = fc.getSelectedFile().getAbsolutePath();
                // Only chooser selections get the extension appended, and only when the path does
                // not already end in the lowercase type; choosing out with type GML gives out.gml.
                if (!saveFileName.endsWith(type.toLowerCase())){
                    saveFileName += "." + type.toLowerCase();
                }
            }
        }
        // A cancelled dialog ends the save without any message.
        if (saveFileName == null) return;

        
        BufferedWriter out = null;

        try {
            out = new BufferedWriter(new FileWriter(saveFileName)); }
        catch (Exception e) {
            Debug.println(saveFileName + " not found!");
        }
        // If the writer could not be opened, nothing is written.
        if (out == null) return;

        try {
            // A line separator is written after the text.
            out.write(text);
            out.newLine();
            out.close();
        } catch (IOException ioe) {
            Debug.println("IOException ! Path:" + saveFileName);
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {}
        }
    }
  
   /**
    * Resolves the path the same way as the text overload, but the graph is always written as GML,
    * including view properties when saveViewProperties is true; type affects only the chooser
    * filter and the appended extension.
    */
   public void saveFile(GraphInterface graph, boolean saveViewProperties, String type, String file){
        saveFileName = file;

      	if (saveFileName == null) {
            if (type == null){
                type = "*";
            }
            // Show a FileChooser-Panel to select the file
            JFileChooser fc = new JFileChooser();
            File cd = new File(System.getProperty("user.dir"));
            fc.setCurrentDirectory(cd);
            fc.setFileFilter(new MyFileFilter(type + " Filter (*." +
                                              type + ",*." +
                                              type.toLowerCase() + ")",
                                              type));
            fc.setMultiSelectionEnabled(false);
            if (fc.showSaveDialog(fc)==fc.APPROVE_OPTION) {
                saveFileName = fc.getSelectedFile().getAbsolutePath();
                if (!saveFileName.endsWith(type.toLowerCase())){
                    saveFileName += "." + type.toLowerCase();
                }
            }
        }
        if (saveFileName == null) return;

        
        GML gml = new GML();
        
        gml.toGML(new File(saveFileName), graph, saveViewProperties);
    }
    
    /**
     * Path used by the most recent save call, including a chooser result; it is null after a
     * cancelled dialog with no argument.
     */
    public String getSaveFileName() {
    	return saveFileName;
    }
}
