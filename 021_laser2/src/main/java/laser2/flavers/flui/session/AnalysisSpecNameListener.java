package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 * Analysis specification name listener.
 */
public interface AnalysisSpecNameListener extends EventListener {

  /**
   * Set name of analysis specification.
   *
   * @param e An event containing details of the set.
   */
  public void setName(AnalysisSpecNameEvent e);
}
