package laser2.fsaeditor.gfsaInterfaces;

/** The <code>RingLayoutStrategy</code> class organizes all visible
    states into a large circle. */
public class RingLayoutStrategy extends LayoutStrategy {

    /** Draw the layout. */
    @Override
    public void computeLayout(GraphicFSAInterface gfsa) {
	GraphicStateInterface[] states = visibleStates(gfsa);
	if (states.length == 0) return;		// we've got the null FSA...

	// compute the correct position for each state
	// states are initially evenly distributed around the perimeter
	double radiansPerSlice = 2 * Math.PI / states.length;
	// Starting half a slice in keeps a two-state ring from landing exactly on the horizontal axis;
	// for example four states sit at 45, 135, 225 and 315 degrees.
	double radians = radiansPerSlice / 2;
	double radius = Math.min(getLayoutBounds().width, getLayoutBounds().height) / 2.0;

	// states must be transformed in order to distribute
	// them around the perimeter correctly
	arrange(states);

	for (int i=0; i<states.length; i++) {
	    int dx = (int) (radius * Math.cos(radians));
	    int dy = (int) (radius * Math.sin(radians));

	    // set the new coordinates for this state
	    states[i].changeCoords(getLayoutCenter().x + dx, getLayoutCenter().y + dy);
	    radians += radiansPerSlice;
	}
    }

    /** Reorders <code>states[ ]</code> such that each consecutive
     * pair represents a transition in the <code>GraphicFSA</code>
     * whenever such a transition exists.
     */
    private static void arrange(GraphicStateInterface[] states) {
	for (int i=1; i<states.length; i++) {
	    for (int j=i; j<states.length; j++) {
		// Greedy chaining: each slot takes the first remaining neighbour of the previous state, so
		// linked states end up next to each other on the ring.
		if (isUndirectedTransition(states[i-1], states[j])) {
		    // swap states[i] with states[j]
		    GraphicStateInterface swap = states[i];
		    states[i] = states[j];
		    states[j] = swap;
		    break;		// pick the next i
		}
	    }
	}
    }

}
