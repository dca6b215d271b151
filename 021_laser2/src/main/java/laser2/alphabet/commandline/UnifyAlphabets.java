/*
 * Merges any number of stored alphabets into one and writes it to a single file. main parses the
 * arguments once into a table keyed by option name, then checks -help, -input, -output and
 * -minimize in that order. Help exits with status 0, and a missing or repeated option exits with
 * status 1 before any file is read. Only after these checks does it load each input in the order
 * given, build one alphabet from them, minimize it unless told not to, and save it.
 */
package laser2.alphabet.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/** Unify any number of alphabets into one alphabet.
 *
 */

public class UnifyAlphabets {

    private final static void printHelp() {
        System.out.println("Copyright (c) 1998, 1999, 2000, Example Institute\n"
                        + "All Rights Reserved.\n");
        System.out.println("Usage:  java laser2.alphabet.commandline.UnifyAlphabets [-help]?"
                        + " [-input [file]+]+ "
                        + "-output [file]\n");
        System.out.println("Where:\n[-help]? will print out this message, then exit\n"
                    + "[-input [file]+]+ is used to give the list of input alphabets ( PER )\n"
                    + "-output [file] is used to give the output alphabet ( PER )\n"
                    + "[-minimize [TRUE|FALSE]?]? whether or not to minimize the Alphabet ( TRUE )\n");
    }

    /**
     * Main function
     */

    public static void main(String args[]) throws IOException, PersistenceException {
        boolean perform_reduction = true;
        Hashtable parsed = CommandLine.parse(args);

        // handle the help
        Vector help = (Vector) parsed.get("-help");
        if(help != null) {
            printHelp();
            System.exit(0);
        }

        // handle the input alphabets
        Vector in = (Vector) parsed.get("-input");
        // An -input given with no file names counts as missing.
        if((in == null) || (in.size() == 0)) {
            System.err.println("No input alphabet specified with -input");
            System.exit(1);
        }

        // handle the output
        Vector out = (Vector) parsed.get("-output");
        if((out == null) || (out.size() == 0)) {
            System.err.println("No output alphabet specified with -output");
            System.exit(1);
        } else if(out.size() > 1) {
            System.err.println("More than 1 output alphabet specified with "
                    + " -output.  " + out.size() + " were given.");
            System.exit(1);
        }

        // handle the minimize flag
        Vector minimize = (Vector) parsed.get("-minimize");
        // Minimization stays on both when -minimize is absent and when it is given with no value.
        if (minimize == null) {
            perform_reduction = true;
        } else if(minimize.size() == 0) {
            perform_reduction = true;
        } else if (minimize.size() == 1) {
            // Boolean parsing yields true only for "true" in any letter case, so a value like
            // "yes" or "1" turns minimization off.
            perform_reduction = new Boolean((String) minimize.elementAt(0)).booleanValue();
        } else {
            System.err.println("Minimize specified more than once with -minimize.  "
                                + minimize.size() + " were given.");
            System.exit(1);
        }

        // read the input alphabets

        Vector alphabets = new Vector();
        for(int i = 0; i < in.size(); i++) {
            String filename = (String) in.elementAt(i);
            // The cast fails with ClassCastException if a file holds some other persisted type.
            Alphabet alphabet = (Alphabet) Alphabet.readPersistent(filename);
            alphabets.addElement(alphabet);
        }

        Alphabet alphabet = new Alphabet(alphabets);
        if(perform_reduction) {
            alphabet = alphabet.minimize();
        }
        // Exactly one entry is present here, because the -output checks above exit on zero or
        // several.
        String filename = (String) out.elementAt(0);
        alphabet.makePersistent(filename);
    }
}
