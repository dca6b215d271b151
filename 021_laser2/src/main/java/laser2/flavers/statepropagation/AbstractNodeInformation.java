package laser2.flavers.statepropagation;

import java.util.BitSet;
import java.util.Vector;

import laser2.flavers.tuple.Tuple;
import laser2.graph.GraphNodeInterface;

/**
 * Analysis information stored at each nodes of the TFG.  This class stores a
 * collection of tuples (via a Vector and a BitSet) in order to indicate 
 * which tuples have been observed to date.  Note that this class must be 
 * extended to support a specific worklist arrangement.
 */
public abstract class AbstractNodeInformation
{
  // Stores all of the tuplesIDs which have been observed at this node
  private BitSet tuples_;
  
  // Stores all of the Tuples which have been observed at this node
  private Vector tupleList_;
  
  /**
   * Invariant: every id set in tuples_ has exactly one tuple in tupleList_, kept in first-seen
   * order.
   */
  protected AbstractNodeInformation(GraphNodeInterface theNode)
  {
    tupleList_ = new Vector();
    tuples_ = new BitSet();
  }
  
  /**
   * Used to add a tuple to be added to nodeInformation list representing the
   * fact that this tuple has now been observed at this node.
   *
   * @param theTuple the tuple to add
   */
  protected boolean addTuple(Tuple theTuple)
  {
    // Get the id of the incoming tuple
    int tupleID = theTuple.getId();

    // Duplicates are detected by id, not by equality. The id is a bit index, so it must be
    // non-negative or BitSet throws. Returns true only for a newly seen id.
    if (tuples_.get(tupleID))
    {
      // We've already seen this tuple so there's no need to add it
      return false;
    }

    // Mark that we've seen this tuple
    tuples_.set(tupleID);

    // Keep a list of the tuples we've seen
    tupleList_.addElement(theTuple);

    return true;
  }

  /**
   * pos runs from 0 to numberOfTuples()-1, in the order tuples first arrived.
   */
  public Tuple getTuple(int pos)
  {
    return (Tuple) tupleList_.elementAt(pos);
  }
  
  public int numberOfTuples()
  {
    return tupleList_.size();
  }
}
