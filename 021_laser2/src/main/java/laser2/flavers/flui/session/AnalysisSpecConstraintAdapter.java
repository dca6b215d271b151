package laser2.flavers.flui.session;

/**
 * Adapter class for analysis specification constraint listener.
 */
public class AnalysisSpecConstraintAdapter implements AnalysisSpecConstraintListener {

  /**
   * @see AnalysisSpecConstraintListener#addedConstraint(AnalysisSpecConstraintEvent)
   */
  public void addedConstraint(AnalysisSpecConstraintEvent e) { }

  /**
   * @see AnalysisSpecConstraintListener#removedConstraint(AnalysisSpecConstraintEvent)
   */
  public void removedConstraint(AnalysisSpecConstraintEvent e) { }
}
