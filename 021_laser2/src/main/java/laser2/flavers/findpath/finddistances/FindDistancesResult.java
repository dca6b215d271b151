package laser2.flavers.findpath.finddistances;

import laser2.flavers.findpath.PathNode;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Used to store and pass to the user the violating node/tuple pairs,
 * including their distance from the initial node.
 * Is simply a PathNode with an associated distance.
 */
public class FindDistancesResult extends PathNode {
    /**
     * Number of edges from the initial node, equal to the search level at which the pair was
     * found.
     */
    private int distance_;

    public FindDistancesResult(TfgNodeInterface node, Tuple tuple, int distance) {
        super(node,tuple);
        distance_=distance;
    }

    public int getDistance() {
        return distance_;
    }

    public String toString() {
        return "Length: "+getDistance()+", Tfg node: "+getTfgNode().toString()+", Tuple: "+getTuple().toString();
    }
}
