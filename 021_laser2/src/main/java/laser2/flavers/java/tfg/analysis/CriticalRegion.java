package laser2.flavers.java.tfg.analysis;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.LockNode;

/**
 * One CriticalRegion exists per Lock. It keeps the same relationships twice: per thread in
 * threadLevelInfo_, and for the whole lock in lockLevelInfo_. Every add method writes both views,
 * so the two stay consistent. After freeze() the object is read-only.
 */
public class CriticalRegion implements Serializable {    
    
    private static final long serialVersionUID = 3257566222043263282L;
    
    /**
     * Pointer to Table backpointer.
     */
    private CriticalRegionTable criticalRegionTable_;
    
    /**
     * Pointer to Lock that protects this Critical Region.
     */
    private Lock lock_;
    
    /**
     * Map from thread name to the CriticalRegionInfoThreadLevel object which
     * describes, at the thread-level, all the relationships with this
     * Critical Region. 
     */
    private SortedMap threadLevelInfo_;
    
    /**
     * A CriticalRegionInfoLockLevel object describing all the relationships
     * with this Critical Region at the Lock level.
     */
    private CriticalRegionInfoLockLevel lockLevelInfo_;
    
    /**
     * Creates a Critical Region with empty information for every thread.
     * @param criticalRegionTable the CriticalRegionTable to which this CriticalRegion belongs.
     * @param lock the Lock entry protecting this Critical Region.
     */
    protected CriticalRegion(CriticalRegionTable criticalRegionTable,
                             Lock lock) {
        criticalRegionTable_ = criticalRegionTable;
        lock_ = lock;
        // A TreeMap keeps thread names in sorted order, so freeze() and toString() visit threads
        // in a stable order.
        threadLevelInfo_ = new TreeMap();
        
        // Initialize all thread-level information.
        Enumeration threadsEnum = lock_.getTfg().getTasks();
        while (threadsEnum.hasMoreElements()) {
           JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
           CriticalRegionInfoThreadLevel currentCriticalRegionInfo =
               new CriticalRegionInfoThreadLevel(currentThread.getName());
           // The key is the name held by the info object, so a lookup by getThreadName() always
           // finds its own entry. If two threads shared a name, the later thread would replace the
           // earlier one.
           threadLevelInfo_.put(currentCriticalRegionInfo.getThreadName(),
                 currentCriticalRegionInfo);
        }
        
        // Create lock-level information object.
        lockLevelInfo_ = new CriticalRegionInfoLockLevel();
    }
    
    /**
     * The fields of this CR have been completely initialized and now they can
     * be safely made unmodifiable forcing the use of this object to be done in
     * read-only mode.
     */
    protected void freeze() {
       // Freeze the information of every thread.
       Iterator threadNamesItr = threadLevelInfo_.keySet().iterator();
       // The nested info objects are frozen before the map is wrapped. The loop reads values
       // through the map while it can still be read directly.
       while (threadNamesItr.hasNext()) {
          String currentThreadName = (String) threadNamesItr.next();
          CriticalRegionInfoThreadLevel currentCriticalRegionInfo =
              getCriticalRegionInfo(currentThreadName);
          currentCriticalRegionInfo.freeze();
       }
       // The map becomes unmodifiable from here on, so adding a thread after freezing throws
       // UnsupportedOperationException. The info objects inside it are frozen as well, so their
       // add methods also throw UnsupportedOperationException after this point.
       threadLevelInfo_ =
           Collections.unmodifiableSortedMap(threadLevelInfo_);
       
       lockLevelInfo_.freeze();
    }
    
    /**
     * Returns the backpointer to the Critical Region Table to which this 
     * CriticalRegion belongs.
     */
    public CriticalRegionTable getCriticalRegionTable() {
        return criticalRegionTable_;
    }
    
    /**
     * Returns the id for this Critical Region.
     */
    public int getID() {
        // A region has no id of its own. Its id is the id of the protecting Lock, so regions and
        // locks share one numbering.
        return getLock().getID();
    }
    
    /**
     * Returns the Lock entry that protects this Critical Region.
     */
    public Lock getLock() {
        return lock_;
    }
    
    /**
     * Returns the CriticalRegionInfo entry for the requested thread.
     */
    protected CriticalRegionInfoThreadLevel getCriticalRegionInfo(
                                                       String threadName) {
        // Returns null for a thread name that was not a task of the Tfg when this region was
        // built. Callers that chain a method call onto the result then throw NullPointerException.
        Object toReturn = threadLevelInfo_.get(threadName);
        
        return (CriticalRegionInfoThreadLevel) toReturn;
    }
    
