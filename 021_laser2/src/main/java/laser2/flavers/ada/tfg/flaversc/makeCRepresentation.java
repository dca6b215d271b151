/*
 * Writes an Ada Tfg as line-oriented text with one record per line, each ending in ';'. It starts
 * with a header giving the language, node count and task count, followed by LABEL, NODE and EDGE
 * records. A label is typed Tau if it is the Tfg's tau label, Local if the MHPReducibleFinder
 * built from the Tfg and the given Fsas reports it reducible, and Global otherwise. The fields of
 * a node record depend on its class, and a node or edge of any other class aborts the output part
 * way through. The filename overload opens and closes the file around the Writer overload, and
 * main loads the inputs for it.
 */
package laser2.flavers.ada.tfg.flaversc;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.tfg.AdaNodeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.FinalNode;
import laser2.flavers.ada.tfg.InitialNode;
import laser2.flavers.ada.tfg.LocalEdge;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.flavers.ada.tfg.MIPEdge;
import laser2.flavers.ada.tfg.analysis.MHPReducibleFinder;
import laser2.fsa.Fsa;
import laser2.util.PersistenceException;

/**
 * <CODE>makeCRepresentation</CODE> writes a Tfg out
 * in a textual notation for the C tools.  The
 * only MHP information written is the Local/Global info
 * about labels.</p>
 *
 */
public class makeCRepresentation
{

	//----------
	// CLASS METHODS
	//----------

	public final static void makeCRepresentation( AdaTfg tfg, Vector fsas, String filename )
			throws IOException, AbstractTfgException
	{
		BufferedWriter out = null;
		// The writer is opened before the try, so a failed open leaves nothing to close; the
		// finally still closes the file if writing throws, which leaves partial output.
		out = new BufferedWriter( new FileWriter(filename) );
		try
		{
			makeCRepresentation( tfg, fsas, out );
		}
		finally
		{
			out.close();
		}
	}//end makeCRepresentation

