package laser2.flavers.flui.session;

import laser2.flavers.constraint.ConstraintSpecInterface;

/**
 *  Event that indicates something has changed wrt the structure of
 *  a system specification.
 *
 * @see SystemSpecConstraintListener
 */
public class SystemSpecConstraintEvent extends SystemSpecEvent {
    // Constraint Identifiers
    /** Indicates that a constraint was added to a system specification. */
    public final static int ADDED_CONSTRAINT = 4;
    /** Indicates that a constraint was removed from a system specification. */
    public final static int REMOVED_CONSTRAINT = 5;

    // Store the ConstraintSpec
    private ConstraintSpecInterface oldSpec_;
    /**
     * Null for REMOVED_CONSTRAINT. The old spec is null when a constraint is first added.
     */
    private ConstraintSpecInterface newSpec_;

    /**
     * Create a {SystemSpecConstraintEvent}.
     *
     * @param system       The {SystemSpec} that is affected by the event.
     * @param oldSpec      The previous {ConstraintSpecInterface}, or null.
     *
     * @param newSpec      The new {ConstraintSpecInterface}, or null.
     * @param id           Indicates how the constraint was affected.
     *                     For a list of valid values see the ids
     *                     in this class.
     *
     * @see SystemSpecConstraintEvent
     */
    public SystemSpecConstraintEvent (SystemSpec system, ConstraintSpecInterface oldSpec, ConstraintSpecInterface newSpec, int id) {
        // Ids 4 and 5 do not overlap the source ids (0 and 1) or the property ids (2 and 3), so a
        // SystemSpecEvent id alone identifies the event kind.
        super(system, id);

        oldSpec_ = oldSpec;
        newSpec_ = newSpec;
    }

    /**
     * Get the previous {ConstraintSpecInterface} that was the subject of the
     * changes.
     *
     * @return  The previous {ConstraintSpecInterface} that was the subject of the
     * changes.
     */
    public ConstraintSpecInterface getOldConstraintSpec () {
        return oldSpec_;
    }

    public ConstraintSpecInterface getNewConstraintSpec () {
        return newSpec_;
    }
}
