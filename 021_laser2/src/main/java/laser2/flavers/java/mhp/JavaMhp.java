/*
 * Abstract worklist solver for per-block M sets, where M of a block collects blocks that reach it
 * through its predecessors' OUT sets (BEGIN strips its own thread's blocks). solve(program)
 * allocates an empty M per block and calls the subclass's solve(), which uses initialize for KILL
 * and GEN, then computeM and computeOUT per visited block until nothing changes. getMIPSet derives
 * MIP sets lazily from M plus start and notify successors, and addMIPEdges writes them into the
 * records as edges. program_ and M_ are shared with the subclass.
 */
package laser2.flavers.java.mhp;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.graph.tfg.MIPException;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;

public abstract class JavaMhp implements MIPStrategyInterface {

    protected transient JavaProgram program_;
    protected transient BlockSet[] M_;
    private transient BlockSet[] MIP_; 

    public JavaMhp(){}

    public JavaProgram getJavaProgram(){
        return program_;
    }

    public BlockSet[] getMSet() {
        return M_;
    }

    public BlockSet[] getMIPSet() {
        // Built on the first call after each solve(), then the cached arrays are returned.
        // Before solve() this returns null.
        if (M_ != null && MIP_ == null) {
            MIP_ = new BlockSet[M_.length];
            for (int currentID = 0; currentID < MIP_.length; currentID++) {
                // IDs are taken as 0 to length minus one, matching allocateArray's one set per
                // block.
                AtomicBlockRecord currentBlockRecord = program_.getAtomicBlockRecord(currentID);
                computeMIP(currentBlockRecord);
            }
        }
        return MIP_;
    }

    protected abstract void solve()throws JavaMhpException;

    public void solve(JavaProgram program) throws MIPException{
        program_ = program;
        M_ = BlockSet.allocateArray(program_);
        // Dropping the cache makes getMIPSet rebuild from the new M sets.
        MIP_ = null;
        solve();
    }

    /**
     * args must be exactly one CriticalRegionTable, from which a JavaProgram is built, solved and
     * given its MIP edges; anything else throws JavaMhpException.
     */
    public void solveAndAdd(TfgInterface tfg, Object[] args)throws MIPException,TfgException{
        if ((args==null)||(args.length!=1)){
            throw new JavaMhpException("JavaMhp solveAndAdd requires only the CriticalRegionTable.");
        }
        else if ( !(args[0] instanceof CriticalRegionTable)){
            throw new JavaMhpException("JavaMhp solveAndAdd requires only the CriticalRegionTable.");
        }
        else{
            solve(new JavaProgram((CriticalRegionTable)args[0]));
            addMIPEdges();
        }
    }


    //add the MIP edges to the atomic block graph
    protected void addMIPEdges() throws AbstractTfgException, JavaMhpException {
        if (M_==null)
            throw new JavaMhpException("M sets are not available yet.");

        BlockSet[] MIP = getMIPSet();

        Iterator itt = program_.getAllAtomicBlockRecords().iterator();
        while (itt.hasNext()) {
            AtomicBlockRecord n = (AtomicBlockRecord) itt.next();
            Iterator e = MIP[n.getID()].memberAtomicBlockRecords();
            while (e.hasNext()) {
                AtomicBlockRecord m = (AtomicBlockRecord) e.next();
                n.addMIPEdges(m);
            }
        }
    }

