package laser2.flavers.java.mhp;

import java.util.HashMap;

/**
 * A node of <code>MarkingTree</code>.
 */
class MarkingTreeNode {

    // <Atomic-Block-Info> -> MarkingTreeNode
    private HashMap nodeMap_;
    /**
     * BEFOREEXECUTION and DEAD states carry no block record, so they get dedicated children
     * instead of map keys.
     */
    private MarkingTreeNode beforeExecNode_;
    private MarkingTreeNode deadNode_;

    /**
     * Returns child node with it corresponding
     * <code>MBlock JavaThreadState</code> b.
     *
     * @param b a <code>JavaThreadState</code>
     * @return child node with it corresponding
     *         <code>MBlock JavaThreadState</code> b.
     */
    public MarkingTreeNode getChildNode(final JavaThreadState b) {
        if (b.isBeforeExecution()) {
            return beforeExecNode_;
        } else if (b.isDead()) {
            return deadNode_;
        } else {
            // The map is created on the first LIVE insert; until then every LIVE lookup misses.
            if (nodeMap_ == null) {
                return null;
            } else {
                return (MarkingTreeNode) nodeMap_.get(b.getCurrentBlockRecord());
            }
        }
    }

    /**
     * Adds a child node to itself.
     *
     * @param b a child node with a <code>MBlock JavaThreadState</code> b.
     * @param child a child node
     */
    public void addChildNode(final JavaThreadState b, final MarkingTreeNode child) {
        if (b.isBeforeExecution()) {
            beforeExecNode_ = child;
        } else if (b.isDead()) {
            deadNode_ = child;
        } else {
            if (nodeMap_ == null) {
                nodeMap_ = new HashMap();
            }
            // Keys are block records, so LIVE states at the same block share a child, matching
            // JavaThreadState.equals.
            nodeMap_.put(b.getCurrentBlockRecord(), child);
        }
    }
}
