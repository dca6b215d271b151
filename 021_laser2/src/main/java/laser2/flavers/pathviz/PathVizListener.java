package laser2.flavers.pathviz;

import java.util.EventListener;

/**
 * This interface is used as a listener to PathVisualier objects.
 */
public interface PathVizListener extends EventListener
{
	/**
	 * Called whenever a PathVizEvent is fired from the source the listener is
	 * listening to.
	 */
	public void handlePathVizEvent(PathVizEvent e);
}
