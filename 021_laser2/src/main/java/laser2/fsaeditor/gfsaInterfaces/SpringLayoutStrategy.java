package laser2.fsaeditor.gfsaInterfaces;

/** The <code>SpringLayoutStrategy</code> class lays out an FSA by
    applying springs to its states.

    <p>An energy value is associated with the layout arrangement;
    states are moved so as to minimize this energy.  The energy
    contributed by any two states is equal to
    <code>springStrength[i][j] * deltaLength * deltaLength</code>
    where <code>springStrength[i][j]</code> is <code>1.0 /
    (distance[i][j] * distance[i][j])</code> and <code>deltaLength ==
    (currentLength[i][j] - optimalLength[i][j])</code>.

    <p>The class's variables are described below.

    <table border=1>

    <tr bgcolor="#CCCCFF" valign=top>
    <th align=left><font size=-1>Variable</font></th>
    <th width="500" align=left><font size=-1>Description</font></th>
    </tr>

    <tr valign=top>
    <td width=60><font size=-1>SPRING_CONSTANT</font></td>
    <td><font size=-1>1.0</font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>TOLERABLE_ENERGY_CHANGE</font></td>
    <td><font size=-1>the layout has converged when 
    <code>maxEnergyChange &lt;= TOLERABLE_ENERGY_CHANGE</code></font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>numStates</font></td>
    <td><font size=-1>the number of states in the FSA</font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>x[ ], y[ ]</font></td>
    <td><font size=-1>the coordinates for each state</font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>distance[i][j]</font></td>
    <td><font size=-1>the distance between states with indices
    <code>i</code> and <code>j</code> (such that 
    <code>0 &lt;= i, j &lt; numStates</code>)</font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>optimalLength[i][j]</font></td>
    <td><font size=-1>the optimal distance between states with indices
    <code>i</code> and <code>j</code></font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>springStrength[i][j]</font></td>
    <td><font size=-1>the "stiffness" of a spring connecting states
    with indices <code>i</code> and <code>j</code></font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>movingState</font></td>
    <td><font size=-1>the state which is currently being moved; this can be
      computed by calling <code>findStateToMove()</code></font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>maxEnergyChange</font></td>
    <td><font size=-1>the greatest change in energy caused by any state; the
      layout has converged when
      <code>maxEnergyChange &lt;= TOLERABLE_ENERGY_CHANGE</code></font></td>
    </tr>

    <tr valign=top>
    <td><font size=-1>xDelta, yDelta</font></td>
    <td><font size=-1>the changes to be made to the coordinates of state
	<code>movingState</code></font></td>
    </tr>

    </table>

*/
public class SpringLayoutStrategy extends LayoutStrategy {

    private static final double SPRING_CONSTANT = 1.0;
    private static final double TOLERABLE_ENERGY_CHANGE = 0.1;
    private int numStates;
    private double[] x;
    private double[] y;
    private int[][] distance;
    private double[][] springStrength;
    private double[][] optimalLength;
    private int movingState;
    private double maxEnergyChange;
    private double xDelta;
    private double yDelta;

    /** Draw the layout. */
    @Override
    public void computeLayout(GraphicFSAInterface gfsa) {
	// use only the states which are connected to other states
	GraphicStateInterface[] states = visibleConnectedStates(gfsa);
	numStates = states.length;
	if (numStates == 0) return;			// empty FSA
	if (numStates == 1) {				// FSA with one state
	    centerState(gfsa);
	    return;
	}
	// Pairs in different components get a distance of -1; they are placed one step beyond the
	// greatest distance.
	distance = new int[numStates][numStates];

	// determine the distance between all states, using a breadth-first
	// traversal algorithm
	int maxDistance = -1;
	for (int i=0; i<numStates; i++) {
	    int[] distancesFromI = computeDistances(states, i);
	    // update the 2D distance array
	    distance[i][i] = 0;
	    for (int j=i+1; j<numStates; j++) {
		int dist = distancesFromI[j];
		distance[i][j] = dist;
		distance[j][i] = dist;
		maxDistance = Math.max(maxDistance, dist);
	    }
	}

	// compute a reasonable edge length
	double edgeLength = Math.min(getLayoutBounds().width, getLayoutBounds().height)
			    / (double) maxDistance;

	// compute optimalLength, the goal edge length between each pair of nodes;
	// compute springStrength, the strength of the spring between each pair of
	// nodes
	optimalLength = new double[numStates][numStates];
	springStrength = new double[numStates][numStates];
	for (int i=0; i<numStates; i++) {
	    for (int j=0; j<numStates; j++) {
		if (i == j) continue;

		double dist = distance[i][j];
		if (dist < 0) dist = maxDistance + 1;
		optimalLength[i][j] = edgeLength * dist;
		// Distant pairs pull weakly: a pair at distance 2 gets a quarter of the strength of a
		// directly linked pair.
		springStrength[i][j] = 1.0 / (dist * dist);
	    }
	}

	// do the dirty work
	x = new double[numStates];
	y = new double[numStates];
	// Two rounds of minimize-and-spread are run; the first spread rescales the result before the
	// minimization is refined.
	minimizeEnergy(states);
	spreadStates(states);
	minimizeEnergy(states);
	spreadStates(states);

	// The work arrays are dropped so this Serializable strategy does not hold on to them between
	// layouts.
	x = y = null;
	distance = null;
	optimalLength = springStrength = null;
    }

