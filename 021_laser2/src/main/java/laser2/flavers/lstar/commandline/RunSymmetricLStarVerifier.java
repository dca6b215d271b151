/*
 * Runs a symmetric L* verification from the command line. It loads an artifact builder class named
 * by a system property and a verifier class, then validates the input, arguments, artifacts,
 * repository and verbosity options, exiting with status 1 on any bad option. Next it parses the
 * input test case, configures the builder and builds the analysis problem from the parsed map.
 * Finally it gives the verifier its directories and arguments, initializes it, runs verify and
 * prints the results. Every step needs the output of the steps before it, so the order cannot
 * change.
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
import laser2.flavers.lstar.AbstractSymmetricLStarVerifier;
import laser2.flavers.lstar.SymmetricLStarAnalysisProblem;
import laser2.flavers.testcase.TestCaseParser;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

public class RunSymmetricLStarVerifier {
  /**
   * Verifier class used only when -verifier_class is absent from the command line.
   */
  public static final String VERIFIER_CLASS_DEFAULT = "laser2.flavers.lstar.Rule1SymmetricLStarVerifier";

  public RunSymmetricLStarVerifier()
  {
  }
  /**
   * Reflection failures are thrown out of main rather than reported. These are an unknown class
   * name or an inaccessible constructor.
   */
  public static void main(String[] args)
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
    // Joins root_directory and the input file name into the path given to the parser.
    String fs = System.getProperty("file.separator");

    // A missing key means the option was not given. An empty Vector is read by the checks below as
    // an option given without a value.
    Hashtable cmdLineArgs = CommandLine.parse(args);


    AbstractArtifactBuilder artifactBuilder;
    String artifactbuilder_classname;
    Class artifactBuilderClass;
    AbstractLStarArtifactBuilder lstarArtifactBuilder = null;
    String artifactbuilder_propname;


    // The property name is the abstract builder's fully qualified class name, so the concrete
    // builder class is picked with a system property of that name.
    artifactbuilder_propname = "laser2.flavers.lstar.AbstractLStarArtifactBuilder";

    artifactbuilder_classname = System.getProperty(artifactbuilder_propname);

    CommandLineUtils.checkProperty(artifactbuilder_propname,
                                   artifactbuilder_classname);

    // newInstance needs an accessible no-arg constructor. Only InstantiationException is caught
    // below.
    artifactBuilderClass = Class.forName(artifactbuilder_classname);
    try {
      Object newArtifactBuilder = artifactBuilderClass.newInstance();
      if (newArtifactBuilder instanceof AbstractLStarArtifactBuilder)
        lstarArtifactBuilder = (AbstractLStarArtifactBuilder)newArtifactBuilder;
      else {
        System.err.println("Class, " +
                           artifactbuilder_classname +
                           ", must extend AbstractLStarArtifactBuilder.");
        System.exit(1);
      }
    } catch (InstantiationException nsme) {
      System.err.println("AbstractLStarArtifactBuilder implementation " +
                         artifactbuilder_classname +
                         ", does not have a no-arg constructor.");
      System.exit(1);
    }

    // The generic builder built from the L* builder is the one configured with paths and used to
    // build the problem spec. The L* builder still supplies the parser and is passed into the
    // problem.
    artifactBuilder = lstarArtifactBuilder.getArtifactBuilder();



    // Exactly one input file is required. Zero values, a missing option and repeats each end the
    // run.
    Vector input_file_names = (Vector) cmdLineArgs.get("-input_file");
    String input_file_name = null;

    if (input_file_names == null ||
        input_file_names.size() == 0) {
      System.err.println("No input file specified with -input_file");
      System.exit(1);
    } else if (input_file_names.size() == 1)
      input_file_name = (String) input_file_names.elementAt(0);
    else {
      System.err.println("More than one input specified with -input_file.");
      System.exit(1);
    }



    // Unlike -input_file, leaving this option out picks the default class. Giving it with no value
    // or more than once exits.
    Vector verifier_classname = (Vector) cmdLineArgs.get("-verifier_class");
    String verifierClassName = null;
    String arguments_file_name = null;

    if (verifier_classname == null)
      verifierClassName = VERIFIER_CLASS_DEFAULT;
    else
      if (verifier_classname.size() == 0) {
        System.err.println("No verifier class specified with -verifier_class");
        System.exit(1);
      } else {
        if (verifier_classname.size() == 1)
          verifierClassName = (String) verifier_classname.elementAt(0);
        else {
          System.err.println("Verifier class specified more than once with -verifier_class.  " +
                             verifier_classname.size() +
                             " were given.");
          System.exit(1);
        }
      }





    // The loaded class must extend AbstractSymmetricLStarVerifier, or the run ends.
    Class verifierClass =
      Class.forName(verifierClassName);

      AbstractSymmetricLStarVerifier verifier = null;

      try {
        Object newVerifier = verifierClass.newInstance();

        if (newVerifier instanceof AbstractSymmetricLStarVerifier)
          verifier = (AbstractSymmetricLStarVerifier)newVerifier;
        else {
          System.err.println("Verifier class, " +
                             verifierClassName +
                             ", must implement" +
                             " AbstractSymmetricLStarVerifier.");
          System.exit(1);
        }
      } catch (InstantiationException nsme) {
          System.err.println("Verifier class, " +
                             verifierClassName +
                             ", does not have a no-arg constructor.");
          System.exit(1);
      }


      // Optional. When it is absent, arguments_file_name stays null and the verifier's own
      // arguments are used unchanged.
      Vector arguments_file_names = (Vector) cmdLineArgs.get("-arguments_file");

      if (arguments_file_names != null)
        if (arguments_file_names.size() == 0) {
          System.err.println("No argument file specified with -arguments_file");
          System.exit(1);
        }
        else if (arguments_file_names.size() == 1)
          arguments_file_name = (String) arguments_file_names.elementAt(0);
        else {
          System.err.println("More than one arguments file specified with -arguments_file.");
          System.exit(1);
        }

      // Base for the input file and for the artifact and repository directories. For example,
      // user.dir /work with -input_file t.txt parses "/work/t.txt" where the separator is "/".
      String root_directory = System.getProperty("user.dir",
                                                 null);



      // Optional. When given, it must name an existing directory relative to root_directory. The
      // relative string, not the resolved File, is what the builder and verifier receive.
      Vector artifacts_location = (Vector) cmdLineArgs.get("-artifacts");
      String artifact_directory = null;

      if (artifacts_location == null)
        artifact_directory = null;
      else
        if (artifacts_location.size() == 0) {
          System.out.println("-artifacts was found on the command line, but no location was given.");
          System.exit(1);
        } else if (artifacts_location.size() > 1) {
          System.err.println("-artifacts specified more than once.");
            System.exit(1);
        } else {
          artifact_directory = (String) artifacts_location.elementAt(0);

          File location = new File(root_directory, artifact_directory);

          if (!location.exists()) {
            System.err.println("The directory \"" +
                               artifact_directory +
                               "\" for saving artifacts does not exist");
            System.exit(1);
          } else
            if (!location.isDirectory()) {
            System.err.println("The directory \"" +
                               artifact_directory +
                               "\" is not a directory");
              System.exit(1);
            }
        }



      // Same rules as -artifacts. Whether it is present also decides persistence further down.
      Vector repository_location = (Vector) cmdLineArgs.get("-repository");
      String repository_directory = null;

      if (repository_location == null)
        repository_directory = null;
      else
        if (repository_location.size() == 0) {
          System.out.println("-repository was found on the command line, but no location was given.");
          System.exit(1);
        } else if (repository_location.size() > 1) {
          System.err.println("-repository specified more than once.");
          System.exit(1);
        } else {
          repository_directory =
            (String) repository_location.elementAt(0);

          File location =
            new File(root_directory, repository_directory);

          if (!location.exists()) {
            System.err.println("The directory \"" +
                               repository_directory +
                               "\" for saving repository does not exist");
            System.exit(1);
          } else
            if (!location.isDirectory()) {
            System.err.println("The directory \"" +
                               repository_directory +
                               "\" is not a directory");
              System.exit(1);
            }
        }



      // Absent gives 0, a bare -verbose gives 1, and one value is parsed as an integer. A
      // non-numeric value makes the Integer constructor throw NumberFormatException. Any level of
      // 1 or more turns on progress messages, builder verbosity and verifier output.
      Vector verbosity = (Vector) cmdLineArgs.get("-verbose");
      int verbose=0;
      if (verbosity == null)
        verbose=0;
      else
        if (verbosity.size() == 0)
          verbose=1;
        else if (verbosity.size() > 1) {
          System.err.println("-verbose specified more than once.");
          System.exit(1);
        } else {
          verbose = (new Integer((String) verbosity.elementAt(0))).intValue();
        }



      if (verbose >= 1)
        System.out.println("Parsing " + input_file_name + "...");



      // The parser comes from the L* builder. Its result must hold a TreeMap under "module", or
      // the cast below fails.
      TestCaseParser parser = lstarArtifactBuilder.getTestCaseParser();

      Map parsed = parser.parse(root_directory +
                                fs +
                                input_file_name);

      // Keys are Integer module IDs. IDs 1 and 2 get an empty TreeSet when missing, so the problem
      // constructor always sees both.
      TreeMap moduleMap = (TreeMap)parsed.get("module");

      /* Ensure that every module ID has some entry in this map */
      for (int i=1; i<=2; i++)
        if (moduleMap.get(new Integer(i)) == null)
          moduleMap.put(new Integer(i),
                        new TreeSet());

      // The builder must be configured before buildAnalysisProblemSpec is called on it.
      artifactBuilder.setPath(root_directory);

      artifactBuilder.setRepositoryDirectory(repository_directory);
      artifactBuilder.setArtifactDirectory(artifact_directory);
      // Persistence is on exactly when a repository directory was given.
      artifactBuilder.setPersistent((repository_directory!=null));

      if (verbose >= 1)
        artifactBuilder.setVerbose(true);
      else
        artifactBuilder.setVerbose(false);



      if (verbose >= 1)
        System.out.println("Creating LStar Analysis Problem...");



      // The spec is built from the whole parsed map, while moduleMap is passed separately with its
      // filled-in entries.
      SymmetricLStarAnalysisProblem analysisProblem =
        new SymmetricLStarAnalysisProblem(artifactBuilder.buildAnalysisProblemSpec(parsed),
                                      moduleMap,
                                      lstarArtifactBuilder);



      // Either directory may be null when its option was not given.
      verifier.setArtifactDirectory(artifact_directory);
      verifier.setRepositoryDirectory(repository_directory);

      // With no -verbose, setVerbose is never called, so the verifier keeps its own default.
      if (verbose >= 1)
        verifier.setVerbose(new OutputStreamWriter(System.out),
                            verbose);


      // Values loaded from the file are added to the verifier's own Arguments object. The file
      // path is used as given, resolved by File against the working directory.
      Arguments arguments = verifier.getArguments();

      if (arguments_file_name != null)
        {
          arguments.load(new File(arguments_file_name));
        }

      if (verbose >= 1)
        System.out.println("Initializing L* Verifier...");

      // Must run after the directories and arguments are set and before verify.
      verifier.initialize(analysisProblem,
                          arguments);

      if (verbose >= 1)
        System.out.println("Running L* Verifier...");

      AnalysisResults lstarResults = verifier.verify();

      AnalysisPrintOptions printOptions = new AnalysisPrintOptions(true);

      // A blank line separates progress messages from the printed results.
      System.out.println();

      lstarResults.print(printOptions,
                         new OutputStreamWriter(System.out));
  }
}
