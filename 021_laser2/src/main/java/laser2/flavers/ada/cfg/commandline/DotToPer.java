/*
 * Command-line converter that reads a control flow graph written in DOT and saves it as a
 * persistent AdaCfg file. main validates the parsed options first, exiting with status 0 for help
 * or 1 for a missing or repeated file option. Only then does it parse the input and write the
 * output, so no file is touched when the arguments are bad.
 */
package laser2.flavers.ada.cfg.commandline;

import antlr.ANTLRException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.DotToAdaCfgParser;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

public class DotToPer
{
  private static void printHelp()
  {
    System.out.println( "Copyright (c) 2002, University of Massachusetts\nAll Rights Reserved.\n" ) ;
    System.out.println( "Usage:  java laser2.flavers.ada.cfg.DotToPer [-help]? -input [file] -output [file]\n" ) ;
    System.out.println("Where:\n" +
		       "[-help]? will print out this message, then exit\n" +
		       "-input [file] is used to give the CFG input file name ( DOT )\n" +
		       "-output [file] is used to give the CFG output file name ( PER )\n" ) ;
  }

  public static void main( String args[] )
    throws
      IOException,
      ANTLRException,
      PersistenceException
  {
    String input_filename = null ;
    String output_filename = null ;

    // Process command line...
    Hashtable parsed = CommandLine.parse(args);

    // Check if help is requested...
    Vector in, out, help;
    // Only the presence of -help matters; any values given with it are ignored, and the other
    // options are not checked.
    help = (Vector)parsed.get("-help");
    if( help != null ) {
      printHelp();
      System.exit(0);
    } // end if( help != null )

    in = (Vector)parsed.get("-input");
    // A missing or empty -input falls to the else branch. With one or more values, exactly one of
    // the two inner branches runs, so input_filename is set whenever execution continues.
    if( ( in != null ) && ( in.size() != 0 ) ) {
      // Get the files to work with...
      if( in.size() == 1 ) {
        input_filename = (String)in.elementAt(0);
      } else if( in.size() > 1 ) {
	System.err.println(
	   "More than 1 input CFG specified with " +
	   " -input.  " + in.size() + " were given." ) ;
	System.exit(1) ;
      } // end if( in.size() > 1 )
    } else {
      System.err.println( "No input CFG specified with -input" ) ;
      System.exit(1) ;
    } // end if( in != null )

    out = (Vector)parsed.get("-output");
    if( ( out != null ) && ( out.size() != 0 ) ) {
      // Get the files to work with...
      if( out.size() == 1 ) {
        output_filename = (String)out.elementAt(0);
      } else if( out.size() > 1 ) {
	System.err.println(
	   "More than 1 output CFG specified with " +
	   " -output.  " + out.size() + " were given." ) ;
	System.exit(1) ;
      } // end if( out.size() > 1 )
    } else {
      System.err.println( "No output CFG specified with -output" ) ;
      System.exit(1) ;
    } // end if( out != null )

    // Read in the Cfg...
    AdaCfg cfg = DotToAdaCfgParser.parse( input_filename ) ;

    // Any IOException, ANTLRException or PersistenceException from parsing or saving propagates
    // out of main.
    cfg.makePersistent( output_filename ) ;
  }
}
