/*
 * Checked exception for MHP failures, such as malformed wait or waiting block edges.
 */
package laser2.flavers.java.mhp;

import laser2.graph.tfg.MIPException;

public class JavaMhpException extends MIPException {
	public JavaMhpException() {
		super();
	}

	public JavaMhpException(String message) {
		super(message);
	}

}