    private void minimizeEnergy(GraphicStateInterface[] states) {
	for (int i=0; i<numStates; i++) {
	    x[i] = states[i].getCenter().x;
	    y[i] = states[i].getCenter().y;
	}

	// keep moving states until no state has a significant
	// energy change
	maxEnergyChange = Double.MAX_VALUE;
	// This loop only stops once every state's gradient is at or below 0.1; states at identical
	// coordinates give dist 0 and NaN values.
	while (maxEnergyChange > TOLERABLE_ENERGY_CHANGE) {
	    // get the state with the most potential energy
	    findStateToMove();

	    // advance that state until its energy change is tolerable
	    while (energyChange(movingState) > TOLERABLE_ENERGY_CHANGE) {
		computeDeltas();
		x[movingState] += xDelta;
		y[movingState] += yDelta;
	    }
	}

	// update each state's display coordinates to reflect the
	// results
	for (int i=0; i<numStates; i++) {
	    states[i].changeCoords((int) x[i], (int) y[i]);
	}
    }

    private void findStateToMove() {
	// Double.MIN_VALUE is the smallest positive double, not the most negative, so movingState
	// keeps its earlier value when every change is 0.
	maxEnergyChange = Double.MIN_VALUE;
	for (int i=0; i<numStates; i++) {
	    double change = energyChange(i);
	    if (change > maxEnergyChange) {
		maxEnergyChange = change;
		movingState = i;
	    }
	}
    }

    private double energyChange(int which) {
	double xChange = energyChange(which, true);
	double yChange = energyChange(which, false);
	// This is the magnitude of the energy gradient, the partial derivatives taken with respect to
	// x and y.
	return Math.sqrt(xChange * xChange + yChange * yChange);
    }

    private double energyChange(int which, boolean withRespectToX) {
	double sum = 0.0;

	for (int i=0; i<x.length; i++) if (i != which) {
	    // determine whether the change in energy value is with
	    // respect to x or y
	    double dx = x[which] - x[i];
	    double dy = y[which] - y[i];
	    double myChange = withRespectToX ? dx : dy;
	    double dist = Math.sqrt(dx * dx + dy * dy);

	    // This is the partial derivative of k * (dist - optimal)^2 / 2 with respect to one
	    // coordinate.
	    sum += springStrength[which][i] *
		   (myChange - optimalLength[which][i] * myChange / dist);
	}

	return sum;
    }

    /** Compute the amount that the state with index
     * <code>movingState</code> should be moved, in both x and y.
     * <code>movingState</code> should have already been computed.
     */
    private void computeDeltas() {
	double ddE_dxx = 0.0;
	double ddE_dxdy = 0.0;
	double ddE_dyy = 0.0;

	for (int i=0; i<numStates; i++) {
	    if (i != movingState) {
		double dx = x[movingState] - x[i];
		double dy = y[movingState] - y[i];

		double dist = Math.sqrt(dx * dx + dy * dy);
		double denom = dist * dist * dist;

		ddE_dxx += springStrength[movingState][i] * (
			   1.0 - optimalLength[movingState][i]
			   * dy * dy / denom);
		ddE_dxdy += springStrength[movingState][i] *
			    optimalLength[movingState][i] * dx * dy / denom;
		ddE_dyy += springStrength[movingState][i] * (
			   1.0 - optimalLength[movingState][i]
			   * dx * dx / denom);
	    }
	}

	double ddE_dydx = ddE_dxdy;
	double dE_dx = energyChange(movingState, true);
	double dE_dy = energyChange(movingState, false);

	// This is one Newton-Raphson step that solves the 2x2 Hessian system for the move; it fails
	// when the determinant is zero.
	xDelta = (ddE_dxdy * dE_dy - ddE_dyy * dE_dx)
	         / (ddE_dyy * ddE_dxx - ddE_dxdy * ddE_dydx);
	yDelta = (ddE_dydx * dE_dx - ddE_dxx * dE_dy)
	         / (ddE_dyy * ddE_dxx - ddE_dxdy * ddE_dydx);
    }

}
