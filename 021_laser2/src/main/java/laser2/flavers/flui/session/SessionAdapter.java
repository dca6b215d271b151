package laser2.flavers.flui.session;

/**
 * Class <code>SessionAdapter</code> implments
 * <code>SessionListener</code> convenience methods.
 */
public class SessionAdapter implements SessionListener {
	
	/**
	 * Empty implementation so that subclasses override only the events they need.
	 */
	public void openedAnalysis(SessionEvent event) {}
    
	public void closedAnalysis(SessionEvent event) {}
	}
