package laser2.flavers.java.flui.session;

import laser2.flavers.java.util.JavaFEOptions;

/**
 * A JavaFEOptions event that occurred in a JavaAnalysisSpec.
 *
 */
public class JavaFEOptionsEvent extends JavaAnalysisSpecEvent {

    /**
     * An ID for a SET_JAVA_FE_OPTIONS event.
     */
    public static final int SET_JAVA_FE_OPTIONS = -2;

    /** 
     * The old Java front-end options.
     */
    private JavaFEOptions oldJavaFEOptions_;

    /** 
     * The new Java front-end options.
     */
    private JavaFEOptions newJavaFEOptions_;


    /**
     * Creates a Java front-end options event for the specified JavaAnalysisSpec,
     * old Java front-end options, and new Java front-end options.
     *
     * @param analysisSpec the JavaAnalysisSpec.
     * @param oldJavaFEOptions the old Java front-end options.
     * @param newJavaFEOptions the new Java front-end options.
     */
    public JavaFEOptionsEvent(JavaAnalysisSpec analysisSpec,
			       JavaFEOptions oldJavaFEOptions,
			       JavaFEOptions newJavaFEOptions) {
	// Every event of this class carries the ID -2, which keeps it apart from the Bext
	// transition-system event's -1 in the listener dispatch.
	super(analysisSpec, SET_JAVA_FE_OPTIONS);
	// Both the old and new options are stored as given, so listeners can compare them.
	oldJavaFEOptions_ = oldJavaFEOptions;
	newJavaFEOptions_ = newJavaFEOptions;
    }

    /**
     * Returns the old Java front-end options of this event.
     *
     * @return the old Java front-end options of this event.
     */
    public JavaFEOptions getOldJavaFEOptions() {
	return oldJavaFEOptions_;
    }

    /**
     * Returns the new Java front-end options of this event.
     *
     * @return the new Java front-end options of this event.
     */
    public JavaFEOptions getNewJavaFEOptions() {
	return newJavaFEOptions_;
    }

}
