/*
 * Computes, for each flow-graph node, the set of non-tau nodes reachable from it through zero or
 * more tau nodes. A first depth-first search over the tau-only subgraph records finish order. A
 * second pass walks predecessors in reverse finish order to group tau nodes into strongly
 * connected components, each with a root that caches the component's outside successors. A
 * memoized recursive walk then fills the successor sets, and getPred lazily inverts them. The SCC
 * data and visit marks are released once construction ends.
 */
package laser2.flavers.symbolicverifier;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

public class RemoveTau {
    /**
     * Per-node SCC data indexed by node ID, needed only while the constructor runs.
     */
    private SccInfo[] sccInfos;

    /**
     * Visit mark shared by both searches and the successor pass; it is cleared before the second
     * search and before the successor pass.
     */
    private BitSet visited;
    /**
     * Number of tau nodes finished in the first search, and the next free slot of the post-order
     * array.
     */
    private int time = 0;
    private TfgInterface tfg;

    /**
     * nonTauSuccessors[i] holds the IDs of non-tau nodes reached from node i directly or through a
     * chain of tau nodes.
     */
    private BitSet[] nonTauSuccessors;
    /**
     * Inverse of nonTauSuccessors, built only on the first getPred call.
     */
    private BitSet[] nonTauPred;
    /**
     * When non-null, this set decides tau-ness instead of each node's own flag: any node outside
     * it is tau.
     */
    private BitSet activeAlphabets;

    public RemoveTau(TfgInterface tfg, BitSet activeAlphabets) {
        this.tfg = tfg;
        this.activeAlphabets = activeAlphabets;
        int num = tfg.numberOfNodes();
        this.nonTauSuccessors = new BitSet[num];
        this.sccInfos = new SccInfo[num];
        for (int i = 0; i < num; i++) {
            nonTauSuccessors[i] = new BitSet(num);
            sccInfos[i] = new SccInfo();
        }
        removeTauNodes();

        sccInfos = null;
        visited = null;
    }

    /**
     * Returns the field itself, so callers share the arrays the getPred inversion reads.
     */
    public BitSet[] getSuccessors() {
        return nonTauSuccessors;
    }

    /**
     * The first call sets bit i in set j for every successor bit j of node i, building all sets at
     * once; later calls only index. For example, if nonTauSuccessors[2] = {5,7}, then both
     * getPred(5) and getPred(7) contain 2.
     */
    public BitSet getPred(int id) {
        if (nonTauPred == null) {
            int num = tfg.numberOfNodes();
            nonTauPred = new BitSet[num];
            for (int i = 0; i < num; i++) {
                nonTauPred[i] = new BitSet(num);
            }
            for (int i = 0; i < num; i++)
                for (int j = nonTauSuccessors[i].nextSetBit(0); j >= 0; j = nonTauSuccessors[i].nextSetBit(j + 1))
                    nonTauPred[j].set(i);
        }
        return nonTauPred[id];
    }

    private void removeTauNodes() {
        visited = new BitSet(tfg.numberOfNodes());
        // Post-order slots, filled only by tau nodes and only up to time.
        TfgNodeInterface nodes[] = new TfgNodeInterface[tfg.numberOfNodes()];

        //compute the post-order numbering of all tau nodes.
        dfs(nodes);

        //compute strongly connected component for each node.
        dfs2(nodes);

        // visited is reused as the mark for the successor pass.
        visited.clear();
        Enumeration enodes = tfg.getAllNodes();
        while (enodes.hasMoreElements()) {
            TfgNodeInterface node = (TfgNodeInterface) enodes.nextElement();
            if (!visited.get(node.getID())) {
                generateNonTauSuccessor(node);
            }
        }
        sccInfos = null;
    }

    private void dfs(TfgNodeInterface nodes[]) {
        time = 0;
        Enumeration enodes = tfg.getAllNodes();
        while (enodes.hasMoreElements()) {
            TfgNodeInterface node = (TfgNodeInterface) enodes.nextElement();
            // Only tau nodes take part in the SCC search, both as start points and as successors.
            if (!isGenericTau(node)) continue;
            if (!visited.get(node.getID())) {
                dfsVisit(nodes, node);
            }
        }
    }

    private void dfsVisit(TfgNodeInterface nodes[], TfgNodeInterface node) {
        visited.set(node.getID());

        Enumeration successorEnum = new SuccessorNodeEnumeration(node.getSuccessorEdges());
        while (successorEnum.hasMoreElements()) {
            TfgNodeInterface succ = (TfgNodeInterface) successorEnum.nextElement();
            if (!isGenericTau(succ)) continue;
            if (!visited.get(succ.getID())) {
                dfsVisit(nodes, succ);
            }
        }

        // The node is stored when it finishes, so later slots hold later finishers, and the second
        // search depends on that order.
        nodes[time] = node;
        time++;
    }

