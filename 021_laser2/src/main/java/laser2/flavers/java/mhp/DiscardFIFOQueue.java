/*
 * Worklist of atomic block records that ignores an insert while the same record is still queued,
 * tracked by a BlockSet kept beside the Queue. A removed record can be inserted again;
 * init(program) must run before any insert, and remove() returns null until it has.
 */
package laser2.flavers.java.mhp;

import java.util.Collection;
import java.util.Iterator;

import laser2.util.Queue;

public class DiscardFIFOQueue {

    private BlockSet inWorklist_;
    private Queue worklist_;

    public DiscardFIFOQueue(){}

    public void init(JavaProgram program){
        inWorklist_ = new BlockSet(program);
        worklist_ = new Queue();
    }

    public final void insert(AtomicBlockRecord blockRecord) {
        if (!inWorklist_.contains(blockRecord)) {
            inWorklist_.add(blockRecord);
            worklist_.enqueue(blockRecord);
        }
    }

    private final void insertAll(Iterator ablockItr) {
        while (ablockItr.hasNext())
            insert((AtomicBlockRecord)ablockItr.next());
    }

    public final void insertAll(BlockSet blockSet) {
        insertAll(blockSet.memberAtomicBlockRecords());
    }

    public final void insertAll(Collection c) {
        insertAll(c.iterator());
    }

    public boolean isEmpty() {
        return worklist_.isEmpty();
    }

    public AtomicBlockRecord remove() {
        if (worklist_==null)
            return null;
        AtomicBlockRecord toReturn =  (AtomicBlockRecord)worklist_.dequeue();
        // Clearing the membership bit lets a later change requeue this record.
        inWorklist_.remove(toReturn);
        return toReturn;         
    }

    public int size() {
        return worklist_.size();
    }
}
