package laser2.flavers.java.mhp;

import laser2.util.Queue;

/**
 * Implementation of the exhaustive reachability analysis algorithm
 * for Java.
 */
public class Reachability extends JavaMhp {
	
    protected transient MarkingTreeSet markingTree_ =
        new MarkingTreeSet();

    /**
     * Update marking m with parallel atomic blocks.
     *
     * @param marking a marking
     */
    protected void updateMSet(final Marking marking) {
        // update MHP sets
        for (int i = 0; i < marking.size(); i++) {
            JavaThreadState b1 = marking.getStateAt(i);
            AtomicBlockRecord abr1 = b1.getCurrentBlockRecord();
            if (abr1 == null) {
                continue;
            }

            // Starting at i + 1 visits each pair once and never pairs a thread with itself. Two
            // threads at the same block still make that block parallel to itself. M_ is indexed by
            // block ID.
            for (int j = i + 1; j < marking.size(); j++) {
                JavaThreadState b2 = marking.getStateAt(j);

                AtomicBlockRecord abr2 = b2.getCurrentBlockRecord();
                if (abr2 == null) {
                    continue;
                }

                M_[abr1.getID()].add(abr2);
                M_[abr2.getID()].add(abr1);
            }
        }
    }

    /**
     * Solves Reachability analysis problem.
     *
     * @throws JavaMhpException if a solver detects an error during an
     *         execution of this method.
     */
    public void solve() throws JavaMhpException {
        // Breadth-first search over markings. Duplicates can sit in the queue; the exists check on
        // dequeue expands each marking only once.
        Queue worklist = new Queue();
        markingTree_ = new MarkingTreeSet();

        worklist.enqueue(Marking.getInitMarking(program_));

        while (!worklist.isEmpty()) {
            Marking m = (Marking) worklist.dequeue();
            if ( markingTree_.exists(m) ) continue;

            updateMSet(m);

            worklist.addAll(m.successors());

            // Recorded only after expansion, so a marking whose successors() throws is not marked
            // as reached.
            markingTree_.insert(m);
        }
    }

}
