/*
 * Opens an external editor on a local data file and keeps the server copy in step while the editor
 * runs. It loads editor commands from a properties file, picks one by edit type and by the server
 * file's extension, and launches it with the data file path as the last argument. While the
 * process runs, a FileMonitor polls the file once a second and uploads it whenever its timestamp
 * changes. After the editor exits, a final check runs, polling stops and the temporary file is
 * deleted.
 */
package laser2.flavers.flui.ui;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import laser2.flavers.flui.server.LPServerInterface;

/**
 * Runs as its own thread because run blocks in waitFor until the editor process ends.
 */
class EditorWrapper extends Thread {
    private FlaversUI par;
    private String type;
    private String serverFileName;
    private File dataFile;
    
    public EditorWrapper(FlaversUI par, String type, String serverFileName, File dataFile) {
        this.par = par; this.type = type;
        this.serverFileName = serverFileName;
        this.dataFile = dataFile;
    }

    public void run() {
        File propertyFile = null;
        FileInputStream propertyStream = null;
        Properties props = new Properties();
        try {
            // Any failure to find or read the properties file ends the thread before an editor is
            // launched.
            propertyFile = new File(LPServerInterface.HOME_DIR + LPServerInterface.FS + "fluiprop");
            propertyStream = new FileInputStream(propertyFile);
            props.load(propertyStream);
            propertyStream.close();
        }
        catch (FileNotFoundException fnfe) {
            System.out.println("Could not find the properties file: " + propertyFile.getPath());
            return;
        }
        catch (IOException ioe) {
            System.out.println("Could not read the properties file: " + ioe);
            return;
        }

        
        if (dataFile.getName() == null) {
            System.out.println("EditorWrapper: no data file specified");
            return;
        }
        if (!dataFile.canRead()) {
            System.out.println("EditorWrapper: cannot read data file");
            return;
        }
        File editorFile = new File(dataFile.getName());
        Runtime rts = Runtime.getRuntime();
        String editorCommand = null;
        // For example, type "source" with "pkg.adb" uses editor.ada, with "Main.java" uses
        // editor.jav, and with any other name uses editor.src, while every non-source type uses
        // editor.qre.
        if (type.equals("source")) {
            if (serverFileName.endsWith(".ads") || serverFileName.endsWith(".adb")) 
                editorCommand = props.getProperty("editor.ada");
            else if (serverFileName.endsWith(".java")) 
                editorCommand = props.getProperty("editor.jav");
            else 
                editorCommand = props.getProperty("editor.src");
        } else editorCommand = props.getProperty("editor.qre");
        if (editorCommand == null) {
            System.out.println("Editor Wrapper: no editor command specified");
            return;
        }
        // The editor command is split on whitespace; the data file path is passed as one
        // argument.
        StringTokenizer tokens = new StringTokenizer(editorCommand);
        // One extra slot holds the file path, so a command "edit -x" gives tokens "edit" and "-x"
        // and a three-element array ending with the path.
        String[] command = new String[tokens.countTokens() + 1];
        for (int i = 0; tokens.hasMoreTokens(); i++) command[i] = tokens.nextToken();
        command[command.length - 1] = dataFile.getPath();
        rts.gc();
	Process editorPid = null;
        try {
            editorPid = rts.exec(command);
        }
        catch (IOException e) {
            JOptionPane.showMessageDialog(par,
                    "The executable specified in your property file could not be run.",
                    "Alert!",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
	// The monitor starts only after exec succeeds, so a failed launch leaves nothing polling.
	FileMonitor monitor = new FileMonitor(par, type, serverFileName, dataFile);
	monitor.start();

	try {
	    editorPid.waitFor(); // pause here as editor runs
	} catch(java.lang.InterruptedException ie) {}
	
	// finish does one last timestamp check, so a save made just before the editor exited is still
	// sent, then ends the polling loop.
	monitor.finish();

	// Now delete the temporary file
        System.out.println("Deleting temp file..");
        editorFile.delete();

    }

}
