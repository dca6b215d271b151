/*
 * Reads a persisted Ada Tfg, adds MIP edges to it with a strategy chosen by whether Fsa files were
 * given, and writes the result to a new persisted file. The arguments are parsed into a table from
 * option name to a vector of values. -help prints the usage text and exits, and -input and -output
 * must each carry exactly one value or the program exits with status 1. With one or more -fsa
 * files, the Fsas are read in order and handed to the partial order strategy; otherwise the basic
 * strategy runs with no arguments. The strategy must be set on the Tfg before addMIPEdges is
 * called.
 */
package laser2.flavers.ada.tfg.commandline;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.mhp.AdaMhpError;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.analysis.BasicMIPStrategy;
import laser2.flavers.ada.tfg.analysis.PartialOrderMIPStrategy;
import laser2.fsa.Fsa;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

/**
 * The <CODE>AddMIPEdges</CODE> class adds the MIP edges to a
 * <CODE>Tfg</CODE> using a MIP strategy.</p>
 *
 */
public class AddMIPEdges
{

	//----------
	// CLASS METHODS
	//----------
	
	/**
	 * Prints out how to use this class.
	 */
	private final static void printHelp()
	{
		System.out.println( "Copyright (c) 1998 - 2001, Northwind Institute\nAll Rights Reserved.\n" );
		System.out.println( "Usage:  java laser2.flavers.addmipedges.AddMIPEdges [-help]? -input [file] -output [file]"
					+ " [-fsa [file]+]*\n" );
		System.out.println( "Where:\n"
					+ "[-help]? will print out this message, then exit\n"
					+ "-input [file] is the Tfg to add MIP edges to ( PER )\n"
					+ "[-fsa [file]+]* are Fsas to be used for optimizing the MIP edges ( PER )\n"
					+ "-output [file] is the Tfg after the MIP edges have been added ( PER )\n" );
	}
	
	/**
	 * Errors from reading or writing persistent files are not reported here; they propagate out of
	 * main.
	 */
	public static void main( String[] args ) throws IOException, AbstractTfgException, AdaMhpError,
																											PersistenceException, Exception
	{
		Hashtable parsed = null;
		Vector in = null;
		Vector out = null;
		Vector fsas = null;
		AdaTfg theTfg = null;
		MIPStrategyInterface mipStrategy = null;
		Object[] mipargs = null;

		parsed = CommandLine.parse( args );

		// Only the presence of -help matters; any values given after it are ignored.
		Vector help = (Vector)parsed.get("-help");
		if( help != null )
		{
			printHelp();
			System.exit(0);
		}
		//end if

		in = (Vector)parsed.get("-input");
		if( ( in == null ) || ( in.size() == 0 ) )
		{
			System.err.println("No tfg specified with -input");
			System.exit(1);
		}
		else if( in.size() > 1 )
		{
			System.err.println("More than 1 input tfg file specified with "
						+ " -input.  " + in.size() + " were given.");
			System.exit(1);
		}
		//end if

		out = (Vector)parsed.get("-output");
		if( ( out == null ) || ( out.size() == 0 ) )
		{
			System.err.println("No output file specified with -output");
			System.exit(1);
		}
		else if( out.size() > 1 )
		{
			System.err.println("More than 1 output file specified with "
						+ " -output.  " + out.size() + " were given.");
			System.exit(1);
		}
		//end if

		fsas = (Vector)parsed.get("-fsa");

		// The input is read only after both -input and -output have been checked, so a bad command
		// line exits before any file is touched.
		theTfg = (AdaTfg)AdaTfg.readPersistent( (String)in.elementAt( 0 ) );
		// An empty array is the default and is what the basic strategy receives.
		mipargs = new Object[0];

		// Use the partial order strategy when Fsas are given
		if( ( fsas != null ) && ( fsas.size() != 0 ) )
		{
			Vector theFsas = new Vector();
			Enumeration fsaNames = fsas.elements();
			while( fsaNames.hasMoreElements() )
			{
				String name = (String)fsaNames.nextElement();
				theFsas.addElement( (Fsa)Fsa.readPersistent( name ) );
			}//end while

			// All Fsas travel as one Vector argument, so three -fsa files still give mipargs a
			// length of 1.
			mipargs = new java.lang.Object[1];
			mipargs[0] = theFsas;

			mipStrategy = new PartialOrderMIPStrategy();
		}
		else
		{
			// Otherwise the basic mip strategy
			mipStrategy = new BasicMIPStrategy();
		}
		//end if-else
		
		theTfg.setMIPStrategy(mipStrategy);
		theTfg.addMIPEdges( mipargs );
		// Output is written only after addMIPEdges returns, so if it throws, no output file is
		// written.
		theTfg.makePersistent( (String)out.elementAt( 0 ) );
	}//end main
	
}//end AddMIPEdges
