package laser2.flavers.java.mhp;

/**
 * A set of MarkingTreeNodes. This class is used in <code>Reachability
 * analysis</code> to see if a Marking is included in te reachable
 * set.  Each level of the tree corresponds to a thread index, and a
 * path from the root represents a marking inserted into the set.  By
 * searching along the tree structure, we can determine if the marking
 * is included in the reachable set.
 */
public class MarkingTreeSet {

    MarkingTreeNode rootNode_;

    /**
     * Constructor.
     */
    public MarkingTreeSet() {
        rootNode_ = new MarkingTreeNode();
    }

    /**
     * Adds Marking m to <code>MarkingTreeSet</code>.
     *
     * @param m a marking
     */
    public void insert(final Marking m) {
        MarkingTreeNode node = rootNode_;
        // One tree level per thread index; the path of states spells out the marking.
        for (int i = 0; i < m.size(); i++) {
            JavaThreadState b = m.getStateAt(i);
      
            MarkingTreeNode child = node.getChildNode(b);

            if (child == null) {
                child = new MarkingTreeNode();
                node.addChildNode(b, child);
            }

            node = child;
        }
    }

    /**
     * Returns <code>true</code> if marking exists in
     * <code>MarkingTreeSet</code>,<code>False</code>,
     * otherwise.
     *
     * @return <code>true</code> if marking exists in
     *         <code>MarkingTreeSet</code>,<code>False</code>,
     *         otherwise.
     */
    public boolean exists(final Marking marking) {
        // Path ends are not marked, so all markings in one set must have the same size. A shorter
        // marking that follows part of an inserted path reports true, and an empty marking always
        // does.
        MarkingTreeNode node = rootNode_;
        for (int i = 0; i < marking.size(); i++) {
            JavaThreadState b = marking.getStateAt(i);
      
            MarkingTreeNode child = node.getChildNode(b);

            if (child == null) {
                return false;
            }

            node = child;
        }
        return true;
    }

}
