package laser2.flavers.flui.session;

import java.util.EventObject;

/**
 * Indicates that a SessionEvent has occured. 
 */
public class SessionEvent extends EventObject {

    /**
     * Ids are checked only when the event is dispatched; these values overlap with
     * SessionManagerEvent's ids, so an id means nothing without its event class.
     */
    public final static int OPENED_ANALYSIS = 0;
    public final static int CLOSED_ANALYSIS = 1;

    private AnalysisSpec analysis_;

    private int id_;

    /**
     * Constructs a <code>SessionEvent</code> with the given 
     * <code>Session</code> with an event description indicated by <code>id</code>.
     *
     * @param session                The session that generated the event.
     * @param analysis               The analysis the event is about.
     * @param id                             An int that identifies the event. For valid id values, see 
     *   <code>SessionEvent</code> fields.
     */
    public SessionEvent (Session session, AnalysisSpec analysis, int id) {
	// The session is stored as the EventObject source, which getSession() casts back to Session.
	super(session);
	// For both OPENED_ANALYSIS and CLOSED_ANALYSIS this is the analysis concerned, never null when
	// Session fires the event.
	analysis_ = analysis;
	id_ = id;
    }

    public Session getSession() { return (Session) getSource(); }

    /**
     * Returns the <code>Analysis</code> instance that the event is about.
     *
     * @return    The <code>Analysis</code> instance that the event is about.
     */
    public AnalysisSpec getAnalysis() {
        
        return analysis_;
    }
    
    public int getID() { return id_; }
}
