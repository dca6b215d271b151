package laser2.flavers.java.flui.session;

import laser2.flavers.java.bext.Bext;

/**
 * A Bext transition system event that occurred in a JavaAnalysisSpec.
 *
 */
public class BextTransSystemEvent extends JavaAnalysisSpecEvent {

    /**
     * An ID for the SET_BEXT_TRANSITION_SYSTEM event.
     */
    public static final int SET_BEXT_TRANSITION_SYSTEM = -1;

    /** 
     * The old Bext transition system.
     */
    private Bext oldBextTransSystem_;

    /** 
     * The new Bext transition system.
     */
    private Bext newBextTransSystem_;


    /**
     * Creates a Bext transition system event for the specified JavaAnalysisSpec,
     * old Bext transition system, and new Bext transition system.
     *
     * @param analysisSpec the JavaAnalysisSpec.
     * @param oldBextTransSystem the old Bext transition system.
     * @param newBextTransSystem the new Bext transition system.
     */
    public BextTransSystemEvent(JavaAnalysisSpec analysisSpec,
			       Bext oldBextTransSystem,
			       Bext newBextTransSystem) {
	// Every event of this class carries the ID -1, which fireJavaAnalysisSpecEvent uses to pick
	// the listener method.
	super(analysisSpec, SET_BEXT_TRANSITION_SYSTEM);
	// Either reference may be null: setSystemRoot passes null when no system could be built.
	oldBextTransSystem_ = oldBextTransSystem;
	newBextTransSystem_ = newBextTransSystem;
    }

    /**
     * Returns the old Bext transition system of this event.
     *
     * @return the old Bext transition system of this event.
     */
    public Bext getOldBextTransSystem() {
	return oldBextTransSystem_;
    }

    /**
     * Returns the new Bext transition system of this event.
     *
     * @return the new Bext transition system of this event.
     */
    public Bext getNewBextTransSystem() {
	return newBextTransSystem_;
    }

}
