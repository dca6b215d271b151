package laser2.flavers.constraint.commandline;

import laser2.alphabet.InvalidLabel;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.ConstraintSpec;
import laser2.flavers.constraint.constrainttoqre.ConstraintToQre;
import laser2.fsainterface.FsaError;
import laser2.util.commandline.CommandLine;

/**
 <b>ConstraintToSpec</b> is a class that is a narrow glue
 between the command line and the processing of a translation.
 <br><br>
**/


public class ConstraintToSpec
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
      System.out.println(
            "Copyright (c) 2001, 2006, University of Massachusetts\n" +
            "All Rights Reserved.\n");
      System.out.println(
            "Usage:  java laser2.flavers.constraint.commandline." +
            "ConstraintToSpec" +
            " [-help]? -input [file] -output [file]");
      System.out.println(
            "Where:\n" +
            "[-help]? will print out this message, then exit\n" +
            "-input [file] is the name of the persistent constraint file" +
            " ( " + "PER" + " )\n" +
            "-output [file] is the name of the file to save the QRE in" +
            " ( " +
            "QRE" + " )\n");
   }



   // ****************************************************************
   // Main
   // ****************************************************************

   /**
    ***********************************************************
    ** Attempts to convert a persistent constraint file into a QuantifiedRegularExpression
    ** file.  Note: This method does not guarantee that the QRE will be able to recreate the
    ** file or that the QRE make sense or is valid.
    * @param args The following arguments are available.
    *    <table>
    *    <tr><td>[-help]?</td><td>Prints the
    *    arguments of the program and exits.</td></tr>
    *    <tr><td>-input [file]</td><td>The name of the persistent
    *    constraint file.</td></tr>
    *    <tr><td>-output [file]</td><td>The name of the
    *    spec file to store the QRE in.</td></tr>
    *    </table>
    ***********************************************************
    */
   public static void main (
      String[] args)
      throws
         FsaError, java.io.IOException, InvalidLabel,
   		laser2.util.PersistenceException
   {
      // Parse the command-line arguments.
      java.util.Hashtable parsed = CommandLine.parse(args);

      // Check for help and print it if asked.
      java.util.Vector help = (java.util.Vector)
            parsed.get("-help");
      // Help is checked first, so it wins over every other argument, including missing ones.
      if (help != null)
      {
         printHelp();
         System.exit(0);
      }

      // Check for the input argument.
      java.util.Vector in = (java.util.Vector) parsed.get("-input");
      // Argument errors here and below all exit with status 1 and print a one-line message to
      // standard error.
      if (in == null || in.size() == 0)
      {
         System.err.println("No spec file specified with -input");
         System.exit(1);
      }
      else if (in.size() > 1)
      {
         // Only exactly one input file is accepted, and extra ones are not ignored.
         System.err.println(
               "More than 1 input spec file specified with " +
               " -input.  " + in.size() + " were given.");
         System.exit(1);
      }

      // Check for the output argument.
      java.util.Vector out = (java.util.Vector) parsed.get(
            "-output");
      // Both arguments are checked before the constraint file is opened.
      if (out == null || out.size() == 0)
      {
         System.err.println("No output file specified with -output");
         System.exit(1);
      }
      else if (out.size() > 1)
      {
         System.err.println(
               "More than 1 output file specified with " +
               " -output.  " + out.size() + " were given.");
         System.exit(1);
      }

      // Read in constraint and convert to QRE.
      Constraint constraint = (Constraint)
            Constraint.readPersistent((String) in.get(0));
      // The cast throws ClassCastException if toQre returns a Qre that is not a ConstraintSpec.
      // The resulting QRE is not checked against the original constraint.
      ConstraintSpec spec = (ConstraintSpec) ConstraintToQre.toQre(constraint);


      // Print the resulting spec.
      spec.print((String) out.get(0));
   }
}
