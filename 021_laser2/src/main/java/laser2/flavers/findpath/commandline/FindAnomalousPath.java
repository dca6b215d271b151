/*
 * Runs anomalous-path searches from the command line. CommandLine.parse turns the arguments into a
 * table that maps each flag to a Vector of the values that follow it. Each flag is checked for how
 * many values it has, and an invalid count prints a message and exits with status 1. The settings
 * feed three objects: an AbstractArtifactBuilder chosen by a system property, a FindPathInterface
 * solver chosen by class name, and a PrintOptions. The builder loads the analysis problem, and one
 * of three PathGenerator modes then runs the solver on it.
 */
package laser2.flavers.findpath.commandline;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.PathGenerator;
import laser2.flavers.findpath.PrintOptions;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Holds only static code, so all parsing state lives in local variables of main.
 */
public class FindAnomalousPath {

  /**
   * Prints the usage message.
   */
  private final static void printHelp() {
    // Writes the notice and the usage text to standard output, and main then exits with status 0.
    System.out.println( "Copyright (c) 1998 - 2004, 2006, Example Research Group\n" +
                        "All Rights Reserved.\n");
                                                                                
    System.out.println( "Usage:  java -Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] " +
                        "laser2.flavers.findpath.commandline.FindAnomalousPath " +
                        "[-help]? " + 
                        "[-path [directory]?]? " + 
                        "[-repository [directory]?]? " +
                        "[-artifacts [directory]?]? " +
                        "[-persistent [true|false]?]? " +
                        "[-verbose [true|false]?]? " +
                        "-analysis_problem [file] " +
                        "[-paths [positive integer]]? " +
                        "[-findpath_class [string]]? " +
                        "[-findpath_args [string]]? " +
                        "[-statistics [TRUE|FALSE]?]? " +
                        "[-index [TRUE|FALSE]?]? " +
                        "[-event [TRUE|FALSE]?]? " +
                        "[-source [TRUE|FALSE]?]? " +
                        "[-location [TRUE|FALSE]?]? " +
                        "[-task [TRUE|FALSE]?]? " +
                        "[-tuple [TRUE|FALSE]?]? " +
                        "[-path_length_only]?" +
                        "\n" );
    // Each value in parentheses is the default the text claims for that flag; what main actually
    // uses comes from the initialisers and PrintOptions.
    System.out.println( "Where:\n" +
                         "-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string] is the fully-qualified classname of the AbstractArtifactBuilder class\n" +
                         "[-help]? will print out this message, then exit\n" + 
                         "[-path [directory]?]? will prefix all input and output file names with this ( . )\n" + 
                         "[-repository [directory]?]? will prefix all persistent file names with this ( \"repository\" )\n" +
                         "[-artifacts [directory]?]? will save the visual forms of the artifacts if specified ( NULL )\n" +
                         "[-persistent [true|false]?]? will save the persistent forms fo the artifacts ( FALSE )\n" +
                         "[-verbose [true|false]?]? will print out status messages if true ( FALSE )\n" + 
                         "-analysis_problem [file] is the analysis problem to be verified ( ANALYSIS PROBLEM )\n" +
                         "[-paths [positive integer]?]? The number of paths to find\n" +
                         "If the -paths flag is set, then find all of the paths.\n" +
                         "If a number is given, then if that many paths exist find them.\n" +
                         "If this is not set, then interactively ask the user if they want another path.\n" +
                         "-findpath_class [string] is the fully-qualified class name of the find path to be run. It must implement the FindPathInterface. ( " + "\"" + "laser2.flavers.findpath.genericfindpath.BFSFindPath" + "\"" + " )\n" +
                         "-findpath_args [file] is the configuration file for the find path algorithm.\n" +
                         "[-statistics [TRUE|FALSE]?]? ( FALSE )\n"  +
                         "If this flag is set to true, then after FindPath finishes,\n" +
                         "information on Tfg size, tuples, etc. will be displayed\n" +
                         "[-index [TRUE|FALSE]?]? outputs the indices within the path ( TRUE )\n" +
                         "[-event [TRUE|FALSE]?]? outputs the event information within the path ( FALSE )\n" +
                         "[-source [TRUE|FALSE]?]? outputs the source information within the path ( FALSE )\n" +
                         "[-location [TRUE|FALSE]?]? outputs the location of the source file within the path ( FALSE )\n" +
                         "[-task [TRUE|FALSE]?]? outputs the task information within the path ( FALSE )\n" +
                         "[-tuple [TRUE|FALSE]?]? outputs the tuple information within the path ( FALSE )\n" +
                         "[-path_length_only]? will cause only the length of the paths found to be printed ( FALSE )\n" );
  }

  

