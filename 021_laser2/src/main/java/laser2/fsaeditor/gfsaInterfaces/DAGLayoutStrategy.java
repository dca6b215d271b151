package laser2.fsaeditor.gfsaInterfaces;

import java.util.Enumeration;
import java.util.Vector;

/** <code>DAGLayoutStrategy</code> lays out the states of the
    <code>GraphicFSA</code> in layers which approximate a directed
    acyclic graph (DAG).  The nodes of each layer are ordered by their
    parents in the layer above and spaced evenly across the layout
    width.
    @see LayoutStrategy */
public class DAGLayoutStrategy extends LayoutStrategy {

    /** Draw the layout. */
    @Override
    public void computeLayout(GraphicFSAInterface gfsa) {
	// use only the states which are connected to other states
	GraphicStateInterface[] states = visibleConnectedStates(gfsa);
	if (states.length == 0) return;			// empty FSA
	if (states.length == 1) {			// FSA with one state
	    centerState(gfsa);
	    return;
	}

	// assume the start state is the root of the DAG
	// OK, so maybe it's not really the root of a DAG...
	GraphicStateInterface rootState =
	    (GraphicStateInterface) gfsa.getStartState();
	if (rootState == null)				// no start state
	    rootState = states[0];

	// number the states based on each one's distance
	// from the root; this number represents each state's depth in the DAG
	int rootIndex = indexOf(states, rootState);
	if (rootIndex < 0) rootIndex = 0;	// start state is not a connected state
	// Distances come from undirected edges, so every state shares the root's component only if the
	// graph is connected; unreached states go into one extra row below the deepest one.
	int[] distances = computeDistances(states, rootIndex);
	int maxDistance = arrayMax(distances);
	for (int i = 0; i < distances.length; i++)
	    if (distances[i] < 0) distances[i] = maxDistance + 1;

	// place nodes into "rows"
	// nodes having the same number (distance from root) belong in the
	// same "row"
	Vector[] rows = new Vector[arrayMax(distances) + 1];
	// Rows are indexed by distance, so row 0 holds only the root and every row up to the maximum
	// distance is non-empty in a connected graph.
	for (int i = 0; i < rows.length; i++) rows[i] = new Vector();
	for (int i = 0; i < states.length; i++) {
	    rows[distances[i]].addElement(states[i]);
	}

	// arrange nodes in each row
	for (int i = 1; i < rows.length; i++)
	    arrangeRow(rows[i-1], rows[i]);

	// "draw" the DAG
	int pixelsPerRow = getLayoutBounds().height / (rows.length - 1);
	for (int i=0; i<rows.length; i++) {
	    int y = getLayoutBounds().y + i * pixelsPerRow;
	    // A single-state row is centered separately because dividing the width by size() - 1 would
	    // then divide by zero.
	    if (rows[i].size() != 1) {
		// The first and last states of the row land on the left and right edges; for example a
		// width of 400 and five states gives a gap of 100 pixels.
		int pixelsPerColumn =
		    getLayoutBounds().width / (rows[i].size() - 1);
		for (int j=0; j<rows[i].size(); j++) {
		    GraphicStateInterface cur =
			(GraphicStateInterface) rows[i].elementAt(j);
		    int x = getLayoutBounds().x + j * pixelsPerColumn;
		    cur.changeCoords(x, y);
		}
	    }
	    else {
		// only one node in the current row, so just center it
		GraphicStateInterface cur =
		    (GraphicStateInterface) rows[i].firstElement();
		cur.changeCoords(getLayoutCenter().x, y);
	    }
	}
    }

    /** Arrange the children <code>curRow</code> according to the position of
	their parents in <code>prevRow</code>. */
    private static void arrangeRow(Vector prevRow, Vector curRow) {
	// Children are ordered by moving them from the copy into curRow; anything never claimed by a
	// pair of parents is appended at the end.
	Vector unsorted = (Vector) curRow.clone();	// make a copy
	curRow.removeAllElements();			// empty the vector

	Enumeration parents = prevRow.elements();
	GraphicStateInterface leftParent = null;
	while (parents.hasMoreElements()) {
	    GraphicStateInterface rightParent =
		(GraphicStateInterface) parents.nextElement();
	    // Parents with no children in this row are skipped, so they never become a left or right
	    // partner.
	    if (!isUndirectedTransition(rightParent, unsorted.elements()))
		continue;

	    // successfully picked one parent
	    if (leftParent == null) leftParent = rightParent;
	    else {
		// have two successful parents; "center" their children
		Vector justLeft =
		    extractSomeChildren(prevRow, leftParent, null, unsorted);
		Vector leftAndRight =
		    extractSomeChildren(prevRow, leftParent, rightParent,
				     unsorted);
		appendVectors(curRow, justLeft);
		appendVectors(curRow, leftAndRight);

		// ready to get the next parent
		leftParent = rightParent;
	    }
	}
	// Leftover children keep their original relative order; this includes children of the last
	// parent and all children when fewer than two parents qualify.
	appendVectors(curRow, unsorted);
    }

    /** Remove and return a <code>Vector</code> of child nodes from
	<code>unsorted</code> whose only parents are
	<code>okParent1</code> and <code>okParent2</code>. */
    private static Vector extractSomeChildren(
	Vector prevRow, GraphicStateInterface okParent1,
	GraphicStateInterface okParent2, Vector unsorted) {

	// remove some nodes from unsorted
	Vector matches = new Vector();
	Enumeration children = unsorted.elements();
	while (children.hasMoreElements()) {
	    GraphicStateInterface curChild =
		(GraphicStateInterface) children.nextElement();
	    Enumeration parents = prevRow.elements();
	    boolean onlyHasOkParents = true;
	    while (parents.hasMoreElements()) {
		GraphicStateInterface curParent =
		    (GraphicStateInterface) parents.nextElement();
		if (!isUndirectedTransition(curParent, curChild)) continue;
		if (curParent != okParent1 && curParent != okParent2) {
		    // failed to qualify child for sorting
		    onlyHasOkParents = false;
		    break;		// no sense in testing other parents
		}
	    }
	    if (onlyHasOkParents) {
	       // matched all parents; remember child for later
	       matches.addElement(curChild);
	    }
	}

	// remove the nodes which we are returning
	Enumeration removals = matches.elements();
	while (removals.hasMoreElements()) {
	    unsorted.removeElement(removals.nextElement());
	}

	return matches;
    }

    private static void appendVectors(Vector dest, Vector src)  {
	Enumeration objects = src.elements();
	while (objects.hasMoreElements()) {
	    Object cur = objects.nextElement();
	    dest.addElement(cur);
	}
    }
}
