package laser2.flavers.flui.session;

import java.util.EventObject;

/**
 * Analysis specification event.
 */
public abstract class AnalysisSpecEvent extends EventObject {

  /**
   * The ID of the event.
   */
  private int id;

  /**
   * Constructor for AnalysisSpecEvent.
   *
   * @param analysis The analysis specification over which event occurred.
   * @param id The ID of the event.
   */
  protected AnalysisSpecEvent(AnalysisSpec analysis, int id) {
    // The analysis is stored as the EventObject source. getAnalysisSpec casts it back.
    super(analysis);
    this.id = id;
  }

  /**
   * Accessor method for the analysis specification.
   *
   * @return The analysis specification.
   */
  public AnalysisSpec getAnalysisSpec() {
    // This cast holds because the constructor accepts only an AnalysisSpec.
    return (AnalysisSpec)getSource();
  }

  /**
   * Accessor method for the event ID.
   *
   * @return The event ID.
   */
  public int getID() {
    return id;
  }
}
