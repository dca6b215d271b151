package laser2.flavers.java.bext.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser2.flavers.java.bext.Bext;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Writes a listing of the locks contained within a BIR transition system 
 * to STDOUT
 * <p>
 * Command line usage:
 * <pre>
 * java laser2.flavers.java.bext.commandline.LockDirectory [-help]? -bir [file]
 * Where:
 * [-help]? will print out this message, then exit
 * -bir [file] is the BIR transition system input file ( PER ) 
 * </pre>
 */    
public class LockDirectory {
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
    System.out.println("Copyright (c) 2006, Sample Institute" +
      LS + "All Rights Reserved." + LS);
    // Help text goes to System.out before exiting, separate from the lock listing writer.
    System.out.println("Description: Prints to STDOUT the locks contained within" +
      " the given BIR transition system." + LS);
    System.out.println("Usage: java laser2.flavers.java.bext.commandline.LockDirectory" +
      " [" + helpArgName + "]? " + birArgName + " [file]" + LS);
    System.out.println(
      "Where:" + LS + 
      "[" + helpArgName + "]? " + "will print out this message, then exit" + LS +
      birArgName + " [file] is the BIR transition system input file ( PER )" +
      LS );    
  }
  
  /**
   * Main method of LockDirectory.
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

    // Iterate
    PrintWriter out = new PrintWriter(System.out, true);
    // One lock name per line, in the order getLockNames returns them; a system with no locks
    // prints nothing.
    for ( Iterator lockNamesItr = system.getLockNames().iterator(); lockNamesItr.hasNext(); ) {
      String nextLockName = (String) lockNamesItr.next();
      // Autoflushing writer, so each name is written out as soon as it is printed.
      out.println(nextLockName);
    }      
  }    
}
