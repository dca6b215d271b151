/*
 * Reads one test-case file, turns it into an analysis problem through a builder class named by a
 * system property, asks a pluggable path finder for one path, and checks that path against
 * automata built for tasks that the problem does not model. main turns the parsed options into
 * local settings, creates the builder and the path finder by reflection, configures the builder,
 * and then hands the problem, the finder, its arguments and the task automata to
 * checkPathFeasibility. A missing, empty or repeated option prints a message and exits with status
 * 1, while -help exits with status 0 before anything else is read. The builder must be configured
 * before it builds the problem, and the problem must exist before the unmodeled task names can be
 * taken from it.
 */
package laser2.flavers.findpath.commandline;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AbstractArtifactBuilder;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.Path;
import laser2.flavers.findpath.PathFeasibility;
import laser2.flavers.findpath.PathFeasibilityResults;
import laser2.flavers.findpath.PrintOptions;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Holds only static members and is driven entirely through main.
 */
public class PathFeasibilityTest {
    
    /**
     * Path finder used when -findpath_class is absent; the help text also shows it as the default.
     */
    public static final String FINDPATH_CLASS_DEFAULT = "laser2.flavers.findpath.genericfindpath.BFSFindPath";
    
    /**
     * Only prints to standard output and never exits, so each caller decides the exit status that
     * follows.
     */
    private static final void
    printHelp() {
        System.out.println("Copyright (c) 2002 - 2004, 2006, Example Research Group\n"+
                "All Rights Reserved.\n");
        System.out.println("Usage:  " +
                "java -D" + AbstractArtifactBuilder.class.getName() + "=[string] " +
                PathFeasibilityTest.class.getName() +
                " [-help]?" +
                " [-persistent [true|false]?]?" +
                " [-verbose [true|false]?]?" +
                " [-path [directory]?]?" +
                " [-repository [directory]?]?" +
                " [-artifacts [directory]?]?" +
                " [-findpath_class [string]]?" +
                " [-findpath_args [string]]?" +
                " [-unmodeled_task_name [string]?]?" +
                "] [-immediate [TRUE|FALSE]?]?" +
                " -input_file [file]\n");
        System.out.println("Where:\n" +
                "-D" + AbstractArtifactBuilder.class.getName() + "=[string] is the " +
                "fully-qualified classname of the " +
                "AbstractArtifactBuilder class\n" +
                "[-help]? will print out this message, then exit\n" + 
                "[-persistent [true|false]?]? will save the persistent forms fo the " +
                "artifacts ( FALSE )\n" +
                "[-verbose [true|false]?]? will print out status messages if true ( FALSE )\n" +
                "[-path [directory]?]? will prefix all input and output file names " +
                "with this ( . )\n" +
                "[-repository [directory]?]? will prefix all persistent file names " +
                "with this ( \"repository\" )\n" + 
                "[-artifacts [directory]?]? will save the visual form of the artifacts " +
                "if specified ( NULL )\n" +
                "[-findpath_class [string]]? is the fully-qualified class name of " +
                "the find path to be run. It must implement the FindPathInterface. "+
                "( \"" + FINDPATH_CLASS_DEFAULT + "\" )\n" +
                "[-findpath_args [file]]? is the configuration file for the find path " +
                "algorithm.\n" +
                "[-unmodeld_task_name [string]?]? if unspecified then all tasks " +
                "that aren't modeled in the analysis problem " +
                "else the specified " +
                "tasks will be applied.\n" +
                "[-immediate [TRUE|FALSE]?]? specifies whether or not to terminate " +
                "when a single constraint violation occurs or to continue until the " +
                "complete path has been checked ( TRUE )\n" +
                "-input_file [file] ( TEST CASE )\n" +
                "If no file is given, the help message will be output.\n");
    }
    
