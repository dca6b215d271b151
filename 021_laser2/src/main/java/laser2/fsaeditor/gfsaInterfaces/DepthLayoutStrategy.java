package laser2.fsaeditor.gfsaInterfaces;

import java.util.BitSet;

/** <code>DepthLayoutStrategy</code> lays out the states of the
    <code>GraphicFSA</code> in a "depth-first" manner.  Starting at the
    start state, the first child of each state is placed beside it and
    the remaining children are placed below it.  The result is then
    spread over the layout region.
    @see LayoutStrategy */
public class DepthLayoutStrategy extends LayoutStrategy {

    /** Draw the layout. */
    @Override
    public void computeLayout(GraphicFSAInterface gfsa) {
	// use all visible states
	GraphicStateInterface[] states = visibleStates(gfsa);
	int numStates = states.length;
	if (numStates == 0) return;			// empty FSA
	if (numStates == 1) {				// FSA with one state
	    centerState(gfsa);
	    return;
	}

	// assume the start state is the root of the DAG
	// OK, so maybe it's not really the root of a DAG...
	GraphicStateInterface rootState =
	    (GraphicStateInterface) gfsa.getStartState();
	if (rootState == null)				// no start state
	    rootState = states[0];

	// The layout works in unit grid steps from the bounds corner; spreadStates afterwards rescales
	// them to fill the layout region.
	BitSet touched = new BitSet(numStates);
	step(rootState, getLayoutBounds().x, getLayoutBounds().y, touched);

	// Connected states not reached from the root start further rows down, so they also get grid
	// coordinates before spreading.
	GraphicStateInterface[] connected = visibleConnectedStates(gfsa);
	int row = getLayoutBounds().y;
	for (int i=0; i<connected.length; i++) {
	    if (!touched.get(connected[i].getID())) {
		row += numStates;
		step(connected[i], getLayoutBounds().x, row, touched);
	    }
	}

	// Only connected states are spread, so isolated visible states keep the raw grid coordinates
	// that step gave them.
	spreadStates(connected);
    }

    /**
     * The BitSet is indexed by getID(), so IDs must be non-negative; it grows as needed beyond
     * numStates.
     */
    private void step(GraphicStateInterface state,
					int x, int y, BitSet touched) {
	// Each state is placed once, at its first visit, which also stops cycles from recursing
	// forever.
	if (touched.get(state.getID())) return;

	touched.set(state.getID());
	state.changeCoords(x, y);
	GraphicStateInterface[] next = visibleTransitions(state);
	boolean first = true;
	for (int i=0; i<next.length; i++) {
	    if (first) {
		step(next[i], x + 1, y, touched);
		first = false;
	    }
	    else {
		// The i-th child drops i+1 rows below its parent, so siblings get distinct rows, though
		// separate branches may still share coordinates.
		step(next[i], x, y + i + 1, touched);
	    }
	}
    }

}
