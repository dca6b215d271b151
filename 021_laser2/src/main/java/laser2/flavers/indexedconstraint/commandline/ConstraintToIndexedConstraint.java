package laser2.flavers.indexedconstraint.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * This class is an ability to convert a non-indexed
 * Constraint to an IndexedConstraint.
 */
public class ConstraintToIndexedConstraint {

  /**
   * Show standard use statement.
   */
  private static final void printHelp() {
    System.out.println(
    		"Copyright (c) 2006, " + 
    		"Example Institute\n" +
    		"All Rights Reserved.\n"
                       );
    System.out.println(
                       "Usage:  " +
                       "java -D" +
                       "laser2.graph.tfg.TfgInterface" +
                       "=[string] " +
                       "laser2.flavers.indexedconstraint.commandline.ConstraintToIndexedConstraint " +
                       "[-help]? " +
                       "-input [file] " +
                       "-tfg [file] " +
                       "-output [file]\n"
                       );
    System.out.println(
                       "Where:\n" +
                       "-D" +
                       "laser2.graph.tfg.TfgInterface" +
                       "=[string] is the fully-qualified classname of the Tfg class\n" +
                       "[-help]? will print out this message, then exit\n" +
                       "-input [file] is the Constraint to convert ( PER )\n" +
                       "-tfg [file] is the Tfg to use for the conversion ( PER )\n" +
                       "-output [file] is the file to save the IndexedConstraint in ( PER )\n"
                       );
  }

  /**
   * Use the <tt>-input</tt> Constraint and <tt>-tfg</tt> TfgInterface to 
   * generate an IndexedConstraint, and <tt>-output</tt> the IndexedConstraint 
   * to a file.
   * @param args the command line
   * @throws IOException if an I/O error occurs
   * @throws PersistenceException if an error occurs while reading from
   * the <tt>-input</tt> or <tt>-tfg</tt> or writing to the <tt>-output</tt>
   * @throws IndexedFsaError
   */
  public static void main( String[] args )
      throws IOException, PersistenceException, IndexedFsaError {
    final String tfgClassPropName = "laser2.graph.tfg.TfgInterface";
    // The property is read up front but checked only after -help, so usage can be printed without
    // it.
    final String tfgClassname = System.getProperty( tfgClassPropName );

    Hashtable parsed = CommandLine.parse( args );

    Vector help = ( Vector ) parsed.get( "-help" );

    // Help wins over everything else and exits with status 0 before any other argument is checked.
    if ( help != null ) {
      printHelp();
      System.exit( 0 );
    }


    // The property names the TFG class that readPersistent instantiates below, so it must be
    // present before any file is read.
    CommandLineUtils.checkProperty( tfgClassPropName, tfgClassname );


    Vector in = ( Vector ) parsed.get( "-input" );

    // Each of -input, -tfg and -output must appear exactly once. Errors exit with status 1 before
    // the elementAt(0) calls below can see a null or empty Vector.
    if ( in == null || in.size() == 0 ) {
      System.err.println( "No fsa specified with -input" );
      System.exit( 1 );
    }
    else if ( in.size() > 1 ) {
      System.err.println(
                         "More than 1 input Constraint file specified with  -input.  " + in.size() +
                         " were given." );
      System.exit( 1 );
    }


    Vector tfg = ( Vector ) parsed.get( "-tfg" );

    if ( tfg == null || tfg.size() == 0 ) {
      System.err.println( "No tfg specified with -tfg" );
      System.exit( 1 );
    }
    else if ( tfg.size() > 1 ) {
      System.err.println( "More than 1 tfg specified with  -tfg.  " + tfg.size() +
                          " were given." );
      System.exit( 1 );
    }


    Vector out = ( Vector ) parsed.get( "-output" );

    if ( out == null || out.size() == 0 ) {
      System.err.println( "No output file specified with -output" );
      System.exit( 1 );
    }
    else if ( out.size() > 1 ) {
      System.err.println(
                         "More than 1 output file specified with  -output.  " +
                         out.size() + " were given." );
      System.exit( 1 );
    }


    // The input must deserialize as a Constraint. The TFG is read through the class named by the
    // system property.
    Constraint theConstraint =
        ( Constraint ) Constraint.readPersistent( ( String ) in.elementAt( 0 ) );
    TfgInterface theTfg =
        ( TfgInterface ) CommandLineUtils.readPersistent( tfgClassname,
            ( String ) tfg.elementAt( 0 ) );

    // A Constraint plus a TFG yields a TFG-based IndexedConstraint, so its artifact names are the
    // Constraint's kind and extension.
    IndexedConstraint iConstraint =
        new IndexedConstraint( theConstraint, theTfg );
    iConstraint.makePersistent( ( String ) out.elementAt( 0 ) );
  }

}
