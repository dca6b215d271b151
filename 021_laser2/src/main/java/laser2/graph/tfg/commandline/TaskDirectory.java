/*
 * Lists the name of every task in a persisted TFG, one per line on standard output. The TFG class
 * comes from the laser2.graph.tfg.TfgInterface system property and the file from the -tfg option.
 * Both go through the CommandLineUtils checks before the graph is read, and -help ends the run
 * first with status 0.
 */
package laser2.graph.tfg.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Prints the name of each task in the TFG
 */
public class TaskDirectory {

	private final static void printHelp() {
        String LS = System.getProperty("line.separator","\n");
        System.out.println("Copyright (c) 2002 - 2003, Example Institute"+
                           LS+
                           "All Rights Reserved."+LS);
		System.out.println("Usage: java -Dlaser2.graph.tfg.TfgInterface=[string]"+LS+
                           "laser2.graph.tfg.commandline.TaskDirectory"+LS+
                           "[-help]? -tfg [file]"+LS);
		System.out.println("Where:"+LS+
                           "-Dlaser2.graph.tfg."+
                           "TfgInterface=[string] is the fully-qualified"+
                           " name"+LS+
                           "of the tfg class"+LS+
						   "[-help]? will print out this message, then exit"+LS+
						   "-tfg [file] is the file the tfg is stored in ( "+
                           "PER )"+LS);
	}

	public static void main(String[] args) throws IOException, PersistenceException {
        String tfgClassPropName = "laser2.graph.tfg.TfgInterface";
        String tfgArgName = "tfg";

		Hashtable parsed = CommandLine.parse(args);

		Vector help = (Vector)parsed.get("-help");
		if(help != null) {
		    printHelp();
		    System.exit(0);
		}

        //----------
        // Get the TFG Class Name
        String tfgClassName =
               System.getProperty(tfgClassPropName);

		// The class property is checked before the -tfg option is looked up.
		CommandLineUtils.checkProperty(tfgClassPropName,tfgClassName);       

        //----------
        // Get the TFG Filename
        Vector tfgInput = (Vector)parsed.get("-"+tfgArgName);
        CommandLineUtils.checkArgument(tfgArgName,tfgInput);
        
        TfgInterface tfg;
        // Only the first -tfg value is read; any later values are ignored.
        tfg = (TfgInterface)CommandLineUtils.readPersistent(tfgClassName,(String)tfgInput.elementAt(0));
        
        PrintWriter out = new PrintWriter(System.out,true);        
        // Names are printed in the order that getTasks enumerates them. A graph with no tasks
        // prints nothing and still ends normally.
        Enumeration tasksEnum = tfg.getTasks();
        
		while ( tasksEnum.hasMoreElements() ) {
			TaskInterface nextTask = (TaskInterface)tasksEnum.nextElement();
		    out.println(nextTask.getName());
		}
        // The final flush sends any buffered output before main returns.
        out.flush();
	}
}
