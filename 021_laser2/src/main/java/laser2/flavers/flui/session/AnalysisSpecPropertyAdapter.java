package laser2.flavers.flui.session;

/**
 * Adapter class for analysis specification property listener.
 */
public class AnalysisSpecPropertyAdapter implements AnalysisSpecPropertyListener {

  /**
   * @see AnalysisSpecPropertyListener#addedProperty(AnalysisSpecPropertyEvent)
   */
  public void addedProperty(AnalysisSpecPropertyEvent e) { }

  /**
   * @see AnalysisSpecPropertyListener#removedProperty(AnalysisSpecPropertyEvent)
   */
  public void removedProperty(AnalysisSpecPropertyEvent e) { }
}
