package laser2.flavers.analysis.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * The BuildArtifacts class is used to build a FLAVERS analysis
 * problem instance, and save it to disk.
 */
public class BuildArtifacts {

   /**
    * This prints out the command line arguments for this program.
    */
   private static final void printHelp() {
      System.out.println( "Copyright (c) 2003 - 2004, 2006, Example Institute\n" +
                          "All Rights Reserved.\n" );

      System.out.println( "Usage:  java -Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] laser2.flavers.analysis.commandline.BuildArtifacts [-help]? [-persistent [true|false]?]? [-verbose [true|false]?]? [-path [directory]?]? [-repository [directory]?]? [-artifacts [directory]?]? -input_file [file] -output_file [file]\n" );
      
      System.out.println( "Where:\n" +
                          "-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] is the fully-qualified classname of the AbstractArtifactBuilder class\n" +
                          "[-help]? will print out this message, then exit\n" +
                          "[-persistent [true|false]?]? will save the persistent forms fo the artifacts ( FALSE )\n" +
                          "[-verbose [true|false]?]? will print out status messages if true ( FALSE )\n" +
                          "[-path [directory]?]? will prefix all input and output file names with this ( . )\n" +
                          "[-repository [directory]?]? will prefix all persistent file names with this ( \"repository\" )\n" +
                          "[-artifacts [directory]?]? will save the visual forms of the artifacts if specified ( NULL )\n" +
                          "-input_file [file] ( TEST CASE )\n" +
                          "-output_file [file] ( ANALYSIS PROBLEM ) \n" +
                          
                          "If no input and/or output file is given, the help message will be output.\n" );
   }


