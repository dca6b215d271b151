package laser2.flavers.pathviz;

import java.util.EventObject;

/**
 * This class is the event used to notify PathViz listeners that something in the
 * PathVisualiser has changed. For example, it is notified when
 * <li> A new VisualPath is created.
 * <li> A new traversal strategy is chosen.
 * <li> The current node is changed etc.
 */
public class PathVizEvent extends EventObject
{
	/**
	 * These constants are package private; listeners compare getEventType against them.
	 */
	static final int NEW_PATH = 0;
	static final int NEW_NODE = 1;
	static final int CURRENT_UPDATED = 2;
	static final int RESET = 3;
	static final int NEW_STRATEGY = 4;
	private int type;

	/**
	 * Constructor which simply calls the superclass constructor and sets the type
	 * of event.
	 */
	public PathVizEvent(Object o, int type)
	{
		super(o);
		this.type = type;
	}


	/**
	 * Get the type of event. Can be one of the above.
	 */
	public int getEventType()
	{
		return type;
	}
}
