/*
 * Reads a persisted TFG, whose class is named by the laser2.graph.tfg.TfgInterface system
 * property, and replaces its predecessor and/or successor edge ordering with instances of classes
 * named on the command line. It then writes the graph to the output file. main checks every option
 * before any file is read, so a bad command line exits with status 1 without reading the input or
 * writing the output. Each ordering class is loaded by name, built with its no-arg constructor,
 * and used only if it implements EdgeOrderingInterface.
 */
package laser2.graph.tfg.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Changes the predecessor and/or successor edge ordering of a TFG
 */
public class ChangeTFGEdgeOrdering {

	/**
	 * Prints the usage text to standard output; main calls it only when -help is present and then
	 * exits with status 0.
	 */
	private final static void printHelp() {
		System.out.println("Copyright (c) 2000 - 2002, Example Institute\nAll Rights Reserved.\n");
		System.out.println("Usage:  java -Dlaser2.graph.tfg.TfgInterface=[string] laser2.flavers.abstracttfg.commandline.ChangeTFGEdgeOrdering " +
						   "[-help]? -input [file] -output [file] " +
						   "[-predecessor [class]]? [-successor [class]]?\n");
		System.out.println("Where:\n" +
						   "-Dlaser2.graph.tfg.TfgInterface=[string] is the fully-qualified classname of the Tfg class\n" +
						   "[-help]? will print out this message, then exit\n" +
						   "-input [file] is used to give the input tfg ( PER )\n" +
						   "-output [file] is used to give the output tfg ( PER )\n" +
						   "[-predecessor [class]]? is the fully-qualified class name of the edge ordering to use for getPredecessorEdges.  " +
						   "It must implement the EdgeOrderingInterface.\n" +
						   "[-successor [class]]? is the fully-qualified class name of the edge ordering to use for getSuccessorEdges.  " +
						   "It must implement the EdgeOrderingInterface.\n");
	}

	public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, IOException, PersistenceException {
		String tfgClassname = System.getProperty("laser2.graph.tfg.TfgInterface");

		// The parsed table is keyed by option name with its leading dash, and each entry is read
		// as a Vector of values; a null lookup below means the option was not given.
		Hashtable parsed = CommandLine.parse(args);

		// -help is checked before the class property, so usage can be printed even when no TFG
		// class is configured.
		Vector help = (Vector)parsed.get("-help");
		if(help != null) {
		    printHelp();
		    System.exit(0);
		}

		if (tfgClassname==null || tfgClassname.equals("")) {
		    System.err.println("No Tfg classname specified with -Dlaser2.graph.tfg.TfgInterface.");
		    System.exit(1);
		}

		Vector in = (Vector)parsed.get("-input");
		// -input and -output must each carry exactly one value, and none and too many are reported
		// separately; e.g. "-input a.per b.per" reports that 2 were given.
		if (in == null || in.size()==0) {
			System.err.println("No input tfg specified with -input");
			System.exit(1);
		}
		if (in.size() > 1) {
			System.err.println("More than 1 input tfg specified with  -input.  " + in.size() + " were given.");
			System.exit(1);
		}

		Vector out = (Vector)parsed.get("-output");
		if (out == null || out.size()==0) {
			System.err.println("No output tfg specified with -output");
			System.exit(1);
		}
		if (out.size() > 1) {
			System.err.println("More than 1 output tfg specified with  -output.  " + out.size() + " were given.");
			System.exit(1);
		}

		Vector predecessor = (Vector)parsed.get("-predecessor");
		if (predecessor != null && predecessor.size() > 1) {
			System.err.println("More than 1 predecessor edge ordering specified -predecessor.  " + predecessor.size() + " were given.");
			System.exit(1);
		}

		Vector successor = (Vector)parsed.get("-successor");
		if (successor != null && successor.size() > 1) {
			System.err.println("More than 1 successor edge ordering specified -successor.  " + successor.size() + " were given.");
			System.exit(1);
		}

		// An option given with no value (size 0) counts the same as an absent one, so at least one
		// of -predecessor or -successor must name a class or there is nothing to change.
		if ((predecessor == null || predecessor.size()==0) &&
			(successor == null || successor.size()==0)) {
			System.err.println("Both -predecessor and -successor are empty.  Nothing to do.");
			System.exit(1);
		}

		String filename;

		filename = (String)in.elementAt(0);
		TfgInterface tfg = (TfgInterface)CommandLineUtils.readPersistent(tfgClassname,filename);

		//----------
		// Change the Predecessor Edge Ordering
		if (predecessor != null && predecessor.size() != 0) {
		    String predecessorName = (String)predecessor.elementAt(0);
		    // An unknown class name makes Class.forName throw ClassNotFoundException, which main
		    // declares, so the run ends before the output is written.
		    Class predecessorClass = Class.forName(predecessorName);
		    Object predecessorObject = null;
		    try {
			predecessorObject = predecessorClass.newInstance();

			// An instance that does not implement EdgeOrderingInterface is rejected with status 1,
			// and the output file is not written.
			if ( predecessorObject instanceof EdgeOrderingInterface )
			    tfg.setPredecessorEdgeOrdering((EdgeOrderingInterface) predecessorObject);
			else {
			    System.err.println("Predecessor Edge Ordering class, "+
					       predecessorName +", "+
					       "must implement the "+
					       "EdgeOrderingInterface");
				System.exit(1);
			}
		    } catch (java.lang.NoSuchMethodError nsme) {
			System.err.println("Predecessor Edge Ordering class, "+
					   predecessorName +", "+
					   "does not have a no-arg constructor.");
		    }
		}

		//----------
		// Change the Successor Edge Ordering
		if (successor != null && successor.size() != 0) {
		    String successorName = (String)successor.elementAt(0);
		    Class successorClass = Class.forName(successorName);
		    Object successorObject = null;
		    try {
			successorObject = successorClass.newInstance();

			if ( successorObject instanceof EdgeOrderingInterface )
			    tfg.setSuccessorEdgeOrdering((EdgeOrderingInterface) successorObject);
			else {
				System.err.println("Successor Edge Ordering class, "+
								   successorName +", "+
								   "must implement the "+
								   "EdgeOrderingInterface");
				System.exit(1);
			}
		    } catch (java.lang.NoSuchMethodError nsme) {
			System.err.println("Successor Edge Ordering class, "+
					   successorName +", "+
					   "does not have a no-arg constructor.");
		    }
		}

		// Only the first -output value is used, and both ordering changes are saved together in
		// that one file.
		filename = (String)out.elementAt(0);
		tfg.makePersistent(filename);
	}
}