  /**
   * This is the main method for the commandline FindAnomalousPath
   */
  public static void main(String[] args)
      throws  AnalysisException, ArgumentFormatException,
      ArgumentNotRepeatableException, ClassNotFoundException,
      FindPathException, IOException, IllegalAccessException,
      InstantiationException {

    // The system property key is the builder class's own fully-qualified name, so the builder is
    // selected with -D followed by that name and the implementing class.
    String artifactBuilderPropertyName =
      AbstractArtifactBuilder.class.getName();
 
    // This is null when the property is not set; checkProperty below is called with it before any
    // class loading is tried.
    String artifactBuilderClassname =
      System.getProperty(artifactBuilderPropertyName);

    // Each of these holds the raw Vector for one flag: null when the flag is absent, and empty
    // when the flag is given with no value.
    Vector path_location = null;
    Vector repository_location = null;
    Vector artifacts_location = null;
    Vector persistency = null;
    Vector verbosity = null;

    // Together these two choose the run mode: find_all_paths true runs every path, 0 runs
    // interactively, and any positive count runs that many.
    boolean find_all_paths = false;
    int number_of_paths = 0;
    String findpath_classname = "laser2.flavers.findpath.genericfindpath.BFSFindPath";
    boolean statistics = false;
 
    AbstractArtifactBuilder artifactBuilder = null;
    // These are the builder defaults, which the single-valued -path, -repository and -artifacts
    // flags replace.
    String root_directory =
      AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
    String repository_directory = "repository";
    String artifact_directory =
      AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;
    boolean persistent = false;
    boolean verbose = false;
	
    FindPathInterface solver = null;
    Arguments solverArgs = null;
    
    // Display flags start from whatever a no-argument PrintOptions reports, so flags that are
    // absent or bare keep those values, except where noted below.
    PrintOptions defaultPrintOptions = new PrintOptions();
    boolean index = defaultPrintOptions.getIndex();
    boolean event = defaultPrintOptions.getEvent();
    boolean source = defaultPrintOptions.getSource();
    boolean source_location = defaultPrintOptions.getLocation();
    boolean task = defaultPrintOptions.getTask();
    boolean tuple = defaultPrintOptions.getTuple();
    boolean print_path = defaultPrintOptions.getPrintPath();

    // A key is absent when its flag is absent, so each get below returns null in that case.
    Hashtable parsed = CommandLine.parse(args);
    Vector help = (Vector) parsed.get("-help");
    // Help is handled before the builder property is read, so -help works even without the -D
    // setting.
    if ( help != null ) {
      printHelp();
      System.exit(0);
    }
   

    // get the artifact builder
    CommandLineUtils.checkProperty(artifactBuilderPropertyName,
				   artifactBuilderClassname);
    // A missing class or an inaccessible constructor makes main throw; a class that is not an
    // AbstractArtifactBuilder fails at the cast.
    Class artifactBuilderClass = Class.forName(artifactBuilderClassname);
    artifactBuilder = (AbstractArtifactBuilder)
      artifactBuilderClass.newInstance();
 
    // -path
    path_location = (Vector) parsed.get("-path");
    // -path, -repository and -artifacts share one rule: exactly one value is needed, and zero or
    // more than one exits with status 1.
    if ( path_location != null ) {
      if ( path_location.size() == 0 ) {
        System.out.println("-path was found on the command line, " +
			   "but no location was given.");
        System.exit(1);
      } else if ( path_location.size() > 1 ) {
        System.err.println("-path specified more than once.");
        System.exit(1);
      } else {
        root_directory = (String) path_location.elementAt(0);
      }
    }
 
    // -repository
    repository_location = (Vector) parsed.get("-repository");
    if (repository_location != null) {
      if (repository_location.size() == 0) {
	System.out.println("-repository was found on the command line, but no location was given.");
	System.exit(1);
      } else if (repository_location.size() > 1) {
	System.err.println("-repository specified more than once.");
	System.exit(1);
      } else {
	repository_directory = (String) repository_location.elementAt(0);
      }
    }
 
    // -artifacts
    artifacts_location = (Vector) parsed.get("-artifacts");
    if (artifacts_location != null) {
      if (artifacts_location.size() == 0) {
	System.out.println("-artifacts was found on the command line, but no location was given.");
	System.exit(1);
      } else if (artifacts_location.size() > 1) {
	System.err.println("-artifacts specified more than once.");
	System.exit(1);
      } else {
	artifact_directory = (String) artifacts_location.elementAt(0);
      }
    }
 
    // -persistent
    persistency = (Vector) parsed.get("-persistent");
    // A bare -persistent is ignored and leaves persistent false. new Boolean(String) yields true
    // only for "true" in any case, so "yes" gives false.
    if (persistency != null && persistency.size() != 0) {
      if (persistency.size() > 1) {
	System.err.println("-persistent specified more than once.");
	System.exit(1);
      } else {
	persistent = (new Boolean( (String) persistency.elementAt(0))).booleanValue();
      }
    }
    
    // -verbose
    verbosity = (Vector) parsed.get("-verbose");
    // A bare -verbose turns status messages on.
    verbose = (verbosity != null);
    // Unlike -persistent, a bare -verbose has already set verbose true above; a single value such
    // as "false" can still turn it off.
    if (verbosity != null && verbosity.size() != 0) {
      if (verbosity.size() > 1) {
	System.err.println("-verbose specified more than once.");
	System.exit(1);
      } else {
	verbose = (new Boolean((String) verbosity.elementAt(0))).booleanValue();
      }
    }

    // -analysis_problem
    Vector analysis_problem_name = (Vector) parsed.get("-analysis_problem");
    // This check exits unless exactly one name was given, which makes the get(0) at the fromFile
    // call valid.
    if (analysis_problem_name == null || analysis_problem_name.size() == 0) {
      System.err.println("No analysis problem specified with -analysis_problem");
      System.exit(1);
    } else if (analysis_problem_name.size() > 1) {
      System.err.println("More than 1 analysis problem specified with  -analysis_problem.  " +
			 analysis_problem_name.size() + " were given.");
      System.exit(1);
    }

    // -paths
    Vector paths = (Vector) parsed.get("-paths");
    // Absent means interactive, bare means all paths, and one value means a count. For "-paths 3",
    // number_of_paths becomes 3 and runNumberOfPaths is used. A value that is not a number makes
    // parseInt throw NumberFormatException out of main.
    if (paths == null) {
      // no -paths on the command line
      // do not find all paths
      // find 0 paths
      number_of_paths = 0;
    } else if (paths.size() == 0) {
      // -paths was on the command line
      // no number was specified
      // find all paths
      find_all_paths = true;
    } else if (paths.size() == 1) {
      // -paths was on the command line
      // a number was specified
      // do not find all paths
      // find that many paths
      number_of_paths = Integer.parseInt((String) paths.elementAt(0)); 
      // Zero and negative counts are rejected, which keeps 0 free to mean interactive mode.
      if (number_of_paths < 1) {
        // # of paths < 1
        System.err.println(number_of_paths + " paths specified. " +
                           "This must be a positive integer.");
        System.exit(1);
      }
    } else {
      System.err.println("Number of paths specified more than once with " +
                         " -paths.  " + paths.size() + " were given.");
      System.exit(1);
    }

    // -findpath_class
    Vector findpath_class = (Vector) parsed.get("-findpath_class");
    // This repeats the initial default, so an absent flag selects BFSFindPath.
    if (findpath_class == null) {
      findpath_classname = "laser2.flavers.findpath.genericfindpath.BFSFindPath";
    } else {
      if (findpath_class.size() == 0) {
        System.err.println("No findpath class specified with -findpath_class");
        System.exit(1);
      } else if (findpath_class.size() == 1) {
        findpath_classname = (String) findpath_class.elementAt(0);
      } else {
        System.err.println("FindPath class specified more than once with " +
                           "-findpath_class.  " + findpath_class.size() +
                           " were given.");
        System.exit(1);
      }
    }
    // An unknown class name makes Class.forName throw ClassNotFoundException out of main.
    Class findpathClass = Class.forName(findpath_classname);
    Object newSolver = null;
    // Only InstantiationException is turned into a message here; IllegalAccessException from
    // newInstance still propagates out of main.
    try {
      newSolver = findpathClass.newInstance();
      // The instanceof test turns a wrong class into a readable error instead of a
      // ClassCastException.
      if (newSolver instanceof FindPathInterface) {
        solver = (FindPathInterface) newSolver;
      } else {
        System.err.println(
          "FindPath class, " + findpath_classname +
          ", must implement the FindPathInterface.");
        System.exit(1);
      }
    } catch (InstantiationException nsme) {
      System.err.println("FindPath class, " + findpath_classname +
                         ", does not have a no-arg constructor.");
      System.exit(1);
    }

    // -findpath_args
    Vector findpath_args = (Vector) parsed.get("-findpath_args");
    // solver is non-null here because every branch that leaves it null has exited. The solver's
    // own Arguments object is either loaded from the given file or checked for usable defaults.
    solverArgs = solver.getArguments();
    if (findpath_args != null) {
      if (findpath_args.size() == 0) {
        System.err.println("No findpath args specified with -findpath_args");
        System.exit(1);
      } else if (findpath_args.size() == 1) {
        // The file name is used exactly as given, so a relative name resolves against the working
        // directory; the -path prefix is not added to it.
        File findpathArgsFile =
          new File((String) findpath_args.elementAt(0));
        solverArgs.load(findpathArgsFile);
      } else {
        System.err.println("Findpath args specified more than once with " +
                           "-findpath_args.  " + findpath_args.size() +
                           " were given.");
        System.exit(1);
      }
    } else {
      // No options chosen. Check to see if default values exist
      solverArgs.check();
    }


    // -statistics
    Vector show_statistics = (Vector) parsed.get("-statistics");
    // A single value is unboxed into the primitive; absent or bare leaves statistics false.
    if (show_statistics == null || show_statistics.size() == 0) {
      // do nothing
    } else if (show_statistics.size() == 1) {
      statistics = (new Boolean((String) show_statistics.elementAt(0)));
    } else {
      System.err.println("Statistics specified more than once.");
      System.exit(1);
    }

    // -index
    Vector show_index = (Vector) parsed.get("-index");
    // The -index, -event, -source and -location flags all follow this pattern, and absent or bare
    // keeps the PrintOptions default.
    if (show_index == null || show_index.size() == 0) {
      // do nothing
    } else if (show_index.size() == 1) {
      index = (new Boolean((String) show_index.elementAt(0)));
    } else {
      System.err.println("Index specified more than once with -index.  " +
			 show_index.size() + " were given.");
      System.exit(1);
    }
 
    // -event
    Vector show_event = (Vector) parsed.get("-event");
    if (show_event == null || show_event.size() == 0) {
      // do nothing
    } else if (show_event.size() == 1) {
      event = (new Boolean((String) show_event.elementAt(0)));
    } else {
      System.err.println("Event specified more than once with -event.  " +
                         show_event.size() + " were given.");
      System.exit(1);
    }
 
    // -source
    Vector show_source = (Vector) parsed.get("-source");
    if (show_source == null || show_source.size() == 0) {
      // do nothing
    } else if (show_source.size() == 1) {
      source = (new Boolean((String) show_source.elementAt(0)));
    } else {
      System.err.println("Source specified more than once with -source.  " +
                         show_source.size() + " were given.");
      System.exit(1);
    }
 
    // -location
    Vector show_location = (Vector) parsed.get("-location");
    if (show_location == null || show_location.size() == 0) {
      // do nothing
    } else if (show_location.size() == 1) {
      source_location = (new Boolean((String) show_location.elementAt(0)));
    } else {
      System.err.println("Location specified more than once with -location.  " +
                         show_location.size() + " were given.");
      System.exit(1);
    }
    
    // -task
    Vector show_task = (Vector) parsed.get("-task");
    // Unlike the flags above, an absent or bare -task sets task to false rather than keeping the
    // PrintOptions default.
    if (show_task == null || show_task.size() == 0) {
      task = false;
    } else if (show_task.size() == 1) {
      task = (new Boolean((String) show_task.elementAt(0)));
    } else {
      System.err.println("Task specified more than once with -task.  " +
                         show_task.size() + " were given.");
      System.exit(1);
    }
    
    // -tuple
    Vector show_tuple = (Vector) parsed.get("-tuple");
    // Like -task, an absent or bare -tuple sets tuple to false.
    if (show_tuple == null || show_tuple.size() == 0) {
      tuple = false;
    } else if (show_tuple.size() == 1) {
      tuple = (new Boolean((String) show_tuple.elementAt(0)));
    } else {
      System.err.println("Tuple specified more than once with -tuple.  " +
                         show_tuple.size() + " were given.");
      System.exit(1);
    }

    // -path_length_only
    Vector path_length_only = (Vector) parsed.get("-path_length_only");
    // The flag's meaning is inverted into print_path: absent gives true, bare gives false, "true"
    // gives false, and "false" or any other value gives true.
    if (path_length_only == null) {
      print_path = true;
    } else if (path_length_only.size() == 0) {
      print_path = false;
    } else if (path_length_only.size() == 1) {
      print_path = !(new Boolean((String) path_length_only.elementAt(0)));
    } else {
      System.err.println("Path length only specified more than once with -path_length_only.  " +
                         path_length_only.size() + " were given.");
      System.exit(1);
    }

    // if -path not chosen, use default value
    artifactBuilder.setPath(root_directory);
    // Every setter runs before checkConfiguration, so the builder is validated with its final
    // settings.
    artifactBuilder.setRepositoryDirectory(repository_directory);
    artifactBuilder.setArtifactDirectory(artifact_directory);
    // if -persistent not chosen, use default value
    artifactBuilder.setPersistent(persistent);
    // if -verbose not chosen, use default value
    artifactBuilder.setVerbose(verbose);
    
    // The configuration must pass this check before fromFile reads the analysis problem.
    artifactBuilder.checkConfiguration();
  
    AbstractAnalysisProblem analysisProblem =
      artifactBuilder.fromFile((String)analysis_problem_name.get(0));
 
    // The arguments are positional and must follow the constructor's parameter order; swapping two
    // booleans would compile and silently change the output.
    PrintOptions printOps = new PrintOptions(index, event, source, source_location, task, tuple, print_path, statistics);
 
    // Depending on what combinations of paths and interactively have been
    // selected run the corresponding path finder method.
    if (find_all_paths) {
      // With a bare -paths, every path is generated and no count is used.
      PathGenerator.runAllPaths(solver, analysisProblem, solverArgs, printOps);
    } else {
      // A zero count can occur only when -paths was absent, because an explicit count below 1 has
      // already exited.
      if (number_of_paths == 0) {
        PathGenerator.runInteractively(solver, analysisProblem, solverArgs, printOps);
      } else {
        // Here number_of_paths is at least 1, as checked when -paths was parsed.
        PathGenerator.runNumberOfPaths(solver, analysisProblem, solverArgs, printOps, number_of_paths);
      }
    }
  }
}
