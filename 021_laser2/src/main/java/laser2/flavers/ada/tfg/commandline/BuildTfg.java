package laser2.flavers.ada.tfg.commandline;

import java.io.IOException;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.analysis.AdaArtifactBuilder;
import laser2.flavers.ada.cfg.CfgSpec;
import laser2.flavers.ada.cfg.TaskCfgSpec;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.util.PersistenceException;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.commandline.CommandLine;

/**
 * A class used to encapsulate and test pieces of
 * functionality that are used during a TFG
 * construction.</p>
 */
public class BuildTfg
{
	//----------
	// CLASS METHODS
	//----------
	
	/**
	 * Prints out how to use this class.
	 */
	private final static void printHelp()
	{
		System.out.println( "Copyright (c) 1998 - 2001, 2004 - 2005, Northwind Institute"
					+ "\nAll Rights Reserved.\n" );
		System.out.println( "Usage:  java laser2.flavers.tfg.BuildTfg [-help]?"
					+ " [-cfg [file]+]* [-task_cfg [file]+]+ -tfg [file]\n" );
		System.out.println( "Where:\n"
					+ "[-help]? will print out this message, then exit\n"
					+ "[-cfg [file]+]* is used to give the CFGs ( PER )\n"
					+ "[-task_cfg [file]+]+ is used to give the CFGs that model tasks ( PER )\n"
					+ "-tfg [file] is used to give the file to output the TFG to ( PER )\n" );
	}
	
	/**
	 * Builds an AdaTfg from the task CFGs and any plain CFGs, refines it, and writes it to the
	 * -tfg file. Bad arguments exit with status 1.
	 */
	public static void main( String[] args ) throws AbstractTfgException, IOException,
																												PersistenceException,
																												ArgumentFormatException,
																												ArtifactBuildException
	{
		// An artifact builder to build the Tfg and
		// to handle the configuration
		AdaArtifactBuilder artifactBuilder = new AdaArtifactBuilder();
		Hashtable parsed = CommandLine.parse( args );
		Vector cfg_names = null;
		Vector task_cfg_names = null;
		Vector tfg_name = null;
		AdaTfg theTfg = null;
		Set tasks = null;
		Set cfgs = null;

		// Check for -help
		Vector help = (Vector)parsed.get("-help");
		// Help is handled before any option is validated.
		if( help != null )
		{
			printHelp();
			System.exit(0);
		}
		//end if

		// Get the -cfg
		cfg_names = (Vector)parsed.get("-cfg");
		// -cfg is optional. An empty Vector is passed on instead of null.
		if( cfg_names == null )
		{
			// Not any CFGs given
			cfg_names = new Vector();
		}
		//end if

		// Get the -task_cfg
		task_cfg_names = (Vector)parsed.get("-task_cfg");
		// At least one -task_cfg file is required, and several are allowed. By contrast, -tfg must
		// be given exactly once.
		if( ( task_cfg_names == null ) || ( task_cfg_names.size() == 0 ) )
		{
			System.err.println("No Task CFGs specified with -task_cfg");
			System.exit(1);
		}
		//end if

		// Get the -tfg
		tfg_name = (Vector)parsed.get("-tfg");
		if( ( tfg_name == null ) || ( tfg_name.size() == 0 ) )
		{
			System.err.println("No TFG specified with -tfg");
			System.exit(1);
		}
		else if( tfg_name.size() > 1 )
		{
			System.err.println("More than 1 TFG specified with "
						+ " -tfg.  " + tfg_name.size() + " were given.");
			System.exit(1);
		}
		//end if

		//-------
		// At this point everything has been checked
		//-------

		tasks = new LinkedHashSet();
		// These sets start empty and are filled by buildCfgs. LinkedHashSet keeps the order in
		// which entries are added and drops duplicates.
		cfgs = new LinkedHashSet();
		artifactBuilder.buildCfgs( TaskCfgSpec.getTaskCfgSpecs( task_cfg_names ),
																CfgSpec.getCfgSpecs(cfg_names),
																tasks, cfgs );
		theTfg = new AdaTfg( tasks, cfgs );

		// The refined Tfg returned here replaces the one just built, and only that result is
		// written.
		theTfg = (AdaTfg)artifactBuilder.refineTfg( theTfg, null,
															artifactBuilder.getRefineTfgArguments( theTfg ) );
		theTfg.makePersistent( (String)tfg_name.get( 0 ) );
	}//end main
	
}//end BuildTfg