    /**
     * The declared checked exceptions are not caught here, so an unknown class name or a failing
     * build ends the program with a stack trace instead of a printed message and status 1.
     */
    public static void
    main(String[] args) throws IOException,
                               AnalysisException,
                               ArgumentFormatException,
                               ArgumentNotRepeatableException,
                               ArtifactBuildException,
                               ClassNotFoundException,
                               FindPathException,
                               IllegalAccessException,
                               InstantiationException,
                               TestCaseParserException {
        // Setup
        String artifactbuilder_propname = AbstractArtifactBuilder.class.getName();
        // Is null when the JVM was started without the matching -D option, which is why it is
        // checked before Class.forName uses it.
        String artifactbuilder_classname = System.getProperty(artifactbuilder_propname);
        // Each Vector holds the values the parser collected for one option: null means the option
        // was absent, and an empty Vector means the option appeared with no value.
        Vector help = null;
        Vector input_file_names = null;
        Vector path_location = null;
        Vector repository_location = null;
        Vector artifacts_location = null;
        Vector persistency = null;
        Vector verbosity = null;
        Vector findpath_class = null;
        Vector findpath_args = null;
        List unmodeled_task_names = null;
        Vector immediate_termination = null;
        
        // Defaults that stay in force when the matching option is absent.
        String input_file_name = "";
        String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
        String repository_directory =
            "repository";
        String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;
        boolean persistent = false;
        boolean verbose = false;
        String findpath_classname = FINDPATH_CLASS_DEFAULT;
        
        AbstractArtifactBuilder artifactBuilder = null;
        FindPathInterface solver = null;
        Arguments solverArgs = null;
        List unmodeled_tasks = null;
        boolean immediate = true;
        
        // The table is keyed by option name with its leading dash, which is how every lookup below
        // finds its option.
        Hashtable cmdLineArgs = CommandLine.parse(args);
        
        // Check the help case
	help = (Vector)cmdLineArgs.get("-help");
	// Help is checked first, so -help works even when the builder property and the input file are
	// missing.
	if (help != null) {
	    printHelp();
	    System.exit(0);
	}
	
	// Check to see if the AbstractArtifactBuilder property is set
	CommandLineUtils.checkProperty(artifactbuilder_propname, artifactbuilder_classname);
	
	// Instantiate the AbstractArtifactBuilder
        Class artifactBuilderClass = Class.forName(artifactbuilder_classname);
        // A class name that cannot be loaded has already thrown ClassNotFoundException out of main
        // by this point.
        Object newArtifactBuilder = null;
        try {
            // Only InstantiationException is caught here; an IllegalAccessException from an
            // inaccessible constructor propagates through main's throws clause.
            newArtifactBuilder = artifactBuilderClass.newInstance();
            // The type is tested before the cast, so a wrong class gives a readable error instead
            // of a ClassCastException.
            if (newArtifactBuilder instanceof AbstractArtifactBuilder) {
                artifactBuilder = (AbstractArtifactBuilder)newArtifactBuilder;
            } else {
                System.err.println("Class, " + artifactbuilder_classname + ", "+
                        "must extend the AbstractArtifactBuilder class.");
                System.exit(1);
            }
        } catch (InstantiationException nsme) {
            System.err.println("AbstractArtifactBuilder class, "+
                        artifactbuilder_classname + ", " + 
                        "does not have a no-arg constructor.");
            System.exit(1);
        }
	
	// Extract the input file name
	input_file_names = (Vector)cmdLineArgs.get("-input_file");
	// The input file is required; without it the usage is printed before the error and the program
	// exits with status 1.
	if (input_file_names == null || input_file_names.size() == 0) {
	    printHelp();
	    System.err.println("No input file specified with -input_file");
	    System.exit(1);
	} else {
	    // Exactly one input file is accepted; a second -input_file value is an error, not an
	    // override.
	    if (input_file_names.size() == 1) {
		input_file_name = (String)input_file_names.elementAt(0);
	    } else {
		System.err.println("More than one input specified with -input_file.");
		System.exit(1);
	    }
	}
	
	// Extract the path to input / persistent / output files
	path_location = (Vector)cmdLineArgs.get("-path");
	// Pattern shared with -repository and -artifacts: absent keeps the default, present with no
	// value is an error, and more than one value is an error.
	if (path_location != null) {
	    if (path_location.size() == 0) {
		System.out.println("-path was found on the command line, "+
			"but no location was given.");
		System.exit(1);
	    } else {
		if (path_location.size() > 1) {
		    System.err.println("-path specified more than once.");
		    System.exit(1);
		} else {
		    root_directory = (String)path_location.elementAt(0);
		}
	    }
	}
	
	// Find the optional repository location
	repository_location = (Vector)cmdLineArgs.get("-repository");
	// Same rules as -path; when absent, the fixed "repository" default is used.
	if (repository_location != null) {
	    if (repository_location.size() == 0) {
		System.out.println("-repository was found on the command line, "+
			"but no location was given.");
		System.exit(1);
	    } else {
		if (repository_location.size() > 1) {
		    System.err.println("-repository specified more than once.");
		    System.exit(1);
		} else {
		    repository_directory = (String)repository_location.elementAt(0);
		}
	    }
	}
	
	// Look for the optional location to save artifacts
	artifacts_location = (Vector)cmdLineArgs.get("-artifacts");
	// Same rules as -path; when absent, the builder's default artifact directory is kept.
	if (artifacts_location != null) {
	    if (artifacts_location.size() == 0) {
		System.out.println("-artifacts was found on the command line, "+
			"but no location was given.");
		System.exit(1);
	    } else {
		if (artifacts_location.size() > 1) {
		    System.err.println("-artifacts specified more than once.");
		    System.exit(1);
		} else {
		    artifact_directory = (String)artifacts_location.elementAt(0);
		}
	    }
	}
	
	// Look for an optional parameter to turn on/off persistency
        persistency = (Vector)cmdLineArgs.get("-persistent");
        // Unlike -path, a bare -persistent with no value is accepted and leaves persistence off.
        // Boolean parsing is true only for "true" in any case, so "-persistent yes" gives false.
        if (persistency != null && persistency.size() != 0) {
            if (persistency.size() > 1) {
                System.err.println("-persistent specified more than once.");
                System.exit(1);
            } else {
                persistent = (new Boolean((String)persistency.elementAt(0))).booleanValue();
            }
        }
        
        // Look for an optional parameter to turn on/off verbose prints to STDOUT
        verbosity = (Vector)cmdLineArgs.get("-verbose");
        // A bare -verbose with no value turns verbose on.
        verbose = (verbosity != null);
        // A supplied value overrides the bare-flag default, so "-verbose false" turns output off
        // and "-verbose TRUE" turns it on.
        if (verbosity != null && verbosity.size() != 0) {
            if (verbosity.size() > 1) {
                System.err.println("-verbose specified more than once.");
                System.exit(1);
            } else {
                verbose = (new Boolean((String)verbosity.elementAt(0))).booleanValue();
            }
        }
	
	// Find the name of the find path class to run
	findpath_class = (Vector)cmdLineArgs.get("-findpath_class");
	if (findpath_class == null) {
            findpath_classname = FINDPATH_CLASS_DEFAULT;
	} else if (findpath_class.size() == 0) {
	    System.err.println("No findpath class specified with -findpath_class");
	    System.exit(1);
	} else if (findpath_class.size() == 1) {
	    findpath_classname = (String)findpath_class.elementAt(0);
	} else {
	     System.err.println("FindPath class specified more than once "+
		     "with -findpath_class.  "+findpath_class.size() +
		     " were given.");
	     System.exit(1);
	}
	
	// Instantiate the find path class
        Class findpathClass = Class.forName(findpath_classname);
        Object newSolver = null;
        try {
            // Uses the same reflective pattern as the builder, which needs a no-arg constructor
            // and a result that implements FindPathInterface.
            newSolver = findpathClass.newInstance();
            if (newSolver instanceof FindPathInterface) {
                solver = (FindPathInterface)newSolver;
            } else {
                System.err.println("FindPath class, " + findpath_classname + ", "+
                        "must implement the FindPathInterface.");
                System.exit(1);
            }
        } catch (InstantiationException nsme) {
            System.err.println("FindPath class, "+
                    findpath_classname + ", " + 
                    "does not have a no-arg constructor.");
            System.exit(1);
        }
        
        // Find the configuration file for the find path algorithm
        findpath_args = (Vector)cmdLineArgs.get("-findpath_args");
        // The argument object comes from the solver itself, so the solver must already be created;
        // it is then either loaded from a file or checked as it stands.
        solverArgs = solver.getArguments();
        if (findpath_args != null) {
            if (findpath_args.size() == 0) {
                System.err.println("No findpath args specified with -findpath_args");
                System.exit(1);
            } else if (findpath_args.size() == 1) {
                // The file name is used as given and is not prefixed with the -path root
                // directory.
                File findpathArgsFile = new File((String)findpath_args.elementAt(0));
                solverArgs.load(findpathArgsFile);
            } else {
                 System.err.println("Findpath args specified more than once "+
                         "with -findpath_args.  "+findpath_args.size() +
                         " were given.");
                 System.exit(1);
            }
        } else {
            // Verify the default arguments
            solverArgs.check();
        }

        // Retrieve the un-modeled task names list from the user specified input
        unmodeled_task_names = (Vector)cmdLineArgs.get("-unmodeled_task_name");
        
        // Check for the "immediate" flag
        immediate_termination = (Vector)cmdLineArgs.get("-immediate");
        // Absent or bare -immediate keeps immediate termination on; any value other than "true"
        // (ignoring case), such as "FALSE", turns it off.
        if (immediate_termination != null && immediate_termination.size() != 0) {
            if (immediate_termination.size() > 1) {
                System.err.println("-immediate specified more than once.");
                System.exit(1);
            } else {
                immediate = (new Boolean((String)immediate_termination.
                        elementAt(0))).
                        booleanValue();
            }
        } else {
            immediate = true;
        }
	
	// Add the configuration parameters to the artifact builder
	artifactBuilder.setPath(root_directory);
	artifactBuilder.setRepositoryDirectory(repository_directory);
	artifactBuilder.setArtifactDirectory(artifact_directory);
	artifactBuilder.setPersistent(persistent);
	artifactBuilder.setVerbose(verbose);
	// Called after every setter, so the check sees the final settings before buildAnalysisProblem
	// relies on them.
	artifactBuilder.checkConfiguration();
        
        // Transform the input file into an analysis problem
        AbstractAnalysisProblem analysisProblem = artifactBuilder.
                buildAnalysisProblem(input_file_name);
        
        // Extract the list of un-modeled tasks if necessary
	if (unmodeled_task_names == null || unmodeled_task_names.size() == 0) {
	    // With no task names on the command line, the names are taken from the problem itself, and
	    // an empty result ends the run because nothing would be checked.
	    unmodeled_task_names = PathFeasibility.getUnmodeledTaskNames(analysisProblem);
	    if (unmodeled_task_names.size() == 0) {
		System.err.println("There are no \"unmodeled\" tasks to be checked.");
		System.exit(1);
	    }
	}
        
        // Build the task automata for the unmodeled tasks 
	unmodeled_tasks = artifactBuilder.buildTaskAutomata(unmodeled_task_names,
						    analysisProblem.getTfg());
        
        // Printed only after the automata are built, just before the solver runs.
        if (verbose) System.out.println("Checking path feasibility...");
        
        // Run the check
        checkPathFeasibility(analysisProblem, solver, solverArgs,
                unmodeled_tasks, immediate);
        
    } // main()
    
