/*
 * Command-line driver that builds an analysis problem from one test-case file, runs a path-finding
 * solver on it, prints the path found, and reports PASS or FAIL for each property that has an
 * expected result. main reads the artifact-builder class name from a system property and creates
 * both the builder and the solver by reflection. It then parses every flag into local variables,
 * exiting with status 1 when a flag is repeated or a required value is absent. Only after all
 * flags are read does it configure the builder, parse the file, build the problem and hand it to
 * runFindPath, which initializes the solver, asks it for one path and prints it. The PrintOptions
 * built from the flags and the solver's Arguments object carry the settings into that run.
 */
package laser2.flavers.findpath.commandline;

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
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.FindPathInterface;
import laser2.flavers.findpath.FindPathResults;
import laser2.flavers.findpath.PrintOptions;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * This class pulls together an AbstractArtifactBuilder, a Parser,
 * and a FindPath algorithm and uses them to reason about a
 * test case.
 */
public class FindPathTest {

    //
    // CONSTANTS
    //

    // Default find path algorithm, also shown in the help text
    public static final String FINDPATH_CLASS_DEFAULT =
        "laser2.flavers.findpath.genericfindpath.BFSFindPath";


    //
    // PRIVATE METHODS
    //
    private static final void printHelp() {

        System.out.println(
                "Copyright (c) 1998 - 2006, Northfield Labs\n"
                + "All Rights Reserved.\n");

        // Usage line; a '?' after a bracket marks that part as optional, and the next block gives
        // the meaning and stated default of each flag.
        System.out.println(
                "Usage:  java"
                + " -Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string]"
                + " laser2.flavers.findpath.commandline.FindPathTest"
                + " [-help]?"
                + " [-persistent [true|false]?]?"
                + " [-verbose [true|false]?]"
                + " [-path [directory]?]?"
                + " [-repository [directory]?]?"
                + " [-artifacts [directory]?]?"
                + " [-findpath_class [string]]?"
                + " [-findpath_args [string]]?"
                + " [-statistics [TRUE|FALSE]?]?"
                + " [-index [TRUE|FALSE]?]?"
                + " [-event [TRUE|FALSE]?]?"
                + " [-source [TRUE|FALSE]?]?"
                + " [-location [TRUE|FALSE]?]?"
                + " [-task [TRUE|FALSE]?]?"
                + " [-tuple [TRUE|FALSE]?]?"
                + " [-path_length_only]?"
                + " -input_file [file]\n");


        System.out.println(
                "Where:\n"
                + "-Dlaser2.flavers.analysis.AbstractArtifactBuilder=[string]"
                + " is the fully-qualified classname of the"
                + " AbstractArtifactBuilder class\n"
                + "[-help]? will print out this message, then exit\n"
                + "[-persistent [true|false]?]?"
                + " will save the persistent forms fo the artifacts"
                + " ( FALSE )\n"
                + "[-verbose [true|false]?]?"
                + " will print out status messages if true"
                + " ( FALSE )\n"
                + "[-path [directory]?]? will prefix all input and output"
                + " file names with this"
                + " ( . )\n"
                + "[-repository [directory]?]? will prefix all persistent"
                + " file names with this"
                + " ( \"repository\" )\n"
                + "[-artifacts [directory]?]? will save the visual form of"
                + " the artifacts if specified"
                + " ( NULL )\n"
                + "[-findpath_class [string]]? is the fully-qualified class"
                + " name of the find path to be run. It must implement the "
                + "FindPathInterface."
                + " ( \"" + FINDPATH_CLASS_DEFAULT + "\" )\n"
                + "[-findpath_args [file]]?"
                + " is the configuration file for the find path algorithm.\n"
                + "[-statistics [TRUE|FALSE]?]?"
                + " ( FALSE )\n"
                + "If this flag is set to true, then after FindPath finishes,"
                + "\ninformation on Tfg size, tuples, etc."
                + " will be displayed"
                + "\n[-index [TRUE|FALSE]?]?"
                + " outputs the indices within the path"
                + " ( TRUE )"
                + "\n[-event [TRUE|FALSE]?]?"
                + " outputs the event information within the path"
                + " ( TRUE )"
                + "\n[-source [TRUE|FALSE]?]?"
                + " outputs the source information within the path"
                + " ( FALSE )"
                + "\n[-location [TRUE|FALSE]?]?"
                + " outputs the location of the source file within the path"
                + " ( FALSE )"
                + "\n[-task [TRUE|FALSE]?]?"
                + " outputs the task information with the path"
                + " ( FALSE )"
                + "\n[-tuple [TRUE|FALSE]?]?"
                + " outputs the tuple information within the path"
                + " ( FALSE )"
                + "\n[-path_length_only]?"
                + " will cause only the length of the paths found to be printed"
                + " ( FALSE )"
                + "\n-input_file [file]"
                + " ( TEST CASE )"

                + "\nIf no file is given, the help message will be output.\n");

    }

