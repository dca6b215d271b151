package laser2.flavers.java.mhp;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaEdgeKinds;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.LocalNode;

/**
 * AtomicBlockRecord represents Atomic block in JAVA MayHappeningParrallel.
 * It is used by the AtomicBlock for JavaMhpAnalysis.
 * It maintains its' intra-thread predecessors (preds), 
 * interthread predecessor (must), intrathread sucessors (succs),
 * interthread successor (must) and all related lockInfo.
 */
public class AtomicBlockRecord {
    /*
     * Total order program: created TFG for concurrent objects
     * Used to FIND/SET lockInfo for TFG node
     */
    private JavaProgram program_;
    /*
     * The atomic block assocaited with this record
     */
    private AtomicBlock ablock_;
    /*
     * The atomic block's thread successors
     * set of {@code AtomicBlockRecord}
     */
    private Set localSucc_;
    /*
     * The atomic block's thread predecessors
     */
    private Set localPred_;
    /*
     * The atomic block's startSucc block
     * Set of {@code AtomicBlockRecord}
     */
    private Set startSucc_; 
    /*
     * The atomic block's start preds block
     */
    private Set startPred_;
    /*
     * The atomic block's join succs block
     * Set of {@code AtomicBlockRecord}
     */
    private Set joinSucc_; 
    /*
     * The atomic block's join preds block
     */
    private Set joinPred_;
    /*
     * The atomic block's notify preds block
     * The base should not contain join or waiting atomic block 
     */
    private BlockSet notifyPred_; 
    /*
     * The atomic block's notify succ block
     */
    private BlockSet notifySucc_;
    /*
     * The lockRecords for JavaMhpAnalysis
     * Set of {@code LockRecord}
     */
    private Set lockRecords_;
    /*
     * The target thread record in-case this atomic block
     * represents the start or join block
     * Set of {@code JavaThreadRecord}
     */
    private Set targetThreadRecords_;
    /*
     * Owner thread of this atomic block in MHP Analysis
     */
    private JavaThreadRecord ownerThreadRecord_;
    /**
     * Bit set flags showing the kind of atomic block
     */
    private int kind_; 
    // wake one waiting thread -- the others keep waiting;
    //this may result in indefinitely waiting!!!
    public static final int NOTIFY      = 1;
    // wake-all thread -- all of them will be invoked and 
    // no waiting thread will be left over forever
    public static final int NOTIFYALL   = 1 << 1; 
    /**
     * The kinds are distinct bits, so one block can carry several kinds at once, for example ENTRY
     * | WAIT.
     */
    public static final int ENTRY       = 1 << 2; // Enter the object
    public static final int EXIT        = 1 << 3; // Exit the object
    public static final int NOTIFYENTRY = 1 << 4; // Enter after Notify signal
    public static final int WAIT        = 1 << 5; // object.wait()
    public static final int WAITING     = 1 << 6; // Waiting block 
    public static final int START       = 1 << 7; // object.start()
    public static final int BEGIN       = 1 << 8; // beginning of a thread 
                                                  // (start or beginning of main)
    public static final int END         = 1 << 9; // end of a thread 
                                                  // (end-of-all-tasks or end of main)
    public static final int JOIN        = 1 << 10; // Call join to other thread
                                                   
    
    /** 
     * AtomicBlockRecord is the constructor function for AtomicBlockRecord.
     * It keeps the JavaProgram info and AtomicBlock info that used for
     * MayHappeningInParallel Analysis of .call streams.
     *
     * @param program {@code JavaProgram}
     * @param ab {@code AtomicBlock}
     */
    protected AtomicBlockRecord(final JavaProgram program, final AtomicBlock ab) {
        /*
         * Checks for null prog
         */
        if (program == null) {
            // A record is valid only for a non-null program and a non-empty atomic block.
            throw new IllegalArgumentException("The JavaProgram must be non-null.");
        }
        /*
         * Checks for null ab
         */
        if (ab == null) {
            throw new IllegalArgumentException("The AtomicBlock must be non-null.");
        }
        /*
         * Checks if ab has no nodes
         */
        if (ab.numberOfTfgNodes() == 0) {
            throw new IllegalArgumentException("The AtomicBlock, " + ab
                    + ", must contain at least one TFG node.");
        }
        /*
         * Assign the prog and ab
         */
        program_ = program;
        ablock_ = ab;
        // The notify sets are created eagerly, unlike the other relation sets, so their getters
        // never return null.
        notifySucc_ = new BlockSet(program_);
        notifyPred_ = new BlockSet(program_);
    } // AtomicBlockRecord
    
