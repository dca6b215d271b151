/*
 * Command-line driver that runs a verifier on one test case and reports, for each property with an
 * expected result, whether the verifier's result matches it. main reads options into a table of
 * vectors keyed by flag and creates the artifact builder and the verifier by reflection. It then
 * configures the builder, parses the input file into an analysis problem and hands that problem to
 * runVerifier, which initializes the verifier, verifies and prints the results. main then looks up
 * each observed property result in the problem's specification and prints PASS or FAIL. Option
 * errors end the process with exit status 1.
 */
package laser2.flavers.verifier.commandline;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrintOptions;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.flavers.verifier.VerifierInterface;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * A testbed for the <code>Verifier</code>.
 *
 */
public class VerifierTest {

   /**
    * Verifier class used when -verifier_class is absent; the help text also shows it as the
    * default.
    */
   public static final String VERIFIER_CLASS_DEFAULT = "laser2.flavers.statepropagation.StatePropagationPush";

   /**
    * Prints out a description of the options in the command line run.
    */
   private final static void printHelp()
   {
      // Writes the help text to standard output only; callers decide whether to exit afterwards.
      System.out.println(
	 "Copyright (c) 1998 - 2006, Example Lab\n"+
	 "All Rights Reserved.\n");
      System.out.println(
	 "Usage:  java "+
	 "-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] "+
	 "laser2.flavers.verifier.commandline.VerifierTest "+
	 "[-help]? "+
	 "[-persistent [true|false]?]? "+
	 "[-verbose [true|false]?]? "+
	 "[-path [directory]?]? "+
	 "[-repository [directory]?]? "+
	 "[-artifacts [directory]?]? "+
	 "[-verifier_class [string]] "+
	 "[-verifier_args [file]] "+
	 "[-statistics [TRUE|FALSE]?]? "+
	 "-input_file [file]\n");
     System.out.println("Where:\n"+

	"-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] "+
	"is the fully-qualified classname of the "+
	"AbstractArtifactBuilder class\n"+

	"[-help]? will print out this message, then exit\n"+

	"[-persistent [true|false]?]? "+
	   "will save the persistent forms fo the artifacts ( FALSE )\n"+

	"[-verbose [true|false]?]? "+
	   "will print out status messages if true ( FALSE )\n"+

	"[-path [directory]?]? "+
	   "will prefix all input and output file names with this ( . )\n"+

	"[-repository [directory]?]? "+
	   "will prefix all persistent file names with this ( \"repository\""+
	   " )\n"+

	"[-artifacts [directory]?]? "+
	   "will save the visual forms of the artifacts if specified ( NULL )"+
	   "\n"+

	"[-verifier_class [string]] "+
	   "is the fully-qualified class name of the verifier to be run. "+
           "It must implement the VerifierInterface. ( \""+
	   VERIFIER_CLASS_DEFAULT+"\" ) \n"+

	"[-verifier_args [file]] "+
	   "is the configuration file for the verifier.\n"+
	"[-statistics [TRUE|FALSE]?]? ( FALSE )\n"+
	   "If this flag is set to true, then after Verifier finishes,\n"+
	   "information on Tfg size, tuples, etc. will be displayed\n"+


	"-input_file [file] ( TEST CASE )\n"+

	"If no file is given, the help message will be output.\n");
   }


