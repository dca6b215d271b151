/*
 * Command-line tool that reads a persisted Property from the -input file, turns it into a Qre and
 * prints that Qre into the -output file. PropertyToQre.toQre does the conversion. It builds a
 * PropertySpec over the property's alphabet with quantifier ALL when isAll() holds and NONE
 * otherwise. It then runs a Gnfa over the property and that spec to produce the Qre.
 */
package laser2.flavers.property.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.InvalidLabel;
import laser2.flavers.property.Property;
import laser2.flavers.property.propertytoqre.PropertyToQre;
import laser2.fsainterface.FsaError;
import laser2.qre.Qre;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/**
 * Extracts the regularexpression that when used would generate a property
 *
 */
public class PropertyToSpec {

  private static final void printHelp() {
    System.out.println("Copyright (c) 2001, Acme Research " +
                       "Group\nAll Rights Reserved.\n");

    System.out.println("Usage:  java laser2.flavers.property." +
                       "commandline.PropertyToSpec [-help]? " +
                       "-input [file] -output [file]\n");
    System.out.println("Where:\n[-help]? will print out this message, " +
      "then exit\n-input [file] is the name of the property file\n"  +
      "-output [file] is the name of the file to save the Qre in\n");
  }

  public static void main(String[] args) throws FsaError,
    IOException, InvalidLabel, PersistenceException {

    Hashtable args_hash = CommandLine.parse(args);

    //Get help and print it out.
    Vector arg = (Vector) args_hash.get("-help");
    // Checked before the file options, so -help alone prints usage and exits with status 0.
    if (arg != null) {
      printHelp();
      System.exit(0);
    }

    //Get the input file.    
    arg = (Vector) args_hash.get("-input");
    // A missing or empty -input, or more than one value, exits with status 1; the same rule is
    // applied to -output below.
    if (arg == null || arg.size() == 0) {
      System.err.println("No input file specified with -input.");
      System.exit(1);
    } else if (arg.size() > 1) {
      System.err.println("More than 1 input file specified with -input. " + arg.size() + " were given.");
      System.exit(1);
    }
    // This line is reached only when exactly one value exists, since System.exit does not return.
    String in_file = (String)arg.get(0);

    //Get the output file.
    arg = (Vector) args_hash.get("-output");
    if (arg == null || arg.size() == 0) {
      System.err.println("No output file specified with -output.");
      System.exit(1);
    } else if (arg.size() > 1) {
      System.err.println("More than 1 output file specified with  " +
                         "-output. " + arg.size()+ " were given.");
      System.exit(1);
    }
    String out_file = ((String)arg.get(0));

    //Read in the property.
    Property property = (Property)Property.readPersistent(in_file);

    // Convert  the property to a Qre
    Qre qre = PropertyToQre.toQre( property );
 
    // The property is generated so print out the Qre
    qre.print( out_file );
  }

}
