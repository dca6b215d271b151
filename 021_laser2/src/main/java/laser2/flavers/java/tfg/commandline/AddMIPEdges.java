/*
 * Reads a persisted JavaTfg, builds its critical region table, and has JavaArtifactBuilder add MIP
 * edges using the named JavaMhp class. The modified TFG is then persisted to the output file.
 * Options are checked in order: -help alone prints usage and exits with status 0, and -input and
 * -output are required.
 */
package laser2.flavers.java.tfg.commandline;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.analysis.CriticalRegionTableBuilder;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

public class AddMIPEdges {
    
    public static void printHelp() {
        System.out.println("Copyright (c) 2004, Example Labs\n" + "All Rights Reserved." + CommandLineUtils.LS);
        System.out.println("Description: Performs MHP on the given TFG and then adds the appropriate MIP edges to it." + CommandLineUtils.LS);
        System.out.println("Usage: java laser2.flavers.java.tfg.commandline.AddMIPEdges [-help]? -input [file] [-javamhp_class [string]]? -output [file]" + CommandLineUtils.LS);
        System.out.println("Where:" + CommandLineUtils.LS + "[-help]? will print out this message, then exit" + CommandLineUtils.LS + "-input [file] specifies the name of the input file that contains " + "the TFG without MIP edges added ( PER )" + CommandLineUtils.LS + "-javamhp_class [string] is the fully-qualified class name of the JavaMhp algorithm " + "to be used." + CommandLineUtils.LS + "-output [file] specifies the name of the output file that will contain " + "the TFG with MIP edges added ( PER )" + CommandLineUtils.LS);
    }
    
    public static void main(String[] args) throws ArtifactBuildException, IOException, PersistenceException {
        Map parsed = CommandLine.parse(args);
        List help = (List) parsed.get("-help");
        // If -help is present, usage is printed and the program exits before any other argument is
        // checked.
        if(help != null) {
            printHelp();
            System.exit(0);
        }
        final String input = CommandLineUtils.checkArgument("input", parsed);
        final String javaMhpClassname = CommandLineUtils.checkArgument("javamhp_class", parsed, true);
        final String output = CommandLineUtils.checkArgument("output", parsed);
        // The builder is used only to add edges, so its directories and path are left null and its
        // output is kept quiet.
        JavaArtifactBuilder artifactBuilder = new JavaArtifactBuilder();
        artifactBuilder.setArtifactDirectory(null);
        artifactBuilder.setPath(null);
        artifactBuilder.setRepositoryDirectory(null);
        artifactBuilder.setVerbose(false);
        JavaTfg tfg = (JavaTfg) JavaTfg.readPersistent(input);
        // The JavaMhp class receives the critical region table of the TFG.
        Object[] javaMhpArgs = { new CriticalRegionTableBuilder().build(tfg) };
        artifactBuilder.addMIPEdges(javaMhpClassname, javaMhpArgs, tfg);
        // The same TFG object, now carrying the added edges, is written to the output path.
        tfg.makePersistent(output);
    }
}
