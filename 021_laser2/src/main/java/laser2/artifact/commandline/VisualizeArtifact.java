/*
 * Command-line entry point that loads a persisted artifact from a file and writes its
 * visualization. main reads the artifact class name from a system property and parses the
 * arguments into a table of option names and their values. It exits early on -help, and it
 * requires exactly one -input and at most one -output. It then reads the artifact through
 * CommandLineUtils.readPersistent and calls visualize, either on a writer over standard output or
 * on the output file name.
 */
package laser2.artifact.commandline;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

import laser2.artifact.ArtifactInterface;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

public class VisualizeArtifact {

  /**
   * Prints the usage text to standard output; main calls it only when -help is present and exits
   * with status 0 right after.
   */
  private static final void printHelp() {
    System.out.println("Copyright (c) 2000 - 2003, Example Organization\n"
                       +"All Rights Reserved.\n");
    System.out.println("Usage:  java "
                       +"-Dlaser2.artifact.ArtifactInterface=[string] "
                       +"laser2.artifact.commandline.VisualizeArtifact "
                       +"[-help]? "
                       +"-input [file] "
                       +"[-output [file]]?\n");
    System.out.println("Where:\n"
                       +"-Dlaser2.artifact.ArtifactInterface=[string] is the "
                       +"fully-qualified name of the artifact class\n"
                       +"[-help]? will print out this message, then exit\n"
                       +"-input [file] is used to give the input artifact "
                       +"( PER )\n"
                       +"[-output [file]]? ( STDOUT"
                       +" ) "
                       +"is used to give the output artifact "
                       +"( VIS )\n");
  }

  
  public static void main(String args[]) throws IOException,
                                                PersistenceException,
                                                VisualizableException {
    
    String artifactclasspropname = "laser2.artifact.ArtifactInterface";
    String artifactclassname = System.getProperty(artifactclasspropname);
    String inputfilename = null;
    String outputfilename = null;
    
    // The checks below treat a missing key as an absent option and read each option's values from
    // a Vector.
    Hashtable parsed = CommandLine.parse(args);
    
    // Only the presence of -help matters: any values after it are ignored, and no other argument
    // is validated before exiting.
    Vector help = (Vector)parsed.get("-help");
    if (help != null) {
      printHelp();
      System.exit(0);
    }
    
    // The property is checked only after the help check, so -help works even when the property is
    // unset.
    CommandLineUtils.checkProperty(artifactclasspropname,artifactclassname);
    Vector input = (Vector)parsed.get("-input");
    if (input == null || input.size() == 0) {
      System.err.println("No input artifact specified with -input");
      System.exit(1);
    } else if (input.size() > 1) {
      System.err.println("More than 1 input artifact specified with  -input.  "
                         +input.size()+" were given.");
      System.exit(1);
    }
    Vector output = (Vector)parsed.get("-output");
    if (output == null || 
        output.size() == 0) {
      // no output file given; write to standard output
    } else if (output.size() == 1) {
      outputfilename = (String)(output.elementAt(0));
    } else if (output.size() > 1) {
      System.err.println("More than 1 output artifact specified with  -output.  "
                         +output.size()+" were given.");
      System.exit(1);
    }
    
    // Reaching this line means input held exactly one element, since the empty, missing and
    // multiple cases all exited.
    inputfilename = (String)(input.elementAt(0));
    
    ArtifactInterface artifact = (ArtifactInterface)
      CommandLineUtils.readPersistent(artifactclassname,
                                      inputfilename);
    
    if (outputfilename == null) {
      // The wrapper is flushed but not closed, so buffered text reaches standard output while
      // System.out itself stays open.
      OutputStreamWriter out = new OutputStreamWriter(System.out);
      artifact.visualize(out);
      out.flush();
    } else {
      // The name is passed unchanged; any extension handling is up to the artifact's own
      // visualize.
      artifact.visualize(outputfilename);
    }
    
  }
  
}