   /**
    * The BuildArtifacts class is used to specify the analysis
    * problem instance for FLAVERS and save it to disk as an object.
    * The argument list is as follows:
    * <BR>[-help]?  (prints out this message and then exits)
    * <BR>[-persistent [true|false]]?
    * <BR>[-verbose [true|false]]?
    * <BR>[-path [path name]]?
    * <BR>[-repository [repository name]]?
    * <BR>[-artifacts [artfacts name]]?
    * <BR>-input_file [test case name]
    * <BR>-output_file [analysis problem name]
    */
   public static void main( String[] args ) 
      throws AnalysisException, 
      ArtifactBuildException, 
      ClassNotFoundException, 
      IllegalAccessException, 
      InstantiationException, 
      IOException, 
      TestCaseParserException
   {
      // Configuration variables.
      String artifactbuilder_propname = "laser2.flavers.analysis.AbstractArtifactBuilder";
      String artifactbuilder_classname = System.getProperty( artifactbuilder_propname );     
      
      // Command line arguments
      Vector help = null;
      Vector input_file_names = null;
      Vector output_file_names = null;
      Vector path_location = null;
      Vector repository_location = null;
      Vector artifacts_location = null;
      Vector persistency = null;
      Vector verbosity = null;
      
      // These defaults hold whenever the matching option is absent, or for -persistent, present
      // with no value.
      String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
      String repository_directory = "repository";
      String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;
      boolean persistent = false;
      // Status output is off by default; a bare -verbose turns it on.
      boolean verbose = false;
      String input_file_name = "";
      String output_file_name = "";
      
      // Variables.
      AbstractArtifactBuilder artifactBuilder = null;
      // Auto-flush is on, so a verbose dump is written out by println before the file is saved.
      PrintWriter out = new PrintWriter( System.out, true );

      // Parse command line arguments into a set of pairs, the first item
      // of the pair is the -argument found on the command line and the 
      // second is the value of the -argument.
      Hashtable cmdLineArgs = CommandLine.parse( args );

      // If the user requests help... print it out then exit.
      help = (Vector)cmdLineArgs.get( "-help" );
      // Help is handled before the builder class is loaded, so -help works even when the builder
      // system property is unset or names a missing class.
      if( help != null ) {
         printHelp();
         System.exit( 0 );
      }

      // Load the Artifact Builder.
      CommandLineUtils.checkProperty( artifactbuilder_propname, artifactbuilder_classname );    
      // ClassNotFoundException from an unknown class name is not caught here and leaves main
      // through its throws clause.
      Class artifactBuilderClass = Class.forName( artifactbuilder_classname );
      Object newArtifactBuilder = null;
      
      try { 

         newArtifactBuilder = artifactBuilderClass.newInstance();
         // The instanceof test reports a wrong builder class by name and exits with status 1,
         // rather than failing later with a ClassCastException.
         if( newArtifactBuilder instanceof AbstractArtifactBuilder ) {
            artifactBuilder = (AbstractArtifactBuilder)newArtifactBuilder;
         } else {
            System.err.println( "Class, " + artifactbuilder_classname + ", must extend the AbstractArtifactBuilder class." );
            System.exit( 1 );
         }

      } catch( InstantiationException nsme ) {
         System.err.println( "AbstractArtifactBuilder class, " + artifactbuilder_classname + ", does not have a no-arg constructor." );
         System.exit( 1 );
      }
      
      // Get necessary information.
      input_file_names = (Vector)cmdLineArgs.get( "-input_file" );
      // Exactly one -input_file value is required: none prints help and exits with status 1, more
      // than one exits with status 1 without help.
      if( (input_file_names == null) || (input_file_names.size() == 0) ) {
         printHelp();
         System.err.println( "No input file specified with -input_file" );
         System.exit( 1 );
      } else if( input_file_names.size() == 1 ) {
         input_file_name = (String)input_file_names.elementAt( 0 );
      } else {
         System.err.println( "More than one input specified with -input_file." );
         System.exit( 1 );
      }
      
      output_file_names = (Vector)cmdLineArgs.get( "-output_file" );
      // Same rule as -input_file: exactly one value, or exit with status 1.
      if( (output_file_names == null) || (output_file_names.size() == 0) ) {
         printHelp();
         System.err.println( "No output file specified with -output_file" );
         System.exit( 1 );
      } else if( output_file_names.size() == 1 ) {
         output_file_name = (String)output_file_names.elementAt( 0 );
      } else {
         System.err.println( "More than one output specified with -output_file." );
         System.exit( 1 );
      }
      
      // Get optional parameters... if they are not specified, then use the defaults.
      path_location = (Vector)cmdLineArgs.get( "-path" );
      // -path given with no value is an error, unlike -persistent and -verbose, which are
      // accepted when empty.
      if( path_location != null ) {
         if( path_location.size() == 0 ) {
            System.out.println( "-path was found on the command line, but no location was given." );
            System.exit( 1 );
         } else if( path_location.size() > 1 ) {
            System.err.println( "-path specified more than once." );
            System.exit( 1 );
         } else {
            root_directory = (String)path_location.elementAt( 0 );
         }
      } 
      
      repository_location = (Vector)cmdLineArgs.get( "-repository" );
      if( repository_location != null ) {
         if( repository_location.size() == 0 ) {
            System.out.println( "-repository was found on the command line, but no location was given." );
            System.exit( 1 );
         } else if( repository_location.size() > 1 ) {
            System.err.println( "-repository specified more than once." );
            System.exit( 1 );
         } else {
            repository_directory = (String)repository_location.elementAt( 0 );
         }
      }
      
      artifacts_location = (Vector)cmdLineArgs.get( "-artifacts" );
      if( artifacts_location != null ) {
         if( artifacts_location.size() == 0 ) {
            System.out.println( "-artifacts was found on the command line, but no location was given." );
            System.exit( 1 );
         } else if( artifacts_location.size() > 1 ) {
            System.err.println( "-artifacts specified more than once." );
            System.exit( 1 );
         } else {
            artifact_directory = (String)artifacts_location.elementAt( 0 );
         }
      }
      
      persistency = (Vector)cmdLineArgs.get( "-persistent" );
      // An empty -persistent leaves the default of false.
      if( (persistency != null) && (persistency.size() != 0) ) {
         if( persistency.size() > 1 ) {
            System.err.println( "-persistent specified more than once." );
            System.exit( 1 );
         } else {
            // Boolean(String) is true only for "true" in any case, so "-persistent yes" gives
            // false.
            persistent = (new Boolean( (String)persistency.elementAt( 0 ) )).booleanValue();
         }
      }

      verbosity = (Vector)cmdLineArgs.get( "-verbose" );
      verbose = (verbosity != null);
      if( (verbosity != null) && (verbosity.size() != 0) ) {
         if( verbosity.size() > 1 ) {
            System.err.println( "-verbose specified more than once." );
            System.exit( 1 );
         } else {
            verbose = (new Boolean( (String)verbosity.elementAt( 0 ) )).booleanValue();
         }
      }
      
      // Do the work....

      // Initialize the builder using the command-line parameters.
      artifactBuilder.setPath( root_directory );
      // All settings go in before checkConfiguration, so the check sees the command-line values
      // and not the defaults.
      artifactBuilder.setRepositoryDirectory( repository_directory );
      artifactBuilder.setArtifactDirectory( artifact_directory );
      artifactBuilder.setPersistent( persistent );
      artifactBuilder.setVerbose( verbose );
      artifactBuilder.checkConfiguration();
      
      // Build the analysis problem instance.
      AbstractAnalysisProblem analysisProblem = artifactBuilder.buildAnalysisProblem( input_file_name );
      
      // Display it if necessary.
      if( verbose ) {
         // Printed through the problem's toString.
         out.println( analysisProblem );
      }
      
      // Save to disk.
      artifactBuilder.toFile( analysisProblem, output_file_name );      
   }
}