   /**
    * Exits with status 0 after -help and with status 1 on any option error. Other failures leave
    * main as the declared exceptions.
    */
   public static void main(String[] args)
   throws AnalysisException, ArgumentFormatException,
	  ArgumentNotRepeatableException, ArtifactBuildException,
	  ClassNotFoundException, IllegalAccessException,
	  InstantiationException, IOException, TestCaseParserException
   {
      String artifactbuilder_propname =
	 "laser2.flavers.analysis.AbstractArtifactBuilder";

      // Null when the property is not set; the value goes to CommandLineUtils.checkProperty before
      // it is used as a class name.
      String artifactbuilder_classname =
	 System.getProperty(artifactbuilder_propname);

      // command line vectors
      Vector help = null;
      // For each flag, null means the flag was absent and an empty vector means the flag was given
      // with no value after it.
      Vector input_file_names = null;
      Vector path_location = null;
      Vector repository_location = null;
      Vector artifacts_location = null;
      Vector persistency = null;
      Vector verbosity = null;
      Vector verifier_classname = null;
      Vector verifier_args = null;
      Vector show_statistics = null;

      // Used to join the root directory and the input file name when the test case is parsed.
      String fs = System.getProperty("file.separator");
      String input_file_name = "";
      String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
      String repository_directory = "repository";
      String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;
      boolean persistent = false;
      // Verbose output is on unless -verbose is given a value other than "true".
      boolean verbose = true;

      AbstractArtifactBuilder artifactBuilder = null;
      VerifierInterface verifier = null;
      Arguments verifierArgs = null;
      boolean statistics = false;

      // Autoflush is on, so each println reaches standard output at once.
      PrintWriter out = new PrintWriter(System.out, true);

      // parse command line
      Hashtable cmdLineArgs = CommandLine.parse(args);

      // -help is checked before the builder property is required, so help can be printed without
      // that property being set.
      help = (Vector) cmdLineArgs.get("-help");
      if(help != null) {
	 printHelp();
	 System.exit(0);
      }

      CommandLineUtils.checkProperty(artifactbuilder_propname,
	 artifactbuilder_classname);

      // Class.forName and newInstance may throw ClassNotFoundException or IllegalAccessException,
      // which leave main. Only InstantiationException is caught below.
      Class artifactBuilderClass = Class.forName(artifactbuilder_classname);
      Object newArtifactBuilder = null;
      try {
	 newArtifactBuilder = artifactBuilderClass.newInstance();
	 // A class that loads but is not an AbstractArtifactBuilder is rejected here instead of
	 // failing later in a cast.
	 if(newArtifactBuilder instanceof AbstractArtifactBuilder) {
	    artifactBuilder = (AbstractArtifactBuilder) newArtifactBuilder;
	 } else {
	    System.err.println("Class, "+artifactbuilder_classname+", "+
	       "must extend the AbstractArtifactBuilder class.");
	    System.exit(1);
	 }
      } catch (InstantiationException nsme) {
	 System.err.println("AbstractArtifactBuilder class, "+
	    artifactbuilder_classname+", "+
	    "does not have a no-arg constructor.");
	 System.exit(1);
      }

      input_file_names = (Vector) cmdLineArgs.get("-input_file");
      // Exactly one input file is required; "-input_file a b" gives a vector of size 2 and exits
      // with status 1.
      if(input_file_names == null || input_file_names.size() == 0) {
	 printHelp();
	 System.err.println("No input file specified with -input_file");
	 System.exit(1);
      } else if(input_file_names.size() == 1) {
	 input_file_name = (String) input_file_names.elementAt(0);
      } else {
	 System.err.println(
	    "More than one input specified with -input_file.");
	 System.exit(1);
      }

      // -path, -repository and -artifacts share one pattern: an absent flag keeps the default, and
      // a flag with no value or given more than once exits with status 1. The message for a
      // missing value goes to standard output, not standard error.
      path_location = (Vector) cmdLineArgs.get("-path");
      if(path_location != null) {
	 if(path_location.size() == 0) {
	    System.out.println(
	       "-path was found on the command line, but no"+
	       " location was given."
	    );
	    System.exit(1);
	 } else if(path_location.size() > 1) {
	    System.err.println(
	       "-path specified more than once."
	    );
	    System.exit(1);
	 } else {
	    root_directory =
	       (String) path_location.elementAt(0);
	 }
      }

      repository_location = (Vector) cmdLineArgs.get("-repository");
      if(repository_location != null) {
	 if(repository_location.size() == 0) {
	    System.out.println(
	       "-repository was found on the command line, but no"+
	       " location was given."
	    );
	    System.exit(1);
	 } else if(repository_location.size() > 1) {
	    System.err.println(
	       "-repository specified more than once."
	    );
	    System.exit(1);
	 } else {
	    repository_directory =
	       (String) repository_location.elementAt(0);
	 }
      }

      artifacts_location = (Vector) cmdLineArgs.get("-artifacts");
      if(artifacts_location != null) {
	 if(artifacts_location.size() == 0) {
	    System.out.println(
	       "-artifacts was found on the command line, but no"+
	       " location was given."
	    );
	    System.exit(1);
	 } else if(artifacts_location.size() > 1) {
	    System.err.println(
	       "-artifacts specified more than once."
	    );
	    System.exit(1);
	 } else {
	    artifact_directory =
	       (String) artifacts_location.elementAt(0);
	 }
      }

      // new Boolean(String) is true only for "true", ignoring case. So "-persistent yes" gives
      // false, and "-persistent" with no value leaves the default false.
      persistency = (Vector) cmdLineArgs.get("-persistent");
      if(persistency != null && persistency.size() != 0) {
	 if(persistency.size() > 1) {
	    System.err.println(
	       "-persistent specified more than once."
	    );
	    System.exit(1);
	 } else {
	    persistent =
	       (new Boolean((String)
			    persistency.elementAt(0)))
	       .booleanValue();
	 }
      }

      // The default here is true, so "-verbose" alone keeps verbose output on and only "-verbose
      // false" (or any value other than "true") turns it off.
      verbosity = (Vector) cmdLineArgs.get("-verbose");
      if(verbosity != null && verbosity.size() != 0) {
	 if(verbosity.size() > 1) {
	    System.err.println(
	       "-verbose specified more than once."
	    );
	    System.exit(1);
	 } else {
	    verbose =
	       (new Boolean((String)
			    verbosity.elementAt(0)))
	       .booleanValue();
	 }
      }

      verifier_classname = (Vector) cmdLineArgs.get("-verifier_class");
      String verifier_classname2 = null;
      // Absent means the default class is used, but a flag given with no value is an error rather
      // than a fallback to the default.
      if(verifier_classname == null) {
	 verifier_classname2 = VERIFIER_CLASS_DEFAULT;
      } else if(verifier_classname.size() == 0) {
	 System.err.println("No verifier class specified with "+
		            "-verifier_class");
	 System.exit(1);
      } else if(verifier_classname.size() == 1) {
	 verifier_classname2 = (String) verifier_classname.elementAt(0);
      } else {
	 System.err.println(
	    "Verifier class specified more than once with -verifier_class.  "+
	    verifier_classname.size()+" were given.");
	 System.exit(1);
      }
      // Same reflective creation as for the artifact builder. The loaded class must have an
      // accessible no-argument constructor and implement VerifierInterface.
      Class verifierClass = Class.forName(verifier_classname2);
      Object newVerifier = null;
      try {
	 newVerifier = verifierClass.newInstance();
	 if(newVerifier instanceof VerifierInterface) {
	    verifier = (VerifierInterface) newVerifier;
	 } else {
	    System.err.println("Verifier class, "+verifier_classname2+", "+
	       "must implement the VerifierInterface.");
	    System.exit(1);
	 }
      } catch (InstantiationException nsme) {
	 System.err.println("Verifier class, "+verifier_classname2+", "+
	    "does not have a no-arg constructor.");
	 System.exit(1);
      }

      verifier_args = (Vector) cmdLineArgs.get("-verifier_args");
      // The Arguments object comes from the verifier itself, so whatever load or check does
      // applies to that verifier's own settings.
      verifierArgs = verifier.getArguments();
      if(verifier_args != null) {
	 if(verifier_args.size() == 0) {
	    System.err.println("No verifier args specified with "+
		               "-verifier_args");
	    System.exit(1);
	 } else if(verifier_args.size() == 1) {
	    // The file name is used as given and is not prefixed with the -path root directory, so a
	    // relative name is resolved against the working directory.
	    File verifierArgsFile =
	       new File((String) verifier_args.elementAt(0));
	    verifierArgs.load(verifierArgsFile);
	 } else {
	    System.err.println(
	       "Verifier args specified more than once with -verifier_args.  "+
	       verifier_args.size()+" were given.");
	    System.exit(1);
	 }
      } else {
	 // Without a configuration file, the verifier's default arguments are only passed to check().
	 verifierArgs.check();
      }

      show_statistics = (Vector) cmdLineArgs.get("-statistics");
      // Statistics stay off unless exactly one value is given and it parses as "true".
      if(show_statistics == null || show_statistics.size() == 0) {
	 statistics = false;
      } else if(show_statistics.size() == 1) {
	 statistics =
	    (new Boolean((String) show_statistics.elementAt(0))).booleanValue();
      } else {
	 System.err.println(
	    "Statistics specified more than once with -statistics.  "+
	    show_statistics.size()+" were given.");
	 System.exit(1);
      }

      // All builder settings are applied before checkConfiguration, so the check sees the final
      // path, directories and flags.
      artifactBuilder.setPath(root_directory);
      artifactBuilder.setRepositoryDirectory(repository_directory);
      artifactBuilder.setArtifactDirectory(artifact_directory);
      artifactBuilder.setPersistent(persistent);
      artifactBuilder.setVerbose(verbose);
      artifactBuilder.checkConfiguration();

      if(verbose) out.println("Parsing "+input_file_name+"...");
      // The input path is the root directory, the separator and the file name; for example "." and
      // "case.tc" give "./case.tc" on a system whose separator is "/".
      Map parsed =
	    artifactBuilder.getTestCaseParser().
	 parse(root_directory+fs+input_file_name);

      // The parsed map is turned into the analysis problem that is handed to the verifier and
      // whose specification holds the expected results.
      AbstractAnalysisProblem analysisProblem =
	    artifactBuilder.
	     buildAnalysisProblem(parsed);

      if(verbose) {
	 out.println(analysisProblem);
	 out.println();
	 out.println("Running verifier...");
      }

      // The statistics flag is passed on through the print options used when the results are
      // printed.
      AnalysisPrintOptions printOpts =
	 new AnalysisPrintOptions(statistics);

      AnalysisResults results =
	 runVerifier(analysisProblem, verifier, verifierArgs, printOpts);

      AbstractAnalysisProblemSpec analysisProblemSpec =
	 analysisProblem.getAnalysisProblemSpecification();

      // check the observed result against the
      // expected result for each property
      for(int i = 0; i < results.length(); i++) {
	 AnalysisResult currentObservedResult = results.getResult(i);
	 String currentPropertyName = currentObservedResult.getPropertyName();
	 PropertyResult currentExpectedResult =
	    analysisProblemSpec.getExpectedResult(currentPropertyName);
	 // Properties with no expected result in the specification print nothing.
	 if(currentExpectedResult != null) {
	    out.print("Property "+currentPropertyName+": ");
	    // This is a reference comparison. PASS needs getResult() to return the very PropertyResult
	    // object the specification holds; an equal but distinct object prints FAIL.
	    if(currentObservedResult.getResult() == currentExpectedResult) {
	       out.print("PASS");
	    } else {
	       out.print("FAIL");
	    }
	    out.println("");
	 }
      }

   } // main


   /**
    * initialize must come before verify, since it gives the verifier the problem and its
    * arguments. The results are printed here, followed by a blank line, and then returned to main
    * for the PASS/FAIL check.
    */
   private static AnalysisResults runVerifier(AbstractAnalysisProblem analysisProblem,
			       VerifierInterface verifier,
			       Arguments args,
			       AnalysisPrintOptions printOpts)
   throws AnalysisException,
	  IOException
   {
      verifier.initialize(analysisProblem, args);
      AnalysisResults results = verifier.verify();

      // A second autoflushing writer on standard output, separate from main's writer, so the
      // results appear before main's PASS/FAIL lines.
      PrintWriter out = new PrintWriter(System.out, true);
      results.print(printOpts, out);
      out.println("");

      return results;
   } // runVerifier

} // class VerifierTest
