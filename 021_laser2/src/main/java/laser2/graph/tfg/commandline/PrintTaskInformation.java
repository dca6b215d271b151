/*
 * Looks up one named task in a persisted TFG and prints a description of it to standard output.
 * main reads the TFG class from the laser2.graph.tfg.TfgInterface system property and passes the
 * -task and -tfg options through the CommandLineUtils checks. It then loads the graph and hands
 * it, with the task name, to TaskInformation, whose print method writes the text.
 */
package laser2.graph.tfg.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import laser2.graph.tfg.TaskInformation;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Prints information about a task in the TFG
 */
public class PrintTaskInformation {

	/**
	 * Builds the usage text with the platform line separator and falls back to a newline if that
	 * property is unset.
	 */
	private final static void printHelp() {
        String LS = System.getProperty("line.separator","\n");
        System.out.println("Copyright (c) 2002, Example Institute"+
                           LS+
                           "All Rights Reserved."+LS);
		System.out.println("Usage: java -Dlaser2.graph.tfg.TfgInterface=[string]"+LS+
                           "laser2.graph.tfg.commandline.PrintTaskInformation"+LS+
                           "[-help]? -task [string] -tfg [file]"+LS);
		System.out.println("Where:"+LS+
                           "-Dlaser2.graph.tfg."+
                           "TfgInterface=[string] is the fully-qualified"+
                           " name"+LS+
                           "of the tfg class"+LS+
						   "[-help]? will print out this message, then exit"+LS+
                           "-task [string] is the name of a "+
                           "task in the TFG"+LS+
						   "-tfg [file] is the file the tfg is stored in ( "+
                           "PER )"+LS);
	}

	public static void main(String[] args) throws IOException, TfgException, PersistenceException {
        String tfgClassPropName = "laser2.graph.tfg.TfgInterface";
        String taskArgName = "task";
        String tfgArgName = "tfg";

		Hashtable parsed = CommandLine.parse(args);

		// -help is checked before the property and the options, so it prints usage and exits with
		// status 0 even when nothing else is supplied.
		Vector help = (Vector)parsed.get("-help");
		if(help != null) {
		    printHelp();
		    System.exit(0);
		}

        //----------
        // Get the TFG Class Name
        String tfgClassName =
               System.getProperty(tfgClassPropName);

		CommandLineUtils.checkProperty(tfgClassPropName,tfgClassName);
        
        //----------
        // Get the Task Name
        Vector taskInput = (Vector)parsed.get("-"+taskArgName);
        CommandLineUtils.checkArgument(taskArgName,taskInput);

        //----------
        // Get the TFG Filename
        Vector tfgInput = (Vector)parsed.get("-"+tfgArgName);
        CommandLineUtils.checkArgument(tfgArgName,tfgInput);
        
        TfgInterface tfg;
        // Only the first value of -tfg and the first value of -task are used; any further values
        // are ignored.
        tfg = (TfgInterface)CommandLineUtils.readPersistent(tfgClassName,(String)tfgInput.elementAt(0));
        TaskInformation taskInfo = new TaskInformation(tfg,(String)taskInput.elementAt(0));
        // The writer flushes on println, and the final flush also covers any text that print
        // leaves without a line end.
        PrintWriter out = new PrintWriter(System.out,true);
        taskInfo.print(out);
        out.flush();
	}
}
