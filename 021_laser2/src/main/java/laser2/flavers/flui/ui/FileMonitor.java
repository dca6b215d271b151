package laser2.flavers.flui.ui;

import java.io.BufferedReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import laser2.flavers.flui.server.LPServerInterface;

/**
 * Polls a file's modification time once a second and uploads the whole file to the server whenever
 * it changes.
 */
class FileMonitor implements Runnable {
    File theFile;
    String systemName, serverFileName, type;
    private LPServerInterface lpServer;
    long lastModification;
    volatile Thread helperThread;

    public FileMonitor(FlaversUI par, String type, String serverFileName, File dataFile) {
	theFile = dataFile;
	systemName = par.getSessionManager().getSession().
	    getSystemSpec().getName();
	this.serverFileName = serverFileName;
        this.type = type;
	lpServer = (LPServerInterface)par.getWhiteboard().find("lpServer").valueOf();
	lastModification = theFile.lastModified();
    }
    
    public void start() { 
	helperThread = new Thread(this);
	helperThread.start();	
    }
    
    public void run() {
        Thread currentThread = Thread.currentThread();
        // The loop runs while helperThread is this thread; finish() sets it to null, which ends
        // the loop within one sleep.
        while (helperThread == currentThread) {
	    checkChanges();
            try {
                Thread.sleep(1000);
            } catch(java.lang.InterruptedException ie) {}
        }
    }

    public void finish() { checkChanges(); helperThread = null; }

    void checkChanges() {
	// Any change in the timestamp counts, not only a later one, and the baseline is updated before
	// sending so each change is sent once; a failed send resets it so the change is sent again.
	if (theFile.lastModified() != lastModification) {
	    lastModification = theFile.lastModified();
	    sendFile();
	}
    }

    synchronized void sendFile() {
	CharArrayWriter serverFile = new CharArrayWriter();
	    try {
		BufferedReader in =
		    new BufferedReader(new FileReader(theFile));
		String nextChars;
		// readLine drops the line endings, so each line is rewritten with LS, and a last line
		// without a newline gets one.
		try {
		    while ((nextChars = in.readLine()) != null) 
			serverFile.write(nextChars + LPServerInterface.LS);
		} finally {
		    in.close();
		}
		serverFile.close();
		lpServer.putFile(systemName, this.type, 
              serverFileName, serverFile.toCharArray());
	    } catch (IOException e) {
		System.out.println(e);
		// lastModified() never returns -1 here, so the next poll sends the file again.
		lastModification = -1;
	    }
    }
 
}
