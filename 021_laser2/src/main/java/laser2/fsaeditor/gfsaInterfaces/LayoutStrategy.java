package laser2.fsaeditor.gfsaInterfaces;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import laser2.util.Queue;

/** The base class for layout strategies used to compute layouts
    for editor FSAs.
    @see GraphicFSA */
public abstract class LayoutStrategy implements Serializable {

    /** The x-coordinate of the upper left corner of the layout region. */
    public static final int DEFAULT_X = 100;

    /** The y-coordinate of the upper left corner of the layout region. */
    public static final int DEFAULT_Y = 100;

    /** The width of the layout region. */
    public static final int DEFAULT_WIDTH = 400;

    /** The height of the layout region. */
    public static final int DEFAULT_HEIGHT = 400;

    /** The rectangular layout region. */
    private static Rectangle bounds = new Rectangle(DEFAULT_X, DEFAULT_Y,
						    DEFAULT_WIDTH, DEFAULT_HEIGHT);

    /** Compute a layout for the <code>GraphicFSA</code> passed as
	an argument. */
    public abstract void computeLayout(GraphicFSAInterface gfsa);

    /** Return the region in which to lay out an FSA. */
    public static final Rectangle getLayoutBounds() {
	return bounds;
    }

    /** Set the region in which to lay out an FSA. */
    public static void setLayoutBounds(int x, int y, int width, int height) {
	bounds = new Rectangle(x, y, width, height);
    }

