package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 * Analysis specification property listener.
 */
public interface AnalysisSpecPropertyListener extends EventListener {

  /**
   * Added property to conjunction of properties being checked by analysis.
   *
   * @param e An event containing details of the addition.
   */
  public void addedProperty(AnalysisSpecPropertyEvent e);

  /**
   * Removed property from conjunction of properties being checked by analysis.
   *
   * @param e An event containing details of the removal.
   */
  public void removedProperty(AnalysisSpecPropertyEvent e);
}
