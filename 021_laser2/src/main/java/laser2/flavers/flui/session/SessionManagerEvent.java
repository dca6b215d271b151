package laser2.flavers.flui.session;

import java.util.EventObject;

/**
 * Indicates that a SessionManagerEvent has occured. 
 */
public class SessionManagerEvent extends EventObject {
    /**
     * Ids are checked only when the event is dispatched. These values match SessionEvent's ids, so
     * an id must be read together with its event class.
     */
    public static final int OPENED_SESSION = 0;
    public static final int CLOSED_SESSION = 1;

    private Session session;
    private int id;

    /**
     * Constructs a <code>SessionManagerEvent</code>.
     *
     * @param sessionManager  the <code>SessionManager</code> that generated the event
     * @param session                     the <code>Session</code> that was opened or closed
     * @param id                            an int that identifies the event.  For valid id values, see 
     *   <code>SessionManagerEvent</code> fields
     */
    public SessionManagerEvent (SessionManager sessionManager, Session session, int id) {
        // The manager becomes the EventObject source, which getSessionManager() casts back.
        super(sessionManager);
        // This is the session that was opened or closed; on close it has already been detached
        // from the manager.
        this.session = session;
        this.id = id;
    }

    public SessionManager getSessionManager() {
        return (SessionManager) getSource();
    }
    
    /**
     * Returns the <code>Session</code> instance that the event is about.
     *
     * @return                      the <code>Session</code> instance that the event is about
     */
    public Session getSession() {
        return session;
    }

    public int getID() { return id; }
}
