package laser2.flavers.java.flui.session;

import laser2.flavers.flui.session.AnalysisSpecEvent;

/**
 * A Java transition system-related event that occurred in an AnalysisSpec.
 *
 */
public abstract class JavaAnalysisSpecEvent extends AnalysisSpecEvent {


    /**
     * Creates an AnalysisSpec event for the specified JavaAnalysisSpec
     * and ID.
     *
     * @param analysisSpec the JavaAnalysisSpec.
     * @param ID the ID of this event.
     */
    protected JavaAnalysisSpecEvent(JavaAnalysisSpec analysisSpec, int ID) {
	// The subclasses supply fixed negative IDs, which fireJavaAnalysisSpecEvent switches on.
	super(analysisSpec, ID);
    }


    /**
     * Returns the JavaAnalysisSpec of this event.
     *
     * @return the JavaAnalysisSpec of this event.
     */
    public JavaAnalysisSpec getJavaAnalysisSpec() {
	// The cast holds because the constructor only accepts a JavaAnalysisSpec.
	return (JavaAnalysisSpec) getAnalysisSpec();
    }

}
