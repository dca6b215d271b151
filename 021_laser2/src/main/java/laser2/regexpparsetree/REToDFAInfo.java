package laser2.regexpparsetree;

import java.util.BitSet;

/**
 * Per-node data for building a DFA from a regular expression parse tree: nullable, firstpos,
 * lastpos and followpos as position sets, plus a dfsID for leaves.
 */
public class REToDFAInfo {

	/**
	 * Stays -1 until setDfsID is called, so -1 in printed output means no ID was assigned.
	 */
	private int dfsID = -1;
	
	
	private boolean nullable;


	/**
	 * The BitSet fields start null and the setters keep the passed reference, so a caller changing
	 * its set afterwards also changes what this object holds.
	 */
	private BitSet firstpos;


	private BitSet lastpos;


	private BitSet followpos;


	/**
	 * @return Returns the dfsID.
	 */
	public int getDfsID() {
		return dfsID;
	}




	/**
	 * @param dfsID The dfsID to set.
	 */
	public void setDfsID(int dfsID) {
		this.dfsID = dfsID;
	}




	/**
	 * @return Returns the nullable.
	 */
	public boolean getNullable() {
		return nullable;
	}




	/**
	 * @param nullable The nullable to set.
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}




	/**
	 * @return Returns the firstpos.
	 */
	public BitSet getFirstPos() {
		return firstpos;
	}




	/**
	 * @param firstpos The firstpos to set.
	 */
	public void setFirstPos(BitSet firstpos) {
		this.firstpos = firstpos;
	}




	/**
	 * @return Returns the lastpos.
	 */
	public BitSet getLastPos() {
		return lastpos;
	}




	/**
	 * @param lastpos The lastpos to set.
	 */
	public void setLastPos(BitSet lastpos) {
		this.lastpos = lastpos;
	}




	/**
	 * @return Returns the followpos.
	 */
	public BitSet getFollowPos() {
		return followpos;
	}




	/**
	 * @param followpos The followpos to set.
	 */
	public void setFollowPos(BitSet followpos) {
		this.followpos = followpos;
	}




	/**
	 * Null sets print as "null"; BitSet prints its members, e.g. "{1, 3}".
	 */
	public String toString(){
		String LS = System.getProperty("line.separator");
		return "dfsID: " + getDfsID() + LS
		 + "followPos: " + getFollowPos() + LS
		 + "nullable: " + getNullable() + LS
		 + "firstPos: " + getFirstPos() + LS
		 + "lastPos: " + getLastPos() + LS;
	}
}
// end class REToDFAInfo
