package laser2.flavers.flui.session;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.system.SystemException;

/**
 * Holds one system under test and at most one open analysis, and notifies its listeners when an
 * analysis is opened or closed.
 */
public class Session {

    private SystemSpec currentSystem_;      // The System under test
    private AnalysisSpec currentAnalysis_;  // The current opened analysis

    /**
     * The listener list never holds duplicates, because addSessionListener checks contains before
     * adding.
     */
    private List sessionListeners_;

    /**
     * Construct a SessionSpec instance.
     * 
     * @param currentSystem - SystemSpec instance which is the current system
     * under test for this SessionSpec.
     */    
    public Session(    SystemSpec currentSystem) {
        
        currentSystem_ = currentSystem;
        // A new session starts with no open analysis, so getAnalysisSpec() returns null until
        // openAnalysisSpec succeeds.
        currentAnalysis_ = null;
        
        sessionListeners_ = new Vector();
    }
    
    /**
     * Get the name of the SessionSpec.
     * 
     * @return Name of the SessionSpec
     */    
    public String getName() {
        // This throws NullPointerException if the session was built with a null system.
        return currentSystem_.getName();
    }
    
    
    /**
     * Get the flaversSpec instance.
     * 
     * @return FlaversSpec instance
     */    
    public FlaversSpec getFlaversSpec() {
        return getSystemSpec().getFlaversSpec();
    }
    
    
    /**
     * Get the System under test.
     * 
     * @return  The SystemSpec under test (or null).
     */    
    public SystemSpec getSystemSpec() {
        return currentSystem_;
    }
    
    
    /**
     * Get the current opened analysis.
     * 
     * @return The current opened analysis (or null).
     */    
    public AnalysisSpec getAnalysisSpec() {
        return currentAnalysis_;
    }
    
    
    /**
     * Get (create) a Analysis.
     * 
     * @param analysisName The name of the Analysis to open.
     * @param create      Create a new Analysis with the analysisName.
     * 
     * @return The opened or newly created Analysis.
     * 
     * @throws SystemException If the analysis couldn't be retrieved from
     * the server.
     */    
    protected AnalysisSpec getAnalysisSpec(String analysisName, boolean create) throws SystemException {
        // A null analysisName skips both branches, so the factory receives a null problem spec and
        // its result depends on the factory.
        String systemName = getSystemSpec().getName();
        AbstractAnalysisProblemSpec analysisProblemSpec = null;
        AnalysisSpec newAnalysisSpec = null;
        
        if (analysisName != null) {
            
            if (create) {
		/*
		  Create a new AnalysisSpec
		*/
		analysisProblemSpec = getFlaversSpec().getSpecFactory().createAnalysisProblemSpec(analysisName);
                
                System.out.println("Analysis, "+analysisName+", created.");
            } else  {
		/*
		 Get an existing AnalysisSpec
		*/
                try {
                    // A RemoteException is wrapped in SystemException so callers handle only one
                    // checked exception type.
                    analysisProblemSpec = getFlaversSpec().getLPServer().getAnalysis(systemName, analysisName);
                } catch ( RemoteException re) {
		    throw new SystemException(re);
                }
	    }
        }

	/*
	  Open the AnalysisSpec
	*/
        newAnalysisSpec = getFlaversSpec().getSpecFactory().createAnalysisSpec(getSystemSpec(), analysisProblemSpec);
        // A freshly created analysis is marked modified because nothing has been stored for it
        // yet; an opened one starts unmodified.
        newAnalysisSpec.setModified(create);

        return newAnalysisSpec;
    }
    
    
    /**
     * Opens a Analysis, creating and initializing a newAnalysisSpec instance.
     * 
     * @param name  The name of the analysis to open with this SessionSpecManager
     * Instance.
     * @param create If true will attempt to create a new analysis.  Otherwise
     * will attempt to open an exisitng one.
     * 
     * @return  The newly created AnalysisSpec instance, or null if can't open
     * an analysis with the given name.
     */    
    public AnalysisSpec openAnalysisSpec(String name, boolean create) {
        
        AnalysisSpec openAnalysis = null;

        try {
            // Close the previous analysis only after the new one is obtained, so a failed open
            // leaves the current analysis in place.
            openAnalysis = getAnalysisSpec(name, create);
            
            if (openAnalysis != null)  {
                // Listeners get CLOSED_ANALYSIS for the old analysis before OPENED_ANALYSIS for
                // the new one.
                closeAnalysisSpec();
                
                currentAnalysis_ = openAnalysis;
                
                System.out.println("Analysis, "+name+", opened.");
                
                fireSessionEvent(new SessionEvent(this, currentAnalysis_, SessionEvent.OPENED_ANALYSIS));
            }  else  {
                System.out.println("Analysis, "+name+", doesn't exist.");
            }
        }  catch ( SystemException  re) {
            // Failures are printed, not thrown; callers see them only as a null return.
            System.out.println("Analysis, "+name+", couldn't be opened: "+re.getMessage());
        }
        
        return openAnalysis;
    }
    
    
    /**
     * Closes the current Analysis.
     */    
    public void closeAnalysisSpec() {
        
        if (currentAnalysis_ != null) {
            
            AnalysisSpec prevAnalysis = currentAnalysis_;
            
            // The field is cleared before listeners run, so a listener that calls
            // getAnalysisSpec() sees no open analysis.
            currentAnalysis_ = null;
            
            System.out.println("Analysis, "+prevAnalysis.getName()+", closed.");
            
            fireSessionEvent(new SessionEvent(this, prevAnalysis, SessionEvent.CLOSED_ANALYSIS));
        }
    }
    
    
    /**
     * Adds a SessionListener to the SessionManager.  This listener will receive
     * events when an analysis is opened or closed which can be query for
     * the exact details.
     * 
     * @param listener SessionListener to process analysis events.
     */    
    public void addSessionListener(SessionListener listener) {
        // A listener that is already registered is not added again, so it never receives the same
        // event twice.
        if (!sessionListeners_.contains(listener)) {
            sessionListeners_.add(listener);
        }
    }
    
    
    /**
     * Removes a SessionListener from the SessionManager.  This listener
     * will no longer receive analysis events.
     * 
     * @param listener SessionListener to remove.
     */    
    public void removeSessionListener(SessionListener listener) {
        sessionListeners_.remove(listener);
    }
    
    
    /**
     * Sends a SessionEvent to the SessionListeners.
     * 
     * @param event The SessionEvent to be propagated.
     */    
    protected void fireSessionEvent(SessionEvent event) {
        
        // Listeners are notified in the order they were added; a snapshot is used so that a
        // listener that removes itself during dispatch does not cause another to be skipped.
        List listeners = new Vector(sessionListeners_);
        for (int i = 0; i < listeners.size(); i++) {
            SessionListener currentListener = (SessionListener) listeners.get(i);
            
            switch (event.getID()) {
            case SessionEvent.OPENED_ANALYSIS:
                currentListener.openedAnalysis(event);
                break;
                
            case SessionEvent.CLOSED_ANALYSIS:
                currentListener.closedAnalysis(event);
                break;
                
            default:
                // An unknown id is printed once for each registered listener and is not
                // dispatched.
                System.out.println("Unknown SessionManagerEvent: "+event.getID());
            }
        }
    }
    
    
    /**
     * Creates a String represenation of the SessionManager.
     * 
     * @return String representation of Session.
     */    
    public String toString() {
        String toReturn = "";
        
        toReturn += getSystemSpec() + "\n";
        // A null analysis prints as the text "null".
        toReturn += getAnalysisSpec() + "\n";
        
        return toReturn;
    }
}