    /**
     * getID method is wrapper for
     * @see AtomicBlock getID() method
     * 
     * @return A identifier is an int.
     */
    public int getID() {
        return ablock_.getID();
    } // get ID
    
    /**
     * getName method is wrapper for
     * @see AtomicBlock getName() method
     * 
     * @return name for AtomicBlock.
     */
    public String getName() {
        return ablock_.getName();
    } // getName

    /**
     * Add local predecessor to this record
     * @param abr
     */
    public void addLocalPred(final AtomicBlockRecord abr) {
        // Each relation set is created on its first add. Until then its getter returns null, not
        // an empty set.
        if (localPred_ == null) {
            localPred_ = new LinkedHashSet();
        }
        localPred_.add(abr);
    } // addLocalPred

    /**
     * Add local successor to this record
     * @param abr
     */
    public void addLocalSucc(final AtomicBlockRecord abr) {
        if (localSucc_ == null) {
            localSucc_ = new LinkedHashSet();
        }
        localSucc_.add(abr);
    } // addLocalSucc

    /**
     * Remove local predecessor from this record
     * @param abr
     */
    public void removeLocalPred(final AtomicBlockRecord abr) {
        if (localPred_ != null) {
            localPred_.remove(abr);
        }
    } // removeLocalPred

    /**
     * Remove local successor from this record
     * @param abr
     */
    public void removeLocalSucc(final AtomicBlockRecord abr) {
        if (localSucc_ != null) {
            localSucc_.remove(abr);
        }
    } // removeLocalSucc
    
    /**
     * @return {@code Set} Local successor AtomicBlockRecord
     */
    public Set getLocalSucc(){
        // The live internal set is returned, which may be null. Changes made by the caller affect
        // this record.
        return localSucc_;
    } // getLocalSucc
    
    /**
     * @return {@code Set} Local predecessor AtomicBlockRecord
     */
    public Set getLocalPred(){
        return localPred_;
    } // getLocalPred
    
    /**
     * Add Start predecessor to this record
     * @param abr {@code AtomicBlockRecord}
     */
    public void addStartPred(final AtomicBlockRecord abr) {
        if (startPred_ == null) {
            startPred_ = new LinkedHashSet();
        }
        startPred_.add(abr);
    } // addStartPred

    /**
     * Add Start successor to this record
     * @param abr {@code AtomicBlockRecord}
     */    
    public void addStartSucc(final AtomicBlockRecord abr) {
        if (startSucc_ == null) {
            startSucc_ = new LinkedHashSet();
        }
        startSucc_.add(abr);
    } // addStartSucc

    /*
     * Return starting predecessots
     * this info is used during Book keep
     */
    public Set getStartPreds() {
        return startPred_;
    } // getStartPreds

    /*
     * Return starting successors
     * this info is used during Book keep
     */
    public Set getStartSuccs() {
        return startSucc_;
    } // getStartSuccs

    /**
     * Add Joins predecessor to this record
     * @param abr {@code AtomicBlockRecord}
     */
    public void addJoinPred(final AtomicBlockRecord abr) {
        if (joinPred_ == null) {
            joinPred_ = new LinkedHashSet();
        }
        joinPred_.add(abr);
    } // addJoinPred

    /**
     * Add join successor to this record
     * @param abr {@code AtomicBlockRecord}
     */  
    public void addJoinSucc(final AtomicBlockRecord abr) {
        if (joinSucc_ == null) {
            joinSucc_ = new LinkedHashSet();
        }
        joinSucc_.add(abr);
    } // addJoinSucc

