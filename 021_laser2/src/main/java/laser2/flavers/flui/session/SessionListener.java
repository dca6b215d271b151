package laser2.flavers.flui.session;

/**
 * Defines a listener for changes in Session status.
 */
public interface SessionListener {

    /**
     * Will be invoked when an Analysis is opened in the Session.
     * 
     * @param event   An event object that represents an analysis was
     * opened in the Session.
     */
    public void openedAnalysis(SessionEvent event);
    
    
    /**
     * Will be invoked when an Analysis is closed in the Session.
     * 
     * @param event   An event object that represents an analysis was
     * closed in the Session.
     */
    public void closedAnalysis(SessionEvent event);
}
