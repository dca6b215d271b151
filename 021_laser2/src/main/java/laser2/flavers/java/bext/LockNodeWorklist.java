/*
 * Depth-first worklist of LockNodes: pending nodes sit on a stack and removed ones go into an
 * insertion-ordered set, so visited nodes are found through LockNode.equals and hashCode.
 */
package laser2.flavers.java.bext;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Stack;

class LockNodeWorklist
{
    private Stack openLockNodes_;

    private Set closedLockNodes_;

    LockNodeWorklist()
    {
        openLockNodes_ = new Stack();
        closedLockNodes_ = new LinkedHashSet();
    }

    /**
     * Only nodes that were already removed are rejected; a node still on the open stack can be
     * pushed again.
     */
    boolean addLockNode(LockNode lockNode)
    {
        boolean added = false;
        if (!closedLockNodes_.contains(lockNode))
        {
            openLockNodes_.push(lockNode);
            added = true;
        }
        return added;
    }

    /**
     * pop throws EmptyStackException on an empty worklist, so check isEmpty first; a node counts
     * as visited once it is removed.
     */
    LockNode removeLockNode()
    {
        LockNode lockNode = (LockNode) openLockNodes_.pop();
        closedLockNodes_.add(lockNode);
        return lockNode;
    }

    boolean isEmpty()
    {
        return openLockNodes_.isEmpty();
    }

    public String toString()
    {
        return new StringBuilder("OpenLockNodes: ").
            append(openLockNodes_).
            append(", ClosedLockNodes: ").
            append(closedLockNodes_).
            toString();
    }
}
