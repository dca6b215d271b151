package laser2.flavers.flui.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

// A wrapper that will allow an artifact to be viewed without
// blocking the UI 
public class ArtifactViewerWrapper extends Thread { 
        
    String viewerCommand; 
    File viewFile; 

    public ArtifactViewerWrapper(File f, String cmd) { 
        viewerCommand = cmd;  
        viewFile = f; 
    }

    /**
     * Runs the viewer command and waits for it to finish. If the command cannot start, the error
     * is printed and the thread ends.
     */
    public void run() {
	Runtime rts = Runtime.getRuntime();
	Process editorPid = null; 
	
	rts.gc(); 
	try { 
	    editorPid = rts.exec(viewerCommand);
	    editorPid.getOutputStream().close();
	} 
	
	catch (IOException e) {
	    System.out.println("Could not run viewer: \n" + e);
	    return; 
	}
	
	try {
	    final Process p = editorPid;
	    Thread errDrain = new Thread() { public void run() { drain(p.getErrorStream()); } };
	    errDrain.start();
	    drain(editorPid.getInputStream());
	    editorPid.waitFor();
	}
	catch (Exception e) { } 
	// now do nothing: since we only run when this is done. 

    }

    private static void drain(InputStream in) {
	byte[] buf = new byte[4096];
	try {
	    while (in.read(buf) != -1) { }
	} catch (IOException e) { }
	finally {
	    try { in.close(); } catch (IOException e) { }
	}
    }
}
