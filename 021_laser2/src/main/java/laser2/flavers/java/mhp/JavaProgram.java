package laser2.flavers.java.mhp;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.tfg.ThreadNode;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.graph.PredecessorNodeEnumeration;

/**
 * This class represents the whole Java program, including the threads and
 * the atomic block records belonging to each thread. Thus it is a repository
 * of JavaThreadRecord's and their associated AtomicBlockRecord's.
 */
public class JavaProgram {
    /**
     * Lookup tables filled by preprocess; all three exist before any record is created or linked.
     */
    private JavaTfg               tfg_;
    private CriticalRegionTable   crTable_;
    private LockRecordTable       lockRecordTbl_;
    private AtomicBlockRecordTable   abRecordTbl_;
    private JavaThreadRecordTable threadRecordTbl_;

    /**
     * Compile-time switch for trace(); while it is false nothing is printed, though callers still
     * build their message strings.
     */
    public static final boolean trace = false;

    /**
     * Creates a new JavaProgram from a JavaTfg and its calculated critical
     * regions. During preprocessing, all AtomicBlockRecord's are created
     * and nested inside their appropriate JavaThreadRecord's. These
     * are contained within this JavaProgram instance.
     */
    public JavaProgram(CriticalRegionTable crTable) throws JavaMhpException, AbstractTfgException {
        // A null table is refused up front because the graph itself is taken from it on the next
        // line.
        if (crTable == null) {
            throw new IllegalArgumentException("The CriticalRegionTable must be non-null.");
        }

        tfg_ = crTable.getTfg();
        crTable_ = crTable;
        // The tables are handed this program before preprocess has filled anything, so they must
        // not rely on its records while being constructed.
        abRecordTbl_ = new AtomicBlockRecordTable(this);
        lockRecordTbl_ = new LockRecordTable(this);
        threadRecordTbl_ = new JavaThreadRecordTable(this);

        preprocess();
    }

    public Collection getAllAtomicBlockRecords() {
        return abRecordTbl_.getAllAtomicBlockRecords();
    }

    public AtomicBlockRecord getAtomicBlockRecord(JavaTfgNode node) {
        return abRecordTbl_.getAtomicBlockRecord(node);
    }

    /**
     * Maps a numeric ID to its atomic block in the graph, then maps that block to its record in
     * the block-record table.
     */
    public AtomicBlockRecord getAtomicBlockRecord(int id) {
        AtomicBlock ab = tfg_.getAtomicBlock(id);

        return abRecordTbl_.getAtomicBlockRecord(ab);
    }

    public Collection getAllThreadRecords() {
        return threadRecordTbl_.getAllThreadRecords();
    }

    /**
     * Returns the JavaTfg associated with this JavaProgram.
     */
    public JavaTfg getTfg() {
        return tfg_;
    }



    /***
     *** Helper methods to assist constructor
     ***/

    private void preprocess()
        throws JavaMhpException, AbstractTfgException
    {
        // Order matters: record creation sets the kinds, owner threads, begin and end records and
        // lock records that every later step reads, and its start map is used only by
        // constructStartRelations.
        SetMap startMap = this.constructAtomicBlockRecords();

        this.addLocalEdges();

        // Needs each thread's begin record, which was set while records were built.
        this.constructStartRelations(startMap);

        // Needs each join block's target threads and each target thread's end record, all set
        // while records were built.
        this.constructJoinRelations();

        // Runs last because it looks up block records by node and reads the lock records attached
        // to each block.
        this.buildMonitorMap();
        
    }