    /**
     * Worklist pass seeded with every JOIN block. Each visit intersects its local predecessors'
     * sets, then a JOIN adds finished blocks: one target thread adds all that thread's blocks and
     * its END block's set; several targets add only the intersection of their END sets. A change
     * requeues local successors and, for an END, the JOINs waiting on its thread.
     */
    protected BlockSet[] computeJoinKill(){
        BlockSet[] JoinKILL_Old = BlockSet.allocateArray(program_);
        BlockSet[] JoinKILL = BlockSet.allocateArray(program_);

        // Holds the END block's own BlockSet object, not a copy; the loop updates JoinKILL entries
        // in place, so lookups here see current values, and replacing an array entry would detach
        // them.
        Map endMap = new HashMap();

        SetMap joinSetMap = new SetMap();

        DiscardFIFOQueue worklist = new DiscardFIFOQueue();
        worklist.init(program_);

        Iterator itt = program_.getAllAtomicBlockRecords().iterator();
        while (itt.hasNext()) {
            AtomicBlockRecord curBlockRecord = (AtomicBlockRecord) itt.next();

            if (curBlockRecord.isKind(AtomicBlockRecord.JOIN)){
                Iterator threads = curBlockRecord.getTargetThreads().iterator();
                while (threads.hasNext()){
                    joinSetMap.add(threads.next(),curBlockRecord);
                }
                worklist.insert(curBlockRecord);
            }

            if (curBlockRecord.isKind(AtomicBlockRecord.END)){
                JavaThreadRecord ownerThread = curBlockRecord.getOwnerThread();
                endMap.put(ownerThread,JoinKILL[curBlockRecord.getID()]);
            }
        }

        while(!worklist.isEmpty()) {

            AtomicBlockRecord curBlockRecord = worklist.remove();
            int curBlockID = curBlockRecord.getID();

            JoinKILL_Old[curBlockID] = JoinKILL[curBlockID].copy();

            // The first predecessor's set is copied in and the rest intersect it; a block with no
            // local predecessors keeps its previous set.
            Iterator it = curBlockRecord.getLocalPred().iterator();
            boolean firstOne = true;
            while (it.hasNext()){
                AtomicBlockRecord m = (AtomicBlockRecord)it.next();
                if (firstOne) {
                    JoinKILL[curBlockID].clear();
                    JoinKILL[curBlockID].union(JoinKILL[m.getID()]);
                    firstOne = false;
                }
                else
                    JoinKILL[curBlockID].intersect(JoinKILL[m.getID()]);
            }

            if (curBlockRecord.isKind(AtomicBlockRecord.JOIN)){
                Set targetThreads = curBlockRecord.getTargetThreads();
                Iterator tit = targetThreads.iterator();
                JavaThreadRecord targetThread = (JavaThreadRecord)tit.next();                
                if (targetThreads.size()!=1){
                    // Each target thread is expected to have an END entry. With END sets {3,4} and
                    // {4,9}, tmpSet becomes {4}.
                    BlockSet tmpSet = ((BlockSet)endMap.get(targetThread)).copy();
                    while (tit.hasNext())
                        tmpSet.intersect((BlockSet)endMap.get(tit.next()));
                    JoinKILL[curBlockID].union(tmpSet);
                }
                else{
                    // A single target thread with blocks {7,8} and END set {2} adds {2,7,8}.
                    JoinKILL[curBlockID].union(targetThread.getAllAtomicBlockRecords());
                    JoinKILL[curBlockID].union((BlockSet)endMap.get(targetThread));
                }                    
            }

            if (!JoinKILL_Old[curBlockID].equals(JoinKILL[curBlockID].copy())){
                if (curBlockRecord.getLocalSucc()!=null) 
                    worklist.insertAll(curBlockRecord.getLocalSucc());
                if (curBlockRecord.isKind(AtomicBlockRecord.END)){
                    Set s = joinSetMap.getSet(curBlockRecord.getOwnerThread());
                    if (s!=null)
                        worklist.insertAll(s);
                }
            }
        }

        return JoinKILL;
    }

