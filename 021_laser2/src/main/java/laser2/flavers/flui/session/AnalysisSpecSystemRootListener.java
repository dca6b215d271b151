package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 * Analysis specification system root listener.
 */
public interface AnalysisSpecSystemRootListener extends EventListener {

  /**
   * Set system root of analysis specification.
   *
   * @param e An event containing details of the set.
   */
  public void setSystemRoot(AnalysisSpecSystemRootEvent e);
}
