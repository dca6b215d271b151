/*
 * Holds one thread of the flow graph together with the set of atomic block records it owns and the
 * records of its begin and end blocks, all of which JavaProgram fills while it builds block
 * records.
 */
package laser2.flavers.java.mhp;

import laser2.flavers.java.tfg.JavaThread;

/**
 * The JavaThreadRecord class represents a Java thread together with the
 * atomic block records that belong to it.
 */
public class JavaThreadRecord  {
    private JavaThread thread_;
    private JavaProgram program_;
    /**
     * Starts empty; JavaProgram adds each of this thread's block records during construction.
     */
    private BlockSet   atomicBlockRecords_;
    private AtomicBlockRecord   beginBlockRecord_;
    private AtomicBlockRecord endBlockRecord_;


    public JavaThreadRecord(JavaThread thread, JavaProgram program) {
        thread_ = thread;
        atomicBlockRecords_ = new BlockSet(program);
        program_ = program;
    }

    public JavaProgram getJavaProgram() {
        return program_;
    }

    public boolean isMainThread() {
        return thread_.getMain();
    }

    public int getID() {
        return thread_.getID();
    }

    public JavaThread getThread() {
        return thread_;
    }

        public String getName() {
        return thread_.getName();
    }

    public void addAtomicBlockRecord(AtomicBlockRecord abr) {
        atomicBlockRecords_.add(abr);
    }

    public BlockSet getAllAtomicBlockRecords() {
        return atomicBlockRecords_;
    }

    public AtomicBlockRecord getBeginBlockRecord() {
        return beginBlockRecord_;
    }

    public void setBeginBlockRecord(AtomicBlockRecord beginBlockRecord) {
        beginBlockRecord_ = beginBlockRecord;
    }

    public void setEndBlockRecord(AtomicBlockRecord endBlockRecord) {
        endBlockRecord_ = endBlockRecord;
    }

    public AtomicBlockRecord getEndBlockRecord() {
        return endBlockRecord_;
    }

    /**
     * Two records are equal here when their underlying threads have the same ID, whatever their
     * block sets hold.
     */
    public boolean equals(JavaThreadRecord threadRecord) {
        if (thread_.getID() == threadRecord.getThread().getID()) return true;
        return false;
    }

        @Override
        public String toString() {
                return "JavaThreadRecord_" + getThread().getName();
        }
}
