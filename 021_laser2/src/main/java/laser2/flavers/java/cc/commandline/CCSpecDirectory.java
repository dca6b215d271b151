package laser2.flavers.java.cc.commandline;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCSpecTable;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Prints, one per line, the toSpec form of every CC spec in the CCSpecTable of a persisted BIR
 * system.
 */
public class CCSpecDirectory {

  // 
  // Constants
  //
  
  public static final String BIR_ARG_NAME = "bir";
  
  //
  // Entry Point
  // 
  
  private static final void printHelp() {
    String birArgName = CommandLineUtils.getArgName(BIR_ARG_NAME);
    String helpArgName = CommandLineUtils.getArgName("help");
    String LS = System.getProperty("line.separator", "\n");
    
    System.out.println("Copyright (c) 2004, Example Institute" + LS +
		       "All Rights Reserved." + LS);
    System.out.println("Usage: java laser2.flavers.java.cc.commandline.CCSpecDirectory " +
		       "[" + helpArgName + "]? " + birArgName + " [file]" + LS);
    System.out.println("Where:" + LS + 
		       "[" + helpArgName + "]? " + 
                       "will print out this message, then exit" + LS + 
                       birArgName + " [file] " +
                       "is the BIR transition system input file ( PER )" + LS);
  }
  
  /**
   * Only the first value given for the bir argument is read.
   */
  public static void main(String[] args) throws IOException, PersistenceException  {
    String birArgName = CommandLineUtils.getArgName(BIR_ARG_NAME);
    String helpArgName = CommandLineUtils.getArgName("help");
    
    // First, parse the args.
    // 
    Map parsed = CommandLine.parse(args);
    
    // If we are printing help, do it before we try
    // to read persistent objects.
    // 
    List help = (List) parsed.get(helpArgName);
    // Exits before the bir argument is checked or any file is read.
    if (help != null) {
      printHelp();
      System.exit(0);
    }
    
    // Get the BIR transition system input arg.
    //
    List birInput = (List) parsed.get(birArgName);
    CommandLineUtils.checkArgument(BIR_ARG_NAME, birInput);
    
    // Now, get the CC Spec table for the system and print out 
    // all of the CC specs in the table.
    //
    Bext system = (Bext) Bext.readPersistent((String) birInput.get(0));
    
    CCSpecTable ccSpecTable = new CCSpecTable(system);
    Iterator ccSpecsItr = ccSpecTable.getCCSpecs().iterator();
    // Specs are printed in the order getCCSpecs iterates them.
    while (ccSpecsItr.hasNext()) {
      AbstractCCSpec currentCCSpec =
	(AbstractCCSpec) ccSpecsItr.next();
      System.out.println(currentCCSpec.toSpec());
    }
  }
}
