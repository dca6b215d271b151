package laser2.flavers.flui.session;

import java.util.EventListener;

/**
 *
 * The SystemSpecSourceListener describes the event handlers that a to be registered as listener 
 * to a SystemSpec when a source is added or removed from the source set. 
 */

public interface SystemSpecSourceListener extends EventListener {


    /**
	 * Perform the actions required when a source is added to the source set.
     * This message is sent by the SystemSpec to all registered SystemSpecSourceListeners.
	 * @param e A SystemSpecSourceEvent describing details of this change
	 */
    public void addedSource(SystemSpecSourceEvent e);

    /**
	 * Perform the actions required when a source is removed from the source set. 
     * This message is sent by the SystemSpec to all registered SystemSpecSourceListeners.
	 * @param e A SystemSpecSourceEvent describing details of this change
	 */
    public void removedSource(SystemSpecSourceEvent e);
}
