package laser2.flavers.flui.session;

/**
 * Analysis specification name event: the analysis was renamed.
 */
public class AnalysisSpecNameEvent extends AnalysisSpecEvent {
  /**
   * The name after the change.
   */
  private String newName;

  /**
   * Constructor for AnalysisSpecNameEvent.
   *
   * @param analysis The analysis specification.
   * @param oldName The name before the change; listeners read only the new name.
   * @param newName The name after the change.
   * @param id The ID of the event.
   */
  public AnalysisSpecNameEvent(AnalysisSpec analysis, String oldName, String newName, int id) {
    super(analysis, id);
    this.newName = newName;
  }

  public String getNewName() {
    return newName;
  }
}