    private void dfs2(TfgNodeInterface nodes[]) {
        visited.clear();

        //from last to first.
        for (int i = time - 1; i >= 0; i--) {
            TfgNodeInterface node = nodes[i];
            // Searching predecessors in decreasing finish order yields one tree per strongly
            // connected component of the tau subgraph, rooted at its start node.
            if (!visited.get(node.getID())) {
                dfsVisit2(nodes, node, node);
            }
        }

        //from last to first.
        for (int i = time - 1; i >= 0; i--) {
            TfgNodeInterface node = nodes[i];
            // This has to run after the grouping loop ends, because makeSuccessors needs the
            // root's full member list.
            sccInfos[node.getID()].makeSuccessors(node);
        }
    }


    private void dfsVisit2(TfgNodeInterface nodes[], TfgNodeInterface node, TfgNodeInterface sccRoot) {
        visited.set(node.getID());

        // The root gets no sccRoot and is not listed among its own members, so a one-node
        // component leaves both fields null.
        if (node != sccRoot) {
            sccInfos[node.getID()].sccRoot = sccRoot;
            sccInfos[sccRoot.getID()].addSccMemeber(node);
        }

        Enumeration predecessorNodes = new PredecessorNodeEnumeration(node.getPredecessorEdges());
        while (predecessorNodes.hasMoreElements()) {
            TfgNodeInterface pred = (TfgNodeInterface) predecessorNodes.nextElement();
            if (!isGenericTau(pred)) continue;
            if (!visited.get(pred.getID())) {
                dfsVisit2(nodes, pred, sccRoot);
            }
        }
    }

    /**
     * A non-tau successor is added directly. For a tau successor, its own set is computed first
     * and then merged in, or the set of its component root if it has one. The mark means each
     * node's set is computed only once.
     */
    private void generateNonTauSuccessor(TfgNodeInterface node) {
        //avoid repeated visit.
        if (visited.get(node.getID())) return;
        visited.set(node.getID());

        //get successors.
        Vector succ = sccInfos[node.getID()].successors;
        //if successors are cached, then no need generate them.
        Enumeration successorEnum;
        // Only roots of components with more than one member have cached successors, and those lie
        // outside the component, so all of its exits are explored from the root.
        if (succ != null) {
            successorEnum = succ.elements();
        } else {
            successorEnum = new SuccessorNodeEnumeration(node.getSuccessorEdges());
        }
        //exploring all the successors, recursively.
        while (successorEnum.hasMoreElements()) {
            TfgNodeInterface successorNode = (TfgNodeInterface) successorEnum.nextElement();

            //if successorNode is not tau action, then add into successors.
            if (!isGenericTau(successorNode)) {
                // Non-tau nodes end a chain: they are recorded but not entered.
                nonTauSuccessors[node.getID()].set(successorNode.getID());

                //if the successor belongs to a strongly connected component, use its root.
            } else if (sccInfos[successorNode.getID()].sccRoot != null) {

                //get root of strongly connected component.
                TfgNodeInterface sccRoot = sccInfos[successorNode.getID()].sccRoot;

                //compute all the successors of the root node.
                generateNonTauSuccessor(sccRoot);

                //merge root's non-tau successors into this node.
                nonTauSuccessors[node.getID()].or(nonTauSuccessors[sccRoot.getID()]);
            } else {
                //not same scc component.  just do exploring node's successors.
                generateNonTauSuccessor(successorNode);

                //merge successor's non-tau successors into this node.
                nonTauSuccessors[node.getID()].or(nonTauSuccessors[successorNode.getID()]);

            }
        }
    }

    /**
     * Initial and final nodes are never tau, so they always stay as endpoints. For example, with
     * activeAlphabets = {3}, node 3 is non-tau and node 4 is tau, whatever their own flags say.
     */
    private boolean isGenericTau(TfgNodeInterface node) {
        if (node.isFinalNode()) return false;
        if (node.isInitialNode()) return false;
        if (activeAlphabets != null) {
            return !activeAlphabets.get(node.getID());
        }
        return node.isTau();
    }

    /**
     * Holds SCC data for one tau node: a non-root member carries sccRoot, while a root carries
     * sccMembers and, after makeSuccessors, successors.
     */
    class SccInfo {
        TfgNodeInterface sccRoot;
        Vector sccMembers;
        Vector successors;

        void addSccMemeber(TfgNodeInterface node) {
            if (this.sccMembers == null) {
                sccMembers = new Vector();
            }
            sccMembers.add(node);
        }

        /**
         * Collects, without duplicates, every successor of any member (root included) that lies
         * outside the component. For example, members {a, b} with edges a→b, b→a and b→x give
         * successors [x].
         */
        void makeSuccessors(TfgNodeInterface thisNode) {
            if (this.sccMembers == null) return;
            successors = new Vector();
            sccMembers.add(thisNode);
            for (int i = 0; i < sccMembers.size(); i++) {
                TfgNodeInterface node = (TfgNodeInterface) sccMembers.get(i);
                Enumeration senum = new SuccessorNodeEnumeration(node.getSuccessorEdges());
                while (senum.hasMoreElements()) {
                    TfgNodeInterface n = (TfgNodeInterface) senum.nextElement();
                    if (!successors.contains(n) && !sccMembers.contains(n)) {
                        successors.add(n);
                    }
                }
            }
        }
    }

}
