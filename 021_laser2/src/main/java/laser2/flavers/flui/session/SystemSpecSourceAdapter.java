package laser2.flavers.flui.session;

/**
 * Class <code>SystemSpecSourceAdapter</code> implements
 * <code>SystemSpecSourceListener</code> convenience methods.
 */
public class SystemSpecSourceAdapter implements SystemSpecSourceListener {
	/**
	 * Invoked when a source was added to the system specification.
	 * 
	 * @param event
	 *            The {SystemSpecSourceEvent} that describes the addition of the
	 *            source.
	 */
	public void addedSource(SystemSpecSourceEvent event) {
	}

	/**
	 * Invoked when a source file was removed from the system specification.
	 * 
	 * @param event
	 *            The SystemSpecSourceEvent that describes the removal of a
	 *            source file from the system specification.
	 */
	public void removedSource(SystemSpecSourceEvent event) {
	}
}
