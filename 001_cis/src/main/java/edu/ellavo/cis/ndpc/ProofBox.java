package edu.ellavo.cis.ndpc;

import java.util.ArrayList;

/** Represents a box level in a proof, keeping reference
 *  to the identifier of the box and to the
 *  symbols introduced in the proof expressions for 
 *  this box level.
 *
 */
public class ProofBox
{
	/** List of symbols introduced in this box */
    private ArrayList variables;
    
    /** Identifier assigned to this box */
    private int boxId;

    /** Constructor - Creates a new box with the specified id */
    public ProofBox(int boxId)
    {
        this.boxId = boxId;
	this.variables = new ArrayList();	
    }

    /** Shows the ID of the box when printed */
    @Override
    public String toString() {
	return "BOX:"+boxId;
    }

    /** Adds a new variable to the list introduced in this box */
    public void addFreshVariable(Symbol v) {
	variables.add(v);
    }

    /** Verifies if the given symbol was introduced on this box
     *  (if it belongs to the box scope).
     */
    public boolean introduces(Symbol v) {
	// Matching uses Symbol.equals, so duplicates added twice are found once either way.
	if(v != null && variables.contains(v))
	    return true;

	return false;
    }
}
