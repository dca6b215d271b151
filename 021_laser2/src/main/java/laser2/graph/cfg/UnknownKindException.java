package laser2.graph.cfg;

/**
 * UnknownKindException is the exception thrown when using this control flow
 * graph package with an unknown kind of graph.
 */
public class UnknownKindException extends CfgException {

	public UnknownKindException() {
		super();
	}

	/**
	 * Thrown by CfgInterface.setKind for a kind it does not accept.
	 */
	public UnknownKindException(String msg) {
		super(msg);
	}

}
