package laser2.fsaeditor.genericFsaEditor;

/**
 * Checked, package-private exception that carries no message.
 */
class OverlappingStatesException extends Exception {
	
	/**
	 *Constructor for the OverlappingStatesException class.
	 */
	public OverlappingStatesException() {
		super();
	}
	
}
