package laser2.flavers.java.mhp;

import java.util.Iterator;

import laser2.flavers.java.tfg.Lock;

/**
 * Represents a <code>Lock</code> tied to a <code>BlockSet</code>
 * of waiting <code>AtomicBlockRecord</code>s.
 */
public class LockRecord {

    private Lock lock_;
    private BlockSet waitingBlockRecords_;
    private BlockSet monitor_;

    /**
     * Constructor.
     *
     * @param lock a lock
     * @param program an Java program
     */
    protected LockRecord(final Lock lock, final JavaProgram program) {
        lock_ = lock;
        // Both sets start empty and are built for the same program.
        monitor_ = new BlockSet(program);
        waitingBlockRecords_ = new BlockSet(program);
    }

    /**
     * Returns a lock.
     *
     * @return a lock.
     */
    public Lock getLock() {
        return lock_;
    }

    /**
     * Adds a given <code>AtomicBlockRecord</code> to <code>monitor_</code>.
     *
     * @param abi an <code>AtomicBlockRecord</code>
     */
    public void addToMonitor(final AtomicBlockRecord abi) {
        monitor_.add(abi);
    }

    /**
     * Returns a set of monitoring <code>AtomicBlockRecord</code>s.
     *
     * @return a set of monitoring <code>AtomicBlockRecord</code>s.
     */
    public BlockSet getMonitor() {
        // The stored set itself is returned, not a copy; Marking.successors() tests the current
        // block of every other thread against it.
        return monitor_;
    }

    /**
     * Adds a given <code>AtomicBlockRecord</code> to
     * <code>waitingBlockRecords_</code>.
     *
     * @param abi an <code>AtomicBlockRecord</code>
     * @throws JavaMhpException if abi is not a waiting block
     */
    public void addWaitingBlockRecord(final AtomicBlockRecord abi)
        throws JavaMhpException {
        // kind 64 marks a waiting block
        if ( abi.isKind(AtomicBlockRecord.WAITING) ) {
            // Any other kind is rejected, so this set only ever holds kind-64 records.
            waitingBlockRecords_.add(abi);
        } else {
            throw new JavaMhpException("Adds a non-WAITING AtomicBlockRecord to WAITING AtomicBlockRecord set of a lock");
        }
    }

    /**
     * Returns an set of <code>AtomicBlockRecord</code>s in waiting set.
     *
     * @return an set of <code>AtomicBlockRecord</code>s in waiting set.
     */
    public BlockSet getWaitingBlockRecords() {
        return waitingBlockRecords_;
    }

    /**
     * Returns an set of <code>AtomicBlockRecord</code>s in waiting set.
     * Except the <code>AtomicBlockRecord</code>s running on a given thread.
     *
     * @return an set of <code>AtomicBlockRecord</code>s in waiting set.
     */
    public BlockSet getWaitingBlockRecords(final JavaThreadRecord thread) {
        // Builds a fresh set, so the stored waiting set is never changed. Owner threads are
        // compared with !=, so the argument must be the same record object that the blocks hold.
        BlockSet waitingBlockRecords = new BlockSet(waitingBlockRecords_.getJavaProgram());
        Iterator waitingBlockRecordsItr =
            waitingBlockRecords_.memberAtomicBlockRecords();
        while (waitingBlockRecordsItr.hasNext()) {
            AtomicBlockRecord currWaitingBlockRecord =
                (AtomicBlockRecord) waitingBlockRecordsItr.next();
            if (currWaitingBlockRecord.getOwnerThread() != thread) {
                waitingBlockRecords.add(currWaitingBlockRecord);
            }
        }
        return waitingBlockRecords;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return a string representation of this object.
     */
    public String toString() {
        // Requires a non-null lock.
        return "LockRecord_" + getLock().getName();
    }
}
