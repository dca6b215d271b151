package laser2.flavers.indexedfsa.flaversc;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.util.PersistenceException;

/**
 * Output is one value per line: state count, TFG node count, start state ID, format flag, and then
 * per state an accept flag, a transition count and "node targetID" pairs.
 */
public class makeCRepresentation
{

  /**
   * Converts the <code>ifsa</code> into the FLAVERS/C input
   * format, using the <em>selflooping</em> representation.
   * This function automatically picks either "self loop" or
   * "crash" format, based on whichever results in the smaller
   * file.
   * 
   * This function will first open the file <code>filename</code>
   * for writing (and eventually closing it) and then calls
   * the corresponding writer method.
   * 
   */
  public static final void makeCRepresentation (IndexedFsa ifsa, String filename)
                                                                                                                                                                                         throws IOException
  {
    // open up the selected file
    BufferedWriter out = new BufferedWriter (new FileWriter (filename));

    try
    {
      makeCRepresentation (ifsa, out);
    }
    finally
    {
      // Closing in finally releases the file even when writing fails. The Writer overload never
      // closes.
      out.close ();
    }
  }

  /**
   * Converts the <code>ifsa</code> into the FLAVERS/C input
   * format, using the <em>selflooping</em> representation.
   * This function automatically picks either "self loop" or
   * "crash" format, based on whichever results in the smaller
   * file.
   * 
   * This function will write the output onto <code>out</code>
   * and then does <em>not</em> close the <code>out</code> Writer
   * on completion.
   * 
   */
  public static final void makeCRepresentation (IndexedFsa ifsa, Writer out)
                                                                                                                                                                                 throws IOException
  {
    PrintWriter pw = new PrintWriter (out);
    IndexedFsaState thisState = null;
    int selfLoopCount = 0;
    int toCrashCount = 0;
    boolean selfLoopDefault = false;

    pw.println (ifsa.numberOfStates ());
    pw.println (ifsa.getNumberOfNodesInTfg ());
    pw.println (ifsa.getStartState ().getID ());


    // determine the format (selfLoopDefault or crash)
    for (int i = 0; i < ifsa.numberOfStates (); i++)
    {
      // The crash state is skipped here because it never writes transitions.
      thisState = ifsa.getState (i);
      if (thisState != ifsa.getCrashState ())
      {
        selfLoopCount += (thisState.getSelfLoopCount ());
        toCrashCount += thisState.getCrashCount ();
      }
    }
    // Whichever transition kind is more common is left implicit, and a tie picks self-loops. For
    // example, 5 self-loops against 4 crash transitions gives "1", which writes one line fewer
    // than "0" would.
    if (selfLoopCount >= toCrashCount)
    {
      selfLoopDefault = true;
      pw.println ("1");
    }
    else
    {
      selfLoopDefault = false;
      pw.println ("0");
    }

    // now move on to each individual state
    IndexedFsaState state;
    IndexedFsaState nextState;

    for (Enumeration states =  ifsa.getAllStates (); states.hasMoreElements (); )
    {
      state = (IndexedFsaState) states.nextElement ();
      // is it an accept state?
      if (state.isAcceptState ())
      {
        pw.println (1);
      }
      else
      {
        pw.println (0);
      }
      // The crash state still gets its accept flag, followed by a zero count and no pairs.
      if (state == ifsa.getCrashState ())
      {
        // the crash state always has no nodes.
        pw.println ("0");
        continue;
      }
      else if (selfLoopDefault)
      {
        // This count should equal the number of pairs written by the loop below for this state.
        pw.println (ifsa.getNumberOfNodesInTfg ()
                    - state.getSelfLoopCount ());
      }
      else
      {
        pw.println (ifsa.getNumberOfNodesInTfg () - state.getCrashCount ());
      }

      for (int i = 0; i < ifsa.getNumberOfNodesInTfg (); i++)
      {
        nextState = state.getNextState (i);
        if (selfLoopDefault)
        {
          if (nextState != state)
          {
            pw.println (i + " "
                        + state.getNextState (i).getID ());
          }
        }
        else
        {
          if (nextState != ifsa.getCrashState ())
          {
            pw.println (i + " "
                        + state.getNextState (i).getID ());
          }
        }
      }
    }

    // PrintWriter swallows IOExceptions. checkError flushes and reports whether any write failed.
    if (pw.checkError ())
    {
      throw new IOException ();
    }
  }

  /**
   * The main method, only to be used if makeCRepresentation is called as an
   * external program.
   * 
   * Usage: java makeCRepresentation <infile> <outfile>, where, <infile> is
   * an indexed FSA file, and <outfile> is the file to which the FLAVERS/C
   * representation will be written.
   */
  public static void main (String[] args) throws IOException,
                                         PersistenceException
  {
    if (args.length != 2)
    {
      System.err.println ("Needs exactly two arguments.");
      // Exits with status 1 so that calling scripts can detect the usage error.
      System.exit (1);
    }

    String in = args[0];
    String out = args[1];
    
    // The cast requires the input file to hold a persisted IndexedFsa.
    IndexedFsa ifsa = (IndexedFsa) IndexedFsa.readPersistent (in);
    
    makeCRepresentation (ifsa, out); 
  }

}
