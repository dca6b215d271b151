package laser2.flavers.flui.server;

import java.rmi.RemoteException;

/**
 * Exception thrown when the build of a
 * FLAVERS analysis fails.
 */
public class AnalysisBuildFailedException extends RemoteException {
	
	/**
	 * Default constructor.
	 */
	public AnalysisBuildFailedException() {
		
		super();
	}

	/**
	 * Constructor that accepts a error message.
	 * 
	 * @param msg	The error message
	 */
	public AnalysisBuildFailedException(String msg) {
		
		super(msg);
	}
	

	/**
	 * Constructor that accepts a error message and a nested
	 * exception.
	 * 
	 * @param msg	The error message
	 * @param cause	Root cause
	 */
	public AnalysisBuildFailedException(String msg, Throwable cause) {
		
		super(msg, cause);
	}
}
