package laser2.fsaeditor;

import laser2.fsaeditor.graphicfsa.GFSACreator;

/**
 * Editor - Starts the interactive FsaEditor, optionally opening a single file.
 * <P>
 * @see GraphicFSA */

public class Editor {
    public static void main(String [] args) {
	
	FsaEditor window1 = null;
	FileStore fs = new FileStore();

	// No argument opens an empty editor and one argument opens that file; more than one exits with
	// status 1.
	if(args.length == 0) {
	    window1 = new FsaEditor(fs);
	} else if(args.length == 1) {
	    window1 = new FsaEditor(args[0],fs, false, new GFSACreator(), new DialogCreator());
	} else {
	    System.err.println("Editor: Can only open a single file at a time.");
	    System.exit(1);
	}

	window1.setSize(800,800);
	window1.setVisible(true);
    }
}
