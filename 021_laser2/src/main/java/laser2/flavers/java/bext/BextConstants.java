/*
 * Extends the BIR constants with Bext type kinds and text markers.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.BirConstants;

public interface BextConstants extends BirConstants
{
	int INTSET = 0x200;

	int OWNERSET = 0x400;
	
	int REENTRANTCOUNT = 0x800;
	
	int WAITINGSET = 0x1000;
	
	String BIR_EXTENSION = ".bir";
	
	/**
	 * Every Bext header line must start with this prefix, and readLine strips it off.
	 */
	String COMMENT = "--";
	
	String NO_LOCK = "NoLock";

	String NO_THREAD = "NoThread";
	
	int WAITING = 0x40;

}
