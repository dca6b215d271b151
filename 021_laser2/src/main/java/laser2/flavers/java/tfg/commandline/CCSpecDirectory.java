/*
 * Prints the readable spec text of every CCSpec held by a persisted JavaTfg, one per line, to
 * standard output. The -help option prints usage and exits with status 0; otherwise -tfg must name
 * the TFG file.
 */
package laser2.flavers.java.tfg.commandline;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Class to print out the readable version of all CCSpecs in the specified TFG
 */
public class CCSpecDirectory {
    
    private static final void printHelp() {
        // Falls back to "\n" if the line.separator property is unset.
        String LS = System.getProperty("line.separator","\n");
        
        System.out.println(
            "Copyright (c) 2004, Example Labs" + LS +
            "All Rights Reserved." + LS
        );
        
        System.out.println(
            "Usage: java laser2.flavers.java.tfg.commandline.CCSpecDirectory" + LS +
            "[-help]? -tfg [file]" + LS
        );
        
        System.out.println(
            "Where:" + LS +
            "[-help]? will print out this message, then exit" + LS +
            "-tfg [file] is the file the TFG is stored in ( PER )" + LS
        );
    }
   
    public static void main(String[] args) throws IOException,  PersistenceException {
        final String tfgInputArgName = "tfg";
        Hashtable parsed = CommandLine.parse(args);
        Vector help = (Vector) parsed.get("-help");
        
        if (help != null) {
            printHelp();
            System.exit(0);
        }
        // The parsed table is keyed by option name with its leading dash, so the lookup key is
        // "-tfg".
        Vector tfgInput = (Vector)parsed.get("-"+tfgInputArgName);
        // The return value is ignored; the file name is taken from the first element of the -tfg
        // values.
        CommandLineUtils.checkArgument(tfgInputArgName, tfgInput);
        JavaTfg tfg = (JavaTfg)JavaTfg.readPersistent((String)tfgInput.get(0));
        // Auto-flush is on, so each println reaches standard output at once.
        PrintWriter out = new PrintWriter(System.out,true);
        Iterator ccSpecsItr = tfg.getCCSpecs().iterator();
        while(ccSpecsItr.hasNext()) {
            AbstractCCSpec nextCCSpec = (AbstractCCSpec)ccSpecsItr.next();
            out.println(nextCCSpec.toSpec());
        }
        out.flush();
    }
}
