package laser2.fsaeditor.gfsaInterfaces;

/** <code>ZigZagLayoutStrategy</code> compactly places the
    <code>GraphicStates</code> into rows and columns.  Nodes are
    ordered from left to right, top to bottom.  The arrangement
    continues until all nodes have been arranged.
    @see LayoutStrategy */
public class ZigZagLayoutStrategy extends LayoutStrategy {

    @Override
    public void computeLayout(GraphicFSAInterface gfsa) {
	GraphicStateInterface[] states = visibleStates(gfsa);
	if (states.length == 0) return;			// empty FSA

	// round upward towards a square layout
	int columns = (int) Math.sqrt(states.length);
	// For example, 10 states give 3 columns, which is then raised to 4.
	if (columns*columns < states.length) columns++;

	// enough rows to hold all states
	int rows = states.length / columns;
	// For example, 10 states in 4 columns give 2 full rows, then 3 once the remainder is counted.
	if (columns*rows < states.length) rows++;

	int pixelsPerColumn = getLayoutBounds().width / columns;
	int pixelsPerRow = getLayoutBounds().height / rows;
	for (int i=0; i<states.length; i++) {
	    int x = getLayoutBounds().x + (i % columns) * pixelsPerColumn;
	    int y = getLayoutBounds().y + (i / columns) * pixelsPerRow;
	    states[i].changeCoords(x, y);
	}

	spreadStates(states);
    }
}
