/*
 * Reads a persisted TFG and writes the Alphabet returned by its getAlphabet method to a separate
 * persisted file. The TFG class comes from the laser2.graph.tfg.TfgInterface system property; -tfg
 * names the input file and -alphabet the output file. The property and both options go through the
 * CommandLineUtils checks before any file is read, and the TFG file is only read.
 */
package laser2.graph.tfg.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Extracts the Alphabet from the TFG
 */
public class TfgToAlphabet {

    /**
     * The usage text uses the platform line separator and defaults to a newline.
     */
    private final static void printHelp() {
        String LS = System.getProperty("line.separator","\n");
        System.out.println("Copyright (c) 2002, Example Institute"+
                           LS+
                           "All Rights Reserved."+LS);
        System.out.println("Usage: java -Dlaser2.graph.tfg.TfgInterface=[string]"+LS+
                           "laser2.graph.tfg.commandline.TfgToAlphabet"+LS+
                           "[-help]? -tfg [file] -alphabet [file]"+LS);
        System.out.println("Where:"+LS+
                           "-Dlaser2.graph.tfg."+
                           "TfgInterface=[string] is the fully-qualified"+
                           " name"+LS+
                           "of the tfg class"+LS+
                           "[-help]? will print out this message, then exit"+LS+
                           "-tfg [file] is the file to read the tfg from ( PER )"+LS+
                           "-alphabet [file] is the file to write the alphabet "+
                           "to ( PER )"+LS);
    }

    public static void main(String[] args) throws IOException, PersistenceException {
        String tfgClassPropName = "laser2.graph.tfg.TfgInterface";
        String tfgArgName = "tfg";
        String alphabetArgName = "alphabet";

        Hashtable parsed = CommandLine.parse(args);

        // -help is handled first and exits with status 0 before any other check is made.
        Vector help = (Vector)parsed.get("-help");
        if(help != null) {
            printHelp();
            System.exit(0);
        }

        //----------
        // Get the TFG Class Name
        String tfgClassName =
               System.getProperty(tfgClassPropName);

		CommandLineUtils.checkProperty(tfgClassPropName,tfgClassName);       

        //----------
        // Get the Input TFG Filename
        Vector inTfg = (Vector)parsed.get("-"+tfgArgName);
        CommandLineUtils.checkArgument(tfgArgName,inTfg);

        //----------
        // Get the Output Alphabet Filename
        Vector outAlphabet = (Vector)parsed.get("-"+alphabetArgName);
        CommandLineUtils.checkArgument(alphabetArgName,outAlphabet);

        TfgInterface tfg;
        Alphabet alphabet;

        // Only the first value of each option is used; e.g. "-tfg a.per b.per" reads a.per.
        tfg = (TfgInterface)CommandLineUtils.readPersistent(tfgClassName,(String)inTfg.elementAt(0));
        alphabet = tfg.getAlphabet();
        // The alphabet writes itself to the file, and nothing is printed to standard output when
        // this succeeds.
        alphabet.makePersistent((String)outAlphabet.elementAt(0));
    }
}
