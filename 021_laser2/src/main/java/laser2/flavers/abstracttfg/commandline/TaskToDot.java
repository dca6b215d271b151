/*
 * Loads a persisted TFG and writes one of its tasks to a file in dot format. main parses the
 * arguments into a map, and on -help prints usage and exits. Otherwise it checks the TFG class
 * property and the three required options, then loads the TFG via CommandLineUtils.readPersistent
 * using that class name. It then looks up the task by name and has the task write itself to the
 * output file.
 */
package laser2.flavers.abstracttfg.commandline;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import laser2.flavers.abstracttfg.AbstractTask;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

/**
* This tool writes a task of a TFG to a file in dot format.
*/

public class TaskToDot
{
   /**
    * The option and property names printed here must stay in step with the names main looks up.
    */
   private static final void printHelp() {
      String LS = System.getProperty( "line.separator", "\n" );
      
      System.out.println( "Copyright (c) 2006, Example Organization" + LS + "All Rights Reserved." + LS );
      System.out.println( "Usage: java -Dlaser2.flavers.abstracttfg.AbstractTfg=[string]" + LS +
        "laser2.flavers.abstracttfg.commandline.TaskToDot" + LS +
        "[=string]? -tfg [file] -task [string] -output_file [file]" + LS );
      System.out.println( "Where:" + LS +
         "-Dlaser2.flavers.abstracttfg.AbstractTfg=[string] " + "is the fully-qualified name of the tfg class" + LS + 
         "[-help]? will print out this message, then exit" + LS +
         "-tfg [file] is the name of the file that contains the TFG ( PER )" + LS +
         "-task [string] is the name of the task to output in dot format" + LS +
         "-output_file [file] is the name of the file that will contain the task in dot format ( DOT )" + LS );
   }

   public static void main( String[] args )
      throws IOException, PersistenceException, VisualizableException
   {
      String tfgClassPropName = "laser2.flavers.abstracttfg.AbstractTfg";
      String tfgArgName  = "tfg";
      String taskArgName = "task";
      String outputFileArgName = "output_file";

      AbstractTfg tfg = null;
      AbstractTask task = null;
      File outputFile = null;

      // Keys in the parsed map keep the leading dash and each maps to a List of values, which is
      // why the lookups below prepend "-".
      Map parsed = CommandLine.parse( args );

      List help = (List) parsed.get( "-help" );
      // The presence of -help alone triggers this, and it is handled before any property or
      // argument is checked, exiting with status 0.
      if( help != null ) {
         printHelp();         
         System.exit( 0 );
      }

      // The class used to read the TFG comes from a JVM system property, not from the argument
      // list.
      String tfgClassName = System.getProperty( tfgClassPropName );
      CommandLineUtils.checkProperty( tfgClassPropName, tfgClassName );
      List tfgName = (List) parsed.get( "-"+tfgArgName );
      CommandLineUtils.checkArgument( tfgArgName, tfgName );
      List taskName = (List) parsed.get( "-"+taskArgName );
      CommandLineUtils.checkArgument( taskArgName, taskName );

      List outputFileName = (List) parsed.get( "-"+ outputFileArgName );
      CommandLineUtils.checkArgument( outputFileArgName, outputFileName );

      // Only the first value of -tfg is used, as with -task and -output_file below.
      tfg =  (AbstractTfg) CommandLineUtils.readPersistent( tfgClassName, (String) tfgName.get( 0 ) );

      task = (AbstractTask) tfg.getTask( (String) taskName.get( 0 ) );
      // A null task means the name is not in this TFG, so the tool prints an error naming the TFG
      // and exits with status 1.
      if( task == null ) {
         System.err.println( "The TFG with name " + tfg.getName() + " " +
            "does not contain task with name " + taskName.get( 0 ) + "." );
         System.exit( 1 );
      }

      outputFile = new File( (String) outputFileName.get( 0 ) );
      task.toDot( outputFile );
   }   
}