    /**
     * Returns a mapping of thread records to the set of atomic block records
     * which start that thread.
     */
    private SetMap constructAtomicBlockRecords()
        throws JavaMhpException
    {
        // Keyed by the thread being started; each value is the set of START block records that
        // name that thread as target.
        SetMap startMap = new SetMap();

        Iterator it =  tfg_.getAllAtomicBlocks().iterator();
        while (it.hasNext()) {
            AtomicBlock curBlock = (AtomicBlock)it.next();
            AtomicBlockRecord curBlockRecord = abRecordTbl_.createAtomicBlockRecord(curBlock);
            // Each block record joins the thread record of its block's thread and points back to
            // it as owner, so both directions agree.
            JavaThreadRecord jtr = threadRecordTbl_.getThreadRecord(curBlock.getThread());

            jtr.addAtomicBlockRecord(curBlockRecord);
            curBlockRecord.setOwnerThread(jtr);

            Set nodes = curBlock.getAllTfgNodes();
            Iterator nodesItr = nodes.iterator();
            while (nodesItr.hasNext()) {
                // Every node of an atomic block is treated as a LocalNode and mapped to this
                // record, which later node-based lookups rely on.
                LocalNode node = (LocalNode)nodesItr.next();
                abRecordTbl_.addNodeToAtomicBlockRecord(node, curBlockRecord);

                // If it's a lock node, add the lock record to this atomic block
                if (node instanceof LockNode) {
                    Lock lock = ((LockNode)node).getLock();
                    LockRecord lockRecord = lockRecordTbl_.getLockRecord(lock);
                    // The lock record is attached for every lock action, not only for lock entry;
                    // setKind is called once per lock or thread node, so a block with several such
                    // nodes gets several calls.
                    curBlockRecord.addLockRecord(lockRecord);
                    switch (((LockNode)node).getAction()) {
                        case LockNode.LOCK:
                            curBlockRecord.setKind(AtomicBlockRecord.ENTRY);
                            break;
                        case LockNode.NOTIFY:
                            if (((LockNode)node).getWasNotifyAll()) {
                                curBlockRecord.setKind(AtomicBlockRecord.NOTIFYALL);
                            } else {
                                curBlockRecord.setKind(AtomicBlockRecord.NOTIFY);
                            }
                            break;
                        case LockNode.UNLOCK:
                            curBlockRecord.setKind(AtomicBlockRecord.EXIT);
                            break;
                        case LockNode.UNWAIT:
                            curBlockRecord.setKind(AtomicBlockRecord.NOTIFYENTRY);
                            break;
                        case LockNode.WAIT:
                            curBlockRecord.setKind(AtomicBlockRecord.WAIT);
                            break;
                        case LockNode.WAITING:
                            curBlockRecord.setKind(AtomicBlockRecord.WAITING);
                            // Only waiting blocks are registered on the lock as waiting; the
                            // solver intersects candidate blocks with this set when it pairs
                            // notify blocks with waiters.
                            lockRecord.addWaitingBlockRecord(curBlockRecord);
                            break;
                        default:
                            break;
                    }
                }

                // If it's a thread node, record its target thread and kind
                if (node instanceof ThreadNode) {
                    
                    JavaThread targetThread = ((ThreadNode)node).getThreadArg();
                    JavaThreadRecord targetThreadRecord = threadRecordTbl_.getThreadRecord(targetThread);
                    curBlockRecord.addTargetThread(targetThreadRecord);

                    // Thread actions other than the four handled here make no setKind call.
                    switch (((ThreadNode)node).getAction()) {
                        case ThreadNode.BEGIN:
                            curBlockRecord.setKind(AtomicBlockRecord.BEGIN);
                            // A thread's begin and end records come from its BEGIN and END blocks;
                            // the start and join steps read them later.
                            curBlockRecord.getOwnerThread().setBeginBlockRecord(
                                curBlockRecord);
                            break;
                        case ThreadNode.END:
                            curBlockRecord.setKind(AtomicBlockRecord.END);
                            curBlockRecord.getOwnerThread().setEndBlockRecord(
                                curBlockRecord);
                            break;
                        case ThreadNode.JOIN:
                            curBlockRecord.setKind(AtomicBlockRecord.JOIN);
                            break;
                        case ThreadNode.START:
                            curBlockRecord.setKind(AtomicBlockRecord.START);
                            // A START block is filed under the thread it starts, so one thread may
                            // collect several starting blocks.
                            startMap.add(targetThreadRecord, curBlockRecord);
                            break;
                    }
                }
            }
        }

        return startMap;
    }

