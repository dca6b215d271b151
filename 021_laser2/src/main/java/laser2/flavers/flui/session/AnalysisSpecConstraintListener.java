package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 * Analysis specification constraint listener.
 */
public interface AnalysisSpecConstraintListener extends EventListener {

  /**
   * Added constraint to analysis.
   *
   * @param e An event containing details of the addition.
   */
  public void addedConstraint(AnalysisSpecConstraintEvent e);

  /**
   * Removed constraint from analysis.
   *
   * @param e An event containing details of the removal.
   */
  public void removedConstraint(AnalysisSpecConstraintEvent e);
}
