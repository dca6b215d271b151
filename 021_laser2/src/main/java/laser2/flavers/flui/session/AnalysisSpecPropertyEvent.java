package laser2.flavers.flui.session;

import laser2.flavers.property.PropertySpecInterface;

/**
 * Analysis specification property event. Note that properties can only be added
 * or removed from an analysis, not replaced.
 */
public class AnalysisSpecPropertyEvent extends AnalysisSpecEvent {

  /**
   * Event ID variable for adding property event.
   */
  public static final int ADDED_PROPERTY = 2;

  /**
   * Event ID variable for removing property event.
   */
  public static final int REMOVED_PROPERTY = 3;

  /**
   * The property specification in conjunction with which event occurred.
   */
  private PropertySpecInterface spec;

  /**
   * Constructor for AnalysisSpecPropertyEvent.
   *
   * @param analysis The analysis specification.
   * @param spec The property specification.
   * @param id The ID of the event.
   */
  public AnalysisSpecPropertyEvent(AnalysisSpec analysis,
                                   PropertySpecInterface spec,
                                   int id) {
    // ID 2 or 3 selects addedProperty or removedProperty when the event is fired. Those values do
    // not overlap the other event IDs.
    super(analysis, id);
    this.spec = spec;
  }

  /**
   * Accessor method for the property specification.
   *
   * @return The property specification.
   */
  public PropertySpecInterface getSpec() {
    return spec;
  }
}
