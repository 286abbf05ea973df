/*
 * Swing file-chooser filter keyed by a type string. "GML" accepts directories and names ending in
 * .gml or .GML, and "*" accepts everything. Any other string accepts directories and names ending
 * with that exact string.
 */
package grail.util.yEd;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class MyFileFilter extends FileFilter {
  private String fileDescription = new String();
  private String fileType = new String();

  public MyFileFilter(String descr, String type){
    fileDescription = descr;
    fileType = type;
  }

  public boolean accept(File f){
    if ("GML".equals(fileType)){
      if (!f.isDirectory() && !f.getName().endsWith(".gml") && !f.getName().endsWith(".GML")){
        return false;
      }
      return true;
    }else if ("*".equals(fileType)) {
      return true;
    }else{
      // This suffix match is case-sensitive, so the type ".xml" rejects "a.XML". Directories
      // always pass so the user can still navigate into them.
      if (!f.isDirectory() && !f.getName().endsWith(fileType)){
        return false;
      }
      return true;
    }
  }

  public String getDescription() {
    return fileDescription;
  }
}