    /**
     * Fills KILL and GEN by block kind and seeds the worklist with the main thread's START blocks;
     * other entries keep what the caller allocated. Each branch assigns a new KILL set, so a block
     * matching several kinds keeps the last matching branch's set.
     */
    protected void initialize(DiscardFIFOQueue worklist,BlockSet[] KILL,BlockSet[] GEN){
        
        BlockSet[] JoinKILL = computeJoinKill();

        worklist.init(program_);

        Iterator itt = program_.getAllAtomicBlockRecords().iterator();

        while (itt.hasNext()) {

            AtomicBlockRecord curBlockRecord = (AtomicBlockRecord) itt.next();
            int curID = curBlockRecord.getID();

            /* JOIN Primitive and Join KILL */
            if (curBlockRecord.isKind(AtomicBlockRecord.JOIN)){
                // Shares the JoinKILL object rather than copying it.
                KILL[curID] = JoinKILL[curID];
            }

            /* ENTER Primitive and Enter KILL*/
            if ((curBlockRecord.isKind(AtomicBlockRecord.NOTIFYENTRY))||
                (curBlockRecord.isKind(AtomicBlockRecord.ENTRY))){
                Iterator lockRecords = curBlockRecord.getLockRecords().iterator();

                // The block must hold at least one lock record, or next() throws. KILL is the
                // intersection of all held monitors: {1,2,5} and {2,5,6} give {2,5}.
                LockRecord lock = (LockRecord)lockRecords.next(); 
                BlockSet monitor = lock.getMonitor(); 
                KILL[curID] = monitor.copy();

                while (lockRecords.hasNext()){
                    LockRecord curLock = (LockRecord)lockRecords.next();
                    BlockSet curMonitor = curLock.getMonitor(); 
                    KILL[curID].intersect(curMonitor);
                }
            }

            /* NotifyALL Primitive and NotifyAll KILL*/
            if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFYALL)){
                Set notifyAllLockRecords = curBlockRecord.getLockRecords();
                // Stays empty unless the block holds exactly one lock record and its atomic
                // block's lock count is one.
                KILL[curID] = new BlockSet(program_);
                
                //only if|L_N| = 1, |B_n.L| = 1
                if ((notifyAllLockRecords.size()==1)&&
                    (curBlockRecord.getAtomicBlock().getLockCount()==1)){
                        
                    LockRecord notifyAllLockRecord = (LockRecord)notifyAllLockRecords.iterator().next();
                    Iterator waitingBlockRecordsItr = notifyAllLockRecord.getWaitingBlockRecords().memberAtomicBlockRecords();
                    while (waitingBlockRecordsItr.hasNext()){
                        AtomicBlockRecord curWaitingBlockRecord = (AtomicBlockRecord)waitingBlockRecordsItr.next();
                        Set curWaitingLockRecords =  curWaitingBlockRecord.getLockRecords(); 
                        if ((curWaitingBlockRecord.getOwnerThread()!=curBlockRecord.getOwnerThread())&&
                            (curWaitingLockRecords.size()==1)&&
                            (curWaitingBlockRecord.getAtomicBlock().getLockCount()==1))// not the same as notifyAllThread
                            KILL[curID].add(curWaitingBlockRecord);
                    }    
                }
            }
            
