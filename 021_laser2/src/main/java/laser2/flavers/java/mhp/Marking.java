package laser2.flavers.java.mhp;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a marking of the Java program. A marking
 * consists of a tuple of <code>JavaThreadState</code>s.
 */
public class Marking {

    /**
     * Indexed by thread record ID; each slot holds that thread's current state.
     */
    private JavaThreadState[] tuple_;
    private JavaProgram program_;

    /**
     * Constructor. As its parameter, this method takes the
     * <code>JavaProgram</code> object that represents the source program.
     *
     * @param program an Java program.
     */
    private Marking(final JavaProgram program) {
        // The tuple length is fixed from the record count at construction time; slots stay null
        // until set.
        Collection threadRecords = program.getAllThreadRecords();
        program_ = program;
        tuple_ = new JavaThreadState[threadRecords.size()];
    }

    /**
     * Returns the size of this <code>Marking</code> object.
     * 
     * @return the size of this <code>Marking</code> object.
     */
    public int size() {
        return tuple_.length;
    }

    /**
     * Returns a <code>JavaThreadState</code> of this marking
     * object, located at index idx.
     *
     * @param idx index
     * @return a <code>JavaThreadState</code> of this marking
     *         object, located at index idx.
     */
    public JavaThreadState getStateAt(final int idx) {
        return tuple_[idx];
    }

    /**
     * sets state to JavaThreadState b for idx th thread.
     *
     * @param idx index
     * @param b <code>JavaThreadState</code> object which will
     *          be located at index idx
     */
    public void setStateAt(final int idx, final JavaThreadState b) {
        tuple_[idx] = b;
    }

    /**
     * Clones this <code>Marking</code> object.
     *
     * @return a clone of <code>Marking</code> object
     */
    public Object clone() {
        // Shallow copy: markings share state objects. This works because no state is changed after
        // creation; nextStates() always builds new ones.
        Marking copy = new Marking(this.program_);
        for (int i = 0; i < tuple_.length; i++) {
            copy.tuple_[i] = tuple_[i];
        }
        return copy;
    }

    /**
     * Returns initial marking. Initially, the main thread is
     * <code>LIVE</code> and all other <code>JavaThreadState</code>s
     * are <code>BEFOREEXECUTION</code>.
     *
     * @param program an Java program
     * @return initial marking.
     */
    public static Marking getInitMarking(final JavaProgram program) {
        Collection threadRecords = program.getAllThreadRecords();
        Marking toReturn = new Marking(program);
        // Assumes thread IDs are exactly 0..n-1. A larger ID throws
        // ArrayIndexOutOfBoundsException, and a gap leaves a null slot that successors() would
        // dereference.
        for (Iterator it = threadRecords.iterator(); it.hasNext() ;) {
            JavaThreadRecord threadInfo = (JavaThreadRecord) it.next();
            toReturn.setStateAt(threadInfo.getID(), new JavaThreadState(threadInfo));
        }
        return toReturn;
    }

    /**
     * Returns a collection of successors of this marking.
     */
    public Vector successors() throws JavaMhpException {
        Vector succs = new Vector();

        // Interleaving semantics: each successor advances one thread by one step, plus any threads
        // it starts or wakes. Duplicate successors can occur; the reachable set filters them
        // later.
        for (int i = 0; i < size(); i++) {
            JavaThreadState currentState = this.getStateAt(i);
            
            if (currentState.isBeforeExecution() || currentState.isDead()) {
                // 'i' th thread has not began or has died.
                continue; 
            }

            // Only LIVE states get here, and every LIVE state carries a block record.
            AtomicBlockRecord currentBlockRecord = currentState.getCurrentBlockRecord();
            
            // block that starts its target threads
            if (currentBlockRecord.isKind(AtomicBlockRecord.START)) {
                
                Vector nextStates = currentState.nextStates();
                for (int k = 0; k < nextStates.size(); k++) {
                    Marking succMarking = (Marking) this.clone();
                    succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));

                    // Targets are read from this marking, and only those still BEFOREEXECUTION are
                    // started. Their nextState() cannot throw, since that status has exactly one
                    // successor.
                    for (Iterator targetThreads = currentBlockRecord.getTargetThreads().iterator();
                         targetThreads.hasNext();) {
                        int idx = ((JavaThreadRecord) targetThreads.next()).getID();
                  
                        JavaThreadState targetThreadState = this.getStateAt(idx);
                        if (!targetThreadState.isBeforeExecution()) {
                            continue;
                        }
                        JavaThreadState targetBeginState = targetThreadState.nextState();
                        succMarking.setStateAt(idx, targetBeginState);
                    }
                    succs.add(succMarking);
                }
                continue;
            }

