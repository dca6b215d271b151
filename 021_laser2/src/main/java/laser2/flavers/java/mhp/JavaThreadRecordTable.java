package laser2.flavers.java.mhp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import laser2.flavers.java.tfg.JavaThread;

/**
 * Stores <code>JavaThreadRecords</code>.
 */
public class JavaThreadRecordTable {

    private JavaProgram program_;
    private Map threadRecordTbl_ = new HashMap();

    public JavaThreadRecordTable(final JavaProgram program) {
        program_ = program;
    }

    /**
     * Returns a thread record of a given thread.
     *
     * @param thread a thread
     * @return a thread record of a given thread
     */
    public JavaThreadRecord getThreadRecord(final JavaThread thread) {
        // Records are created lazily and cached, so each thread maps to one record and repeated
        // calls return the same object; callers may compare records with ==.
        JavaThreadRecord threadRecord = (JavaThreadRecord) threadRecordTbl_.get(thread);
        if (threadRecord == null) {
            threadRecord = new JavaThreadRecord(thread, program_);
            threadRecordTbl_.put(thread, threadRecord);
        }
        return threadRecord;
    }

    /**
     * Returns a collection of all <code>JavaThreadRecord</code>s in
     * this table.
     *
     * @return a collection of all <code>JavaThreadRecord</code>s in
     *         this table.
     */
    public Collection getAllThreadRecords() {
        // This is the map's live view: records created later appear in it, and its size changes
        // with them.
        return threadRecordTbl_.values();
    }
}
