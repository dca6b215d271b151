package laser2.flavers.flui.session;

import laser2.flavers.constraint.ConstraintSpecInterface;

/**
 * Analysis specification constraint event.
 */
public class AnalysisSpecConstraintEvent extends AnalysisSpecEvent {

  /**
   * Event ID variable for adding constraint event.
   */
  public static final int ADDED_CONSTRAINT = 4;

  /**
   * Event ID variable for removing constraint event.
   */
  public static final int REMOVED_CONSTRAINT = 5;

  /**
   * The constraint specification in conjunction with which event occurred.
   */
  private ConstraintSpecInterface spec;

  /**
   * Constructor for AnalysisSpecConstraintEvent.
   *
   * @param analysis The analysis specification.
   * @param spec The constraint specification.
   * @param id The ID of the event.
   */
  public AnalysisSpecConstraintEvent(AnalysisSpec analysis,
                                     ConstraintSpecInterface spec,
                                     int id) {
    // ID 4 or 5 selects the listener method in fireAnalysisSpecConstraintEvent. These values are
    // distinct from the property, system root and name IDs.
    super(analysis, id);
    this.spec = spec;
  }

  /**
   * Accessor method for the constraint specification.
   *
   * @return The constraint specification.
   */
  public ConstraintSpecInterface getConstraintSpec() {
    return spec;
  }
}