            // block that waits on its target threads
            if (currentBlockRecord.isKind(AtomicBlockRecord.JOIN)) {

                // The thread moves on once any target is not LIVE, whether not yet started or
                // dead. With no target threads allLive stays true and this thread never moves on.
                boolean allLive = true;
                for (Iterator threads = currentBlockRecord.getTargetThreads().iterator();
                         threads.hasNext();) {
                    int idx = ((JavaThreadRecord) threads.next()).getID();
                    if (!this.getStateAt(idx).isLive()) {
                        allLive = false; 
                        break;
                    }
                }
                if (allLive) {
                    continue;
                }
                Vector nextStates = currentState.nextStates();
                for (int k = 0; k < nextStates.size(); k++) {
                    Marking succMarking = (Marking) this.clone();
                    succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));
                    succs.add(succMarking);
                }
                continue;
            }

            // lock or unlock block: blocked while any other thread is in the monitor
            if (currentBlockRecord.isKind(AtomicBlockRecord.ENTRY)
                || currentBlockRecord.isKind(AtomicBlockRecord.NOTIFYENTRY)) {
				
                Iterator locks = currentBlockRecord.getLockRecords().iterator();
                // With no lock records, or no other thread, allMonitor stays false and the thread
                // moves on.
                boolean allMonitor = false;
                while (locks.hasNext()) {
                    LockRecord lockInfo = (LockRecord) locks.next();
                    BlockSet monitor = lockInfo.getMonitor();
                    for (int j = 0; j < this.size(); j++) {
                        if (j == i) {
                            continue;
                        }
                        if (monitor.contains(this.getStateAt(j).getCurrentBlockRecord())) {
                            allMonitor = true;
                            break;
                        }
                    }
                    if (allMonitor) {
                        break;
                    }
                }

                if (!allMonitor) {
                    Vector nextStates = currentState.nextStates();
                    for (int k = 0; k < nextStates.size(); k++) {
                        Marking succMarking = (Marking) this.clone();
                        succMarking.setStateAt(i, (JavaThreadState) nextStates.get(k));
                        succs.add(succMarking);
                    }
                }
                continue;
            }

            // notify block: wakes one waiting block (kind 64) per successor
            if (currentBlockRecord.isKind(AtomicBlockRecord.NOTIFY)) {

                Iterator locks = currentBlockRecord.getLockRecords().iterator();
                boolean noWaitingBlocks = true;
                while (locks.hasNext()) {
                    LockRecord lockInfo = (LockRecord) locks.next();
                    for (int j = 0; j < this.size(); j++) {
                        AtomicBlockRecord abi =
                            this.getStateAt(j).getCurrentBlockRecord();
                        if ((abi != null) && (abi.isKind(AtomicBlockRecord.WAITING))) {
                            if (abi.getLockRecords().contains(lockInfo)) {
                                // Computed from this marking, before the notifier's own step.
                                // Throws unless the waiting block has exactly one successor. A
                                // thread waiting on several of these locks is paired once per
                                // lock, which gives duplicate successors.
                                JavaThreadState next = this.getStateAt(j).nextState();
								
                                Vector nextStates = currentState.nextStates();
                                for (int k = 0; k < nextStates.size(); k++) {
                                    Marking succMarking = (Marking) this.clone();
                                    succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));
                                    succMarking.setStateAt(j, next);
                                    succs.add(succMarking);
                                }
                                noWaitingBlocks = false;
                                // Exploring also records notify edges on both block records, so
                                // successors() changes the block graph as a side effect.
                                currentBlockRecord.addNotifySucc(abi);
                                abi.addNotifyPred(currentBlockRecord);
                            }
                        }
                    }
                }
                // With nothing waiting on any of its locks, the notify behaves like an ordinary
                // step.
                if (noWaitingBlocks) {
                    Vector nextStates = this.getStateAt(i).nextStates();
                    for (int k = 0; k < nextStates.size(); k++) {
                        Marking succMarking = (Marking) this.clone();
                        succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));
                        succs.add(succMarking);
                    }
                }
                continue;
            }

            // notify-all block: wakes all waiting blocks (kind 64) on the lock
            if (currentBlockRecord.isKind(AtomicBlockRecord.NOTIFYALL)) {

                Iterator locks = currentBlockRecord.getLockRecords().iterator();
                while (locks.hasNext()) {
                    LockRecord lockRecord = (LockRecord) locks.next();

                    // One batch of successors per lock, each waking every thread waiting on that
                    // lock. With no lock records this produces no successor.
                    Vector nextStates = currentState.nextStates();
                    for (int k = 0; k < nextStates.size(); k++) {
                        Marking succMarking = (Marking) this.clone();
                        succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));

                        for (int j = 0; j < this.size(); j++) {
                            AtomicBlockRecord abi = this.getStateAt(j).getCurrentBlockRecord();
                            if (abi != null && abi.isKind(AtomicBlockRecord.WAITING)) {
                                if (abi.getLockRecords().contains(lockRecord)) {
                                    succMarking.setStateAt(j, this.getStateAt(j).nextState());
                                    currentBlockRecord.addNotifySucc(abi);
                                    abi.addNotifyPred(currentBlockRecord);
                                }
                            }
                        }
                        succs.add(succMarking);
                    }
                }
                continue;
            }
            
            // a waiting block only moves when notified
            if (currentBlockRecord.isKind(AtomicBlockRecord.WAITING)) {
                continue;
            }

            // Does not synchronize
            Vector nextStates = currentState.nextStates();
            for (int k = 0; k < nextStates.size(); k++) {
                Marking succMarking = (Marking) this.clone();              
                succMarking.setStateAt(i, (JavaThreadState) nextStates.elementAt(k));
                succs.add(succMarking);
            }
        }

        return succs;
    }

    /**
     * Returns a <code>String</code> representation of a marking.
     *
     * @return a <code>String</code> representation of a marking
     */
    public String toString() {
        // Example: "( 3 B D )" for thread 0 at block 3, thread 1 not started and thread 2 dead.
        String toReturn = "( ";
        for (int i = 0; i < tuple_.length; i++) {
            toReturn += tuple_[i] + " ";
        }
        toReturn += ")";
        return toReturn;
    }

}
