package laser2.flavers.java.bext.commandline;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import laser2.flavers.java.bext.Bext;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Writes statistics about a BIR transition system file to STDOUT.
 * <p>
 * Command line usage:
 * <pre>
 * java laser2.flavers.java.bext.commandline.BIRStatistics [-help]? -bir [file]
 * Where:
 * [-help]? will print out this message, then exit
 * -bir [file] is the BIR transition system input file ( PER ) 
 * </pre>
 */    
public class BIRStatistics {
  /** command line specifier for the BIR system to analyze */
  public static final String BIR_ARG_NAME = "bir";

  /**
   * Prints out a helpful message to STDOUT.
   */  
  private static final void printHelp() {
    // Get the current help and bir argument names
    String birArgName = CommandLineUtils.getArgName(BIR_ARG_NAME);
    // The help flag name is built the same way as in main, so the printed usage matches what the
    // parser accepts.
    String helpArgName = CommandLineUtils.getArgName("help");
    // The line separator
    String LS = System.getProperty("line.separator", "\n");
    // Print 'em out
    System.out.println("Copyright (c) 2007, Sample Institute" +
      LS + "All Rights Reserved." + LS);
    // Help text goes to System.out, not to the PrintWriter used for the statistics.
    System.out.println("Description: Prints to STDOUT statistics about the" +
      " given BIR transition system." + LS);
    System.out.println("Usage: java laser2.flavers.java.bext.commandline.BIRStatistics" +
      " [" + helpArgName + "]? " + birArgName + " [file]" + LS);
    System.out.println(
      "Where:" + LS + 
      "[" + helpArgName + "]? " + "will print out this message, then exit" + LS +
      birArgName + " [file] is the BIR transition system input file ( PER )" +
      LS );    
  }  
  
  /**
   * Sums each var's type extent, so a var whose type has extent 3 adds 3; with vars of extents 1,
   * 1 and 4 the result is 6.
   */
  public static int getNumberOfPrimitiveStateVars(Bext system) {
    // The number of primitive states variables.  Each state var counts
    // by the extent of its type.
    StateVarVector stateVars = system.getStateVars();
    int numberOfPrimitiveStateVar = 0;
    for ( int i = 0; i < stateVars.size(); i++ ) {
      StateVar currentStateVar = stateVars.elementAt(i);
      numberOfPrimitiveStateVar += 
        currentStateVar.getType().getExtent();
    }
    
    return numberOfPrimitiveStateVar;
  }
  
  /**
   * Main method of BIRStatistics.
   */  
  public static void main(String[] args) 
      throws IOException, PersistenceException {

    // Get the name for the help argument
    String helpArgName = CommandLineUtils.getArgName("help");
    // Parse the command line args into a map of 'opts'
    Map parsed = CommandLine.parse(args);
    // Get the argument values associated with the help argument
    List help = (List) parsed.get(helpArgName);
    // If help was invoked, print help, and exit
    if ( help != null ) {
      // Help takes priority: it exits with status 0 before the bir argument is checked, so no file
      // is needed.
      printHelp();
      System.exit(0);
    }    
    // Check if BIR_ARG_NAME has been supplied as an argument.
    // If so, grab the argument value.
    String birFileName = CommandLineUtils.checkArgument(BIR_ARG_NAME, parsed);

    // Load the Bext system from the given file
    Bext system = (Bext) Bext.readPersistent(birFileName);        

    // Autoflush on println, so each statistic line appears as soon as it is written.
    PrintWriter out = new PrintWriter(System.out, true);

    // Threads
    out.println(
      new StringBuilder()
        .append("Threads: ")
        .append(system.getBirThreads().size())
        .toString()
    );
    // State vars
    out.println(
      new StringBuilder()
        .append("StateVars: ")
        .append(system.getStateVars().size())
        .toString()
    );
    // Primitive state vars
    out.println(
      new StringBuilder()
        .append("PrimitiveStateVars: ")
        .append(getNumberOfPrimitiveStateVars(system))
        .toString()
    );    
    // Locations
    out.println(
      new StringBuilder()
        .append("Locations: ")
        .append(system.getLocations().size())
        .toString()
    );   
    // Actions
    out.println(
      new StringBuilder()
        .append("Actions: ")
        .append(system.getActions().size())
        .toString()
    );      
    // Predicates
    out.println(
      new StringBuilder()
        .append("Predicates: ")
        .append(system.getPredicateExprs().size())
        .toString()
    );
  }
}