            /* Notify Primitive and Notify KILL */
            if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFY)){
                Set notifyLockRecords = curBlockRecord.getLockRecords();
                KILL[curID] = new BlockSet(program_);

                //only if|L_N| = 1, |B_n.L| = 1 and |B_n(f)| = 1
                if ((notifyLockRecords.size()==1)&&
                    (curBlockRecord.getAtomicBlock().getLockCount()==1)){                        
                    LockRecord notifyLockRecord = (LockRecord)notifyLockRecords.iterator().next();
                    // Kills only when exactly one waiting block is returned for the owner thread
                    // and that block also holds a single lock.
                    BlockSet waitingBlockRecords = notifyLockRecord.getWaitingBlockRecords(curBlockRecord.getOwnerThread());
                    if (waitingBlockRecords.numberOfBlocks()==1){
                        AtomicBlockRecord waitingBlockRecord = (AtomicBlockRecord)waitingBlockRecords.memberAtomicBlockRecords().next();
                        Set waitingLockRecords = waitingBlockRecord.getLockRecords();
                        
                        if ((waitingLockRecords.size()==1)&&
                            (waitingBlockRecord.getAtomicBlock().getLockCount()==1))
                            KILL[curID].add(waitingBlockRecord);
                    }
                }
            }

            /* START Primitive and Start GEN */
            if (curBlockRecord.isKind(AtomicBlockRecord.START)){
                GEN[curBlockRecord.getID()] = new BlockSet(program_);

                Iterator it = curBlockRecord.getStartSuccs().iterator();

                while (it.hasNext())
                    GEN[curBlockRecord.getID()].add((AtomicBlockRecord)it.next());
                // Only main-thread starts seed the worklist; other blocks are queued as OUT and M
                // changes spread.
                if (curBlockRecord.getOwnerThread().isMainThread())
                    worklist.insert(curBlockRecord);
            }
        }

    }

    /**
     * Only adds to M and never clears it, so M grows across visits. BEGIN unions start
     * predecessors' OUT minus its own thread's blocks; NOTIFYENTRY unions notify predecessors'
     * OUT_Full, intersects with its waiting predecessor's, then adds the NotifyAll GEN; other
     * kinds union local predecessors' OUT.
     */
    protected void computeM(AtomicBlockRecord curBlockRecord,BlockSet[] OUT,BlockSet[] OUT_Full,BlockSet[] GEN_NotifyAll,BlockSet[] M)throws JavaMhpException{
        int curBlockID = curBlockRecord.getID();
                
        if (curBlockRecord.isKind(AtomicBlockRecord.BEGIN)) {
            Iterator it = curBlockRecord.getStartPreds().iterator();
            while (it.hasNext()) {
                AtomicBlockRecord p = (AtomicBlockRecord)it.next();
                M[curBlockID].union(OUT[p.getID()]);
            }
            M[curBlockID].minus(curBlockRecord.getOwnerThread().getAllAtomicBlockRecords());
        }
                
        //Notify Succ
        else if (curBlockRecord.isKind(AtomicBlockRecord.NOTIFYENTRY)){
            BlockSet M_tmp1 = new BlockSet(program_);

            Iterator e = curBlockRecord.getNotifyPreds().memberAtomicBlockRecords();
            while (e.hasNext()){
                AtomicBlockRecord p = (AtomicBlockRecord)e.next();
                M_tmp1.union(OUT_Full[p.getID()]);
            }

            BlockSet M_tmp2 = new BlockSet(program_);
            AtomicBlockRecord p = curBlockRecord.getWaitingPred();
            M_tmp2.union(OUT_Full[p.getID()]);

            // Notify predecessors giving {2,3,8} and waiting predecessor {3,8,9} leave {3,8}
            // before the NotifyAll GEN is added.
            M_tmp1.intersect(M_tmp2);
            M_tmp1.union(GEN_NotifyAll[curBlockID]);
            M[curBlockID].union(M_tmp1);
        }

        else{
            Iterator it = curBlockRecord.getLocalPred().iterator();
            while (it.hasNext()) {
                AtomicBlockRecord p = (AtomicBlockRecord)it.next();
                M[curBlockID].union(OUT[p.getID()]); 
            }
        }


    }

    /**
     * A fresh set holding M plus start and notify successors, so MIP never shares M's bits.
     */
    protected void computeMIP(AtomicBlockRecord curBlockRecord){
        int curBlockID = curBlockRecord.getID();

        MIP_[curBlockID] = new BlockSet(program_);
        MIP_[curBlockID].union(M_[curBlockID]);
        if (curBlockRecord.getStartSuccs()!=null)
            MIP_[curBlockID].addAll(curBlockRecord.getStartSuccs());
        MIP_[curBlockID].union(curBlockRecord.getNotifySuccs());
    }

    /**
     * OUT = (M ∪ GEN) − KILL on a copy of M: M {1,4}, GEN {6}, KILL {4} give {1,6}.
     */
    protected void computeOUT(AtomicBlockRecord curBlockRecord,BlockSet[] M,BlockSet[] GEN,BlockSet[] KILL,BlockSet[] OUT){
        int curBlockID = curBlockRecord.getID();
        
        OUT[curBlockID] = M[curBlockID].copy();
        OUT[curBlockID].union(GEN[curBlockID]);
        OUT[curBlockID].minus(KILL[curBlockID]);
    }

    /**
     * solve must have run first, since M is null before.
     */
    public void print(Writer out) throws IOException {

        BlockSet[] M = getMSet();
        String LS = System.getProperty("line.separator");

        for (int currN = 0; currN < M.length ; currN++) {
            out.write("M["+currN+"]: "+LS);
            Iterator currMItr = M[currN].memberAtomicBlockRecords();
            while (currMItr.hasNext()) {
                AtomicBlockRecord currM = (AtomicBlockRecord) currMItr.next();
                out.write("\t"+currM.getID()+LS);
            }
            out.write(LS);
        }
    }
}
