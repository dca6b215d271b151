package laser2.flavers.analysis;

/**
 * AnalysisException is the base class of the exceptions raised while building or running an analysis.
 */
public class AnalysisException extends Exception {
  public AnalysisException() {
    super();
  }

  public AnalysisException(String message) {
    super(message);
  }

  public AnalysisException(String message, Throwable cause) {
    super(message, cause);
  }

  public AnalysisException(Throwable cause) {
    super(cause);
  }
}
