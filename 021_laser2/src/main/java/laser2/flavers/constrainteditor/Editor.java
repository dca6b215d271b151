package laser2.flavers.constrainteditor;

import laser2.fsaeditor.DialogCreator;
import laser2.fsaeditor.graphicfsa.GFSACreator;

/**
 * Editor is the top-level class for starting up an editor window for Guarded
 *   FSAs; this is the "main" class.
 */
public class Editor {

    /**
     * main method that starts up an editor window
     *
     * @param args the name of a file that contains a representation of
     *             an FSA that can be opened in the editor, or nothing
     */
    public static void main(String args[]) {
      ConstraintEditor window1 = null;
      FileStore fs = new FileStore();
      // No arguments opens an empty window; one argument opens that file; any more is an error.
      if (args.length == 0) {
	window1 = new ConstraintEditor(fs);
      } else if (args.length == 1) {
	window1 = new ConstraintEditor(args[0], fs, false,
                        new GFSACreator(), new DialogCreator());
      } else {
	System.err.println("Editor: Can only open a single file at a time.");
	// Exit here keeps window1 from being used while still null below.
	System.exit(1);
      }
	
      // Window size in pixels, set before it is shown.
      window1.setSize(800, 800);

      window1.setVisible(true);
    }

}
