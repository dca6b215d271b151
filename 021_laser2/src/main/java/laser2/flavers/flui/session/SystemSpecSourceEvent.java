package laser2.flavers.flui.session;

import laser2.flavers.util.SourceFileSpec;

/**
 *  Event that indicates something has changed wrt a system specification's
 *  source.
 *
 * @see SystemSpecSourceListener
 */
public class SystemSpecSourceEvent extends SystemSpecEvent {
    // Source identifiers.
    /** Indicates that a source was added. */
    public final static int ADDED_SOURCE = 0;
    /** Indicates that a source was removed. */
    public final static int REMOVED_SOURCE = 1;

    // Store the SourceFileSpec
    private SourceFileSpec spec;

    /**
     * Create a <code>SystemSpecSourceEvent</code>.
     *
     * @param system        The <code>SystemSpec</code> that is affected by the event.
     * @param spec  The <code>SourceFileSpec</code> that has been modified.
     * @param id            Indicates how the source file was affected.
     *                      For a list of valid values see the ids
     *                      in this class.
     *
     * @see SystemSpecSourceEvent
     */
    public SystemSpecSourceEvent (SystemSpec system, SourceFileSpec spec, int id) {
        // Ids 0 and 1 are used here, separate from the property ids (2 and 3) and the constraint
        // ids (4 and 5).
        super(system, id);

        // On REMOVED_SOURCE this is the spec the caller passed in, which may be a different object
        // from the stored one with the same name.
        this.spec = spec;
    }

    /**
     * Get the <code>SourceFileSpec</code> that was the subject of the changes.
     *
     * @return  The <code>SourceFileSpec</code> that was the subject of the changes.
     */
    public SourceFileSpec getSpec () {
        return spec;
    }
}