    /**
     * Requests exactly one path from the solver, prints it, and, if one was found, checks it
     * against the given task automata. The immediate flag is passed through to decide whether
     * checking stops at the first constraint violation.
     */
    private static void
    checkPathFeasibility(AbstractAnalysisProblem analysisProblem,FindPathInterface solver,
                         Arguments solverArgs,
                         List constraints, boolean immediate)
            throws AnalysisException, FindPathException, IOException {
        // Autoflush is on, so each println reaches standard output at once and keeps its order
        // with output already written through System.out.
        PrintWriter out = new PrintWriter(System.out, true);

        // The solver must be initialized with the problem and its arguments before getNextPath is
        // called.
        solver.initialize(analysisProblem, solverArgs);
        FindPathResults fpResults = solver.getNextPath();
        // Uses default print options, and a blank line follows to separate the path from the
        // feasibility report.
        fpResults.print(new PrintOptions(), out);
        out.println("");
        // NO_PATH is compared by reference, so it acts as a sentinel meaning that the solver found
        // no further path.
        if (fpResults.getPath() != Path.NO_PATH) {
            PathFeasibilityResults pfResults = PathFeasibility.checkPathFeasibility(
                    fpResults.getPath(), constraints, immediate);
            pfResults.print(out);
         } else {
            out.println("There are no (more) anomalous paths.");
        }
    } // checkPathFeasibility()
    
} // class PathFeasibilityTest
