package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 *  A listener interface for {SystemSpecPropertyEvent} events.
 *
 * @see SystemSpecPropertyEvent
 */
public interface SystemSpecPropertyListener extends EventListener {
    /**
     * Invoked when a property has been added to the system specification.
     *
     * @param event   The {SystemSpecPropertyEvent} that describes
     *                that the property was added.
     *
     * @see SystemSpecPropertyEvent
     */
    public void addedProperty(SystemSpecPropertyEvent event);

    /**
     * Invoked when a property has been removed from a system specification.
     *
     * @param event  The {SystemSpecPropertyEvent} that describes that
     *               the property was removed.
     *
     * @see SystemSpecPropertyEvent
     */
    public void removedProperty(SystemSpecPropertyEvent event);
}
