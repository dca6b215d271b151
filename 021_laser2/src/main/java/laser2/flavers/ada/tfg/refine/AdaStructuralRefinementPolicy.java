package laser2.flavers.ada.tfg.refine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.abstracttfg.refine.AbstractStructuralRefinementPolicy;
import laser2.flavers.ada.tfg.ComNode;
import laser2.graph.GraphNodeInterface;
import laser2.graph.tfg.TaskInterface;

/**
 * Structural refinement of Ada TFGs: tau nodes are removed, except where the
 * removal would join a rendezvous (Com) node directly to another rendezvous
 * node, to the initial node or to the final node, since each rendezvous must
 * keep a local predecessor and a local successor in both its tasks. Task start
 * and exit nodes stay where they are, and the Com/ComEnd partners are linked
 * again in the refined TFG.
 *
 */
public class AdaStructuralRefinementPolicy extends AbstractStructuralRefinementPolicy {
    /**
     * The start node of a task stays its start node.
     */
    protected GraphNodeInterface getStartNode(TaskInterface task) {
        return task.getStartNode();
    }

    /**
     * The exit node of a task stays its exit node.
     */
    protected GraphNodeInterface getExitNode(TaskInterface task) {
        return task.getExitNode();
    }

    /**
     * A tau node is kept when it lies between a rendezvous or initial node
     * and a rendezvous or final node.
     *
     * @param tfgNode A tau node of the old TFG.
     */
    protected boolean isToBeKept(AbstractTfgNode tfgNode) {
        return hasBoundary(preds[tfgNode.getID()].iterator(), true)
                && hasBoundary(succs[tfgNode.getID()].iterator(), false);
    }

    /**
     * Tells whether some node is a Com node, or the initial (before) or final
     * (after) node.
     */
    private boolean hasBoundary(Iterator nodes, boolean before) {
        while (nodes.hasNext()) {
            AbstractTfgNode node = (AbstractTfgNode) nodes.next();
            if (node instanceof ComNode || (before ? node.isInitialNode() : node.isFinalNode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is kept per node besides the predecessor and successor sets.
     */
    protected void updatePreviousNode(AbstractTfgNode node, AbstractTfgNode previousNode) {
    }

    /**
     * Nothing is kept per node besides the predecessor and successor sets.
     */
    protected void updateNextNode(AbstractTfgNode node, AbstractTfgNode nextNode) {
    }

    /**
     * Links the copies of Com/ComEnd partners, then releases the refinement
     * data.
     *
     * @param oldToNewMapping Old nodes to their copies.
     */
    public void checkPostrequisite(Hashtable oldToNewMapping) throws AbstractTfgException {
        Enumeration oldNodes = oldToNewMapping.keys();
        while (oldNodes.hasMoreElements()) {
            Object oldNode = oldNodes.nextElement();
            if (oldNode instanceof ComNode && ((ComNode) oldNode).getPartnerNode() != null) {
                ComNode newNode = (ComNode) oldToNewMapping.get(oldNode);
                newNode.setPartnerNode((ComNode) oldToNewMapping.get(((ComNode) oldNode).getPartnerNode()));
            }
        }
        super.checkPostrequisite(oldToNewMapping);
    }
}
