package laser2.flavers.flui.session;

/**
 * Adapter class for analysis specification system root listener.
 */
public class AnalysisSpecSystemRootAdapter implements AnalysisSpecSystemRootListener {

  /**
   * @see AnalysisSpecSystemRootListener#setSystemRoot(AnalysisSpecSystemRootEvent)
   */
  public void setSystemRoot(AnalysisSpecSystemRootEvent e) { }
}