    //
    // METHODS
    //
    public static void main(String[] args)
        throws IOException,
               AnalysisException,
               ArgumentFormatException,
               ArgumentNotRepeatableException,
               ArtifactBuildException,
               ClassNotFoundException,
               FindPathException,
               IllegalAccessException,
               InstantiationException,
               TestCaseParserException {

        // VARIABLE DECLARATION
        String artifactbuilder_propname = "laser2.flavers.analysis.AbstractArtifactBuilder";
        // Read from the JVM system properties, not from args, so it has to be set with -D before
        // the class name; it is null when the property was not set, and it is checked before
        // Class.forName uses it.
        String artifactbuilder_classname =
            System.getProperty("laser2.flavers.analysis.AbstractArtifactBuilder");
        // Each Vector below holds the values CommandLine.parse collected for one flag: the code
        // treats null as flag absent and an empty Vector as flag given with no value.
        Vector help = null;
        Vector input_file_names = null;
        Vector path_location = null;
        Vector repository_location = null;
        Vector artifacts_location = null;

        Vector persistency = null;
        Vector verbosity = null;

        Vector findpath_class = null;
        Vector findpath_args  = null;
        Vector show_statistics = null;

        // Platform separator, used only to join the root directory and the input file name when
        // the test case is parsed.
        String fs = System.getProperty("file.separator");

        // Defaults
        String input_file_name = "";
        // These defaults stand unless the matching flag supplies exactly one value.
        String root_directory = AbstractArtifactBuilder.ROOT_DIRECTORY_DEFAULT;
        String repository_directory = "repository";
        String artifact_directory = AbstractArtifactBuilder.ARTIFACT_DIRECTORY_DEFAULT;

        boolean persistent = false;
        boolean verbose = false;

        String findpath_classname = FINDPATH_CLASS_DEFAULT;

        AbstractArtifactBuilder artifactBuilder = null;
        FindPathInterface solver = null;

        Arguments solverArgs = null;

        boolean statistics = false;

        // Print options
        PrintOptions defaultPrintOptions = new PrintOptions();
        // Print flags start from a default PrintOptions, so a flag left off keeps whatever the
        // no-arg constructor chose; they are bundled into a new PrintOptions only when runFindPath
        // is called.
        boolean index = defaultPrintOptions.getIndex();
        boolean event = defaultPrintOptions.getEvent();
        boolean source = defaultPrintOptions.getSource();
        boolean source_location = defaultPrintOptions.getLocation();
        boolean task = defaultPrintOptions.getTask();
        boolean tuple = defaultPrintOptions.getTuple();
        boolean print_path = defaultPrintOptions.getPrintPath();

        // Autoflush on println, so status lines and PASS/FAIL lines appear as soon as they are
        // written.
        PrintWriter out = new PrintWriter(System.out, true);

        // PROCESS COMMAND LINE
        Hashtable cmdLineArgs = CommandLine.parse(args);

        // -help is handled first and exits with status 0 before the builder property or input file
        // is looked at, so it works even when neither is set.
        help = (Vector)cmdLineArgs.get("-help");

        if(help != null) {
            printHelp();
            System.exit(0);
        }

        CommandLineUtils.checkProperty(artifactbuilder_propname,
                                       artifactbuilder_classname);
        // The builder is loaded before the input file is checked, so an unset or wrong property
        // stops the run even when -input_file is also missing; an unknown name makes Class.forName
        // throw ClassNotFoundException out of main.
        Class artifactBuilderClass = Class.forName(artifactbuilder_classname);
        Object newArtifactBuilder = null;

        try {
            // Only InstantiationException, thrown for example for an abstract class or one with no
            // no-arg constructor, is caught here; IllegalAccessException from a non-public
            // constructor propagates out of main.
            newArtifactBuilder = artifactBuilderClass.newInstance();

            // The type is tested before the cast so a class of the wrong kind exits with a message
            // instead of a ClassCastException.
            if (newArtifactBuilder instanceof AbstractArtifactBuilder) {
                artifactBuilder = (AbstractArtifactBuilder)newArtifactBuilder;
            } else {
                System.err.println("Class, "
                        + artifactbuilder_classname
                        + ", must extend the AbstractArtifactBuilder class.");
                System.exit(1);
            }
        } catch(InstantiationException nsme) {
            System.err.println("AbstractArtifactBuilder class, "
                    + artifactbuilder_classname
                    + ", does not have a no-arg constructor.");
            System.exit(1);
        }

        input_file_names = (Vector)cmdLineArgs.get("-input_file");

        // Exactly one input file is accepted; when none is given the help text is printed before
        // the error, but more than one gives only the error.
        if(input_file_names == null || input_file_names.size() == 0) {
            printHelp();
            System.err.println("No input file specified with -input_file");
            System.exit(1);
        } else if(input_file_names.size() == 1) {
            input_file_name = (String)input_file_names.elementAt(0);
        } else {
            System.err.println(
                    "More than one input specified with -input_file.");
            System.exit(1);
        }

        path_location = (Vector)cmdLineArgs.get("-path");

        // -path, -repository and -artifacts follow one pattern: absent keeps the default, a bare
        // flag or a repeat exits 1, and one value replaces the default. The bare-flag message goes
        // to standard output while the repeat message goes to standard error.
        if(path_location != null) {
            if(path_location.size() == 0) {
                System.out.println("-path was found on the command line, "
                        + "but no location was given.");
                System.exit(1);
            } else if(path_location.size() > 1) {
                System.err.println("-path specified more than once.");
                System.exit(1);
            } else {
                root_directory = (String)path_location.elementAt(0);
            }
        }

        // Same rules as -path; the value reaches the builder through setRepositoryDirectory during
        // setup.
        repository_location = (Vector)cmdLineArgs.get("-repository");

        if(repository_location != null) {
            if(repository_location.size() == 0) {
                System.out.println("-repository was found on the command line, "
                        + "but no location was given.");
                System.exit(1);
            } else if(repository_location.size() > 1) {
                System.err.println("-repository specified more than once.");
                System.exit(1);
            } else {
                repository_directory = (String)repository_location.elementAt(0);
            }
        }

        // Same rules again; the value reaches the builder through setArtifactDirectory.
        artifacts_location = (Vector)cmdLineArgs.get("-artifacts");

        if(artifacts_location != null) {
            if(artifacts_location.size() == 0) {
                System.out.println("-artifacts was found on the command line, "
                        + "but no location was given.");
                System.exit(1);
            } else if(artifacts_location.size() > 1) {
                System.err.println("-artifacts specified more than once.");
                System.exit(1);
            } else {
                artifact_directory = (String)artifacts_location.elementAt(0);
            }
        }

        persistency = (Vector)cmdLineArgs.get("-persistent");

        // A bare -persistent leaves persistent false, unlike -verbose below. new Boolean(String)
        // yields true only for "true" in any letter case, so -persistent yes gives false.
        if(persistency != null && persistency.size() != 0) {
            if(persistency.size() > 1) {
                System.err.println("-persistent specified more than once.");
                System.exit(1);
            } else {
                persistent = (new Boolean((String)persistency.elementAt(0)))
                    .booleanValue();
            }
        }

        verbosity = (Vector)cmdLineArgs.get("-verbose");

        // A bare -verbose with no value turns verbose on. Only an explicit "false" (or any
        // non-"true" text) turns status messages off.
        verbose = (verbosity != null);
        if(verbosity != null && verbosity.size() != 0) {
            if(verbosity.size() > 1) {
                System.err.println("-verbose specified more than once.");
                System.exit(1);
            } else {
                verbose = (new Boolean((String)verbosity.elementAt(0)))
                    .booleanValue();
            }
        }

        findpath_class = (Vector)cmdLineArgs.get("-findpath_class");

        // Absent keeps FINDPATH_CLASS_DEFAULT; a bare flag or a repeat exits 1.
        if(findpath_class == null) {
            findpath_classname = FINDPATH_CLASS_DEFAULT;
        } else if(findpath_class.size() == 0) {
            System.err.println("No findpath class specified with -findpath_class");
            System.exit(1);
        } else if(findpath_class.size() == 1) {
            findpath_classname = (String)findpath_class.elementAt(0);
        } else {
            System.err.println("FindPath class specified more than once with "
                    + "-findpath_class.  "
                    + findpath_class.size() + " were given.");
            System.exit(1);
        }
        // Same reflective pattern as the builder: ClassNotFoundException and
        // IllegalAccessException leave main, while InstantiationException or a class that does not
        // implement FindPathInterface exits 1.
        Class findpathClass = Class.forName(findpath_classname);
        Object newSolver = null;
        try {
            newSolver = findpathClass.newInstance();
            if (newSolver instanceof FindPathInterface) {
                solver = (FindPathInterface)newSolver;
            } else {
                System.err.println("FindPath class, "
                        + findpath_classname
                        + ", must implement the FindPathInterface.");
                System.exit(1);
            }
        } catch(InstantiationException nsme) {
            System.err.println("FindPath class, "
                    + findpath_classname
                    + ", does not have a no-arg constructor.");
            System.exit(1);
        }

        findpath_args = (Vector)cmdLineArgs.get("-findpath_args");
        // The solver has to exist before -findpath_args is handled, because the Arguments object
        // comes from it and is then filled or checked in place.
        solverArgs = solver.getArguments();

        // With one file, its settings are loaded into solverArgs; with no -findpath_args at all,
        // check() runs on the solver's own defaults instead. The file path is used as given,
        // without the -path prefix.
        if(findpath_args != null) {
            if(findpath_args.size() == 0) {
                System.err.println("No findpath args specified with -findpath_args");
                System.exit(1);
            } else if(findpath_args.size() == 1) {
                File findpathArgsFile = new File((String)findpath_args.elementAt(0));
                solverArgs.load(findpathArgsFile);
            } else {
                System.err.println("Findpath args specified more than once with "
                        + "-findpath_args.  "
                        + findpath_args.size() + " were given.");
                System.exit(1);
            }
        } else {
            solverArgs.check();
        }

        show_statistics = (Vector)cmdLineArgs.get("-statistics");
        // A bare -statistics or no flag leaves statistics off; the else branch restates the
        // initial false.
        if(show_statistics != null && show_statistics.size() != 0) {
            if(show_statistics.size() > 1) {
                System.err.println("Statistics specified more than once.");
                System.exit(1);
            } else {
                statistics = (new Boolean((String)show_statistics.elementAt(0)))
                    .booleanValue();
            }
        } else {
            statistics = false;
        }

        Vector show_index = null;
        show_index = (Vector)cmdLineArgs.get("-index");
        // -index, -event, -source, -location, -task and -tuple share one pattern: absent or bare
        // keeps the PrintOptions default, one value sets it through new Boolean so anything but
        // "true" gives false, and a repeat exits 1.
        if(show_index != null && show_index.size() != 0) {
            if(show_index.size() == 1) {
                index = (new Boolean((String)show_index.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Index specified more than once with "
                        + "-index.  "
                        + show_index.size() + " were given.");
                System.exit(1);
            }
        }

        Vector show_event = null;
        show_event = (Vector)cmdLineArgs.get("-event");
        if(show_event != null && show_event.size() != 0) {
            if(show_event.size() == 1) {
                event = (new Boolean((String)show_event.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Event specified more than once with "
                        + "-event.  "
                        + show_event.size() + " were given.");
                System.exit(1);
            }
        }

        Vector show_source = null;
        show_source = (Vector)cmdLineArgs.get("-source");
        if(show_source != null && show_source.size() != 0) {
            if(show_source.size() == 1) {
                source = (new Boolean((String)show_source.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Source specified more than once with "
                        + "-source.  "
                        + show_source.size() + " were given.");
                System.exit(1);
            }
        }

        Vector show_location = null;
        // -location sets source_location, the fourth argument of the PrintOptions built for
        // runFindPath.
        show_location = (Vector)cmdLineArgs.get("-location");
        if(show_location != null && show_location.size() != 0) {
            if(show_location.size() == 1) {
                source_location = (new Boolean((String)show_location.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Location specified more than once with "
                        + "-location.  "
                        + show_location.size() + " were given.");
                System.exit(1);
            }
        }

        Vector show_task = null;
        show_task = (Vector)cmdLineArgs.get("-task");
        if(show_task != null && show_task.size() != 0) {
            if(show_task.size() == 1) {
                task = (new Boolean((String)show_task.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Task specified more than once with "
                        + "-task.  "
                        + show_task.size() + " were given.");
                System.exit(1);
            }
        }

        Vector show_tuple = null;
        show_tuple = (Vector)cmdLineArgs.get("-tuple");
        if(show_tuple != null && show_tuple.size() != 0) {
            if(show_tuple.size() == 1) {
                tuple = (new Boolean((String)show_tuple.elementAt(0)))
                    .booleanValue();
            } else {
                System.err.println("Tuple specified more than once with "
                        + "-tuple.  "
                        + show_tuple.size() + " were given.");
                System.exit(1);
            }
        }

        Vector path_length_only = null;
        path_length_only = (Vector)cmdLineArgs.get("-path_length_only");
        // The flag is inverted into print_path: absent gives true, overriding the PrintOptions
        // default; bare gives false; one value is negated, so -path_length_only true prints
        // lengths only and -path_length_only false prints full paths.
        if(path_length_only == null) {
            print_path = true;  // print the full path
        } else if(path_length_only.size() == 0) {
            print_path = false;  // print only length of path
        } else if(path_length_only.size() == 1) {
            print_path = !(new Boolean((String)path_length_only.elementAt(0)))
                .booleanValue();
        } else {
            System.err.println("Path length only specified more than once "
                    + "with -path_length_only.  "
                    + path_length_only.size() + " were given.");
            System.exit(1);
        }

        // SETUP AND RUN
        artifactBuilder.setPath(root_directory);
        // Every setter runs before checkConfiguration so it sees the final values from the command
        // line.
        artifactBuilder.setRepositoryDirectory(repository_directory);
        artifactBuilder.setArtifactDirectory(artifact_directory);

        artifactBuilder.setPersistent(persistent);
        artifactBuilder.setVerbose(verbose);

        artifactBuilder.checkConfiguration();

        if(verbose) {
            out.println("Parsing " + input_file_name + "...");
        }

        // The input is found under the root directory: with -path tests and -input_file t1.tc on a
        // platform using '/', the parser reads tests/t1.tc. The parser comes from the builder, so
        // the file format depends on the builder class chosen.
        Map parsed = artifactBuilder.getTestCaseParser()
            .parse(root_directory + fs + input_file_name);

        // The parsed Map goes straight to the builder, which turns it into the problem that
        // runFindPath searches.
        AbstractAnalysisProblem analysisProblem =
            artifactBuilder.buildAnalysisProblem(parsed);

        if(verbose) {
            out.println("Running find path...");
        }

        // print_path and statistics always reflect this command line, while index through tuple
        // may still hold the PrintOptions defaults.
        FindPathResults results =
            runFindPath(
                    analysisProblem,
                    solver, solverArgs,
                    new PrintOptions(index, event, source,
                        source_location, task,
                        tuple, print_path,
                        statistics));

        // Print result value
        // This assumes that each result is for a distinct property
        AbstractAnalysisProblemSpec analysisProblemSpec =
            analysisProblem.getAnalysisProblemSpecification();
        // Results are checked in order; a property with no expected result in the specification
        // prints nothing, so there can be fewer PASS/FAIL lines than results.length().
        for(int i = 0; i < results.length(); i++) {
            AnalysisResult currentObservedResult = results.getResult(i);
            String currentPropertyName =
                currentObservedResult.getPropertyName();
            PropertyResult currentExpectedResult =
                analysisProblemSpec.getExpectedResult(currentPropertyName);
            if(currentExpectedResult != null) {
                out.print("Property " + currentPropertyName + ": ");
                // == compares references, so PASS needs the observed result to be the very
                // PropertyResult object the specification returns.
                if(currentObservedResult.getResult() == currentExpectedResult) {
                    out.print("PASS");
                } else {
                    out.print("FAIL");
                }
                out.println("");
            }
        }
    }


    // Runs the solver on the problem and prints the path it finds
    private static FindPathResults runFindPath(AbstractAnalysisProblem analysisProblem,
                                   FindPathInterface solver,
                                   Arguments solverArgs,
                                   PrintOptions printOps)
        throws AnalysisException,
               FindPathException,
               IOException {

        // initialize has to come before getNextPath; only the first path is requested, and it is
        // printed here before the results go back to main for the PASS/FAIL check.
        solver.initialize(analysisProblem, solverArgs);
        FindPathResults results = solver.getNextPath();

        // A second autoflush writer on System.out, so its output lands between main's lines in
        // call order.
        PrintWriter out = new PrintWriter(System.out, true);
        results.print(printOps, out);

        return results;
    }

}
