package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 *  A listener interface for {SystemSpecConstraintEvent} events.
 *
 * @see SystemSpecConstraintEvent
 */
public interface SystemSpecConstraintListener extends EventListener {
    /**
     * Invoked when a constraint has been added to the system specification.
     *
     * @param event   The {SystemSpecConstraintEvent} that describes
     *                that the constraint was added.
     *
     * @see SystemSpecConstraintEvent
     */
    public void addedConstraint(SystemSpecConstraintEvent event);

    /**
     * Invoked when a constraint has been removed from a system specification.
     *
     * @param event  The {SystemSpecConstraintEvent} that describes that
     *               the constraint was removed.
     *
     * @see SystemSpecConstraintEvent
     */
    public void removedConstraint(SystemSpecConstraintEvent event);
}
