/*
 * Command-line tool that parses a QRE specification file into a Property, minimizes it unless told
 * not to, and writes it in FSP form to the -output file. Options are read in the order -help,
 * -input, -minimize, -output. A missing input or output, or a repeated option, ends the run with
 * status 1 before the spec is parsed. Minimization runs only when the flag is on and the generated
 * property is both resolved and deterministic; otherwise the property is written as parsed.
 */
package laser2.flavers.property.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.property.Property;
import laser2.flavers.property.regexpparser.ParseException;
import laser2.flavers.property.regexpparser.QreToPropertyParser;
import laser2.fsainterface.FsaError;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/**
 * Converts a specification into a Property, optionally minimizes it, and
 * writes it out in FSP format.
 */
public class SpecToLTSA {

  private static final void printHelp() {
    System.out.println("Copyright (c) 2004, Acme Research " +
                       "Group\nAll Rights Reserved.\n");

    System.out.println("Usage:  java laser2.flavers.property." +
                       "commandline.SpecToLTSA [-help]? " +
                       "-input [file] -output [file] " +
                       "[-minimize [TRUE|FALSE]?]?\n");
    System.out.println("Where:\n[-help]? will print out this message, " +
      "then exit\n-input [file] is the name of the specification " +
      "file ( QRE )\n" + "-output [file] is the name of the file to " +
      "save the property in ( FSP )\n[-minimize [TRUE|FALSE]?]? " + 
      "whether or not to minimize the FSA ( TRUE )\n");
  }

  public static void main(String[] args) throws FsaError,
    IOException, ParseException, laser2.regexpparsetree.macroparser.
    ParseException, PersistenceException {

    // Defaults to minimizing; only a single -minimize value can turn it off.
    boolean perform_reduction = true;


    Hashtable args_hash = CommandLine.parse(args);

    //Get help and print it out.
    Vector arg = (Vector) args_hash.get("-help");
    if (arg != null) {
      printHelp();
      System.exit(0);
    }

    //Get the input file.    
    arg = (Vector) args_hash.get("-input");
    if (arg == null || arg.size() == 0) {
      System.err.println("No spec file specified with -input");
      System.exit(1);
    } else if (arg.size() > 1) {
      System.err.println("More than 1 input spec file specified with  " +
                         "-input.  " + arg.size() + " were given.");
      System.exit(1);
    }
    String in_file = (String) arg.elementAt(0);

    //Determine whether or not we are to minimize the property.
    arg = (Vector) args_hash.get("-minimize");
    // An absent -minimize and a bare -minimize both keep the default of true.
    if (arg == null) {
      perform_reduction = true;
    } else if (arg.size() == 0) {
      perform_reduction = true;
    } else if (arg.size() == 1) {
      // Boolean's String constructor yields true only for "true" in any letter case, so -minimize
      // FALSE, -minimize no and -minimize 0 all disable minimization.
      perform_reduction = (new Boolean((String) arg.elementAt(0))).booleanValue();
    } else {
      // Two or more values are rejected rather than one being chosen.
      System.err.println("Minimize specified more than once with -minimize.  "
        + arg.size() + " were given.");
      System.exit(1);
    }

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
    // The output name is only captured here; nothing is written until the spec has been parsed and
    // the optional minimization has run.
    String out_file = (String) arg.elementAt(0);

    //Read in the spec and convert it to a property.
    Property property = QreToPropertyParser.generateProperty(in_file);

    //Reduce it if asked.
    if (perform_reduction && property.isResolved() && property.isDeterministic())
      property = ((Property)property.minimize());
 
    //Write the property out in FSP format.
    property.toFSP(out_file);
  }

}
