/*
 * Command-line entry point that sets up and runs an L* verifier. It loads the artifact builder
 * class named by a system property and the verifier class named by -verifier_class, or the
 * default, both by reflection. It reads -path, -input_file, -arguments_file, -artifacts,
 * -repository and -verbose, and exits with status 1 on a missing or repeated value. The input file
 * is parsed, modules 1 and 2 are made sure to exist, and both builder and verifier are given the
 * directories. The verifier then gets the analysis problem and arguments, runs, and its results
 * are printed to standard output.
 */
package laser2.flavers.lstar.commandline;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisBuildException;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrintOptions;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.lstar.AbstractLStarArtifactBuilder;
import laser2.flavers.lstar.AbstractLStarVerifier;
import laser2.flavers.lstar.LStarAnalysisProblem;
import laser2.flavers.lstar.LStarConstants;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

public class RunLStarVerifier
{
    /**
     * Used only when -verifier_class is absent altogether.
     */
    public static final String VERIFIER_CLASS_DEFAULT =
        "laser2.flavers.lstar.RivestSchapireLStarVerifier";

    public static void main(
        String[] args)
    throws AnalysisBuildException,
        AnalysisException,
	ArgumentFormatException,
	ArgumentNotRepeatableException,
	ArtifactBuildException,
	ClassNotFoundException,
	IllegalAccessException,
	InstantiationException,
	IOException,
	TestCaseParserException
    {
        String fs = System.getProperty("file.separator");
        
	/* Parse the arguments. */
	Hashtable cmdLineArgs = CommandLine.parse(args);

	/* Use reflection to create an AbstractLStarArtifactBuilder instance. */
	String artifactbuilder_propname =
	    "laser2.flavers.lstar.AbstractLStarArtifactBuilder";
	// The system property has the same name as the builder class it selects.
	String artifactbuilder_classname = System.getProperty(artifactbuilder_propname);
	CommandLineUtils.checkProperty(artifactbuilder_propname, artifactbuilder_classname);
	Class artifactBuilderClass = Class.forName(artifactbuilder_classname);
	
	AbstractLStarArtifactBuilder lstarArtifactBuilder = null;
	try {
	    // newInstance needs a no-arg constructor. Its InstantiationException is caught below, but
	    // IllegalAccessException escapes through main's throws clause.
	    Object newArtifactBuilder = artifactBuilderClass.newInstance();
	    if (newArtifactBuilder instanceof AbstractLStarArtifactBuilder) {
		lstarArtifactBuilder = (AbstractLStarArtifactBuilder)newArtifactBuilder;
	    }
	    else {
	        System.err.println("Class, " + artifactbuilder_classname +
		    ", must extend AbstractLStarArtifactBuilder.");
		// System.exit does not return, so lstarArtifactBuilder is non-null from here on.
		System.exit(1);
	    }
	}
	catch (InstantiationException nsme) {
	    System.err.println("AbstractLStarArtifactBuilder implementation " +
	        artifactbuilder_classname + ", does not have a no-arg " +
		"constructor.");
	    System.exit(1);
	}
	
	AbstractArtifactBuilder artifactBuilder =
	    lstarArtifactBuilder.getArtifactBuilder();
	
	/*
	 * Get the path we are currently running from so we know what we will
	 * append the various relative paths to.
	 */
	Vector path_location = (Vector)cmdLineArgs.get("-path");
	String root_directory = null;
	// Each option reads as a Vector: null means the option is absent, empty means given without a
	// value, and more than one entry means it was repeated.
	if (path_location == null) {
	    root_directory = LStarConstants.ROOT_DIRECTORY_DEFAULT;
	}
	else {
	    if (path_location.size() == 0) {
		System.out.println("-path was found on the command line, but " +
		    "no location was given.");
		System.exit(1);
	    }
	    else {
		if (path_location.size() > 1) {
		    System.err.println("-path specified more than once.");
		    System.exit(1);
		}
		else {
		    root_directory = (String)path_location.elementAt(0);
		}
	    }
	}
	
	/* Get the input file name. */
	Vector input_file_names = (Vector)cmdLineArgs.get("-input_file");
	String input_file_name = null;
	// -input_file is the one required option: absent or empty both exit.
	if (input_file_names == null || input_file_names.size() == 0) {
	    System.err.println("No input file specified with -input_file");
	    System.exit(1);
	}
	else if (input_file_names.size() == 1) {
	    input_file_name = (String)input_file_names.elementAt(0);
	}
	else {
	    System.err.println("More than one input specified with " +
	        "-input_file.");
	    System.exit(1);
	}

	/* Find out which verifier to use. */
	Vector verifierClassArgs = (Vector)cmdLineArgs.get("-verifier_class");
	String verifierClassName = null;
	// A bare -verifier_class with no value exits rather than falling back to the default.
	if (verifierClassArgs == null) {
	    verifierClassName = VERIFIER_CLASS_DEFAULT;
	}
	else if (verifierClassArgs.size() == 0) {
	    System.err.println("No verifier class specified with " +
	        "-verifier_class");
	    System.exit(1);
	}
	else if (verifierClassArgs.size() == 1) {
	    verifierClassName = (String)verifierClassArgs.elementAt(0);
	}
	else {
	    System.err.println("Verifier class specified more than once with " +
	        "-verifier_class.  " + verifierClassArgs.size() +
		" were given.");
	    System.exit(1);
	}
	
	/* Use reflection to create the verifier. */
	Class verifierClass = Class.forName(verifierClassName);
	// An unknown verifier class name makes Class.forName throw ClassNotFoundException out of main
	// before this point.
	AbstractLStarVerifier verifier = null;
	try {
	    Object newVerifier = verifierClass.newInstance();
	    if (newVerifier instanceof AbstractLStarVerifier) {
		verifier = (AbstractLStarVerifier)newVerifier;
	    }
	    else {
		System.err.println("Verifier class, " + verifierClassName +
		    ", must implement AbstractLStarVerifier.");
		System.exit(1);
	    }
	}
	catch (InstantiationException nsme) {
	    System.err.println("Verifier class, " + verifierClassName +
	        ", does not have a no-arg constructor.");
		System.exit(1);
	}
	    
	    
	/* Get the name of a file of arguments to load. */
	Vector arguments_file_names = (Vector)cmdLineArgs.get("-arguments_file");
	String arguments_file_name = null;
	// Optional: when absent, the verifier's arguments stay as getArguments returns them.
	if (arguments_file_names != null) {
	  if (arguments_file_names.size() == 0) {
	      System.err.println("No argument file specified with " +
	          "-arguments_file");
	      System.exit(1);
	  }
	  else if (arguments_file_names.size() == 1) {
	      arguments_file_name = (String)arguments_file_names.elementAt(0);
	  }
	  else {
	      System.err.println("More than one arguments file specified with " +
	          "-arguments_file.");
	      System.exit(1);
	  }
	}
	    
	/* Get location of artifacts directory. */
	Vector artifacts_location = (Vector)cmdLineArgs.get("-artifacts");
	String artifact_directory = null;
	if (artifacts_location == null) {
	    artifact_directory = null;
	}
	else {
	    if (artifacts_location.size() == 0) {
		System.out.println("-artifacts was found on the command line, " +
		    "but no location was given.");
		System.exit(1);
	    }
	    else {
		if (artifacts_location.size() > 1) {
		    System.err.println("-artifacts specified more than once.");
		    System.exit(1);
		}
		else {
		    artifact_directory = (String)artifacts_location.elementAt(0);
		    // Existence is checked against root_directory, but the relative name itself is what
		    // the builder and verifier are given.
		    File location = new File(root_directory, artifact_directory);
		    if (!location.exists()) {
		        System.err.println("The directory \"" + artifact_directory + "\" for saving " +
			    "artifacts does not exist");
			System.exit(1);
		    }
		    else if (!location.isDirectory()) {
		        System.err.println("The directory \"" + artifact_directory +
			    "\" is not a directory");
			System.exit(1);
		    }
		}
	    }
	}
	
	/* Get location of repository directory. */
	Vector repository_location = (Vector)cmdLineArgs.get("-repository");
	String repository_directory = null;
	if (repository_location == null) {
	    repository_directory = null;
	}
	else {
	    if (repository_location.size() == 0) {
		System.out.println("-repository was found on the command " +
		    "line, but no location was given.");
		System.exit(1);
	    }
	    else {
		if (repository_location.size() > 1) {
		    System.err.println("-repository specified more than once.");
		    System.exit(1);
		}
		else {
		    repository_directory = (String)repository_location.elementAt(0);
		    File location = new File(root_directory, repository_directory);
		    if (!location.exists()) {
		        System.err.println("The directory \"" + repository_directory + "\" for saving " +
			    "repository does not exist");
			System.exit(1);
		    }
		    else if (!location.isDirectory()) {
		        System.err.println("The directory \"" + repository_directory +
			    "\" is not a directory");
			System.exit(1);
		    }
		}
	    }
	}
	
	/* Get verbosity. */
	Vector verbosity = (Vector)cmdLineArgs.get("-verbose");
	// Absent means 0, a bare -verbose means 1, and "-verbose 3" means 3; a non-numeric value
	// throws NumberFormatException.
	int verbose = 0;
	if (verbosity == null) {
	    verbose = 0;
	}
	else {
	    if (verbosity.size() == 0) {
		verbose = 1;
	    }
	    else {
		if (verbosity.size() > 1) {
		    System.err.println("-verbose specified more than once.");
		    System.exit(1);
		}
		else {
		    verbose = new Integer((String)verbosity.elementAt(0)).intValue();
		}
	    }
	}

	/* Parse the input file. */
	if (verbose >= 1) {
	    System.out.println("Parsing " + input_file_name + "...");
	}
	TestCaseParser parser = lstarArtifactBuilder.getTestCaseParser();
	// The input path is root_directory, the platform separator and the input name joined.
	Map parsed = parser.parse(root_directory + fs + input_file_name);
	
	/* Fill in missing LStar-specific parts of the parsed data. */
    TreeMap moduleMap = (TreeMap)parsed.get("module");
	// Declaring modules 1 and 2 as empty sets when the input has no module lines for them means
	// the analysis problem always gets both IDs.
	for (int i = 1; i <= 2; i++) {
	    if (moduleMap.get(new Integer(i)) == null) {
	        moduleMap.put(new Integer(i), new TreeSet());
	    }
	}
	    
        artifactBuilder.setPath(root_directory);
	artifactBuilder.setRepositoryDirectory(repository_directory);
	artifactBuilder.setArtifactDirectory(artifact_directory);
	// Persistence is turned on exactly when a repository directory was given.
	artifactBuilder.setPersistent(repository_directory != null);
	if (verbose >= 1) {
	    artifactBuilder.setVerbose(true);
	}
	else {
	    artifactBuilder.setVerbose(false);
	}
     
	/* Create the analysis problem. */
	if (verbose >= 1) {
	    System.out.println("Creating LStar Analysis Problem...");
	}
	LStarAnalysisProblem analysisProblem = new LStarAnalysisProblem(
	    artifactBuilder.buildAnalysisProblemSpec(parsed),
	    moduleMap,
	    lstarArtifactBuilder);
	    
	verifier.setRootDirectory(root_directory);
	verifier.setArtifactDirectory(artifact_directory);
	verifier.setRepositoryDirectory(repository_directory);
	if (verbose >= 1) {
	    // Without verbosity no writer is set, so the verifier keeps whatever default it has.
	    verifier.setVerbose(new OutputStreamWriter(System.out), verbose);
	}
	
	Arguments arguments = verifier.getArguments();
	if (arguments_file_name != null) {
	    // Unlike the input file, the arguments file path is used as given, not joined to
	    // root_directory.
	    arguments.load(new File(arguments_file_name));
	}
		
	/* Initialize and run the verifier. */
	if (verbose >= 1) {
	    System.out.println("Initializing L* Verifier...");
	}
	// initialize receives the problem and the possibly loaded arguments, and must come before
	// verify.
	verifier.initialize(analysisProblem, arguments);
	if (verbose >= 1) {
	    System.out.println("Running L* Verifier...");
	}
	AnalysisResults lstarResults = verifier.verify();
	
	/* Print the results out. */
	AnalysisPrintOptions printOptions = new AnalysisPrintOptions(true);
	System.out.println();
	// Results are printed after a blank line, through a new writer on System.out.
	lstarResults.print(printOptions, new OutputStreamWriter(System.out));
    }
}
