/*
 * Builds a JavaTfg from a test-case file, refines it, and persists the result. main checks the
 * options first and sets up a JavaArtifactBuilder rooted at the path directory. It then goes from
 * test case to analysis problem spec to TFG spec to TFG. Refinement comes next, using an optional
 * alphabet and builder-supplied arguments. The lockNodesNotAdjacent setting from the spec's
 * options replaces the default argument only when the options mark it as set.
 */
package laser2.flavers.java.tfg.commandline;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.analysis.JavaTfgSpec;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.testcase.TestCaseParserException;
import laser2.util.PersistenceException;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Builds a TFG from a test case, refines it and stores it.
 */
public class BuildTfg {

   /**
    * Platform line separator, used to end lines in the help text.
    */
   public static final String LS = System.getProperty("line.separator");
   /**
    * Platform file separator, used to join pathName with the alphabet and TFG file names.
    */
   public static final String FS = System.getProperty("file.separator");
        
   /**
    * Prints usage text to standard output; main calls it when -help is given and then exits with
    * status 0.
    */
   private static final void printHelp() {
       System.out.println(
           "Copyright (c) 2001 - 2005, Example Labs\n" +
           "All Rights Reserved.\n"
       );
        
       System.out.println(
           "Usage:  java laser2.flavers.java.tfg.BuildTfg [-help]? [-path [directory]]? -input_file [file] -tfg [file] [-alphabet [file]]? " + LS 
       );
        
       System.out.println(
           "Where:\n" +
           "[-help]? will print out this message, then exit" + LS + 
           "[-path [directory]]? will prefix all input and output file names with " +
           "this ( . )" + LS + 
           "-input_file is the file that specifies the test case ( TEST CASE )" + LS + 
           "-tfg [file] specifies the TFG to be built and refined ( PER )" + LS + 
           "[-alphabet [file]]? specifies the alphabet to be used for refinement ( PER )" + LS
       );
   }
   
   public static void main(String[] args) throws 
      ArgumentException, ArtifactBuildException, IOException, PersistenceException, TestCaseParserException {
           
           String pathName = null;
           String inputFileName;
           String tfgName;
           String alphabetName = null;
           JavaArtifactBuilder artifactBuilder = null;
           JavaAnalysisProblemSpec analysisProblemSpec = null;
           JavaTfgSpec tfgSpec = null;
           JavaTfg theTfg = null;
           Alphabet theAlphabet = null;
           
           Hashtable parsed = CommandLine.parse(args);
           Vector help = (Vector) parsed.get("-help");
           
           if (help != null) {
               printHelp();
               System.exit(0);
           }
           
           // With no -path option, the working directory is used, or "." if user.dir is unset. A
           // -path option with no value, a repeated -path, or a location that is missing or not a
           // directory each ends the run with status 1.
           Vector path = (Vector) parsed.get("-path");
           if (path == null) {
               pathName = System.getProperty("user.dir", ".");
           } 
           else if (path.size() == 0) {
               System.out.println("-path was found on the command line, but no location was given.");
               System.exit(1);
           } 
           else if (path.size() > 1) {
               System.err.println("-path specified more than once.");
               System.exit(1);
           } 
           else {
               pathName = (String) path.get(0);
               File pathDir = new File(pathName);
               if (!pathDir.exists()) {
                   System.err.println("The directory \"" + pathDir + "\" does not exist");
                   System.exit(1);
               } 
               else if (!pathDir.isDirectory()) {
                   System.err.println("The location \"" + pathDir + "\" is not a directory");
                   System.exit(1);
               }
           }
        
           // The input file name is not joined to pathName here; the builder receives pathName
           // through setPath below.
           inputFileName = CommandLineUtils.checkArgument("input file", (Vector) parsed.get("-input_file"));
           tfgName = CommandLineUtils.checkArgument("TFG", (Vector) parsed.get("-tfg"));
           
           Vector alphabet_name = (Vector)parsed.get("-alphabet");
           if(alphabet_name != null) {
               alphabetName = CommandLineUtils.checkArgument("alphabet", alphabet_name);
               // The alphabet file is resolved under pathName; for example, -path dir -alphabet
               // a.per reads dir + FS + a.per.
               alphabetName = pathName + FS + alphabetName;
           }
           
           artifactBuilder = new JavaArtifactBuilder();
           artifactBuilder.setArtifactDirectory(null);
           artifactBuilder.setPath(pathName);
           artifactBuilder.setRepositoryDirectory(null);
           artifactBuilder.setVerbose(false);
           
           // The alphabet is optional; when it is absent, theAlphabet stays null and null is
           // passed to refineTfg.
           if(alphabetName != null) {
               theAlphabet = artifactBuilder.buildAlphabet(new File(alphabetName));
           }
           
           analysisProblemSpec = (JavaAnalysisProblemSpec)artifactBuilder.buildAnalysisProblemSpec(inputFileName);
           tfgSpec = (JavaTfgSpec)analysisProblemSpec.getTfgSpec();
           
           theTfg = (JavaTfg)artifactBuilder.buildTfg(tfgSpec);

           JavaFEOptions config = tfgSpec.getJavaFEOptions( );
           Arguments refineArguments = artifactBuilder.getRefineTfgArguments( theTfg );

           // The default refine argument is overridden only when the options mark
           // lockNodesNotAdjacent as set. The boolean is turned into text, for example true
           // becomes "true", because parseValue takes a string.
           if ( config.isSetLockNodesNotAdjacent() ) {
              BooleanOption lockNodesNotAdjacentArgument =
                 (BooleanOption)refineArguments.getArgument( "lockNodesNotAdjacent" );
              String lockNodesNotAdjacentStringValue =
                 config.getLockNodesNotAdjacent( ) + "";
              lockNodesNotAdjacentArgument.parseValue( lockNodesNotAdjacentStringValue );
           }
           
           // refineTfg returns the TFG that is then saved, and the TFG is written to pathName + FS
           // + tfgName.
           theTfg = (JavaTfg)artifactBuilder.refineTfg(theTfg,theAlphabet,refineArguments);
           theTfg.makePersistent(pathName + FS + tfgName);
   }
}
