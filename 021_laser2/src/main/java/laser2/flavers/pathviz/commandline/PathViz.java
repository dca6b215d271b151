package laser2.flavers.pathviz.commandline;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.pathviz.VizFrame;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Command line utility which builds an analysis problem from a test case, runs a find path
 * algorithm on it and shows the resulting path in a VizFrame.
 */
public class PathViz {

	// Define some globals for easier change/access
	public static final String FINDPATH_CLASS_DEFAULT =
		"laser2.flavers.findpath.genericfindpath.BFSFindPath";

	private static final void printHelp() {
		System.out.println("Copyright (c) 2000 - 2006, Example Organization\nAll Rights Reserved.\n");
		System.out.println("Usage:  java -Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] laser2.flavers.pathviz.commandline.PathViz [-help]? [-persistent [true|false]?]? [-verbose [true|false]?]? [-path [directory]?]? [-repository [directory]?]? [-artifacts [directory]?]? [-findpath_class [string]]? [-findpath_args [string]]? -input_file [file]\n");
		System.out.println("Where:\n" +
			"-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] is the fully-qualified classname of the AbstractArtifactBuilder class\n" +
			"[-help]? will print out this message, then exit\n" +
			"[-persistent [true|false]?]? will save the persistent forms fo the artifacts ( FALSE )\n" +
			"[-verbose [true|false]?]? will print out status messages if true ( FALSE )\n" +
			"[-path [directory]?]? will prefix all input and output file names with this ( . )\n" +
			"[-repository [directory]?]? will prefix all persistent file names with this ( \"repository\" )\n" +
			"[-artifacts [directory]?]? will save the visual form of the artifacts if specified ( NULL )\n" +
			"-findpath_class [string] is the fully-qualified class name of the find path to be run. It must implement the FindPathInterface. ( \"" + FINDPATH_CLASS_DEFAULT + "\" )\n" +
			"-findpath_args [file] is the configuration file for the find path algorithm.\n" +
			"-input_file [file] ( TEST CASE )\n" +
			"If no file is given, the help message will be output.\n");
	}

