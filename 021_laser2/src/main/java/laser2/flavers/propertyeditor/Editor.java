/*
 * Opens an 800 by 800 property editor: empty with no arguments, loading the one named file with
 * one argument, and printing an error and exiting with status 1 for more.
 */
package laser2.flavers.propertyeditor;

import laser2.fsaeditor.DialogCreator;
import laser2.fsaeditor.graphicfsa.GFSACreator;

public class Editor {
  public static void main(String[] argv) {
	PropertyEditor window=null;
	FileStore fs= new FileStore();
	if (argv.length==0)
	  window= new PropertyEditor(fs);
    else if (argv.length==1) {
      window= new PropertyEditor(argv[0],fs,false, new GFSACreator(), new DialogCreator());
    } else {
      System.err.println("Editor: Can only open a single file at a time.");
      System.exit(1);
    }
    window.setSize(800,800);
    window.setVisible(true);
  }
}
