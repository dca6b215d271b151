package laser2.flavers.ada.system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystem;
import laser2.flavers.system.FlaversSystemException;

/**
   This class defines an Ada Flavers system, that is, a set 
   of analysis problems, each of which knows the details 
   of the tool functionality accessed by that project.
*/

public class AdaFlavers extends Flavers {

    /**
     * Name of the external tool run at user setup; it is also the base of the per-user directory
     * name below.
     */
    public static final String ODIN           = "odin";
    /**
     * Hidden directory in the home directory named after the tool in upper case, passed to it with
     * the -R flag.
     */
    public static final String ODIN_DIRECTORY =
                               HOME_DIRECTORY + FS + "."
                             + ODIN.toUpperCase();

/**
    Constructor of AdaFlavers.
    @param rootDirectory Directory under which FLAVERS is installed.
    @param create true if a new FLAVERS system is to be created.
    @exception FlaversSystemException if FLAVERS fails to initialise.
*/

    public AdaFlavers (String rootDirectory, Boolean create)
    throws FlaversSystemException {
        // Unboxes the flag, so a null Boolean throws NullPointerException before the superclass
        // runs.
        this (rootDirectory, create.booleanValue());
    }

/**
    Constructor of AdaFlavers.
    @param rootDirectory Directory under which FLAVERS is installed.
    @param create true if a new FLAVERS system is to be created.
    @exception FlaversSystemException if FLAVERS fails to initialise.
*/

    public AdaFlavers (String rootDirectory, boolean create)
    throws FlaversSystemException {
        super(rootDirectory, create);
    }

/**
    Constructor of AdaFlavers.
    @param create true if a new FLAVERS system is to be created.
    @exception FlaversSystemException if FLAVERS fails to initialise.
*/

    public AdaFlavers (boolean create)
    throws FlaversSystemException {
        // Uses the home directory as the installation root.
        this (HOME_DIRECTORY, create);
    }

    /**
     * Runs the tool once for the user and copies its standard output to the console line by line
     * until it ends.
     */
    protected void userSetup (String userName)
    throws FlaversSystemException {
        try {
            Runtime rt     = Runtime.getRuntime();
            String cmd     = ODIN + " -R " + ODIN_DIRECTORY;
            Process proc   = null;
            BufferedReader in = null;
            String line    = null;
            System.out.println(
                "Initializing odin for "
              + userName + ".\n"
                                 );
            // Requests a collection before starting the child process.
            rt.gc();
            // The command is a single string split on whitespace; a home path
            // containing spaces would be split too.
            proc = new ProcessBuilder(cmd.trim().split("\\s+"))
                       .redirectErrorStream(true).start();

            in = new BufferedReader(
            new InputStreamReader(proc.getInputStream()));
            // Standard error is merged into standard output and drained with it; the loop ends
            // when the child closes its output.
            while ((line = in.readLine()) != null) {
                System.out.println(line);
            }
            System.out.println("");
            // The process is not waited for, so setup can return before the tool has exited.
            in.close();
        } catch (IOException ioe) {
            // Any IOException, from exec or while reading, is reported as the tool being
            // unavailable, and the original cause is dropped.
            throw new FlaversSystemException(
            "odin does not seem to be available.");
        }
    }

    public FlaversSystem createFlaversSystem (
                  String path,
                  String name,
                  boolean create )
                  throws FlaversSystemException {
        // Factory hook so the shared code builds Ada-specific systems.
        return new AdaFlaversSystem(path, name, create);
    }
}
