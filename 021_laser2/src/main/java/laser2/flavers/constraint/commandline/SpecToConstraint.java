package laser2.flavers.constraint.commandline;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.regexpparser.ParseException;
import laser2.flavers.constraint.regexpparser.QreToConstraintParser;
import laser2.fsainterface.FsaError;
import laser2.util.commandline.CommandLine;

/**
 <b>SpecToConstraint</b> is a class that is a narrow glue
 between the command line and the processing of a translation.
 <br><br>
**/


public class SpecToConstraint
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
            "Usage:  java laser2.flavers.constraint.commandline."
            + "SpecToConstraint [-help]? -input [file] -output [file]"
            + " [-minimize [TRUE|FALSE]?]?\n");
      System.out.println(
            "Where:\n"
            + "[-help]? will print out this message, then exit\n"
            + "-input [file] is the name of the specification file"
            + " ( " +
            "QRE" + " )\n" +
            "-output [file] is the name of the file to save the constraint in"
            + " ( " +
            "PER" + " )\n"
            + "[-minimize [TRUE|FALSE]?]? whether or not to minimize the FSA"
            + " ( TRUE )\n");
   }



   // ****************************************************************
   // Main
   // ****************************************************************

   /**
    ***********************************************************
    ** Converts a parameter QRE into a constraint.
    * @param args The following arguments are available.
    *    <table>
    *    <tr><td>[-help]?</td><td>Prints the
    *    arguments of the program and exits.</td></tr>
    *    <tr><td>-input [file]</td><td>The name of the constraint
    *    specification file.</td></tr>
    *    <tr><td>-output [file]</td><td>The name of the
    *    persistent constraint file that stores the constraint generated from the
    *     specification.</td></tr>
    *    <tr><td>[-minimize [TRUE|FALSE]?]?</td><td>
    *    Whether or not to minimize the generated constraint
    *     ( <code>TRUE</code> ).</td></tr>
    *    </table>
    ***********************************************************
    */
   public static void main (
      String[] args)
      throws
         FsaError, java.io.IOException,
         ParseException,
         laser2.regexpparsetree.macroparser.ParseException,
			laser2.util.PersistenceException
   {
      // Minimization is on unless -minimize is given a value other than "true".
      boolean perform_reduction = true;

      // Parse the command-line arguments.
      java.util.Hashtable parsed = CommandLine.parse(args);

      // Check for help and print it if asked.
      java.util.Vector help = (java.util.Vector)
            parsed.get("-help");
      // Help is checked before the other arguments, so "-help" exits with status 0 even when they
      // are missing.
      if (help != null)
      {
         printHelp();
         System.exit(0);
      }

      // Check for the input argument.
      java.util.Vector in = (java.util.Vector)
            parsed.get("-input");
      if (in == null || in.size() == 0)
      {
         System.err.println("No spec file specified with -input");
         System.exit(1);
      }
      else if (in.size() > 1)
      {
         System.err.println(
               "More than 1 input spec file specified with " +
               " -input.  " + in.size() + " were given.");
         System.exit(1);
      }

      // Check for the minimize argument.
      java.util.Vector minimize = (java.util.Vector)
            parsed.get("-minimize");
      if (minimize == null)
      {
         // Leaving out -minimize keeps the default of minimizing.
         perform_reduction = true;
      }
      else if (minimize.size() == 0)
      {
         // A bare "-minimize" with no value also means minimize.
         perform_reduction = true;
      }
      else if (minimize.size() == 1)
      {
         // Boolean's String constructor yields true only for "true" in any letter case, so "TRUE"
         // minimizes but "yes" or "1" silently turn minimization off.
         perform_reduction = (new Boolean((String)
            minimize.elementAt(0))).booleanValue();
      }
      else
      {
         // Several -minimize values are rejected even when they agree.
         System.err.println(
            "Minimize specified more than once with " +
            "-minimize.  " + minimize.size() + " were given.");
         System.exit(1);
      }

      // Check for the output argument.
      java.util.Vector out = (java.util.Vector)
            parsed.get("-output");
      // -output is checked after -minimize, so a bad minimize count is reported first.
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

      // Read spec from file.
      Constraint constraint = QreToConstraintParser.generateConstraint(
            (String) in.elementAt(0));

      // When minimization is requested but the constraint is not resolved or not deterministic,
      // the step is skipped without any message and the unminimized constraint is saved.
      if (perform_reduction)
      {
         // Only minimize a resolved, deterministic constraint.
         if (constraint.isResolved() && constraint.isDeterministic())
         {

            // Minimize before making persistent.
            constraint = (Constraint) constraint.minimize();
         }
      }

      // Save the constraint.
      constraint.makePersistent((String) out.elementAt(0));
   }
}