    /**
     * Returns the CriticalRegionInfoLockLevel entry for this CriticalRegion.
     */
    protected CriticalRegionInfoLockLevel getCriticalRegionInfo() {
        return lockLevelInfo_;
    }
    
    /**
     * Adds a MUST entry for the given local node.
     */
    protected void addMUST(LocalNode localNode) {
       // The graph check uses identity, not equality. A node from a different Tfg instance is
       // rejected even if that Tfg has the same content.
       if (localNode.getGraph() != getLock().getTfg()) {
           throw new IllegalArgumentException("Local node, " + localNode +
             ", is not contained in Tfg, " + getLock().getTfg() + ".");
        }
       // The node goes into the set of its own thread and into the lock-level set. Skipping either
       // call would leave getMUST(thread) and getMUST() out of step.
       getCriticalRegionInfo(localNode.getTask().getName()).addMUST(localNode);
       getCriticalRegionInfo().addMUST(localNode);
       
       // Also, added to the global list of nodes in a critical region.
       getCriticalRegionTable().addCriticalRegion(localNode, this);
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a MUST relationship and owned by the given thread.
     */
    public SortedSet getMUST(JavaThread thread) {
        return this.getMUST(thread.getName());
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a MUST relationship and owned by the given thread.
     */
    public SortedSet getMUST(String threadName) {
        return getCriticalRegionInfo(threadName).getMUST();
    }
    
    /**
     * Adds a MAY entry for the given local node.
     */
    protected void addMAY(LocalNode localNode) {
       if (localNode.getGraph() != getLock().getTfg()) {
          throw new IllegalArgumentException("Local node, " + localNode +
            ", is not contained in Tfg, " + getLock().getTfg() + ".");
       }
       // Unlike addMUST, this does not update the CriticalRegionTable.
       getCriticalRegionInfo(localNode.getTask().getName()).addMAY(localNode);
       getCriticalRegionInfo().addMAY(localNode);
    }

    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a MAY relationship and owned by the given thread.
     */
    public SortedSet getMAY(JavaThread thread) {
        return this.getMAY(thread.getName());
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a MAY relationship and owned by the given thread.
     */
    public SortedSet getMAY(String threadName) {
        return getCriticalRegionInfo(threadName).getMAY();
    }
    
    /**
     * Adds a NOT entry for the given local node.
     */
    protected void addNOT(LocalNode localNode) {
       if (localNode.getGraph() != getLock().getTfg()) {
          throw new IllegalArgumentException("Local node, " + localNode +
            ", is not contained in Tfg, " + getLock().getTfg() + ".");
       }
       getCriticalRegionInfo(localNode.getTask().getName()).addNOT(localNode);
       getCriticalRegionInfo().addNOT(localNode);
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a NOT relationship and owned by the given thread.
     */
    public SortedSet getNOT(JavaThread thread) {
        return this.getNOT(thread.getName());
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a NOT relationship and owned by the given thread.
     */
    public SortedSet getNOT(String threadName) {
        return getCriticalRegionInfo(threadName).getNOT();
    }
    
    /**
     * Adds every LocalNode of the atomic block of the given wait or waiting
     * lock node as a WAITWAITING entry.
     */
    protected void addWAITWAITING(LockNode lockNode) {
        if (lockNode.getGraph() != getLock().getTfg()) {
            throw new IllegalArgumentException("Lock node, " + lockNode +
               ", is not contained in Tfg, " + getLock().getTfg() + ".");
        }
        // A node that is neither wait nor waiting is rejected before anything is changed. A bad
        // call therefore leaves all sets untouched.
        if (!lockNode.isWait() && !lockNode.isWaiting()) {
            throw new IllegalArgumentException("Lock node, " + lockNode +
                                    ", is not wait or waiting related.");
        }
        AtomicBlock atomicBlock =
           lockNode.getAtomicBlock();
        // Every node in the atomic block is recorded, not just the lock node itself. Each node is
        // filed under its own thread, which may differ from the thread of the lock node.
        Iterator localNodesItr = atomicBlock.getAllTfgNodes().iterator();
        
        while (localNodesItr.hasNext()) {
           // This cast throws ClassCastException if the atomic block holds a node that is not a
           // LocalNode.
           LocalNode currentLocalNode = (LocalNode) localNodesItr.next();
           getCriticalRegionInfo(currentLocalNode.getTask().getName()).
                                                   addWAITWAITING(currentLocalNode);
           getCriticalRegionInfo().addWAITWAITING(currentLocalNode);
           // Unlike the MUST/MAY/NOT methods, each node is also registered in the table.
           getCriticalRegionTable().addWAITWAITING(currentLocalNode);
        }
    }
        
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a WAITWAITING relationship and owned by the given thread.
     */
    public SortedSet getWAITWAITING(JavaThread thread) {
        return this.getWAITWAITING(thread.getName());
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a WAITWAITING relationship and owned by the given thread.
     */
    public SortedSet getWAITWAITING(String threadName) {
        return getCriticalRegionInfo(threadName).getWAITWAITING();
    }
    
    /**
     * Returns a SortedSet containing all the LocalNodes of the given thread
     * that are not related to this Critical Region by a WAITWAITING
     * relationship.
     */
    public SortedSet getNotWAITWAITING(JavaThread thread) {
       // This builds a fresh modifiable set, so callers may change it without affecting this
       // region. For example, if a thread has nodes {a, b, c} and WAITWAITING holds {b}, the
       // result is {a, c}.
       SortedSet notWaitWaiting = new TreeSet(new TfgNodeComparator());
       // Collections.list copies the Enumeration into a list so that addAll can take it.
       notWaitWaiting.addAll((Collection) Collections.list(thread.getAllNodes()));
       notWaitWaiting.removeAll(this.getWAITWAITING(thread));
       return notWaitWaiting;
    }
    
    /**
     * Returns a SortedSet containing all the LocalNodes of the given thread
     * that are not related to this Critical Region by a WAITWAITING
     * relationship.
     */
    public SortedSet getNotWAITWAITING(String threadName) {
       // The thread is looked up in the table's Tfg rather than in lock_.getTfg(). This assumes
       // both are the same graph.
       JavaThread thread =
           (JavaThread) getCriticalRegionTable().getTfg().getTask(threadName);
       return this.getNotWAITWAITING(thread);
    }
    
    /**
     * Adds every LocalNode of the atomic block of the given unwait lock node
     * as a WAITINGUNWAIT entry.
     */
    protected void addWAITINGUNWAIT(LockNode lockNode) {
        if (lockNode.getGraph() != getLock().getTfg()) {
            throw new IllegalArgumentException("Lock node, " + lockNode +
               ", is not contained in Tfg, " + getLock().getTfg() + ".");
        }
        // Only unwait lock nodes are accepted here. Wait and waiting nodes belong in
        // addWAITWAITING.
        if (!lockNode.isUnwait()) {
            throw new IllegalArgumentException("Lock node, " + lockNode +
                                    ", is not unwait related.");
        }
        AtomicBlock atomicBlock =
           lockNode.getAtomicBlock();
        Iterator localNodesItr = atomicBlock.getAllTfgNodes().iterator();
        
        while (localNodesItr.hasNext()) {
           LocalNode currentLocalNode = (LocalNode) localNodesItr.next();
           getCriticalRegionInfo(currentLocalNode.getTask().getName()).
                                            addWAITINGUNWAIT(currentLocalNode);
           getCriticalRegionInfo().addWAITINGUNWAIT(currentLocalNode);
           getCriticalRegionTable().addWAITINGUNWAIT(currentLocalNode);
        }
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes related to this Critical 
     * Region by a WAITWAITING or WAITINGUNWAIT relationship and owned by the 
     * given thread.
     */
    public SortedSet getWAITUNWAIT(JavaThread thread) {
        return this.getWAITUNWAIT(thread.getName());
    }
    
    /**
     * Returns an unmodifiable SortedSet containing the LocalNodes related to
     * this Critical Region by a WAITWAITING or WAITINGUNWAIT relationship and
     * owned by the given thread.
     */
    public SortedSet getWAITUNWAIT(String threadName) {
        // This is the union of the two relationships. A node found in both appears once, because
        // TfgNodeComparator treats the two copies as equal.
        SortedSet waitUnwait = new TreeSet(new TfgNodeComparator());
        waitUnwait.addAll(getWAITWAITING(threadName));
        waitUnwait.addAll(getCriticalRegionInfo(threadName).getWAITINGUNWAIT());
        // The union is returned read-only, even though it is a new set. In contrast, the getNot
        // methods return modifiable sets.
        waitUnwait = Collections.unmodifiableSortedSet(waitUnwait);
        return waitUnwait;
    }

    /**
     * Returns a SortedSet containing all the LocalNodes of the given thread
     * that are related to this Critical Region by neither a WAITWAITING nor a
     * WAITINGUNWAIT relationship.
     */
    public SortedSet getNotWAITUNWAIT(JavaThread thread) {
        SortedSet notWaitUnwait = new TreeSet(new TfgNodeComparator());
        notWaitUnwait.addAll((Collection) Collections.list(thread.getAllNodes()));
        // For example, if a thread has nodes {a, b, c, d}, WAITWAITING holds {a}, and
        // WAITINGUNWAIT holds {c}, the result is {b, d}.
        notWaitUnwait.removeAll(this.getWAITUNWAIT(thread));
        return notWaitUnwait;
    }

    /**
     * Returns a SortedSet containing all the LocalNodes of the given thread
     * that are related to this Critical Region by neither a WAITWAITING nor a
     * WAITINGUNWAIT relationship.
     */
    public SortedSet getNotWAITUNWAIT(String threadName) {
       JavaThread thread =
          (JavaThread) getCriticalRegionTable().getTfg().getTask(threadName);
       return this.getNotWAITUNWAIT(thread);
    }
    
    /** Returns the set of LocalNodes of all threads related to this Critical 
     * Region by a MUST relationship.
     */
    public SortedSet getMUST() {
        // Before freeze() this returns the live modifiable set, so any change a caller makes
        // alters the region. After freeze() it returns the unmodifiable view.
        return getCriticalRegionInfo().getMUST();
    }
    
    /** Returns the set of LocalNodes of all threads related to this Critical 
     * Region by a MAY relationship.
     */
    public SortedSet getMAY() {
        return getCriticalRegionInfo().getMAY();
    }
    
    /** Returns the set of LocalNodes of all threads related to this Critical 
     * Region by a NOT relationship.
     */
    public SortedSet getNOT() {
        return getCriticalRegionInfo().getNOT();
    }
    
    /**
     * Returns a SortedSet containing the LocalNodes that are related to this 
     * Critical Region by a WAITWAITING relationship.
     */
    public SortedSet getWAITWAITING() {
        return getCriticalRegionInfo().getWAITWAITING();
    }
    
    /**
     * Returns a SortedSet containing all the LocalNodes of all threads that
     * are not related to this Critical Region by a WAITWAITING relationship.
     */
    public SortedSet getNotWAITWAITING() {
       JavaTfg tfg = getCriticalRegionTable().getTfg();
       SortedSet notWaitWaiting = new TreeSet(new TfgNodeComparator());
       // This is built from the per-thread complements. So it holds the nodes of every thread that
       // are missing from that thread's own WAITWAITING set.
       Enumeration threadsEnum = tfg.getTasks();
       while (threadsEnum.hasMoreElements()) {
          JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
          notWaitWaiting.addAll(this.getNotWAITWAITING(currentThread));
       }
       return notWaitWaiting;
    }
    
    /**
     * Returns an unmodifiable SortedSet containing the LocalNodes that are
     * related to this Critical Region by a WAITWAITING or WAITINGUNWAIT
     * relationship.
     */
    public SortedSet getWAITUNWAIT() {
        SortedSet waitUnwait = new TreeSet(new TfgNodeComparator());
        waitUnwait.addAll(this.getWAITWAITING());
        waitUnwait.addAll(getCriticalRegionInfo().getWAITINGUNWAIT());
        waitUnwait = Collections.unmodifiableSortedSet(waitUnwait);
        return waitUnwait;
    }
    
    /**
     * Returns a SortedSet containing all the LocalNodes of all threads that
     * are related to this Critical Region by neither a WAITWAITING nor a
     * WAITINGUNWAIT relationship.
     */
    public SortedSet getNotWAITUNWAIT() {
       JavaTfg tfg = getCriticalRegionTable().getTfg();
       SortedSet notUnwait = new TreeSet(new TfgNodeComparator());
       Enumeration threadsEnum = tfg.getTasks();
       while (threadsEnum.hasMoreElements()) {
          JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
          notUnwait.addAll(this.getNotWAITUNWAIT(currentThread));
       }
       return notUnwait;
    }
            
    /**
     * The default toString method to interpret the contents of a Critical 
     * Region.
     * @return the string description of this Critical Region.
     */
    @Override
    public String toString() {
        // The map's toString prints each thread name together with its per-thread info. The
        // lock-level info is not included.
        return "CriticalRegion with ID, " + getID() +
                  ", protected by lock, " + getLock().getName() +
                  ", by thread-level " + threadLevelInfo_;
    }
}