    /**
     * Return join predecessors
     * this info is used during Book keep
     * @return {@code Set} for join predecessors
     */
    public Set getJoinPreds() {
        return joinPred_;
    } // getJoinPreds

    /**
     * Return join successors
     * this info is used during Book keep
     * @return {@code Set} join Successors
     */    
    public Set getJoinSuccs() {
        return joinSucc_;
    } // getJoinSuccs

    
    /**
     * Add notify predecessor to this record
     * notify predecessor should only be Entry block
     * @param abr {@code AtomicBlockRecord}
     */
    public void addNotifyPred(final AtomicBlockRecord abr) {
        notifyPred_.add(abr);
    } // addNotifyPred
    
    /**
     * Add notify successor to this record
     * notify successor should only be notifyEntry block
     * @param abr {@code AtomicBlockRecord}
     */    
    public void addNotifySucc(final AtomicBlockRecord abr) {
        notifySucc_.add(abr);
    } // addNotifySucc
    
    /*
     * Return notifying predecessots
     * this info is used during Book keep
     */
    public BlockSet getNotifyPreds() {
        return notifyPred_;
    } // getNotifyPreds

    /*
     * Return notifying successors
     * this info is used during Book keep
     */
    public BlockSet getNotifySuccs() {
        return notifySucc_;
    } // getNotifySuccs
    
    /**
     * Return the single local successor of current waiting atomic block
     * 
     * @return {@code AtomicBlockRecord}
     * @throws JavaMhpException
     */
    public AtomicBlockRecord getWaitingSucc() throws JavaMhpException {
        // A WAITING block must have exactly one local successor. Zero successors, or two or more,
        // fail just as a wrong kind does.
        if(!isKind(AtomicBlockRecord.WAITING)) {
            throw new JavaMhpException("Only waiting block has waiting successor");
        }
        if(localSucc_ != null && localSucc_.size() == 1) {
            return (AtomicBlockRecord)localSucc_.iterator().next();
        }
        throw new JavaMhpException(" The waiting block should have only one successor");
    } // getWaitingSucc

    /**
     * Return the waiting block of current notify-entry atomic block
     * 
     * @return {@code AtomicBlockRecord}
     * @throws JavaMhpException
     */
    public AtomicBlockRecord getWaitingPred() throws JavaMhpException {
        if(!isKind(AtomicBlockRecord.NOTIFYENTRY)) {
            throw new JavaMhpException("Only notified-entry block has waiting predecessor");
        }
        // A NOTIFYENTRY block must have exactly one local predecessor.
        if(localPred_ != null && localPred_.size() == 1) {
            return (AtomicBlockRecord)localPred_.iterator().next();
        }
        throw new JavaMhpException(" The notified-entry block should have only one predecessor");
    } // getWaitingPred

    
    /**
     * Set current atomic block as specific kind
     */
    public void setKind(final int kind) {
     // kind of atomic block, e.g. enter/exit a java vm object
        kind_ |= kind; 
    } // setKind
    
    /**
     * Return the true if current atomic block matches kind
     * @param kind {@code int}
     * @return true if current atomic block matches kind
     */
    public boolean isKind(final int kind) {
     // kind of atomic block, e.g. enter/exit a java vm object
        if((kind & kind_) != 0){
            return true;
        } else {
            return false;
        }
    } // isKind
    
    /**
     * @return true if this is notification block
     */
    public boolean isNotifyBlock() {
        if(isKind(AtomicBlockRecord.NOTIFY) || 
                isKind(AtomicBlockRecord.NOTIFYALL)) {
            return true;
        } else {
            return false;
        }
    } // isNotifyBlock
    
    /**
     * @return {@code AtomicBlock}
     */
    public AtomicBlock getAtomicBlock() {
        return ablock_;
    } // getAtomicBlock
    
    /**
     * Add lockRecords infomation into the block
     * @param lockRecord
     */
    public void addLockRecord(final LockRecord lockRecord) {
        if(lockRecords_ == null) {
            lockRecords_ = new LinkedHashSet();
        }
        lockRecords_.add(lockRecord);
    } // add LockRecord
    
