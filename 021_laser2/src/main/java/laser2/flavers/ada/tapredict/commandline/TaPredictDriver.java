/*
 * Reads one test case, builds an analysis problem from it with its task constraints dropped, runs
 * five task-constraint predictors on that problem, and writes one rewritten test case per
 * predictor. main first checks the options and exits with status 0 on -help or status 1 on a
 * missing, repeated or invalid value. It then parses the input file and rebuilds the problem spec,
 * keeping only the non-task constraints, or none when -needvaca is false. Finally it copies every
 * input line not starting with task_constraint, appends each predictor's results as new
 * task_constraint lines, and hands each set of lines to writeInput.
 */
package laser2.flavers.ada.tapredict.commandline;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import laser2.flavers.ada.analysis.AdaAnalysisProblemSpec;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.analysis.AdaTfgSpec;
import laser2.flavers.ada.tapredict.AbstractTAPredictor;
import laser2.flavers.ada.tapredict.TAPredictorComm;
import laser2.flavers.ada.tapredict.TAPredictorEvent;
import laser2.flavers.ada.tapredict.TAPredictorLocal;
import laser2.flavers.ada.tapredict.TAPredictorLocalCommParallel;
import laser2.flavers.ada.tapredict.TAPredictorLocalCommSerial;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.commandline.CommandLine;

public class TaPredictDriver
{
  /**
   * Prints usage to standard output; the words in parentheses are the defaults main falls back to
   * when an option is absent.
   */
  private static final void printHelp()
  {
    System.out.println("Copyright (c) 1998 - 2004, Example Institute\nAll Rights Reserved.\n");
    System.out.println(
      "Usage:  laser2.flavers.ada.tapredict.commandline.TaPredictDriver "
      + "[-help]? [-verbose [true|false]?] [-repository [directory]]? [-artifacts [directory]]? "
      + "[-needvaca [true|false]?]"
      + " -input_file [file]\n");
    System.out.println(
      "Where:\n"
      + "[-help]? will print out this message, then exit\n"
      + "[-verbose [true|false]?]? will print out status messages if true ( TRUE )\n"
      + "[-repository [directory]]? will save the persistent form of the artifacts if specified ( NULL )\n"
      + "[-artifacts [directory]]? will save the visual form of the artifacts if specified ( NULL )\n"
      + "[-needvaca [true|false]?] will use the VAs and CAs in the prediction if true (TRUE)\n"
      + "-input_file [file] ( TEST CASE )\n"
      + "If no file is given, the help message will be output.\n");
  }

