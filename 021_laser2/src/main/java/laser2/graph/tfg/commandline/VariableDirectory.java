/*
 * Prints one spec line per variable of a persisted TFG to standard output, with all global
 * variables first and then all local variables, each rendered by Variable.toSpec. The TFG class
 * comes from the laser2.graph.tfg.TfgInterface system property and the file from the -tfg option.
 * Both go through the CommandLineUtils checks before the graph is read.
 */
package laser2.graph.tfg.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.Variable;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Prints the spec of each global and local variable in the TFG
 */
public class VariableDirectory {

	private final static void printHelp() {
        String LS = System.getProperty("line.separator","\n");
        System.out.println("Copyright (c) 2002 - 2003, Example Institute"+
                           LS+
                           "All Rights Reserved."+LS);
		System.out.println("Usage: java -Dlaser2.graph.tfg.TfgInterface=[string]"+LS+
                           "laser2.graph.tfg.commandline.VariableDirectory"+LS+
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

		// -help exits with status 0 before the property or -tfg is examined.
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
        // Get the TFG Filename
        Vector tfgInput = (Vector)parsed.get("-"+tfgArgName);
        CommandLineUtils.checkArgument(tfgArgName,tfgInput);
        
        TfgInterface tfg;
        // Only the first -tfg value is read.
        tfg = (TfgInterface)CommandLineUtils.readPersistent(tfgClassName,(String)tfgInput.elementAt(0));
        
        PrintWriter out = new PrintWriter(System.out,true);        
        
        Variable nextGlobalVariable;
		// Globals are printed before locals, each group in its collection's iterator order; e.g. a
		// graph with two globals and one local gives three lines, with the globals on the first
		// two.
		Iterator globalVariablesItr = tfg.getGlobalVariables().iterator();
		while ( globalVariablesItr.hasNext() ) {
			nextGlobalVariable = (Variable)globalVariablesItr.next();
		    out.println(nextGlobalVariable.toSpec());
		}
        
        Iterator localVariablesItr;
		Variable nextLocalVariable;
		// Locals come from a separate collection, and an empty one adds no lines.
		localVariablesItr = tfg.getLocalVariables().iterator();
		
		while ( localVariablesItr.hasNext() ) {
			nextLocalVariable = (Variable)localVariablesItr.next();
		    out.println(nextLocalVariable.toSpec());
		}
		
        // The final flush sends any output still buffered before main returns.
        out.flush();
	}
}
