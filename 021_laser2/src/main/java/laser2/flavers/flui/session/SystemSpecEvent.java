package laser2.flavers.flui.session;

import java.util.EventObject;

/**
 * Class <code>SystemSpecEvent</code> represents the abstraction
 * into which all events derive.
 *
 * @see SystemSpecSourceEvent
 * @see SystemSpecPropertyEvent
 * @see SystemSpecConstraintEvent
 */
public abstract class SystemSpecEvent extends EventObject {
    /**
     * Subclasses use distinct ranges: source 0 to 1, property 2 to 3, constraint 4 to 5.
     */
    private int id;

    /**
     * Constructs a <code>SystemSpecEvent</code>.
     *
     * @param system                the <code>SystemSpec</code> where the event originated
     * @param id                    an int that identifies the event.
     * @see SystemSpecSourceEvent
     * @see SystemSpecPropertyEvent
     * @see SystemSpecConstraintEvent
     */
    public SystemSpecEvent(SystemSpec system, int id) {
        // The SystemSpec is stored as the EventObject source, which getSystemSpec() casts back.
        super(system);
        this.id = id;
    }

    /**
     * Get the {SystemSpec} instance that generated the event.
     *
     * @return      The {systemSpec} instance that generated the event
     */
    public SystemSpec getSystemSpec() {
        return (SystemSpec) getSource();
    }

     /**
     * Return the identifier of the event that has occured.
     *
     * @return The identifying number
     *
     * @see SystemSpecEvent
     */
    public int getID() {
        return id;
    }

}
