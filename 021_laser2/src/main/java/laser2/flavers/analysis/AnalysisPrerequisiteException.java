/*
 * Narrower build exception for an analysis whose inputs are not ready, such as an empty TFG or no
 * properties.
 */
package laser2.flavers.analysis;

public class AnalysisPrerequisiteException extends AnalysisBuildException {
    public AnalysisPrerequisiteException() {
        super();
    }

    public AnalysisPrerequisiteException(String s) {
        super(s);
    }

    public AnalysisPrerequisiteException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public AnalysisPrerequisiteException(Throwable cause) {
        super(cause);
    }
}
