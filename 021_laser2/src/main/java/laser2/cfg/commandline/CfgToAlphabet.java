package laser2.cfg.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.cfg.annotation.EventManager;
import laser2.graph.cfg.CfgInterface;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
 * Utility class for converting a cfg file to an alphabet.
 * @see laser2.graph.cfg.CfgInterface
 */
public class CfgToAlphabet
{
	private static final void printHelp()
	{
		// Falls back to "\n" when the line.separator property is absent.
		String LS = 
			System.getProperty("line.separator", "\n");

		System.out.println 
			("Copyright (c) 2002, "
			+ "Example Research Group" + LS
			+ "All Rights Reserved." + LS);

		System.out.println 
			("Usage: java -Dlaser2.graph.cfg.CfgInterface=[string]" + LS
			+ "laser2.graph.cfg.commandline.CfgToAlphabet" + LS
			+ "[-help]? -cfg [file] -alphabet [file]" + LS);

		System.out.println
			("Where:" + LS
			+ "-Dlaser2.graph.cfg."
			+ "CfgInterface=[string] is the fully-qualified"
			+ " name" + LS 
			+ "of the cfg class" + LS
			+ "[-help]? will print out this message, "
			+ "then exit" + LS
			+ "-cfg [file] is "
			+ "the file to read the cfg from ( PER )" + LS
			+ "-alphabet [file] is "
			+ "the file to write the alphabet "
			+ "to ( PER )" + LS
		);

		return;
	}


	/**
	 * Takes in the name of a cfg, reads it in from a file, 
	 * and saves it to disk as an alphabet.
	 * @param args see printHelp for description.
	 */ 
	public static void main( String args[] )
		throws java.io.IOException, PersistenceException
	{
		String cfgClassPropName = "laser2.graph.cfg.CfgInterface";
		String cfgArgName = "cfg";
		String alphabetArgName = "alphabet";

		// parse the commandline, printing the help text if asked
		Hashtable parsed = 
			CommandLine.parse( args );
		Vector help = (Vector) 
			parsed.get( "-help" );
		// Any -help, even with no values, prints help and exits before the property and other
		// arguments are checked.
		if ( help != null )
		{
			printHelp();
			// Asking for help is not an error, so the exit status is 0.
			System.exit( 0 );
		}

		// ensure "laser2.graph.cfg.CfgInterface" was defined
		String cfgClassName = 
			System.getProperty( cfgClassPropName );
		// The cfg class name comes from a -D system property, not from a command-line argument.
		CommandLineUtils.checkProperty( cfgClassPropName,
														  cfgClassName );

		// ensure "-cfg" was defined
		Vector inCfg = (Vector)
			parsed.get( "-" + cfgArgName );
		// Only the first value after -cfg is read; any extra values are ignored.
		CommandLineUtils.checkArgument( cfgArgName, inCfg );

		// ensure "-alphabet" was defined
		Vector outAlphabet = (Vector)
			parsed.get( "-" + alphabetArgName );
		CommandLineUtils.checkArgument( alphabetArgName, 
												  outAlphabet );

		// read in the cfg
		CfgInterface cfg = (CfgInterface)
			CommandLineUtils.readPersistent( cfgClassName, 
														(String) inCfg.elementAt(0) );

		// build the Alphabet
		EventManager evtManager = new EventManager();
		// The alphabet is built from the whole cfg, and only the first -alphabet value names the
		// output file.
		Alphabet alphabet = evtManager.getAlphabet( cfg );

		// write the Alphabet
		alphabet.makePersistent( (String) outAlphabet.elementAt(0) );
	}
}
