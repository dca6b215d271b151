/*
 * Command-line driver that reads options, builds an artifact builder whose class is named by a
 * system property, loads exactly one analysis problem, and prints violating paths one at a time.
 * It calls getNextViolatingTuple directly instead of verify, so each result is a node/tuple pair
 * with its path length, taken from the search in nondecreasing length order. Printing stops after
 * the requested number of paths, or, when -paths is given without a number, only once the search
 * returns null.
 */
package laser2.flavers.findpath.finddistances.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.finddistances.FindDistances;
import laser2.flavers.findpath.finddistances.FindDistancesResult;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Uses FindDistances.java to find all paths that violate, up to a given number
 * of paths.
 */

public class FindShortestPathLength {

  /**
   * Prints the usage text; the value in parentheses after each option is the default the code
   * below uses when that option is absent.
   */
  private static final void printHelp() {
    System.out.println("Copyright (c) 2001, 2003 - 2004, 2006, Sample Institute\nAll Rights Reserved.\n");
    System.out.println("Usage:  java -Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] laser2.flavers.findpath.finddistances.commandline.FindShortestPathLength [-help]? [-path [directory]?]? [-repository [directory]?]? [-artifacts [directory]?]? [-persistent [true|false]?]? [-verbose [true|false]?]? -analysis_problem [file] [-paths [positive integer]]?\n");
    System.out.println("Where:\n" +
        "-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] is the fully-qualified classname of the AbstractArtifactBuilder class\n" +
        "[-help]? will print out this message, then exit\n" +
        "[-path [directory]?]? will prefix all input and output file names with this ( . )\n" +
        "[-repository [directory]?]? will prefix all persistent file names with this ( \"repository\" )\n" +
        "[-artifacts [directory]?]? will save the visual forms of the artifacts if specified ( NULL )\n" +
        "[-persistent [true|false]?]? will save the persistent forms fo the artifacts ( FALSE )\n" +
        "[-verbose [true|false]?]? will print out status messages if true ( FALSE )\n" +
        "-analysis_problem [file] is the analysis problem to be verified ( ANALYSIS PROBLEM )\n" +
        "[-paths [positive integer]?]? ( 1 ) The number of paths to find\n" +
        "If the -paths flag is set, then find all of the paths.\n" +
        "If a number is given, then if that many paths exist find them.\n");
  }

  
  /**
   * Produces multiple violating paths using FindDistances.java.
   * If no path violates, then a message saying so is printed.
   * This writes the paths on System.out.
   */
    public static void main(String[] args) throws AnalysisException,
                                                  ClassNotFoundException,
                                                  IOException,
                                                  IllegalAccessException,
                                                  InstantiationException {

    // The property key is the builder class's own fully qualified name, and its value is the name
    // of the concrete builder class, which is loaded and instantiated reflectively further down.
    String artifactBuilderPropertyName = AbstractArtifactBuilder.class.getName();
    String artifactBuilderClassname = System.getProperty(artifactBuilderPropertyName);
    Vector path_location = null;
    Vector repository_location = null;
    Vector artifacts_location = null;
    Vector persistency = null;
    Vector verbosity = null;
    AbstractArtifactBuilder artifactBuilder = null;

    // Defaults, each replaced only if its flag is present with exactly one value.
    String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
    String repository_directory = "repository";
    String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;
    boolean persistent = false;
    boolean verbose = false;
    boolean find_all_paths = false;
    int number_of_paths = 1;

    FindDistances solver = null;
    
    // The code below treats a null entry as an absent flag and an empty Vector as a flag given
    // with no value.
    Hashtable parsed = CommandLine.parse(args);
        
    Vector help = (Vector)parsed.get("-help");

    // Help is handled before the builder property is read, so -help works even when that property
    // is not set.
    if (help != null) {
      // No matter what else we do, print the help and exit.
      printHelp();
      System.exit(0);
    }

    CommandLineUtils.checkProperty(artifactBuilderPropertyName,artifactBuilderClassname);

    Class artifactBuilderClass = Class.forName(artifactBuilderClassname);
	
    artifactBuilder = (AbstractArtifactBuilder)artifactBuilderClass.newInstance();

    path_location = (Vector)parsed.get("-path");
    // A present flag needs exactly one value; an empty or multi-valued entry ends the program with
    // status 1.
    if (path_location != null) {
      if (path_location.size() == 0) {
        System.out.println("-path was found on the command line, but no location was given.");
        System.exit(1);
      } else if (path_location.size() > 1) {
        System.err.println("-path specified more than once.");
        System.exit(1);
      } else {
        root_directory = (String)path_location.elementAt(0);
      }
    } 
    
    repository_location = (Vector)parsed.get("-repository");
    if (repository_location != null) {
      if (repository_location.size() == 0) {
        System.out.println("-repository was found on the command line, but no location was given.");
        System.exit(1);
      } else if (repository_location.size() > 1) {
        System.err.println("-repository specified more than once.");
        System.exit(1);
      } else {
        repository_directory = (String)repository_location.elementAt(0);
      }
    } 
    
    artifacts_location = (Vector)parsed.get("-artifacts");
    if (artifacts_location != null) {
      if (artifacts_location.size() == 0) {
        System.out.println("-artifacts was found on the command line, but no location was given.");
        System.exit(1);
      } else if (artifacts_location.size() > 1) {
        System.err.println("-artifacts specified more than once.");
        System.exit(1);
      } else {
        artifact_directory = (String)artifacts_location.elementAt(0);
      }
    } 
    
    persistency = (Vector)parsed.get("-persistent");
    // A bare -persistent with no value leaves persistent at its default false, unlike -verbose
    // below.
    if ((persistency != null) && (persistency.size() != 0)) {
      if (persistency.size() > 1) {
        System.err.println("-persistent specified more than once.");
        System.exit(1);
      } else {
        persistent = new Boolean((String)persistency.elementAt(0)).booleanValue();
      }
    }
    
    verbosity = (Vector)parsed.get("-verbose");
    // A bare -verbose turns verbosity on; with a value, new Boolean gives true only for "true" in
    // any letter case, so any other word turns it off.
    verbose = (verbosity != null);
    if ((verbosity != null) && (verbosity.size() != 0)) {
      if (verbosity.size() > 1) {
        System.err.println("-verbose specified more than once.");
        System.exit(1);
      } else {
        verbose = new Boolean((String)verbosity.elementAt(0)).booleanValue();
      }
    }

    Vector analysis_problem_name = (Vector)parsed.get("-analysis_problem");
    
    // After this check exactly one name remains, which get(0) below relies on.
    if (analysis_problem_name == null || analysis_problem_name.size() == 0) {
      System.err.println("No analysis problem specified with -analysis_problem");
      System.exit(1);
    } else if (analysis_problem_name.size() > 1) {
      System.err.println("More than 1 analysis problem specified with "+
			 " -analysis_problem.  "+
			 analysis_problem_name.size()+" were given.");
      System.exit(1);
    }

    Vector paths = (Vector)parsed.get("-paths");
    // Three cases: absent means one path, a bare -paths means every path, and one value must parse
    // to a positive count.
    if (paths == null) {
      number_of_paths = 1;         // The default value.
    } else if (paths.size() == 0) {
      find_all_paths = true;
    } else if (paths.size() == 1) {
      number_of_paths = Integer.parseInt((String)paths.elementAt(0));
      if (number_of_paths < 1) {
        System.err.println(number_of_paths+" paths specified. "+
                         "This must be a positive integer.");
        System.exit(1);
      }
    } else {
      System.err.println("Number of paths specified more than once with "+
                         " -paths.  "+
                         paths.size()+" were given.");
      System.exit(1);
    }

    artifactBuilder.setPath(root_directory);
    artifactBuilder.setRepositoryDirectory(repository_directory);
    artifactBuilder.setArtifactDirectory(artifact_directory);
    artifactBuilder.setPersistent(persistent);
    artifactBuilder.setVerbose(verbose);
    // Called after every setter, so the check sees the final settings.
    artifactBuilder.checkConfiguration();
    
    AbstractAnalysisProblem analysisProblem = 
      artifactBuilder.fromFile((String)analysis_problem_name.get(0));

    solver = new FindDistances();

    // Passing the solver's own default Arguments selects the default edge ordering; initialize
    // must run first because it creates the level queues and seeds the initial node/tuple pair.
    solver.initialize(analysisProblem, solver.getArguments());

    boolean keep_going = false;
    int path_count = 0;
    // Example with -paths 3: the first two results give path_count 1 and 2, both below 3, so the
    // loop continues; the third makes path_count 3 and the loop stops after printing it.
    do {
      keep_going = false;
      // Each call resumes the breadth-first search where the previous one stopped, since the
      // queues and per-node visited tuples persist inside the solver.
      FindDistancesResult result = solver.getNextViolatingTuple();
      path_count++;
      if (result != null) {
        System.out.println(result);
        if (find_all_paths) {
          keep_going = true;
        } else if (path_count < number_of_paths) {
          keep_going = true;
        }
      } else {
        // With a bare -paths the loop ends only here, so this message is always the last line
        // printed in that mode.
        System.out.println("There are no (more) paths.");
      }
    } while(keep_going == true);
    return;
  }
}