  /**
   * Each option is read from the Hashtable that CommandLine.parse returns, where an empty Vector
   * means the flag was given without a value. Parser, builder and file exceptions are not caught
   * and propagate out of main.
   */
  public static void main(String[] args) throws IOException, AnalysisException, ArtifactBuildException, TestCaseParserException
  {
    // Temporary vectors to store command-line arguments.
    Vector help = null;
    Vector input_file_names = null;
    Vector repository_location = null;
    Vector artifacts_location = null;
    Vector verbosity = null;
    Vector needvaca = null;

    // Information that we need to run FLAVERS.
    String fs = System.getProperty("file.separator");
    String input_file_name = "";
    String root_directory = System.getProperty("user.dir");
    String repository_directory = null;
    String artifact_directory = null;
    // Both flags default to true, matching the help text, and stay true when their option appears
    // without a value.
    boolean verbose = true;
    boolean needVC = true;

    // Sub-objects of FLAVERS
    AdaArtifactBuilder artifactBuilder = new AdaArtifactBuilder();

    // Process the command-line arguments.
    Hashtable cmdLineArgs = CommandLine.parse(args);

    // Option -help
    help = (Vector)cmdLineArgs.get("-help");
    if (help != null)
    {
      printHelp();
      System.exit(0);
    }

    // Option -input_file
    input_file_names = (Vector)cmdLineArgs.get("-input_file");
    // With no -input_file the help text is printed before the error, and the exit status is 1
    // rather than the 0 used for -help.
    if (input_file_names == null
      || input_file_names.size() == 0)
    {
      printHelp();
      System.err.println("No input file specified with -input_file");
      System.exit(1);
    }
    else if (input_file_names.size() == 1)
    {
      input_file_name = (String)input_file_names.elementAt(0);
    }
    else
    {
      System.err.println("More than one input specified with -input_file.");
      System.exit(1);
    }

    // The root is everything in the input path before the last "tests", plus a separator;
    // "x/tests/a.tc" gives "x/" followed by fs. "tests" inside a file name such as "mytests.tc"
    // also matches. With no match the root is the current directory.
    int i = input_file_name.lastIndexOf("tests");
    if (i < 0)
    {
      root_directory = "." + fs;
    }
    else
    {
      root_directory = input_file_name.substring(0, i)
        + fs;
    }

    // Option -repository
    repository_location = (Vector)cmdLineArgs.get("-repository");
    if (repository_location == null)
    {
      repository_directory = null;
    }
    else if (repository_location.size() == 0)
    {
      System.out.println("-repository was found on the command line, but no location was given.");
      System.exit(1);
    }
    else if (repository_location.size() > 1)
    {
      System.err.println("-repository specified more than once.");
      System.exit(1);
    }
    else
    {
      repository_directory = (String)repository_location.elementAt(0);

      // The existence and directory checks resolve the location against root_directory, but the
      // builder later receives the raw string as given.
      File location = new File(root_directory, repository_directory);

      if (!location.exists())
      {
        System.err.println("The directory \"" + repository_directory
          + "\" for saving artifacts does not exist");
        System.exit(1);
      }
      else if (!location.isDirectory())
      {
        System.err.println("The directory \"" + repository_directory
          + "\" is not a directory");
        System.exit(1);
      }
    }

    // Option -artifacts
    artifacts_location = (Vector)cmdLineArgs.get("-artifacts");

    if (artifacts_location == null)
    {
      artifact_directory = null;
    }
    else if (artifacts_location.size() == 0)
    {
      System.out.println("-artifacts was found on the command line, but no location was given.");
      System.exit(1);
    }
    else if (artifacts_location.size() > 1)
    {
      System.err.println("-artifacts specified more than once.");
      System.exit(1);
    }
    else
    {
      artifact_directory = (String)artifacts_location.elementAt(0);

      // Resolved and checked against root_directory in the same way as the repository location.
      File location = new File(root_directory, artifact_directory);

      if (!location.exists())
      {
        System.err.println("The directory \"" + artifact_directory
          + "\" for saving artifacts does not exist");
        System.exit(1);
      }
      else if (!location.isDirectory())
      {
        System.err.println("The directory \"" + artifact_directory
          + "\" is not a directory");
        System.exit(1);
      }
    }

    // Option -verbose
    verbosity = (Vector)cmdLineArgs.get("-verbose");
    // A bare -verbose leaves verbose true, so only an explicit value can turn status messages off.
    if (verbosity == null || verbosity.size() == 0)
    {
      verbose = true;
    }
    else if (verbosity.size() > 1)
    {
      System.err.println("-verbose specified more than once.");
      System.exit(1);
    }
    else
    {
      // new Boolean(String) is true only for "true" in any letter case, so any other word such as
      // "yes" or "1" yields false.
      verbose = ( new Boolean( (String)verbosity.elementAt(0) ) ).booleanValue();
    }

    // Option -needvaca
    needvaca = (Vector)cmdLineArgs.get("-needvaca");
    if (needvaca == null || needvaca.size() == 0)
    {
      needVC = true;
    }
    else if (needvaca.size() > 1)
    {
      System.err.println("-needvaca specified more than once.");
      System.exit(1);
    }
    else
    {
      // Parsed like -verbose: "TRUE" keeps the non-task constraints, while "no" or "0" drops them
      // all.
      needVC = (new Boolean((String)needvaca.elementAt(0))).booleanValue();
    }



    if (verbose)
    {
      System.out.println("Parsing " + input_file_name + "...");
    }
    Map parsed = artifactBuilder.getTestCaseParser().parse( input_file_name );
    artifactBuilder.setPath(root_directory);
    artifactBuilder.setRepositoryDirectory(repository_directory);
    artifactBuilder.setArtifactDirectory(artifact_directory);
    artifactBuilder.setVerbose(verbose);
    // This spec comes from the full parsed test case, including its task constraints. Only its
    // name, expected results, model spec and CFGs carry over into the new spec.
    AdaAnalysisProblemSpec oldAnalysisProblemSpec =
        (AdaAnalysisProblemSpec) artifactBuilder.buildAnalysisProblemSpec(parsed);

    AdaTfgSpec oldTfgSpec = (AdaTfgSpec) oldAnalysisProblemSpec.getTfgSpec();

    // With needVC false this set stays empty, so the rebuilt problem has no constraints at all. A
    // TreeSet requires the constraint specs to be mutually comparable.
    Set newConstraintSpecs = new TreeSet();
    AdaAnalysisProblemSpec newAnalysisProblemSpec = null;
    {
      if (needVC)
      {
        newConstraintSpecs.addAll(oldAnalysisProblemSpec.getNonTaskConstraintSpecs());
      }
      newAnalysisProblemSpec = new AdaAnalysisProblemSpec(oldAnalysisProblemSpec.getName(),
                                                          oldAnalysisProblemSpec.getExpectedResults(),
                                                          newConstraintSpecs,
                                                          oldTfgSpec.getAdaModelSpec(),
                                                          oldTfgSpec.getTaskCfgs(),
                                                          oldTfgSpec.getCfgs());

    }
    // All five predictors below share this single analysis problem instance.
    AbstractAnalysisProblem analysisProblem = artifactBuilder.buildAnalysisProblem(
      newAnalysisProblemSpec);

    if (verbose)
    {
      System.out.println("Running ta prediction...");
    }

    // Keep every input line except the existing task constraints.
    BufferedReader buff = new BufferedReader(new FileReader(input_file_name));
    String line = null;
    Vector inputwithoutTA = new Vector();
    // The finally block closes the reader even if reading fails partway.
    try
    {
      while ((line = buff.readLine()) != null)
      {
        if (!line.startsWith("task_constraint"))
        {
          inputwithoutTA.add(line);
        }
      }
    }
    finally
    {
      buff.close();
    }

    // approaches and filesuffixes are index-aligned, and the loop bound of 5 must match both. For
    // example, input "a.tc" with approach 3 is written to "a.tc.lcs".
    AbstractTAPredictor[] approaches = new AbstractTAPredictor[5];
    approaches[0] = new TAPredictorEvent(analysisProblem);
    approaches[1] = new TAPredictorLocal(analysisProblem);
    approaches[2] = new TAPredictorComm(analysisProblem);
    approaches[3] = new TAPredictorLocalCommSerial(analysisProblem);
    approaches[4] = new TAPredictorLocalCommParallel(analysisProblem);
    String[] filesuffixes = new String[5];
    filesuffixes[0] = ".e";
    filesuffixes[1] = ".l";
    filesuffixes[2] = ".c";
    filesuffixes[3] = ".lcs";
    filesuffixes[4] = ".lcp";

    // Reuses i from the root-directory computation; that earlier value is no longer needed here.
    for (i = 0; i < 5; i++)
    {
      if (verbose)
      {
        System.out.println("Approach " + i + "...");
      }
      AbstractTAPredictor approach = approaches[i];
      // Every element of the returned set is cast to String, so any other element type throws
      // ClassCastException. The appended lines follow the set's iteration order.
      Set predictedTas = approach.predict();
      // Each approach starts from a fresh copy of the filtered lines, so one approach's
      // predictions never appear in another approach's file.
      Vector newinput = new Vector(inputwithoutTA);
      Iterator iterator = predictedTas.iterator();
      while (iterator.hasNext())
      {
        String s = (String)iterator.next();
        // Each prediction gets the same keyword the filter above strips, so the output files are
        // ordinary test cases of the same form.
        String l = "task_constraint " + s;
        newinput.add(l);
      }

      writeInput(newinput, input_file_name + filesuffixes[i]);
    }
  }

  /**
   * Writes each line followed by the platform line separator, replacing any existing file of that
   * name. PrintWriter records write errors instead of throwing them, so IOException can come only
   * from opening or closing the file. Closing out in the finally block flushes the buffered text.
   */
  private static void writeInput(Vector lines, String filename) throws IOException
  {
    BufferedWriter out = new BufferedWriter(new FileWriter(filename));
    try
    {
      PrintWriter pw = new PrintWriter(out, true);
      for (int i = 0; i < lines.size(); i++)
      {
        pw.println( (String) lines.get(i));
      }
    }
    finally
    {
      out.close();
    }
  }
}
