/*
 * Concrete solver that repeats worklist visits until M and OUT stop changing. Each visit may add
 * NotifyAll GEN entries, recomputes M from predecessors, links notify blocks to waiting successors
 * and makes those successors their GEN, then recomputes OUT. Growth in M is mirrored into the
 * other block's M, and changes to M, OUT or notify successors requeue the affected blocks.
 */
package laser2.flavers.java.mhp;

import java.util.Iterator;

public class JavaMhpBase extends JavaMhp {

    public JavaMhpBase(){}
 
    public void solve() throws JavaMhpException{
 
        //Interprocedural May Happen in Parallel (IMHP) 
        BlockSet[] M_Old = BlockSet.allocateArray(program_);
 
        //OUT[m] = (M_[m] U GEN[m]) - KILL[m]
        BlockSet[] OUT_Old = BlockSet.allocateArray(program_);
        // The live OUT table, also passed as OUT_Full to computeM.
        BlockSet[] OUT = BlockSet.allocateArray(program_);

        //For NOTIFY only
        BlockSet[] NotifySucc_Old = BlockSet.allocateArray(program_);

        //For NotifyAll only
        BlockSet[] GEN_NotifyAll = BlockSet.allocateArray(program_);

        //Generated BlockRecord Set
        BlockSet[] GEN = BlockSet.allocateArray(program_);

        //Non-interferable BlockRecord Set
        BlockSet[] KILL = BlockSet.allocateArray(program_);

        DiscardFIFOQueue worklist = new DiscardFIFOQueue();
        initialize(worklist, KILL, GEN);

        while(!worklist.isEmpty()) {

            AtomicBlockRecord curBlockRecord = worklist.remove();
            int curBlockID = curBlockRecord.getID();

            // Snapshots taken before recomputing and compared afterwards to decide what to
            // requeue.
            M_Old[curBlockID] = M_[curBlockID].copy();
            OUT_Old[curBlockID] = OUT[curBlockID].copy();

            //Notify Succ
            NotifySucc_Old[curBlockID] = curBlockRecord.getNotifySuccs().copy();

            /*NotifyAll GEN*/
            if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFYENTRY)) 
                computeGEN_NotifyAll(curBlockRecord,GEN_NotifyAll);

            computeM(curBlockRecord,OUT,OUT,GEN_NotifyAll,M_);

            //Notify Succ
            if (curBlockRecord.isNotifyBlock()) 
                computeNotifySuccs(curBlockRecord,NotifySucc_Old,worklist);

            /*Notify GEN*/
            if (curBlockRecord.isNotifyBlock())
                GEN[curBlockID] = curBlockRecord.getNotifySuccs().copy();

            computeOUT(curBlockRecord,M_,GEN,KILL,OUT);

            //update worklist
            if (!M_Old[curBlockID].equals(M_[curBlockID])){
                BlockSet tmpSet = M_[curBlockID].copy(); 
                tmpSet.minus(M_Old[curBlockID]);
                
                Iterator e = tmpSet.memberAtomicBlockRecords();
                while (e.hasNext()) {
                    AtomicBlockRecord m = (AtomicBlockRecord)e.next();
                    M_[m.getID()].add(curBlockRecord);
                    worklist.insert(m);
                }
            }
            // OUT feeds the local, start and notify successors, so they are requeued when it changes.
            if (!OUT_Old[curBlockID].equals(OUT[curBlockID])) {
                if (curBlockRecord.getLocalSucc()!=null)
                    worklist.insertAll(curBlockRecord.getLocalSucc());

                if (curBlockRecord.isNotifyBlock())
                    worklist.insertAll(curBlockRecord.getNotifySuccs());

                if (curBlockRecord.getStartSuccs()!=null)
                    worklist.insertAll(curBlockRecord.getStartSuccs());    
            }
        }
    }

    //computationally expensive algorithm for NotifyAll GEN set
    private void computeGEN_NotifyAll(AtomicBlockRecord curBlockRecord,BlockSet[] GEN_NotifyAll)throws JavaMhpException{
        int curBlockID = curBlockRecord.getID();

        Iterator lockRecords = curBlockRecord.getLockRecords().iterator();//L_N
        AtomicBlockRecord nPred = curBlockRecord.getWaitingPred();//predecessor B_n(p)
        while (lockRecords.hasNext()){
            LockRecord o = (LockRecord)lockRecords.next();
            Iterator e = o.getWaitingBlockRecords().memberAtomicBlockRecords();
            while (e.hasNext()){
                AtomicBlockRecord mPred = (AtomicBlockRecord)e.next(); //B_m(p)
                if (M_[mPred.getID()].contains(nPred)){
                    BlockSet tmpSet = M_[mPred.getID()].copy();
                    tmpSet.intersect(M_[nPred.getID()]);
                    Iterator ee = tmpSet.memberAtomicBlockRecords();
                    while (ee.hasNext()){
                        AtomicBlockRecord r = (AtomicBlockRecord)ee.next();
                        if (r.isKind(AtomicBlockRecord.NOTIFYALL))
                            GEN_NotifyAll[curBlockID].add(mPred.getWaitingSucc());
                    }
                }
            }
        }
    }


    /**
     * For each held lock, blocks in this block's M that wait on it get their waiting successor
     * linked as a notify successor in both directions. Notify successors only grow; after each
     * lock they are compared with the snapshot, and any change requeues them all.
     */
    private void computeNotifySuccs(AtomicBlockRecord curBlockRecord,BlockSet[] NotifySucc_Old,DiscardFIFOQueue worklist)throws JavaMhpException{
        int curBlockID = curBlockRecord.getID();

        Iterator lockRecords = curBlockRecord.getLockRecords().iterator();//L_N
        while (lockRecords.hasNext()){
            LockRecord o = (LockRecord)lockRecords.next();
            
            BlockSet tmpSet = M_[curBlockID].copy();
            tmpSet.intersect(o.getWaitingBlockRecords());

            Iterator e = tmpSet.memberAtomicBlockRecords();
            while (e.hasNext()){
                AtomicBlockRecord m = (AtomicBlockRecord)e.next(); 
                curBlockRecord.addNotifySucc(m.getWaitingSucc());
                m.getWaitingSucc().addNotifyPred(curBlockRecord);
            }

            if (!curBlockRecord.getNotifySuccs().equals(NotifySucc_Old[curBlockID])) 
                worklist.insertAll(curBlockRecord.getNotifySuccs());
        }
    }
}
