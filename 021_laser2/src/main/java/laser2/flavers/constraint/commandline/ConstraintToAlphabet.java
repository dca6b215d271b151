package laser2.flavers.constraint.commandline;

import laser2.alphabet.Alphabet;
import laser2.flavers.constraint.Constraint;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/**
 <b>ConstraintToAlphabet</b> is a class that is a narrow glue
 between the command line and the processing of a translation.
 <br><br>
**/


public class ConstraintToAlphabet
{
   // ****************************************************************
   // Static Methods
   // ****************************************************************

   /**
    ***********************************************************
    ** Prints the arguments of the program and exits.
    ***********************************************************
    */
   private final static void printHelp()
   {
      // printHelp only prints, and the caller does the exit.
      System.out.println(
            "Copyright (c) 1998, 1999, 2000, 2006, University of Massachusetts\n" +
            "All Rights Reserved.\n");
      System.out.println(
            "Usage:  java laser2.flavers.constraint.commandline." +
            "ConstraintToAlphabet" +
            " [-help]? -input [file] -output [file]\n");
      System.out.println(
            "Where:\n" +
            "[-help]? will print out this message, then exit\n" +
            "-input [file] is the file the constraint is stored in"
            + " ( " +
            "PER" + " )\n" +
            "-output [file] is the file to save the alphabet in"
            + " ( " +
            "PER" + " )\n");
   }



   // ****************************************************************
   // Main
   // ****************************************************************

   /**
    ***********************************************************
    ** Converts a constraint to an alphabet.
    * @param args The following arguments are available.
    *    <table>
    *    <tr><td>[-help]?</td><td>Prints the
    *    arguments of the program and exits.</td></tr>
    *    <tr><td>-input [file]</td><td>The name of the
    *    persistent constraint file input.</td></tr>
    *    <tr><td>-output [file]</td><td>The name of the
    *    file that stores the alphabet generated from the constraint.</td></tr>
    *    </table>
    ***********************************************************
    */
   public static void main (
      String[] args)
      throws
         java.io.IOException, PersistenceException
   {
      // Parse the command-line arguments.
      java.util.Hashtable parsed = CommandLine.parse(args);

      // Check for help and print it if asked.
      java.util.Vector help = (java.util.Vector) parsed.get(
            "-help");
      // Help is checked before any other argument, so "-help" exits with status 0 even when -input
      // or -output is missing.
      if (help != null)
      {
         printHelp();
         System.exit(0);
      }

      // Check for the input argument.
      java.util.Vector in = (java.util.Vector) parsed.get(
            "-input");
      // A -input flag with no file counts the same as no flag. Either way the program exits with
      // status 1 before any file is read.
      if (in == null || in.size() == 0)
      {
         System.err.println(
               "No constraint specified with -input");
         System.exit(1);
      }
      else if (in.size() > 1)
      {
         // Repeated -input values are rejected outright rather than falling back to the first one.
         System.err.println(
               "More than 1 input constraint file specified with " +
               " -input.  " + in.size() + " were given.");
         System.exit(1);
      }

      // Check for the output argument.
      java.util.Vector out = (java.util.Vector) parsed.get(
         "-output");
      // Output is checked before the input is read, so a missing -output costs no parsing.
      if (out == null || out.size() == 0)
      {
         System.err.println("No output file specified with -output");
         System.exit(1);
      }
      else if (out.size() > 1)
      {
         // As with -input, more than one output name ends the run with status 1.
         System.err.println(
            "More than 1 output file specified with " +
            " -output.  " + out.size() + " were given.");
         System.exit(1);
      }

      // Read constraint from file.
      Constraint constraint = (Constraint) Constraint.readPersistent(
            (String) in.elementAt(0));

      // Get <code>Alphabet</code> from constraint.
      Alphabet alphabet = constraint.getAlphabet();

      // Make <code>Alphabet<code> persistent.
      alphabet.makePersistent((String) out.elementAt(0));
   }
}
