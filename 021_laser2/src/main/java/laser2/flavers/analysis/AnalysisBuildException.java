/*
 * Exception type for failures while building an analysis; its four constructors only pass the
 * message and cause to the superclass.
 */
package laser2.flavers.analysis;

public class AnalysisBuildException extends AnalysisException {
    public AnalysisBuildException() {
        super();
    }

    public AnalysisBuildException(String msg) {
        super(msg);
    }

    public AnalysisBuildException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public AnalysisBuildException(Throwable cause) {
        super(cause);
    }
}
