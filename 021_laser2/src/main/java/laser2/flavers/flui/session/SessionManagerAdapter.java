package laser2.flavers.flui.session;

/**
 * Convenience <code>SessionManagerListener</code> implementation with empty methods for all the
 * events.
 */

public class SessionManagerAdapter implements SessionManagerListener {

    /**
     * Empty implementations so that subclasses override only the events they need.
     */
    public void openedSession (SessionManagerEvent event) {}
    public void closedSession (SessionManagerEvent event) {}
}
