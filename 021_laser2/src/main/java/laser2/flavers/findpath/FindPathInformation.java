package laser2.flavers.findpath;

import java.util.BitSet;

import laser2.flavers.tuple.Tuple;

/**
 * FindPathInformation is used to store information regarding a TFG node that is
 *    relevant to the FindPath algorithm; only information about which Tuples
 *    have been visited by the search is kept.
 */
public class FindPathInformation {
    private BitSet tuples_;
    private int numTuples_;

    /**
     * The default constructor for FindPathInformation; it simply creates an
     *   empty object.
     */
    public FindPathInformation() {
        tuples_ = new BitSet();
        numTuples_ = 0;
    }

    /**
     * Adds the specified Tuple to the Set of Tuples seen in this information.
     *
     * @param theTuple the Tuple visited
     * @return true if the Tuple had not been seen before, false otherwise
     */
    public boolean addTuple(Tuple theTuple) {
      // Tuple ids index the bit set directly, so they must be non-negative.
      int tupleID = theTuple.getId();
      if (tuples_.get(tupleID)) {
	return false;
      } else {
	// numTuples_ grows only when a new bit is set, so it always equals the number of distinct
	// tuples added.
	tuples_.set(tupleID);
	numTuples_++;
	return true;
      }
    }

    /**
     * Returns whether the specified Tuple has been seen in the information.
     *
     * @param theTuple the Tuple to check
     */
    public boolean seenTuple(Tuple theTuple) {
        // An id never added reads as false.
        return tuples_.get(theTuple.getId());
    }
    
    /**
     * returns the number of distinct Tuples that have been associated with
     * this information node
     *
     * @return the number of Tuples that are associated with this
     * information node
     */
    public int getNumberOfTuples() {
      return numTuples_;
    }
}
