package laser2.flavers.java.mhp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser2.flavers.java.tfg.Lock;

/**
 * Stores <code>Lock</code>s <code>LockRecords</code>.
 */
public class LockRecordTable {

    private JavaProgram program_;
    private Map lockRecordTbl_ = new HashMap();

    /**
     * Constructor.
     *
     * @param program an Java program
     */
    public LockRecordTable(final JavaProgram program) {
        program_ = program;
    }

    /**
     * Returns a <code>LockRecord</code> of a given lock.
     *
     * @param lock a lock
     * @return a <code>LockRecord</code> of a given lock
     */
    public LockRecord getLockRecord(final Lock lock) {
        // Creates one record per lock on first lookup and reuses it afterwards, so the monitor and
        // waiting sets for a lock build up in a single place.
        LockRecord lockRecord = (LockRecord) lockRecordTbl_.get(lock);
        if (lockRecord == null) {
            lockRecord = new LockRecord(lock, program_);
            lockRecordTbl_.put(lock, lockRecord);
        }
        return lockRecord;
    }

    /**
     * Returns a collection of all <code>LockRecord</code>s in
     * this table.
     *
     * @return a collection of all <code>LockRecord</code>s in
     *         this table.
     */
    public Collection getAllLockRecords() {
        // Live view of the map values; it grows as new locks are looked up.
        return lockRecordTbl_.values();
    }

}
