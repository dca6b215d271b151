package laser2.flavers.flui.session;

/**
 * Adapter class for analysis specification name listener.
 */
public class AnalysisSpecNameAdapter implements AnalysisSpecNameListener {

  /**
   * @see AnalysisSpecNameListener#setName(AnalysisSpecNameEvent)
   */
  public void setName(AnalysisSpecNameEvent e) { }
}
