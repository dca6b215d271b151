/*
 * Command-line entry point that builds one CC from a text spec and writes it to a file. main
 * parses the arguments, and if the help argument is present it prints the usage and exits before
 * anything else. Otherwise it requires both the spec and the output arguments, turns the first
 * spec value into a spec through AbstractCCSpec.createCCSpec, builds it with a CCBuilder, and
 * writes the result with makePersistent to the first output value.
 */
package laser2.flavers.java.cc.commandline;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import laser2.flavers.java.cc.AbstractCC;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCBuilder;
import laser2.flavers.java.cc.CCException;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * A class with an entry point to build the given CC.
 */
public class BuildCC {
  
  // 
  // Constants
  //
  
  public static final String CC_ARG_NAME = "cc";

  public static final String CC_SPEC_ARG_NAME = "cc_spec";
  
  //
  // Entry point
  // 
  
  private static final void printHelp() {
    // The names come from CommandLineUtils.getArgName, just as in main, so the usage text shows
    // the same flags that main looks up.
    String ccArgName = CommandLineUtils.getArgName(CC_ARG_NAME);
    String ccSpecArgName = 
      CommandLineUtils.getArgName(CC_SPEC_ARG_NAME);
    String helpArgName = CommandLineUtils.getArgName("help");
    String LS = System.getProperty("line.separator", "\n");
    
    System.out.println("Copyright (c) 2004, Example Institute" + LS +
		       "All Rights Reserved." + LS);
    System.out.println("Usage: java laser2.flavers.java.cc.commandline.BuildCC" + LS +
		       "[" + helpArgName + "]? " + ccSpecArgName + " [string] " + 
                       ccArgName + " [file]" + LS);
    System.out.println("Where:" + LS + 
		       "[" + helpArgName + "]? " + 
                       "will print out this message, then exit" + LS + 
                       ccSpecArgName + " [string] " +
                       "is the specification of the CC to be built" + LS + 
		       ccArgName + " [file] " + 
                       "is the CC output file ( PER )" + LS);
  }

  public static void main(String[] args) throws CCException, IOException, 
		  				PersistenceException {
    String ccArgName = CommandLineUtils.getArgName(CC_ARG_NAME);
    String ccSpecArgName = 
      CommandLineUtils.getArgName(CC_SPEC_ARG_NAME);
    String helpArgName = CommandLineUtils.getArgName("help");

    // First, parse the args.
    // 
    Map parsed = CommandLine.parse(args);
    CCBuilder ccBuilder = new CCBuilder();
    
    // If we are printing help, do it before we try
    // to read persistent objects.
    // 
    List help = (List) parsed.get(helpArgName);
    // Help is handled first, so missing or bad spec and output arguments do not matter when it is
    // asked for.
    if (help != null) {
      printHelp();
      System.exit(0);
    }
    
    // Get the CC spec arg.
    //
    List ccSpecInput = (List) parsed.get(ccSpecArgName);
    // A missing spec argument is handled by CommandLineUtils.checkArgument before any building
    // starts.
    CommandLineUtils.checkArgument(CC_SPEC_ARG_NAME, ccSpecInput);
    
    // Get the CC output arg.
    //
    List ccOutput = (List) parsed.get(ccArgName);
    CommandLineUtils.checkArgument(CC_ARG_NAME, ccOutput);
    
    // Now, build the CC.
    //
    AbstractCCSpec ccSpec = 
      AbstractCCSpec.createCCSpec((String) ccSpecInput.get(0));
    // Only the first value of the spec list is used; any later values are ignored, and the same
    // holds for the output path.
    AbstractCC cc = ccBuilder.build(ccSpec);

    // Finally, write the CC out.
    // 
    cc.makePersistent((String) ccOutput.get(0));
  }

}