    /** Return the center of the <code>LayoutStrategy</code>'s
	rectangle. */
    public static final Point getLayoutCenter() {
	Rectangle bounds = LayoutStrategy.getLayoutBounds();
	return
	    new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    /** Returns an array containing all states of the
     * <code>GraphicFSA</code> <code>gfsa</code>.
     */
    protected static GraphicStateInterface[] allStates(GraphicFSAInterface gfsa) {
	// The array is sized by numberOfStates(), which must equal the number of elements getStates()
	// yields.
	Enumeration in = gfsa.getStates();
	GraphicStateInterface[] out =
	    new GraphicStateInterface[gfsa.numberOfStates()];
	int i = 0;
	while (in.hasMoreElements()) {
	    out[i] = (GraphicStateInterface) in.nextElement();
	    i++;
	}
	return out;
    }

    /** Returns an array containing all states of the
     * <code>GraphicFSA</code> <code>gfsa</code> that are currently
     * visible.
     */
    protected static GraphicStateInterface[] visibleStates(GraphicFSAInterface gfsa) {
	Enumeration in = gfsa.getStates();
	// The crash state is assumed to be first in getStates() and to be the only state that may be
	// invisible; other states are never tested for visibility here.
	GraphicStateInterface crash = (GraphicStateInterface)
	    gfsa.getCrashState();

	// optimization; assume Crash state is the first state
	int firstState = 1;
	if (crash.isVisible()) firstState = 0;
	else in.nextElement();	// throw away first element

	int numStates = gfsa.numberOfStates() - firstState;
	GraphicStateInterface[] out = new GraphicStateInterface[numStates];
	for (int i=0; i<numStates; i++) {
	    out[i] = (GraphicStateInterface) in.nextElement();
	}
	return out;
    }

    /** Returns an array containing the next visible states of
	<code>from</code> (based upon the
	<code>GraphicTransitions</code> from <code>from</code>).
	<code>from</code> itself is not included. */
    protected static GraphicStateInterface[] visibleTransitions(
	GraphicStateInterface from) {

	Enumeration in = from.getNextTransitions();
	Vector out = new Vector();
	while (in.hasMoreElements()) {
	    GraphicTransitionInterface trans =
		(GraphicTransitionInterface) in.nextElement();
	    GraphicStateInterface to = (GraphicStateInterface) trans.getTo();
	    if (to.isVisible() && to != from) out.addElement(to);
	}
	GraphicStateInterface[] array =
	    new GraphicStateInterface[out.size()];
	out.copyInto(array);
	return array;
    }

    /** Returns <code>true</code> if the <code>GraphicState</code>
     * <code>state</code> is connected to any other visible
     * <code>GraphicState</code>.
     */
    protected static boolean isConnected(GraphicStateInterface state) {
	// The cast assumes every state's FSA is a GraphicFSAInterface.
	GraphicStateInterface[] states = visibleStates((GraphicFSAInterface)
	    state.getFsa());
	for (int i=0; i<states.length; i++) {
	    // A state is never counted as connected to itself, because visibleTransitions leaves out
	    // self-loops.
	    if (isUndirectedTransition(state, states[i])) return true;
	}
	return false;
    }

    /** Returns an array containing all states of the
     * <code>GraphicFSA</code> <code>gfsa</code> that are currently
     * visible, and have at least one undirected
     * <code>GraphicTransition</code> to some other visible
     * <code>GraphicState</code>.
     */
    protected static GraphicStateInterface[]
    visibleConnectedStates(GraphicFSAInterface gfsa) {

	Enumeration in = gfsa.getStates();
	Vector out = new Vector();
	while (in.hasMoreElements()) {
	    GraphicStateInterface cur =
		(GraphicStateInterface) in.nextElement();
	    if (cur.isVisible() && isConnected(cur)) out.addElement(cur);
	}
	GraphicStateInterface[] array =
	    new GraphicStateInterface[out.size()];
	out.copyInto(array);
	return array;
    }

    /** Returns <code>true</code> if the <code>GraphicState</code>'s
	<code>from</code> and <code>to</code> are connected by a
	directed transition. */
    protected static boolean isDirectedTransition(GraphicStateInterface from,
					   GraphicStateInterface to) {
	// Self-loops and transitions to invisible states are ignored, so a state is never directly
	// connected to itself.
	GraphicStateInterface[] targets = visibleTransitions(from);
	for (int i=0; i<targets.length; i++)
	    if (targets[i].equals(to)) return true;
	return false;
    }

    /** Returns <code>true</code> if the <code>GraphicState</code>'s
	<code>a</code> and <code>b</code> are connected by a
	transition in either direction. */
    protected static boolean isUndirectedTransition(GraphicStateInterface a,
					     GraphicStateInterface b) {
	if (isDirectedTransition(a, b)) return true;
	if (isDirectedTransition(b, a)) return true;
	return false;
    }

    /** Returns <code>true</code> if a given <code>GraphicState</code>
	<code>single</code> and any of the
	<code>GraphicStates</code> accessed through the
	<code>Enumeration</code> <code>many</code> are connected by a
	transition in either direction. */
    protected static boolean isUndirectedTransition(GraphicStateInterface single,
					 Enumeration many) {
	while (many.hasMoreElements()) {
	    GraphicStateInterface cur =
		(GraphicStateInterface) many.nextElement();
	    if (isUndirectedTransition(single, cur))
		return true;
	}
	return false;
    }

    /** Stretch or compress the <code>GraphicStates</code> in the
	array <code>states</code> until they fill the
	<code>LayoutStrategy</code>'s rectangle.  This
	can be used to optimize the distribution of the
	<code>GraphicStates</code> in a <code>GraphicFSA</code>. */
    protected static void spreadStates(GraphicStateInterface[] states) {
	// go through the states, finding the min and max
	// "horizontal" and "vertical" values
	int xMin = Integer.MAX_VALUE;
	// Coordinates are assumed to be non-negative, since the maxima start at -1.
	int xMax = -1;
	int yMin = Integer.MAX_VALUE;
	int yMax = -1;
	for (int i=0; i<states.length; i++) {
	    int x = states[i].getCenter().x;
	    int y = states[i].getCenter().y;
	    if (x < xMin) xMin = x;
	    if (x > xMax) xMax = x;
	    if (y < yMin) yMin = y;
	    if (y > yMax) yMax = y;
	}

	Rectangle bounds = getLayoutBounds();

	int xOffset;
	double xScale;
	// When every state shares one x, scaling would divide by zero, so the states are shifted to
	// the middle of the width instead.
	if (xMin == xMax) {
	    // all x's are the same; so center the states horizontally
	    xOffset = bounds.width / 2 - xMin;
	    xScale = 1.0;
	}
	else {
	    xOffset = -xMin;
	    // For example, x values from 50 to 150 with a width of 400 give a scale of 4, so 50 maps
	    // to bounds.x and 150 maps to bounds.x + 400.
	    xScale = (double) bounds.width / (xMax - xMin);
	}

	int yOffset;
	double yScale;
	if (yMin == yMax) {
	    // all y's are the same; so center the states vertically
	    yOffset = bounds.height / 2 - yMin;
	    yScale = 1.0;
	}
	else {
	    yOffset = -yMin;
	    yScale = (double) bounds.height / (yMax - yMin);
	}

	for (int i=0; i<states.length; i++) {
	    int prescaleX = states[i].getCenter().x + xOffset;
	    int prescaleY = states[i].getCenter().y + yOffset;
	    double scaledX = prescaleX * xScale;
	    double scaledY = prescaleY * yScale;

	    // include offset of layout bounds
	    int finalX = bounds.x + (int) scaledX;
	    int finalY = bounds.y + (int) scaledY;
	    states[i].changeCoords(finalX, finalY);
	}
    }

    /** Compute each state's connectivity to the root node.
	This information can be used to aid in computing node
	layouts. */
    protected static int[] computeDistances(GraphicStateInterface[] states, int root) {
	// A -1 marks a state not yet reached; any state still -1 at the end lies in a different
	// component from the root.
	int[] distances = new int[states.length];
	for (int i=0; i<distances.length; i++) distances[i] = -1;
	distances[root] = 0;

	Queue work = new Queue();
	work.enqueue(states[root]);
	while (!work.isEmpty()) {
	    // grab a node from the work queue
	    GraphicStateInterface cur = (GraphicStateInterface) work.dequeue();
	    // Each pass searches the arrays linearly and statesTouching tests every pair, so the cost
	    // grows quickly with the number of states.
	    int curIndex = indexOf(states, cur);

	    // find all adjacent nodes; determine their distances
	    GraphicStateInterface[] adjacents = statesTouching(states, cur);
	    for (int i=0; i<adjacents.length; i++) {
		int index = indexOf(states, adjacents[i]);
		if (distances[index] < 0) {
		    distances[index] = distances[curIndex] + 1;

		    // place adjacent node in work queue
		    work.enqueue(adjacents[i]);
		}
	    }
	}
	return distances;
    }

    protected static int arrayMax(int[] array) {
	// An empty array returns -1.
	int max = -1;
	for (int i=0; i<array.length; i++) {
	    max = Math.max(max, array[i]);
	}
	return max;
    }

    protected static int indexOf(Object[] array, Object item) {
	for (int i=0; i<array.length; i++) {
	    // The array may not hold nulls, because equals is called on each element.
	    if (array[i].equals(item)) {
		return i;
	    }
	}
	return -1;
    }

    /** Return an array of the states which are directly touching
	<code>theState</code>. */
    protected static GraphicStateInterface[] statesTouching(GraphicStateInterface[] states,
					  GraphicStateInterface theState) {

	Vector v = new Vector();
	for (int i=0; i<states.length; i++) {
	    if (isUndirectedTransition(states[i], theState)) {
		v.addElement(states[i]);
	    }
	}
	GraphicStateInterface[] a = new GraphicStateInterface[v.size()];
	v.copyInto(a);
	return a;
    }

    /** There is only one state, so center it within the
	<code>LayoutStrategy</code>'s rectangle. */
    protected static void centerState(GraphicFSAInterface gfsa) {
	// Centers the first visible state, which is not always the one connected state chosen by a
	// caller that uses visibleConnectedStates.
	GraphicStateInterface[] states = visibleStates(gfsa);
	states[0].changeCoords(getLayoutCenter().x, getLayoutCenter().y);
    }
}
