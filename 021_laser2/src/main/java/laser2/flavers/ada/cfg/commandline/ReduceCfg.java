/*
 * Command-line tool that loads a persistent AdaCfg, reduces its nodes with an
 * AlphabetRefinementPolicy and saves the result. -input and -output must each have exactly one
 * value, while -alphabet is optional. With -alphabet, the alphabet is read from that file; without
 * it, the alphabet is taken from the input Cfg's own events. All option checks finish, exiting on
 * error, before any file is read.
 */
package laser2.flavers.ada.cfg.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.refine.AlphabetRefinementPolicy;
import laser2.graph.GraphException;
import laser2.graph.RefinementPolicy;
import laser2.graph.cfg.CfgException;
import laser2.util.PersistenceException;
import laser2.util.commandline.CommandLine;

public class ReduceCfg
{
  private static void printHelp()
  {
    System.out.println( "Copyright (c) 1998 - 2001, University of Massachusetts\nAll Rights Reserved.\n" ) ;
    System.out.println( "Usage:  java laser2.cfg.ReduceCfg [-help]? -input [file] -output [file] (-alphabet [file])?\n" ) ;
    System.out.println("Where:\n" +
		       "[-help]? will print out this message, then exit\n" +
		       "-input [file] is used to give the input CFG ( PER )\n" +
		       "-output [file] is used to give the output CFG ( PER )\n" +
                       "(-alphabet [file])? is used to give the alphabet to " +
                       "be used as the basis for the reduction.  " +
		       "If no alphabet is given, the alphabet of the Cfg is " +
		       "used as the basis for the reduction ( PER )\n" ) ;
  }

  public static void main( String args[] )
    throws
      CfgException,
      GraphException,
      IOException,
      PersistenceException
  {
    // Set only when -alphabet is absent or has no values; it then selects the Cfg's own alphabet
    // instead of one read from a file.
    boolean noAlpha = false ;

    // Process command line...
    Hashtable parsed = CommandLine.parse(args);

    // Check if help is requested...
    Vector in, alphabet, out, help;
    help = (Vector)parsed.get("-help");
    if( help != null ) {
      printHelp();
      System.exit(0);
    } // end if( help != null )

    in = (Vector)parsed.get("-input");
    // Unlike DotToPer, no file name is stored here. After this check, in holds exactly one value,
    // which is read later with elementAt(0).
    if( ( in != null ) && ( in.size() != 0 ) ) {
      // Get the files to work with...
      if( in.size() > 1 ) {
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
      if( out.size() > 1 ) {
	System.err.println(
	   "More than 1 output CFG specified with " +
	   " -output.  " + out.size() + " were given." ) ;
	System.exit(1) ;
      } // end if( out.size() > 1 )
    } else {
      System.err.println( "No output CFG specified with -output" ) ;
      System.exit(1) ;
    } // end if( out != null )

    alphabet = (Vector)parsed.get("-alphabet");
    if( ( alphabet != null ) && ( alphabet.size() != 0 ) ) {
      // Get the files to work with...
      if( alphabet.size() > 1 ) {
	System.err.println(
	   "More than 1 alphabet specified with " +
	   " -alphabet.  " + alphabet.size() + " were given." ) ;
	System.exit(1) ;
      } // end if( alphabet.size() > 1 )
    } else {
      noAlpha = true ;
    } // end if( alphabet != null )

    // Read in the Cfg...
    AdaCfg inCfg = (AdaCfg)AdaCfg.readPersistent(
					   (String)in.elementAt( 0 ) ) ;

    RefinementPolicy policy = new AlphabetRefinementPolicy() ;
    // This is the shape AlphabetRefinementPolicy.initialize requires: exactly two elements, a
    // Boolean then an Alphabet, or it throws AdaCfgException.
    Object[] policyArgs = new Object[2] ;

    AdaCfg outCfg = null ;

    if( noAlpha ) {
      EventManager evtManager = new EventManager() ;

      // TRUE makes the policy's modelNode keep SELECT_STMT and CASE_STMT nodes even when none of
      // their events is in the alphabet.
      policyArgs[0] = Boolean.TRUE ;
      policyArgs[1] = evtManager.getAlphabet( inCfg ) ;
    }
    else {
      // Read in the Alphabet...
      Alphabet alpha = (Alphabet)Alphabet.readPersistent(
				 (String)alphabet.elementAt( 0 ) ) ;

      policyArgs[0] = Boolean.TRUE ;
      policyArgs[1] = alpha ;
    }

    // Built with the no-argument constructor, the policy holds no Cfgs or alphabet until its
    // initialize receives an array shaped like policyArgs.
    inCfg.setRefinementPolicy( policy ) ;
    outCfg = (AdaCfg)inCfg.reduceCfgNodes( policyArgs ) ;

    // The reduced Cfg is written to the single -output value. Exceptions from reading, reducing or
    // writing propagate out of main.
    outCfg.makePersistent( (String)out.elementAt( 0 ) ) ;
  }
}
