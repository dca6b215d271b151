/*
 * One search worklist entry: a node, its Tuple, and the parent entry it was reached from.
 */
package laser2.flavers.findpath.genericfindpath;

import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

public interface QueuedObjectInterface
{
    public TfgNodeInterface getTfgNode();
    public Tuple            getTuple();
    public QueuedObjectInterface getParent();
}
