package laser2.graph.tfg;

import laser2.graph.GraphException;

/**
 * TfgException is the base class for task flow graph exceptions.
 */
public class TfgException extends GraphException {
	public TfgException() {
		super();
	}

	public TfgException(String message) {
		super(message);
	}

	public TfgException(String message, Throwable cause) {
		super(message, cause);
	}

	public TfgException(Throwable cause) {
		super(cause);
	}
}
