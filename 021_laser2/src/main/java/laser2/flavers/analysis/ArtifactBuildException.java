package laser2.flavers.analysis;

/**
 * An <code>ArtifactBuildException</code> is thrown if there is a fatal
 * error building any of the analysis artifacts.
 */
public class ArtifactBuildException extends AnalysisException {
  /**
   * Create an <code>ArtifactBuildException</code> with a detailed message.
   * 
   * @param msg  the message associated with this <code>ArtifactBuildException</code>.
   */
  public ArtifactBuildException(String msg) {
    // This extends AnalysisException directly, not AnalysisBuildException, so a handler for
    // AnalysisBuildException does not catch it.
    super(msg);
  }
  
  /**
   * Create an <code>ArtifactBuildException</code> with a detailed message
   * and "chained" <code>Throwable</code>.
   * 
   * @param msg  the message associated with this <code>ArtifactBuildException</code>.
   * @param cause  the <code>Throwable</code> "caused by" this <code>ArtifactBuildException</code>.
   */
  public ArtifactBuildException(String msg, Throwable cause) {
    super(msg, cause);
  }
  
  /**
   * Create an <code>ArtifactBuildException</code> with a "chained" <code>Throwable</code>.
   * 
   * @param cause  the <code>Throwable</code> "caused by" this <code>ArtifactBuildException</code>.
   */
  public ArtifactBuildException(Throwable cause) {
    super(cause);
  }
}
