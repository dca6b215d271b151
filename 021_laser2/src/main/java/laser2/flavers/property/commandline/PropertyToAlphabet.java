/*
 * Command-line tool that reads a persisted Property from the -input file, takes its alphabet and
 * persists only that alphabet to the -output file. Options are checked in the order -help, -input,
 * -output, and each check either passes or exits before any file is touched.
 */
package laser2.flavers.property.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.flavers.property.Property;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/**
 * Takes a property and extracts the alphabet.  It throws this away and saves
 * only the alphabet.
 */
public class PropertyToAlphabet {

  /**
   * Writes the banner, the usage line and a description of each option to standard output.
   */
  private static final void printHelp() {
    System.out.println("Copyright (c) 1998, 1999, 2000, Acme Research " +
                       "Group\nAll Rights Reserved.\n");

    System.out.println("Usage:  java laser2.flavers.property." +
                       "commandline.PropertyToAlphabet [-help]? " +
                       "-input [file] -output [file]\n");
    System.out.println("Where:\n[-help]? will print out this message, " +
      "then exit\n-input [file] is the file the property is stored in ( PER )\n"  +
      "-output [file] is the file to save the alphabet in ( PER )\n");
  }

  public static void main(String[] args) throws IOException, PersistenceException {

    // The code treats a null entry as an absent option and an empty Vector as an option given
    // without values.
    Hashtable args_hash = CommandLine.parse(args);

    //Get help and print it out.
    Vector arg = (Vector) args_hash.get("-help");
    // Any -help entry counts, even with no values, and because it is checked first it exits with
    // status 0 even when -input or -output is missing.
    if (arg != null) {
      printHelp();
      System.exit(0);
    }

    //Get the input file.    
    arg = (Vector) args_hash.get("-input");
    // Exactly one value is accepted; none, or two or more, exits with status 1, and -output below
    // follows the same rule.
    if (arg == null || arg.size() == 0) {
      System.err.println("No property specified with -input");
      System.exit(1);
    } else if (arg.size() > 1) {
      System.err.println("More than 1 input property file specified with  " +
                         "-input.  " + arg.size() + " were given.");
      System.exit(1);
    }
    String in_file = (String) arg.elementAt(0);

    //Get the output file.
    arg = (Vector) args_hash.get("-output");
    if (arg == null || arg.size() == 0) {
      System.err.println("No output file specified with -output");
      System.exit(1);
    } else if (arg.size() > 1) {
      System.err.println("More than 1 output file specified with  " +
                         "-output.  " + arg.size()+ " were given.");
      System.exit(1);
    }
    String out_file = (String) arg.elementAt(0);

    //Read in the property.
    Property property = (Property)Property.readPersistent(in_file);

    //Extract the alphabet and save it.
    Alphabet alphabet = property.getAlphabet();
    // Only the alphabet is written; the property that was read is discarded.
    alphabet.makePersistent(out_file);

  }

}