	/**
	 * The PrintWriter hides write errors instead of throwing, so they surface only through the
	 * checkError call at the end. The given Writer is not closed here; the caller keeps ownership
	 * of it.
	 */
	public final static void makeCRepresentation( AdaTfg tfg, Vector fsas, Writer out )
			throws IOException, AbstractTfgException
	{
		PrintWriter pw = new PrintWriter( out );

		pw.println( "LANG:  Ada;" );
		pw.println( "NUMNODES: " + tfg.numberOfNodes() + ";" );
		pw.println( "NUMTASKS: " + tfg.numberOfTasks() + ";" );

		Enumeration elements;
		// The finder is built once from the Tfg and Fsas and is then queried for every label.
		MHPReducibleFinder mhprf
				= new MHPReducibleFinder( tfg, fsas );
		// dump all Labels
		Label[] labels = tfg.getAlphabet().getLabels( true );
		Label label = null;
		for( int i = 0 ; i < labels.length ; i++ )
		{
			label = labels[i];
			pw.print( "LABEL:  " + label.toString() + ", TYPE = " );
			// Tau is tested first, so the tau label is always typed Tau whatever the finder would
			// report for it.
			if( label.equals( tfg.getTau() ) )
			{
				pw.print( "Tau" );
			}
			else if( mhprf.isMHPReducible( label ) )
			{
				pw.print( "Local" );
			}
			else
			{
				pw.print( "Global" );
			}//end if-elseif-else
			pw.println( ";" );
		}//end for
		labels = (Label[])null;

		// dump the Nodes
		AdaTfgNode node = null;
		AdaTfgNode dest = null;
		AdaTfgNode partner = null;
		// Nodes are written in the order the Tfg enumerates them.
		elements = tfg.getAllNodes();
		while( elements.hasMoreElements() )
		{
			node = (AdaTfgNode)elements.nextElement();
			if( node instanceof LocalNode )
			{
				LocalNode ln = (LocalNode)node;
				pw.print( "NODE:  " + ln.getID() );
				pw.print( ", TYPE = Local" );
				pw.print( ", SUCCESSORS = " + ln.numberOfSuccessors() );
				pw.print( ", PREDECESSORS = " + ln.numberOfPredecessors() );
				pw.print( ", LABEL = " + ln.getLabel().toString() );
				pw.print( ", TASK  = " + ln.getTaskName() );
				pw.print( ", TASKID = " + ln.getTaskID() );
				pw.println( ";" );
			}
			else if( node instanceof ComNode )
			{
				ComNode cn = (ComNode)node;
				pw.print( "NODE:  " + cn.getID() );
				pw.print( ", TYPE = Com" );
				// A com node with no partner gets COMTYPE Neither and no PARTNER field.
				if( ( partner = cn.getPartnerNode() ) != null )
				{
					// node kind 3 starts the communication
					if( cn.getNodeKind() == AdaNodeKinds.COM )
					{
						// Among partnered nodes, only the COM kind is marked Start; any other kind
						// is written as End.
						pw.print( ", COMTYPE = Start" );
					}//end if
					else
					{
						pw.print( ", COMTYPE = End" );
					}//end if-else
					pw.print( ", PARTNER = " + partner.getID() );
				}
				else
				{
					pw.print( ", COMTYPE = Neither" );
				}//end if-else
				pw.print( ", SUCCESSORS = " + cn.numberOfSuccessors() );
				pw.print( ", PREDECESSORS = " + cn.numberOfPredecessors() );
				pw.print( ", LABEL = " + cn.getLabel().toString() );
				pw.print( ", TASK  = " + cn.getTaskName() );
				pw.print( ", TASKID = " + cn.getTaskID() );
				// Only com records carry receiver task fields; Local records have just the sending
				// task.
				pw.print( ", RCVTASK  = " + cn.getRcvTaskName() );
				pw.print( ", RCVTASKID = " + cn.getRcvTaskID() );
				pw.println( ";" );
			}
			else if( node instanceof FinalNode )
			{
				// Final and Initial records carry no task fields.
				pw.print( "NODE:  " + node.getID() );
				pw.print( ", TYPE = Final" );
				pw.print( ", SUCCESSORS = " + node.numberOfSuccessors() );
				pw.print( ", PREDECESSORS = " + node.numberOfPredecessors() );
				pw.print( ", LABEL = " + node.getLabel().toString() );
				pw.println( ";" );
			}
			else if( node instanceof InitialNode )
			{
				pw.print( "NODE:  " + node.getID() );
				pw.print( ", TYPE = Initial" );
				pw.print( ", SUCCESSORS = " + node.numberOfSuccessors() );
				pw.print( ", PREDECESSORS = " + node.numberOfPredecessors() );
				pw.print( ", LABEL = " + node.getLabel().toString() );
				pw.println( ";" );
			}
			else
			{
				// Lines written before this point stay in the output, so a failure leaves a
				// truncated file.
				throw new AbstractTfgException(
						"Unexpected node kind " + node.toString());
			}//end if-else..
		}//end while
		node = dest = partner = null;
		elements = null;

		// dump the edges
		AbstractTfgEdge edge = null;
		String type	= null;
		elements = tfg.getAllEdges();
		while( elements.hasMoreElements() )
		{
			edge = (AbstractTfgEdge)elements.nextElement();
			// The node variable is reused here to hold the edge's source.
			node = (AdaTfgNode)edge.getSourceNode();
			dest = (AdaTfgNode)edge.getDestinationNode();
			if( edge instanceof LocalEdge )
			{
				type = "Local";
			}
			else if( edge instanceof MIPEdge )
			{
				type = "MIP";
			}
			else
			{
				throw new AbstractTfgException(
						"Unexpected edge kind " + edge.toString());
			}//end if-else..
			// An edge from node 4 to node 7 prints as "EDGE:  SOURCE = 4, DEST = 7, TYPE = MIP;".
			pw.println( "EDGE:  " + "SOURCE = " + node.getID() + ", DEST = " + dest.getID() +
				", TYPE = " + type + ";" );
		}//end while
		edge = null;
		node = dest = null;
		elements = null;

		// checkError flushes the PrintWriter and reports any error it hid, which is then raised as
		// an IOException with no message.
		if( pw.checkError() )
		{
			throw new IOException();
		}//end if
	}//end makeCRepresentation

	public static void main( String[] args ) throws IOException, PersistenceException,
			AbstractTfgException
	{
		// With fewer than two arguments the program exits with status 1.
		if( args.length < 2 )
		{
			System.err.println("Needs exactly at least two arguments.");
			System.exit(1);
		}//end if

		String input = args[0];
		String output = args[1];
		Vector fsas = new Vector();

		// Arguments from the third onward are Fsa files, so "a.tfg out.txt f1 f2" loads two Fsas
		// in that order.
		for( int i = 2 ; i < args.length ; i++ )
		{
			fsas.addElement( Fsa.readPersistent( args[i] ) );
		}//end for

		AdaTfg tfg = (AdaTfg)AdaTfg.readPersistent( input );

		// Goes through the filename overload, which closes the output file when writing ends.
		makeCRepresentation( tfg, fsas, output );
	}//end main

}//end makeCRepresentation
