package laser2.flavers.ada.mhp;

import laser2.graph.tfg.MIPException;

/**
 * Errors that might occur during Ada analysis for MHP.
 */
public class AdaMhpError extends MIPException {


    //-------------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------------
    public AdaMhpError() {
	super();
    }
    
    /**
     * Carries the precondition or solving failure text shown to the user.
     */
    public AdaMhpError(String message) {
	super(message);
    }
}
