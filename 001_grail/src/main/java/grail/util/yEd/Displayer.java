/*
 * Writes a graph, or GML text that is already built, to a file and then starts a separate Java
 * process that runs yed.jar on that file. The path field carries the file name from the write step
 * to the launch step. Its default is tmp.gml, and setFile changes it.
 */
package grail.util.yEd;

import grail.interfaces.GraphInterface;
import grail.util.GraphLoadSave;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class Displayer {

    String myPath = "tmp.gml";

    public Displayer() {
    }

    public void setFile(String file) {
        myPath = file;
    }

    public void display(GraphInterface graph) {
        GraphLoadSave gls = new GraphLoadSave();
        gls.saveGML(graph, myPath, true);
        // The launch uses the name the saver reports it wrote, not the name that was requested, so
        // yEd opens the file that really exists.
        myPath = gls.getSaveFileName();
        yEd();
    }

    public void display(String gmlString) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(myPath));
            try {
                out.write(gmlString);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Could not write " + myPath + ": " + e.getMessage());
            // When the write fails, the method returns before launching, so yEd is never started
            // on a missing or stale file.
            return;
        }
        yEd();
    }

    private void yEd() {
        Runtime runtime = Runtime.getRuntime();
        try {
            String[] cmd = {"java", "-Xmx1024m", "-jar", "yed.jar", myPath};
            System.out .println("java -Xmx1024m -jar yed.jar "+myPath);
            // exec starts the process and does not wait for it. yed.jar is found relative to the
            // current working directory.
            runtime.exec(cmd);
        } catch (IOException e) {
            System.out.println("yEd is not installed.\nPlease download yEd from the yEd homepage,\nand add it to the classpath.");
        }

    }
}
