/*
 * Checked exception with an optional message; it extends Exception directly, not CfgException.
 */
package laser2.graph.tfg;

public class MIPException extends Exception {

	public MIPException() {
		super();
	}

	public MIPException(String msg) {
		super(msg);
	}

}
