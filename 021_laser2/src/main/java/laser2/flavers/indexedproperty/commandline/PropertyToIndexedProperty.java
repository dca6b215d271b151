/*
 * Command-line program that reads a serialized Property and a serialized Tfg, builds an
 * IndexedProperty from them and saves it with makePersistent. Options are parsed into a table
 * keyed by flag, with a Vector of values for each. -help is acted on before any other check. Each
 * of -input, -tfg and -output must be given exactly one value, or the program prints an error and
 * exits with status 1. The Tfg class to load is named by a system property whose key is
 * TfgInterface's fully qualified class name.
 */
package laser2.flavers.indexedproperty.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.property.Property;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * 
 * <P>State of the Program</P>
 * <UL>
 * 	<LI>This should successfully convert a Property to an IndexedProperty.</LI>
 * </UL>
 * 
 */
public class PropertyToIndexedProperty{

    private static final void printHelp(){
        System.out.println("Copyright (c) 1999 - 2001, 2003, Example Institute\n"+
                           "All Rights Reserved.\n");
        System.out.println("Usage:  java -D" +TfgInterface.class.getName() + "=[string]"+
                           " laser2.flavers.indexedfsa.commandline.PropertyToIndexedProperty"+
                           " [-help]?"+
                           " -input [file]"+
                           " -tfg [file]"+
                           " -output [file]\n");
        System.out.println("Where:\n"+

                           "-D"+TfgInterface.class.getName()+"=[string] is the " +
                           "fully-qualified classname of the Tfg class\n"+

                           "[-help]? will print out this message, then exit\n"+

                           "-input [file] is the Property to convert ( PER )\n"+

                           "-tfg [file] is the Tfg to use for the conversion ( PER )\n"+

                           "-output [file] is the file to save the "+
                           "IndexedProperty in ( PER )\n");
    }

    public static void main(String[] args)
    throws IOException, PersistenceException, IndexedFsaError{
	
        // The key is the interface's class name, so the JVM must be started with -D followed by
        // that name and the Tfg class.
        String tfgClassPropName =
            TfgInterface.class.getName();

        // Null when that -D option was not given; it is passed to checkProperty below.
        String tfgClassname =
            System.getProperty(tfgClassPropName);


        // parse command line
        Hashtable parsed = CommandLine.parse(args);

        Vector help;

        // Any presence of -help, even with no value, prints usage and exits with status 0 before
        // the required options are validated.
        help = (Vector)parsed.get("-help");
        if (help != null){
            printHelp();
            System.exit(0);
        }

        CommandLineUtils.checkProperty(tfgClassPropName, tfgClassname);

        Vector in;
        in = (Vector)parsed.get( "-input");
        // A missing, empty or multi-valued -input exits with status 1, so elementAt(0) below is
        // reached only with exactly one entry; -tfg and -output follow the same rule.
        if ((in == null) || (in.size() == 0)){
            System.err.println("No fsa specified with -input");
            System.exit(1);
        }else if (in.size() > 1){
            System.err.println("More than 1 input property file specified with "+
                               " -input.  "+
                               in.size()+" were given.");
            System.exit(1);
        }
        
        Vector tfg;
        tfg = (Vector)parsed.get( "-tfg");
        if ((tfg == null) || (tfg.size() == 0)){
            System.err.println("No tfg specified with -tfg");
            System.exit(1);
        }else if (tfg.size() > 1){
            System.err.println("More than 1 tfg specified with "+
                               " -tfg.  "+
                               tfg.size()+" were given.");
            System.exit(1);
        }
        
        Vector out;
        out = (Vector)parsed.get( "-output");
        if ((out == null) || (out.size() == 0)){
            System.err.println("No output file specified with -output");
            System.exit(1);
        }else if (out.size() > 1){
            System.err.println("More than 1 output file specified with "+
                               " -output.  "+
                               out.size()+" were given.");
            System.exit(1);
        }
        
        // process files
        Property theProperty = 
            (Property)Property.readPersistent((String)in.elementAt(0));

        // The Tfg is read through the class named in the system property rather than a fixed type,
        // then cast to TfgInterface.
        TfgInterface theTfg = 
            (TfgInterface)CommandLineUtils.readPersistent(tfgClassname,
                                                         (String)tfg.elementAt(0));

        // The new IndexedProperty takes its all/none quantifier from theProperty.isAll(); an
        // IndexedFsaError here propagates out of main.
        IndexedProperty iproperty = new IndexedProperty(theProperty, theTfg);

        // Saves the result to the single -output path.
        iproperty.makePersistent((String)out.elementAt(0));
        
    }
    
}
