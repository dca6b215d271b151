/*
 * Runs constraint minimization for a FLAVERS analysis problem from the command line and prints the
 * minimal constraint sets it finds. A helper class named by a system property is loaded by
 * reflection first. Then the options are parsed, the minimizer class and an optional verifier
 * class are loaded, and the test case is turned into a problem spec through the helper's artifact
 * builder. The minimizer runs on that spec. The size of the last set it returns is compared with
 * the size of the full problem built from the same spec.
 */
package laser2.flavers.analysis.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AbstractMinimizeConstraints;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.MinimizeConstraintsHelperInterface;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.verifier.VerifierInterface;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * The MinimizeConstraints class finds minimal constraint sets for a
 * FLAVERS analysis problem and prints them out.
 */
public class MinimizeConstraints {

   /** 
    * Options
    * -minimizer_class [minimizer class name]
    * [-verifier_class [verifier class name]]?
    * -input_file [test case file name]
    * [-root_directory [root directory name]]?
    * [-verbose]?
    */
   public static void main( String[] args ) 
      throws AnalysisException, 
      ClassNotFoundException, 
      IllegalAccessException, 
      InstantiationException, 
      IOException, 
      TestCaseParserException
   {
      // Configuration variables.
      String minimizehelper_propname = "laser2.flavers.analysis.MinimizeConstraintsHelperInterface";
      // Read from the JVM system properties, so it is supplied with -D rather than as a program
      // option; it is null when the property is unset.
      String minimizehelper_classname = System.getProperty( minimizehelper_propname );

      // Command line arguments
      Vector input_file_names = null;
      // Each Vector holds the values that followed one option; null means the option was absent,
      // and an empty Vector means it was given with no value.
      Vector root_directories = null;
      Vector verbose_output = null;
      Vector minimizer_class_names = null;
      Vector verifier_class_names = null;
      
      String input_file_name = null;
      String root_directory = null;
      String minimizer_class_name = null;
      String verifier_class_name = null;
      // Overwritten later from -verbose; false only stands until then.
      boolean verbose = false;
      
      // The minimizer is required, but the verifier stays null unless -verifier_class names one,
      // and that null picks which minimize overload runs.
      AbstractMinimizeConstraints minimizer = null;
      VerifierInterface verifier = null;

      // Load the MinimizeConstraintsHelperInterface class.     
      CommandLineUtils.checkProperty( minimizehelper_propname, minimizehelper_classname );
      // The helper is loaded before the options are parsed, so a bad or unloadable property value
      // fails the run even when the options are also wrong.
      Class minimizeHelperClass = Class.forName( minimizehelper_classname );
      Object newMinimizeHelper = null;
      MinimizeConstraintsHelperInterface helper = null;
      
      try { 

         // IllegalAccessException from newInstance is not caught here and leaves main through its
         // throws clause; only InstantiationException gets a message.
         newMinimizeHelper = minimizeHelperClass.newInstance();
         // The class name is arbitrary text, so the type is checked at run time before the cast.
         if( newMinimizeHelper instanceof MinimizeConstraintsHelperInterface ) {
            helper = (MinimizeConstraintsHelperInterface)newMinimizeHelper;
         } else {
            System.err.println( "Class, " + minimizehelper_classname + ", must implement the interface MinimizeConstraintsHelperInterface." );
            System.exit( 1 );
         }

      } catch( InstantiationException nsme ) {
         System.err.println( "MinimizeConstraintsHelperInterface, " + minimizehelper_classname + ", does not have a no-arg constructor." );
         System.exit( 1 );
      }

      // Parse command line arguments into a set of pairs, the first item of
      // the pair is the -argument found on the command line and the second
      // is the value of the -argument.
      Hashtable cmdLineArgs = CommandLine.parse( args );

      // All five options are fetched up front, then validated one by one below.
      input_file_names = (Vector)cmdLineArgs.get( "-input_file" );
      root_directories= (Vector)cmdLineArgs.get( "-root_directory" );
      verbose_output = (Vector)cmdLineArgs.get( "-verbose" );
      minimizer_class_names = (Vector)cmdLineArgs.get( "-minimizer_class" );
      verifier_class_names = (Vector)cmdLineArgs.get( "-verifier_class" );

      // Get necessary information.
      if( (minimizer_class_names == null) || (minimizer_class_names.size() == 0) ) {
         // A missing minimizer is reported by exception, while bad helper, verifier or class-type
         // errors print a message and exit with status 1.
         throw new AnalysisException( "No minimizer specified with -minimizer_class." );
      } else if( minimizer_class_names.size() == 1 ) {
         minimizer_class_name = (String)minimizer_class_names.elementAt( 0 );
         // A name that does not resolve throws ClassNotFoundException straight out of main.
         Class minimizer_class = Class.forName( minimizer_class_name );         
      
         try { 
            
            Object newMinimizer = minimizer_class.newInstance();
            if( newMinimizer instanceof AbstractMinimizeConstraints ) {
               minimizer = (AbstractMinimizeConstraints)newMinimizer;
            } else {
               System.err.println( "Class, " + minimizer_class_name + ", must extend " + 
                                   "the AbstractMinimizeConstraints class." );
               System.exit( 1 );
            }
            
         } catch( InstantiationException e ) {
            System.err.println( "AbstractMinimizeConstraints class, " + minimizer_class_name + 
                                ", does not have a no-arg constructor." );
            System.exit( 1 );
         }
      } else {
         throw new AnalysisException( "More than one minimizer specified with -minimizer_class." );
      }

      // Absent is fine, present with no name or with several names exits with status 1.
      if( verifier_class_names != null ) {
         if( verifier_class_names.size() == 0 ) {
            System.err.println( "-verifier-class was used, but no class name was given." );
            System.exit( 1 );
         } else if( verifier_class_names.size() == 1 ) {
            verifier_class_name = (String)verifier_class_names.elementAt( 0 );
         } else {
            System.err.println( "More than one verifier class specified with -verifier-class." );
            System.exit( 1 );
         }
      } 
      
      // Create the verifier.
      if( verifier_class_name != null ) {
            
         // Only InstantiationException is caught. ClassNotFoundException and
         // IllegalAccessException leave main through its throws clause.
         try {
            
            Class verifier_class = Class.forName( verifier_class_name );            
            Object newVerifier = verifier_class.newInstance();

            if( newVerifier instanceof VerifierInterface ) {
               verifier = (VerifierInterface)newVerifier;
            } else {
               System.err.println( "Class, " + verifier_class_name + ", must extend " + 
                                   "the VerifierInterface interface." );
               System.exit( 1 );
            }
            
         } catch( InstantiationException e ) {
            System.err.println( "VerifierInterface class, " + verifier_class_name + 
                                ", does not have a no-arg constructor." );
            System.exit( 1 );
         }
      } 
      
      // -verbose is a bare flag: absent gives false, present with no value gives true, and any
      // value, such as "-verbose true", is rejected.
      if( verbose_output == null ) {
         verbose = false;
      } else if( verbose_output.size() == 0 ) {
         verbose = true;
      } else {
         throw new AnalysisException( "No arguments can be given to -verbose" );
      }
      
      // Missing and repeated -input_file both raise the same exception, so exactly one value is
      // accepted.
      if( (input_file_names == null) || (input_file_names.size() != 1) ) {
         throw new AnalysisException( "Exactly one input file must be specified with -input_file" );
      } else {
         input_file_name = (String)input_file_names.elementAt( 0 );
      }
      
      // With no -root_directory, the current directory "." is used as the root.
      if( (root_directories == null) || (root_directories.size() == 0) ) {
         root_directories = new Vector();
         root_directories.add( "." );
         root_directory = ".";
      } else if( root_directories.size() != 1 ) {
         throw new AnalysisException( "Cannot specify more than one root directory " +
                                      "with -root_directory" );         
      } else {
         root_directory = (String)root_directories.elementAt( 0 );
      }
      
      // Build analysis problem specification from the test case.
      AbstractArtifactBuilder artifactBuilder = helper.getArtifactBuilder();
      // The root directory is set on the builder before that builder parses the test case and
      // builds the spec.
      artifactBuilder.setPath( root_directory );
      // The parser returns the test case as a Map, which is the form buildAnalysisProblemSpec
      // takes.
      Map testCase = artifactBuilder.getTestCaseParser().parse( input_file_name );
      AbstractAnalysisProblemSpec spec = artifactBuilder.buildAnalysisProblemSpec( testCase );      
      
      // Run the minimizer.
      List minimalSets = null;
      
      // Without a verifier the minimizer is called with only the helper, spec and verbosity;
      // otherwise the loaded verifier is passed as well.
      if( verifier == null ) {
         minimalSets = minimizer.minimize( helper, spec, verbose );
      } else {
         minimalSets = minimizer.minimize( helper, verifier, spec, verbose );
      }
      
      // Print out the minimal sets.
      int minimalSetSize = -1;

      // A sentinel of -1 stays in place when the list is empty, which skips the comparison below.
      System.out.println( "\n*************************************" );      
      System.out.println( "Minimal sets are:\n\n" );      
      for( Iterator minimals = minimalSets.iterator(); minimals.hasNext(); ) {
         // Elements are cast to AbstractAnalysisProblem, so the minimizer must return problems,
         // not raw constraint arrays.
         AbstractAnalysisProblem minimal = (AbstractAnalysisProblem)minimals.next();
         // Each pass overwrites the size, so after the loop it holds the size of the last set,
         // counted as plain plus indexed constraints.
         System.out.println( minimal.toString() + "\n\n" );      
         
         // Get size of minimal set.
         minimalSetSize = minimal.getConstraints().length + minimal.getIndexedConstraints().length;
      }

      // Show if the starting was minimal or not.
      if( minimalSetSize >= 0 ) {
         
         // Build the original analysis problem.
         AbstractAnalysisProblem problem = artifactBuilder.buildAnalysisProblem( spec );
         // The full problem comes from the same spec the minimizer started from, so its plain plus
         // indexed constraint count is the starting size.
         int originalSetSize = problem.getConstraints().length + problem.getIndexedConstraints().length;
         
         // For example, a starting size of 7 with a last minimal set of 7 prints WAS minimal, and
         // with a last set of 4 prints WAS NOT minimal.
         if( originalSetSize == minimalSetSize ) {
            System.out.println( "\n*** Starting set of size " + originalSetSize + " WAS minimal." );
         } else if( originalSetSize > minimalSetSize ) {
            System.out.println( "\n*** Starting set of size " + originalSetSize + " WAS NOT minimal." );
         } else {
            // A minimal set larger than the starting set is treated as an inconsistency and ends
            // the run with an unchecked exception.
            throw new RuntimeException( "Minimal Set Size (" + minimalSetSize + ") was larger than " + 
                                        "the Starting set size (" + originalSetSize + ")" );
         }
      }
   }   
}
