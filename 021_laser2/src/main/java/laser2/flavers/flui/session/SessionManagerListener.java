package laser2.flavers.flui.session;

/**
 * Atomic listener for changes in session status.
 */

public interface SessionManagerListener {

    /**
     * Will be invoked when a session is opened in the SessionManager.
     * @param event   <code>SessionManagerEvent</code> object that represents a session was
     * opened in the SessionManager.  
     */
    public void openedSession(SessionManagerEvent event);
    
    /**
     * Will be invoked when a session is closed in the SessionManager.
     * @param event   <code>SessionManagerEvent</code> object that represents a session was
     * closed in the SessionManager.  
     */
    public void closedSession(SessionManagerEvent event);
}