    /**
     * @return {@code Set of LockRecords}
     */
    public Set getLockRecords() {
        return lockRecords_;
    } // getLockRecords

    /**
     * Add target thread records infomation into the block
     * @param threadInfo
     */
    public void addTargetThread(final JavaThreadRecord threadInfo) {
        if(targetThreadRecords_==null) {
            targetThreadRecords_=new LinkedHashSet();
        }
        targetThreadRecords_.add(threadInfo);
    } // add TargetThread Record

    /**
     * @return {@code Set of targetThreadRecords}
     */
    public Set getTargetThreads() {
        return targetThreadRecords_;
    } // getTargetThreads

    /**
     * @return owner JavaThreadRecord in MHPAnalysis
     */
    public JavaThreadRecord getOwnerThread() {
        return ownerThreadRecord_;
    } // getOwnerThread
    
    /**
     * Assign thread record information
     * @param threadRecord
     */
    public void setOwnerThread(final JavaThreadRecord threadRecord) {
        ownerThreadRecord_ = threadRecord;
    } //setOwnerThread
    
    /**
     * Used when isKind and compose easier error msg
     * @return kindName
     */
    public String getKindName() {
     // kind of atomic block, e.g. enter/exit a java vm object
        String toReturn = "";
        // The name lists every set kind, each preceded by a space. A record with no kind gives the
        // empty string.
        if((NOTIFY & kind_)!= 0) {
            toReturn += " Notify";
        }
        if((ENTRY & kind_)!= 0) {
            toReturn += " Lock";
        }
        if((EXIT & kind_)!= 0) {
                toReturn += " Unlock";
        }     
       
        if((NOTIFYALL & kind_) != 0) {
            toReturn += " NotifyAll";
        }
        
        if((NOTIFYENTRY & kind_) != 0) {
            toReturn += " Notify-Entry";
        }
        if((WAIT & kind_) != 0) {
            toReturn += " Wait";
        }
        
        if((WAITING & kind_) != 0) {
            toReturn += " Waiting";
        }

        if((START & kind_) != 0) {
            toReturn += " Start";
        }
        
        if((BEGIN & kind_) != 0) {
            toReturn += " Begin";
        }
        
        if((END & kind_) != 0) {
            toReturn += " End";
        }
        
        if((JOIN & kind_) != 0) {
            toReturn += " Join";
        }
        
        return toReturn;
    } // getKindName
    
    /**
     * Add MIP edges from every end node of this atomic block
     * to every begin node of toRecord's atomic block.
     * 
     * @param toRecord {@code AtomicBlockRecord}
     * @throws AbstractTfgException
     */
    public void addMIPEdges(final AtomicBlockRecord toRecord) throws AbstractTfgException{
        final Set fromNodes = this.getAtomicBlock().getEndNodes();
        final Set toNodes = toRecord.getAtomicBlock().getBeginNodes();
        // This creates one edge for every end/begin pair. For example, 2 end nodes and 3 begin
        // nodes give 6 edges.
        for(Iterator fromNodesItr = fromNodes.iterator();fromNodesItr.hasNext();) {
            final JavaTfgNode fromNode = (JavaTfgNode)fromNodesItr.next();
            for(Iterator toNodesItr = toNodes.iterator();toNodesItr.hasNext();) {
                final JavaTfgNode toNode = (JavaTfgNode)toNodesItr.next();
                // edge kind 1: MIP edge
                fromNode.createEdge(JavaEdgeKinds.MIP, toNode);
            }
        }
    } // addMIPEdges
    
    @Override
    public String toString() {
        String toReturn = getKindName() + " " + getID();
        final Set s = ablock_.getAllTfgNodes();
        for (Iterator sItr = s.iterator(); sItr.hasNext();) {
            // This cast assumes every node in the atomic block is a LocalNode. Any other node type
            // would throw ClassCastException.
            final LocalNode n = (LocalNode)sItr.next();
            toReturn+= " "+n;
        }
        
        return toReturn;
    } // toString()
} // AtomicBlockRecord
