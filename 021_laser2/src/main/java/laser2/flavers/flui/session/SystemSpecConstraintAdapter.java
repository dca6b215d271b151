package laser2.flavers.flui.session;

/**
 *  Adapter class for {SystemSpecConstraintListener} events.  Used
 *  by processors that only need a subset of the events.
 *
 * @see SystemSpecConstraintListener
 */
public class SystemSpecConstraintAdapter implements SystemSpecConstraintListener {
    /**
     * Invoked when a constraint was added to the system specification.
     *
     * @param event  The {SystemSpecConstraintEvent} that describes
     *               the addition of the constraint.
     */
  public void addedConstraint(SystemSpecConstraintEvent event) {}

    /**
     * Invoked when a constraint was removed from the system specification.
     *
     * @param event  The {SystemSpecConstraintEvent} that describes
     *               the removal of the constraint.
     */
  public void removedConstraint(SystemSpecConstraintEvent event) {}
}