    /**
     * Local edges are edges inside a single thread.
     */
    private void addLocalEdges()
        throws JavaMhpException
    {
        // Builds intra-thread edges: for every begin node of every block, each control-flow
        // predecessor's record is linked to this one in both directions. If a predecessor node
        // lies in the same block, the record becomes its own local successor, which the solver
        // treats as a self-loop.
        Iterator it = abRecordTbl_.getAllAtomicBlockRecords().iterator();
        while (it.hasNext()) {
            AtomicBlockRecord curBlockRecord = (AtomicBlockRecord)it.next();

            // Iterate through each entry point of this atomic block
            Set nodes = curBlockRecord.getAtomicBlock().getBeginNodes();
            Iterator nodesItr = nodes.iterator();
            while (nodesItr.hasNext()) {
                LocalNode node = (LocalNode)nodesItr.next();

                // Iterate through each predecessor to that entry point
                Enumeration allPredsEnum = new PredecessorNodeEnumeration(node.getCFPredecessorEdges());
                while (allPredsEnum.hasMoreElements()) {
                    JavaTfgNode predecessorNode = (JavaTfgNode)allPredsEnum.nextElement();

                    // Associate the corresponding atomic block record of the predecessor
                    // with my new successor. Then associate the new threadrecord graph node
                    // with its new predecessor.
                    AtomicBlockRecord predBlockRecord = abRecordTbl_.getAtomicBlockRecord(predecessorNode);
                    // Predecessor nodes without a block record add no edge.
                    if (predBlockRecord == null) {
                        // Skip predecessors that have no atomic block record.
                    } else {
                        predBlockRecord.addLocalSucc(curBlockRecord);
                        // The check runs right after each addition, so for a predecessor of the
                        // kind tested here the exception is thrown as soon as its successor set
                        // holds two records.
                        if (predBlockRecord.isKind(96) &&
                            predBlockRecord.getLocalSucc().size() > 1)
                        {
                            throw new JavaMhpException("A wait/waiting block should have "+
                                "only a single successor.");
                        }

                        curBlockRecord.addLocalPred(predBlockRecord);
                        // Likewise, a current block of the kind tested here may not gain a second
                        // local predecessor; the exception aborts preprocessing and with it the
                        // constructor.
                        if (curBlockRecord.isKind(80) &&
                            curBlockRecord.getLocalPred().size() > 1) {
                            throw new JavaMhpException("A waiting/notified-entry block should have "+
                                "only a single predecessor.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Links each thread's begin record to every START block that starts it, in both directions.
     * Example: if blocks 4 and 9 both start thread T, T's begin record gets start predecessors 4
     * and 9, and each of them gets that begin record as a start successor.
     */
    private void constructStartRelations(SetMap startMap) {
        Iterator it = threadRecordTbl_.getAllThreadRecords().iterator();
        while (it.hasNext()) {
            JavaThreadRecord thread = (JavaThreadRecord)it.next();
            AtomicBlockRecord beginBlockRecord = thread.getBeginBlockRecord();

            Set s = startMap.getSet(thread);
            // Threads that no START block targets have no entry in the map and get no start edges.
            if (s == null) continue;

            Iterator itt = s.iterator();
            while(itt.hasNext()) {
                AtomicBlockRecord startBlockRecord = (AtomicBlockRecord)itt.next();

                beginBlockRecord.addStartPred(startBlockRecord);
                startBlockRecord.addStartSucc(beginBlockRecord);
            }
        }
    }

    /**
     * Links each JOIN block to the end record of every thread it joins, as a join predecessor, and
     * links that end record back to the join block as a join successor.
     */
    private void constructJoinRelations() {
        Iterator it = abRecordTbl_.getAllAtomicBlockRecords().iterator();
        while (it.hasNext()) {
            AtomicBlockRecord curBlockRecord = (AtomicBlockRecord)it.next();
            if (curBlockRecord.isKind(AtomicBlockRecord.JOIN)) {
                Iterator targetThreads = curBlockRecord.getTargetThreads().iterator();
                while (targetThreads.hasNext()) {
                    JavaThreadRecord targetThread = (JavaThreadRecord)targetThreads.next();
                    AtomicBlockRecord endBlockRecord = targetThread.getEndBlockRecord();

                    curBlockRecord.addJoinPred(endBlockRecord);
                    endBlockRecord.addJoinSucc(curBlockRecord);
                }
            }
        }
    }

    /**
     * For each lock and each thread name owning it, decides which block records lie fully inside
     * that lock's monitor. Candidate blocks come from the nodes of the lock's MUST set for that
     * thread. A block passes when all of its nodes that are in MAY or NOT for that thread are also
     * in MUST. Passing blocks are added to the lock record's monitor.
     */
    private void buildMonitorMap() {

        Iterator lockRecsItr = lockRecordTbl_.getAllLockRecords().iterator();

        while (lockRecsItr.hasNext()) {

            LockRecord              currLockRec       = (LockRecord)lockRecsItr.next();
            Lock                    currLock          = currLockRec.getLock();
            CriticalRegion          currLockCR        = crTable_.getCriticalRegion(currLockRec.getLock());

            // These trace calls print only when the trace flag is on.
            trace("CurrLock: " + currLockRec);
            trace("\tMUST(CurrLock): " + currLockCR.getMUST());
            trace("\tMAY(CurrLock): " + currLockCR.getMAY());
            trace("\tNOT(CurrLock): " + currLockCR.getNOT());
            trace("");

            Iterator threadNamesItr = currLock.getOwnerSet().iterator();

            while (threadNamesItr.hasNext()) {

                String                  currThreadName    = (String)threadNamesItr.next();
                SortedSet               currLockMUST      = currLockCR.getMUST(currThreadName);
                SortedSet               currLockNOT       = currLockCR.getNOT(currThreadName);
                // ALL is MAY joined with NOT for this thread, ordered by the graph node
                // comparator.
                SortedSet               currLockALL       = new TreeSet(new TfgNodeComparator());
                currLockALL.addAll(currLockCR.getMAY(currThreadName));
                currLockALL.addAll(currLockNOT);
                // A fresh visited set for each lock and thread name means a block is judged once
                // per pair, even when several of its nodes are in MUST.
                Set                     currVisited       = new LinkedHashSet();

                trace("\t" + "CurrThreadName: " + currThreadName);
                trace("\t\tMUST(CurrLock,CurrThread): " + currLockMUST);
                trace("\t\tMAY(CurrLock,CurrThread): " + currLockCR.getMAY(currThreadName));
                trace("\t\tNOT(CurrLock,CurrThread): " + currLockNOT);
                trace("");

                Iterator currentLockMUSTItr = currLockMUST.iterator();

                while (currentLockMUSTItr.hasNext()) {

                    LocalNode               currNodeMUST      = (LocalNode)currentLockMUSTItr.next();
                    AtomicBlockRecord       currBlockRec      = abRecordTbl_.getAtomicBlockRecord(currNodeMUST);

                    AtomicBlock             currBlock         = currBlockRec.getAtomicBlock();

                    trace("\t\t" + "CurrBlock: " + currBlockRec);

                    // Check if the current block is already handled
                    if (!currVisited.contains(currBlockRec)) {

                        Set             currBlockALL              = currBlock.getAllTfgNodes();
                        // After retainAll the set holds the block's nodes that are in MAY or NOT;
                        // if there are none, containsAll on the empty set is true and the block
                        // counts as in the monitor. Example: with nodes {a,b,c}, MAY or NOT {b}
                        // and MUST {a,c}, the kept set is {b}, which is not in MUST, so the block
                        // stays out.
                        currBlockALL.retainAll(currLockALL);

                        Set             currBlockLocks            = currBlockRec.getLockRecords();

                        boolean         isInMonitor               = false;
                        boolean         notIsInMonitor            = false;

                        trace("\t\t\t" + "ALL: " + currBlockALL);
                        trace("\t\t\t" + "LockCount: " + currBlock.getLockCount());
                        trace("\t\t\t" + "Locks: " + currBlockLocks);

                        // The block is marked visited before the decision, so a block that fails
                        // is not retried for the same lock and thread.
                        currVisited.add(currBlockRec);
                        // Every branch applies the same MUST test except one: a block whose only
                        // lock record is this lock, but whose lock count is above one, passes only
                        // if it has exactly one begin node and that node is tau.
                        if (currBlockLocks != null && !currBlockLocks.isEmpty()) {
                            if (!currBlockLocks.contains(currLockRec)) {
                                // Any lock except CurrLock in Locks.
                                // Assert inMonitor => (BlockALL belongsto MUST).
                                isInMonitor = currLockMUST.containsAll(currBlockALL);
                            } else {
                                if (currBlock.getLockCount() == 1) {
                                // Only CurrLock in Locks.
                                // Assert inMonitor => (BlockALL belongsto MUST).
                                    isInMonitor = currLockMUST.containsAll(currBlockALL);
                                } else {
                                    if (currBlockLocks.size() >= 2) {
                                        // Another lock in Locks.
                                        // Assert inMonitor => (BlockALL belongsto MUST).
                                        isInMonitor = currLockMUST.containsAll(currBlockALL);
                                    } else {
                                        // Only CurrLock in Locks and LockCount > 1.
                                        Set     currAtomicBeginNodes       = currBlock.getBeginNodes();
                                        // The first begin node is taken before the size check, and
                                        // the tau test is used only when there is exactly one
                                        // begin node.
                                        LocalNode		currAtomicBeginNode		= (LocalNode)currAtomicBeginNodes.iterator().next();

                                        if (currAtomicBeginNodes.size() == 1 && currAtomicBeginNode.isTau()) {
                                            // CurrentNode is tau. Assert inMonitor => (BlockALL belongsto MUST).
                                            isInMonitor = currLockMUST.containsAll(currBlockALL);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Assert inMonitor => (BlockALL belongsto MUST).
                            isInMonitor = currLockMUST.containsAll(currBlockALL);
                        }

                        if (isInMonitor) {
                            trace("\t\t\t" + "MUSTResult: MUST");
                            // Blocks that fail are only traced and never removed, so a monitor
                            // only grows.
                            currLockRec.addToMonitor(currBlockRec);
                        } else {
                            trace("\t\t\t" + "MUSTResult: MAY");
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes this program as a dot graph.
     */
    public void toDot (PrintWriter out) {
        // Opens a graph named after the flow graph; each thread becomes a blue cluster, numbered
        // in iteration order.
        out.println("digraph  " + tfg_.getName() + " {");

        // Init and Final edges are collected here and written after all clusters, so those two
        // nodes are not drawn inside any thread cluster.
        String ss = "";

        Iterator keys = threadRecordTbl_.getAllThreadRecords().iterator();
        int i = 0;
        while (keys.hasNext()) {
            JavaThreadRecord thread = (JavaThreadRecord)keys.next();

            out.println("subgraph cluster_" + i++ + " {");
            out.println("label=\"" + thread.getName() + "\"");
            out.println("color=blue;");

            BlockSet blocks = thread.getAllAtomicBlockRecords();
            Iterator e = blocks.memberAtomicBlockRecords();
            while (e.hasNext()) {
                AtomicBlockRecord currentBlockRecord = (AtomicBlockRecord)e.next();

                // A BEGIN block is linked from Init and an END block to Final; because of the
                // else-if, a block that passes both tests gets only the Init edge.
                if (currentBlockRecord.isKind(AtomicBlockRecord.BEGIN)) {
                    ss += "Init->" + currentBlockRecord.getID() + ";";
                } else if (currentBlockRecord.isKind(AtomicBlockRecord.END)) {
                    ss += currentBlockRecord.getID() + "->Final;";
                }

                // START and JOIN blocks get one label line per target thread, so with several
                // targets the same node ID is declared once per target.
                if (currentBlockRecord.isKind(AtomicBlockRecord.JOIN) ||
                    currentBlockRecord.isKind(AtomicBlockRecord.START)) {
                    Iterator targetThreads = currentBlockRecord.getTargetThreads().iterator();
                    while (targetThreads.hasNext()) {
                         JavaThreadRecord targetThread = (JavaThreadRecord)targetThreads.next();
                         out.println(currentBlockRecord.getID() + "[ label=\"" +
                                     currentBlockRecord.getID() + " " +
                                     currentBlockRecord.getKindName() + " " +
                                     targetThread.getName() + " \"];");
                    }
                } else {
                    out.println(currentBlockRecord.getID() + "[ label=\"" + currentBlockRecord.getID() + " " + currentBlockRecord.getKindName() + "\"];");
                }
                // Local edges are written inside the owning thread's cluster.
                Set localSucc = currentBlockRecord.getLocalSucc();
                if (localSucc != null) {
                    Iterator it = localSucc.iterator();
                    while (it.hasNext()) {
                        AtomicBlockRecord succBlock = (AtomicBlockRecord)it.next();
                        out.println(currentBlockRecord.getID() + " -> " + succBlock.getID() + ";");
                    }
                }
            }

            out.println("}");

        }


        // Start edges cross threads, so they are written after all clusters and colored crimson.
        Iterator itt = abRecordTbl_.getAllAtomicBlockRecords().iterator();
        while (itt.hasNext()) {
            AtomicBlockRecord currentBlockRecord = (AtomicBlockRecord)itt.next();

            Set startSucc = currentBlockRecord.getStartSuccs();
            if (startSucc != null) {
                Iterator it = startSucc.iterator();
                while (it.hasNext()) {
                    AtomicBlockRecord succBlock = (AtomicBlockRecord)it.next();
                    out.println(currentBlockRecord.getID() + " -> " + succBlock.getID() + " [color=crimson];");
                }
            }
        }

        out.println(ss);

        out.println("Init [shape=triangle];");
        out.println("Final [shape=invtriangle ];");

        out.println("}");
    }

    /**
     * Prints with a class prefix only when the trace constant is true.
     */
    public static final void trace(Object what) {
        if (trace) System.out.println("[JavaProgram] " + what);
    }
}
