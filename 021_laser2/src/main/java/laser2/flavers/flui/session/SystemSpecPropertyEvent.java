package laser2.flavers.flui.session;

import laser2.flavers.property.PropertySpecInterface;

/**
 *  Event that indicates something has changed wrt the structure of
 *  a system specification.
 *
 * @see SystemSpecPropertyListener
 */
public class SystemSpecPropertyEvent extends SystemSpecEvent {
    // Property Identifiers
    /** Indicates that a property was added to a system specification. */
    public final static int ADDED_PROPERTY = 2;
    /** Indicates that a property was removed from a system specification. */
    public final static int REMOVED_PROPERTY = 3;

    // Store the PropertySpec
    private PropertySpecInterface spec;

    /**
     * Create a {SystemSpecPropertyEvent}.
     *
     * @param system       The {SystemSpec} that is affected by the event.
     * @param spec         The {PropertySpec} that has been modified.
     * @param id           Indicates how the property was affected.
     *                     For a list of valid values see the ids
     *                     in this class.
     *
     * @see SystemSpecPropertyEvent
     */
    public SystemSpecPropertyEvent (SystemSpec system, PropertySpecInterface spec, int id) {
        // Ids 2 and 3 are used here so that property events never share an id with source or
        // constraint events.
        super(system, id);

        // The same spec is given for both add and remove. On remove it has already left the
        // system's map.
        this.spec = spec;
    }

    /**
     * Get the {propertySpec} that was the subject of the changes.
     *
     * @return  The {propertySpec} that was the subject of the changes.
     */
    public PropertySpecInterface getSpec () {
        return spec;
    }
}