	/**
		This function parses all of the command line
		arguments, builds the analysis problem, runs the find path
		algorithm and displays the found path
	*/
	public static void main(String[] args) throws IOException,
			AnalysisException,
			ArgumentFormatException,
			ArgumentNotRepeatableException,
			ArtifactBuildException,
			ClassNotFoundException,
			FindPathException,
			IllegalAccessException,
			InstantiationException,
			TestCaseParserException {

		// Check to make sure the artifact builder property has been set
		String artifactbuilder_propname = "laser2.flavers.analysis.AbstractArtifactBuilder";
		// The property is read here, but it is checked only after -help is handled, so -help works
		// even when the property is unset.
		String artifactbuilder_classname = System.getProperty(artifactbuilder_propname);

		// Create a hash for all of the command line arguments to be parsed into
		Hashtable cmdLineArgs = null;

		// Check to see if the user asked for help
		Vector help = null;

		// Create a vector to store possible multiple input files
		Vector input_file_names = null;

		// Create a vector to store possible multiple path locations
		Vector path_location = null;

		// Create a vector to store possible multiple repository locations
		Vector repository_location = null;

		// Create a vector to store possible multiple artifact locations
		Vector artifacts_location = null;

		// Create a vector to store possible persistency settings
		Vector persistency = null;

		// Create a vector to store possible verbosity settings
		Vector verbosity = null;

		// Create a vector to store possible findpath class
		Vector findpath_class = null;

		// Create a vector to store possible findpath args
		Vector findpath_args = null;

		// Create a String to hold the input file name
		String input_file_name = "";

		// Create a String to hold the root directory
		String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;

		// Create a String to hold the repository directory
		String repository_directory = "repository";

		// Create a String to hold the visual artifact directory
		String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;

		// Create a boolean to hold the persistent flag

		boolean persistent = false;

		// Create a boolean to hold the verbose flag
		boolean verbose = false;

		// Create a String to hold the findpath classname
		String findpath_classname = FINDPATH_CLASS_DEFAULT;

		// Create an artifactBuilder to build and store all of the artifacts
		AbstractArtifactBuilder artifactBuilder = null;

		// Create a FindPathInterface
		FindPathInterface solver = null;

		// Create an Arguments object
		Arguments solverArgs = null;

		// Parse the command line arguments
		cmdLineArgs = CommandLine.parse(args);

		// Check to see if the help argument was given. If it was, print it and exit.
		help = (Vector) cmdLineArgs.get("-help");

		// A non-null entry means -help appeared at all; any values after it are ignored and the
		// program exits before any other option is checked.
		if(help != null) {
			printHelp();
			System.exit(0);
		}

		// Check to make sure that the AbstractArtifactBuilder class property is set
		CommandLineUtils.checkProperty(artifactbuilder_propname, artifactbuilder_classname);

		// Create a class with the given name
		Class artifactBuilderClass = Class.forName(artifactbuilder_classname);

		// Create the artifactBuilder instance
		Object newArtifactBuilder = null;
		try {

			// Create a new builder instance
			newArtifactBuilder = artifactBuilderClass.newInstance();

			// Cast the new instance as the expected type
			if(newArtifactBuilder instanceof AbstractArtifactBuilder) {
				// The instanceof test comes before the cast, so a class of the wrong type ends
				// with exit code 1 rather than a ClassCastException.
				artifactBuilder = (AbstractArtifactBuilder) newArtifactBuilder;
			}

			// Complain and exit because it was the wrong class type
			else {

				// Let the user know
				System.err.println("Class, " + artifactbuilder_classname + ", " + "must extend the AbstractArtifactBuilder class.");

				// Exit with an error
				System.exit(1);
			}

		}

		// We could not call the no-arg constructor
		catch(InstantiationException nsme) {

			// Let the user know
			System.err.println("AbstractArtifactBuilder class, " + artifactbuilder_classname + ", " + "does not have a no-arg constructor.");

			// Exit with an error
			System.exit(1);
		}

		// VALIDATE FLAGS

		// Check to see if the input file was given
		input_file_names = (Vector)cmdLineArgs.get("-input_file");

		// If none was given, print it and exit.
		if((input_file_names == null) || (input_file_names.size() == 0)) {
			// The usage text goes to standard output and the error line to standard error, then
			// the process exits with code 1.
			printHelp();
			System.err.println("No input file specified with -input_file");
			System.exit(1);
		}

		// Check to make sure that only one was given.
		else if(input_file_names.size() == 1) {
			// Exactly one input file is accepted, and its name is passed to buildAnalysisProblem
			// as given.
			input_file_name = (String) input_file_names.elementAt(0);
		}

		// Print an error and exit
		else {
			// Two or more -input_file values are rejected rather than using the first one.
			System.err.println("More than one input specified with -input_file.");
			System.exit(1);
		}

		// Check for the location of the path
		path_location = (Vector) cmdLineArgs.get("-path");

		// If a path location was given
		if(path_location != null) {

			// Inform the user that something was given, but not what
			if(path_location.size() == 0) {

				// Let the user know
				System.out.println("-path was found on the command line, but no location was given.");

				// Exit with an error
				System.exit(1);
			}

			// There was more than one path given
			else if(path_location.size() > 1) {

				// Let the user know
				System.err.println("-path specified more than once.");

				// Exit with an error
				System.exit(1);
			}

			// Get the location
			else {
				// A single value replaces ROOT_DIRECTORY_DEFAULT. A bare -path with no value exits
				// with code 1 instead of falling back to the default.
				root_directory = (String) path_location.elementAt(0);
			}

		}

		// Check for the location of the repository
		repository_location = (Vector) cmdLineArgs.get("-repository");

		// If a repository location was given
		if(repository_location != null) {

			// Inform the user that something was given, but not what
			if(repository_location.size() == 0) {

				// Let the user know
				System.out.println("-repository was found on the command line, but no location was given.");

				// Exit with an error
				System.exit(1);
			}

			// There was more than one repository given
			else if(repository_location.size() > 1) {

				// Let the user know
				System.err.println("-repository specified more than once.");

				// Exit with an error
				System.exit(1);
			}

			// Get the location
			else {
				// A single value replaces the "repository" default. A bare -repository exits with
				// code 1.
				repository_directory = (String) repository_location.elementAt(0);
			}

		}

		// Check for the location of the artifacts
		artifacts_location = (Vector) cmdLineArgs.get("-artifacts");

		// If a artifacts location was given
		if(artifacts_location != null) {

			// Inform the user that something was given, but not what
			if(artifacts_location.size() == 0) {

				// Let the user know
				System.out.println("-artifacts was found on the command line, but no location was given.");

				// Exit with an error
				System.exit(1);
			}

			// There was more than one artifacts given
			else if(artifacts_location.size() > 1) {

				// Let the user know
				System.err.println("-artifacts specified more than once.");

				// Exit with an error
				System.exit(1);
			}

			// Get the location
			else {
				// A single value replaces ARTIFACT_DIRECTORY_DEFAULT. A bare -artifacts exits with
				// code 1.
				artifact_directory = (String) artifacts_location.elementAt(0);
			}

		}

		// Check for the persistent flag
		persistency = (Vector) cmdLineArgs.get("-persistent");

		// If the persistent flag was given
		if((persistency != null) && (persistency.size() != 0)) {

			// If more than one flag was given
			if(persistency.size() > 1) {

				// Let the user know
				System.err.println("-persistent specified more than once.");

				// Exit with an error
				System.exit(1);
			}

			// If we made it this far, there must be at least one. Parse it.
			else {
				// Boolean(String) is true only for "true" in any letter case, so "-persistent yes"
				// yields false. A bare -persistent skips this block and leaves persistent at
				// false.
				persistent = (new Boolean((String) persistency.elementAt(0))).booleanValue();
			}
		}

		// Check for the verbose flag
		verbosity = (Vector) cmdLineArgs.get("-verbose");
		verbose = (verbosity != null);

		// If the verbosity flag was given
		if((verbosity != null) && (verbosity.size() != 0)) {

			// If more than one flag was given
			if(verbosity.size() > 1) {

				// Let the user know
				System.err.println("-verbose specified more than once.");

				// Exit with an error
				System.exit(1);
			}

			// If we made it this far, there must be at least one. Parse it.
			else {
				// Same parsing as -persistent. A bare -verbose turns verbose on, and only an
				// explicit "false" or another non-"true" value turns it off.
				verbose = (new Boolean((String) verbosity.elementAt(0))).booleanValue();
			}
		}

		// Check for the findpath classname
		findpath_class = (Vector) cmdLineArgs.get("-findpath_class");

		// StringHolder for the findpath class name
		String findpath_classname2 = null;

		// If no info was given, use the default
		if(findpath_class == null) {
			// The default class is used only when -findpath_class is absent.
			findpath_classname2 = findpath_classname;
		}

		// Check to make sure that there wasn't anything silly
		else if(findpath_class.size() == 0) {
			// A bare -findpath_class is an error and does not fall back to the default.
			System.err.println("No findpath class specified with -findpath_class");
			System.exit(1);
		}

		// Check to make sure that only one was given.
		else if(findpath_class.size() == 1) {
			findpath_classname2 = (String) findpath_class.elementAt(0);
		}

		// Print an error and exit
		else {
			// The error message includes the count so the user can see how many values were given.
			System.err.println("FindPath class specified more than once with -findpath_class.  " + findpath_class.size() + " were given.");
			System.exit(1);
		}

		// Load the findpath class
		Class findpathClass = Class.forName(findpath_classname2);

		// Create the FindPathInterface object
		solver = (FindPathInterface) findpathClass.newInstance();

		// Check for the findpath args
		findpath_args = (Vector) cmdLineArgs.get("-findpath_args");

		// Retrieve the list of expected arguments
		solverArgs = solver.getArguments();

		// If no info was given, use the default, if available
		if(findpath_args != null) {

			// Check to make sure that there wasn't anything silly
			if(findpath_args.size() == 0) {
				System.err.println("No findpath args specified with -findpath_args");
				System.exit(1);
			}

			// Check to make sure that only one was given.
			else if(findpath_args.size() == 1) {
				File findpathArgsFile = new File((String) findpath_args.elementAt(0));
				// The file is loaded into the object returned by solver.getArguments(), so the
				// solver must be instantiated before this point. check() runs only on the branch
				// where no file is given.
				solverArgs.load(findpathArgsFile);
			}

			// Print an error and exit
			else {
				System.err.println("Findpath args specified more than once with -findpath_args.  " + findpath_args.size() + " were given.");
				System.exit(1);
			}
		}

		// Check for default values
		else {
			// This is reached only when -findpath_args is absent, so the solver's defaults are
			// checked instead of being loaded from a file.
			solverArgs.check();
		}

		// Let the artifact builder know about the configuration
		artifactBuilder.setPath(root_directory);
		// All of the setters must run before checkConfiguration and buildAnalysisProblem below, so
		// that both see the final command-line values.
		artifactBuilder.setRepositoryDirectory(repository_directory);
		artifactBuilder.setArtifactDirectory(artifact_directory);
		artifactBuilder.setPersistent(persistent);
		artifactBuilder.setVerbose(verbose);

		// Double check the builder configuration
		artifactBuilder.checkConfiguration();

		// Build the AnalysisProblem
		AbstractAnalysisProblem analysisProblem = artifactBuilder.buildAnalysisProblem(input_file_name);

		// Check the verbosity flag
		if (verbose) {
			// The verbose flag set from the command line also gates this message.
			System.out.println("Running find path...");
		}

		// Initialize solver
		solver.initialize(analysisProblem, solverArgs);

		// Solve the problem and retrieve the results
		FindPathResults results = solver.getNextPath();

		// Create a new VizFrame
		new VizFrame(900, 700, null, analysisProblem.getAnalysisProblemSpecification().getName(),
				root_directory, results.getPath());
	}
}
