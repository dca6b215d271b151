package laser2.flavers.flui.session;

import laser2.flavers.util.SourceFileSpec;

/**
 * Analysis specification system root event.
 */
public class AnalysisSpecSystemRootEvent extends AnalysisSpecEvent {

  /**
   * Event ID variable for set system root event.
   */
  public static final int SET_SYSTEM_ROOT = 1;

  /**
   * The old system root.
   */
  private SourceFileSpec oldSystemRoot;

  /**
   * The new system root.
   */
  private SourceFileSpec newSystemRoot;

  /**
   * Constructor for AnalysisSpecSystemRootEvent.
   *
   * @param analysis The analysis specification.
   * @param oldSystemRoot The old system root.
   * @param newSystemRoot The new system root.
   * @param id The ID of the event.
   */
  public AnalysisSpecSystemRootEvent(AnalysisSpec analysis,
                                     SourceFileSpec oldSystemRoot,
                                     SourceFileSpec newSystemRoot,
                                     int id) {
    // Either root may be null, since AnalysisSpec allows clearing the root. ID 1 is the only one
    // the firing code handles.
    super(analysis, id);
    this.oldSystemRoot = oldSystemRoot;
    this.newSystemRoot = newSystemRoot;
  }

  /**
   * Accessor method for the old system root.
   *
   * @return The old system root.
   */
  public SourceFileSpec getOldSystemRoot() {
    return oldSystemRoot;
  }

  /**
   * Accessor method for the new system root.
   *
   * @return The new system root.
   */
  public SourceFileSpec getNewSystemRoot() {
    return newSystemRoot;
  }
}
