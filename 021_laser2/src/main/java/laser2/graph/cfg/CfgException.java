package laser2.graph.cfg;

import laser2.graph.GraphException;

/**
 * CfgException is the base class for control flow graph package exceptions.
 */
public class CfgException extends GraphException {

	public CfgException() {
		super();
	}

	public CfgException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the underlying cause so graph failures can be chained.
	 */
	public CfgException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public CfgException(Throwable cause) {
		super(cause);
	}

}
