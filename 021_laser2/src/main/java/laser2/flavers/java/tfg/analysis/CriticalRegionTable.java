package laser2.flavers.java.tfg.analysis;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.LockNode;

/**
 * Stores the critical regions for an associated Java tfg.
 */
public class CriticalRegionTable implements Serializable
{
    /**
     * Constructor, creates the table for this JavaTfg.
     *
     * PRE: tfg != null
     *
     * @param tfg The JavaTfg for which this table will be created.
     */
    protected CriticalRegionTable(JavaTfg tfg)
    {
        // tfg
        this.tfg_ = tfg;

        // lockNameMap
        this.lockNameToCriticalRegion_ = new TreeMap();
        // Every lock of the tfg gets exactly one CriticalRegion keyed by lock name; two locks
        // sharing a name would leave only the later region in the map.
        Iterator locksItr = this.tfg_.getLocks().iterator();

        // Critical regions are created here.

        while(locksItr.hasNext())
        {
            Lock currentLock = (Lock) locksItr.next();
            // The region receives this table while the other three maps are still unassigned,
            // because they are set only after this loop.
            this.lockNameToCriticalRegion_.put(currentLock.getName(), new CriticalRegion(this, currentLock));
        }

        // localNodeMap
        this.localNodeToCriticalRegionSet_ = new TreeMap(new TfgNodeComparator());

        // waitWaitingMap
        this.threadNameToWaitWaiting_ = new TreeMap();

        // waitingUnwaitMap
        this.threadNameToWaitingUnwait_ = new TreeMap();

        // Fill in the rest of the tables...
        if(!this.tfg_.getLocks().isEmpty())
        {
            // Per-thread sets are created only when the tfg has locks; otherwise the wait maps
            // stay empty and their getters return null for every thread.
            Enumeration currentThreadsEnum = this.tfg_.getTasks();
            while(currentThreadsEnum.hasMoreElements())
            {
                JavaThread currentThread = (JavaThread) currentThreadsEnum.nextElement();

                // On creation, these sets are sorted using the defined TfgNode
                // lexicographic order, later they are wrapped using Collections.unmodifiableSortedSet()
                // to make them unmodifiable.
                SortedSet currentWaiting = new TreeSet(new TfgNodeComparator());
                SortedSet currentUnwait = new TreeSet(new TfgNodeComparator());

                // Add the entries corresponding to the threads.
                this.threadNameToWaitWaiting_.put(currentThread.getName(), currentWaiting);
                // The sets are registered before this thread's nodes are scanned, so
                // addWAITWAITING and addWAITINGUNWAIT on this table find a set for the thread.
                this.threadNameToWaitingUnwait_.put(currentThread.getName(), currentUnwait);

                Enumeration currentTfgNodesEnum = currentThread.getAllNodes();
                while(currentTfgNodesEnum.hasMoreElements())
                {
                    // Interested in lock nodes.
                    LocalNode currentTfgNode = (LocalNode) currentTfgNodesEnum.nextElement();
                    if(currentTfgNode instanceof LockNode)
                    {
                        LockNode currentLockNode = (LockNode) currentTfgNode;

                        // The message is concatenated even while trace is false, because arguments
                        // are evaluated before the call.
                        trace("CurrentLockNode: " + currentLockNode.getLock() + " " + currentLockNode.getActionName());

                        // Wait and waiting nodes go to one bucket and unwait nodes to the other;
                        // all other lock actions are skipped.
                        if(currentLockNode.isWait() || currentLockNode.isWaiting())
                        {
                            // The node's lock must be among getTfg().getLocks(), since only those
                            // locks have regions.
                            CriticalRegion currentCriticalRegion = this.getCriticalRegion(currentLockNode.getLock());

                            trace("Adding wait to waiting: " + currentLockNode);

                            currentCriticalRegion.addWAITWAITING(currentLockNode);
                        }
                        else if(currentLockNode.isUnwait())
                        {
                            CriticalRegion currentCriticalRegion = this.getCriticalRegion(currentLockNode.getLock());

                            trace("Adding waiting to unwait: " + currentLockNode);

                            currentCriticalRegion.addWAITINGUNWAIT(currentLockNode);
                        }
                    }
                    // Other nodes are not processed here.
                }
            }
        }
        // else: no locks, so the per-thread tables stay empty.
    }

    /**
     * Makes the table read-only by freezing every region and wrapping each map and inner set. It
     * must run after all add calls, because later adds hit unmodifiable wrappers and throw.
     */
    protected void freeze()
    {
        // lockNameMap
        Iterator criticalRegionsItr = this.getCriticalRegions().iterator();
        while(criticalRegionsItr.hasNext())
        {
            CriticalRegion currentCriticalRegion = (CriticalRegion) criticalRegionsItr.next();

            currentCriticalRegion.freeze();
        }
        this.lockNameToCriticalRegion_ = Collections.unmodifiableSortedMap(this.lockNameToCriticalRegion_);

        // localNodeMap.
        Iterator localNodesItr = this.localNodeToCriticalRegionSet_.keySet().iterator();
        // Replacing the value of an existing key is not a structural change, so this key-set
        // iterator stays valid across the put below.
        while(localNodesItr.hasNext())
        {
            LocalNode currentLocalNode = (LocalNode) localNodesItr.next();

            Set currentCriticalRegionSet = this.getCriticalRegions(currentLocalNode);
            // The wrapper keeps the LinkedHashSet's insertion order of regions.
            currentCriticalRegionSet = Collections.unmodifiableSet(currentCriticalRegionSet);

            this.localNodeToCriticalRegionSet_.put(currentLocalNode, currentCriticalRegionSet);
        }
        this.localNodeToCriticalRegionSet_ = Collections.unmodifiableSortedMap(this.localNodeToCriticalRegionSet_);

        // threadNameMapWAITWAITING
        // threadNameMapWAITINGUNWAIT
        Iterator threadNamesItr = this.threadNameToWaitWaiting_.keySet().iterator();
        // Only the wait/waiting key set is walked, because the unwait map holds the same thread
        // names; the constructor fills both maps together.
        while(threadNamesItr.hasNext())
        {
            String currentThreadName = (String) threadNamesItr.next();

            SortedSet currentWaiting = this.getWAITWAITING(currentThreadName);
            currentWaiting = Collections.unmodifiableSortedSet(currentWaiting);
            this.threadNameToWaitWaiting_.put(currentThreadName, currentWaiting);

            SortedSet currentUnwait = this.getWAITINGUNWAIT(currentThreadName);
            currentUnwait = Collections.unmodifiableSortedSet(currentUnwait);
            this.threadNameToWaitingUnwait_.put(currentThreadName, currentUnwait);
        }
        // Outer maps are wrapped last, after their values were replaced, because a put on the
        // wrapper would throw.
        this.threadNameToWaitWaiting_ = Collections.unmodifiableSortedMap(this.threadNameToWaitWaiting_);
        this.threadNameToWaitingUnwait_ = Collections.unmodifiableSortedMap(this.threadNameToWaitingUnwait_);
    }

    /**
     * Return the associated TFG with this table.
     *
     * POST: return != null
     *
     * @return The TFG.
     */
    public JavaTfg getTfg()
    {
        return this.tfg_;
    }

    /**
     * Obtain the CriticalRegion for a Lock.
     *
     * PRE: lock != null
     *      getTfg().getLocks().contains(lock)
     * POST: return != null
     *       return.getLock().equals(lock)
     *
     * @param lock The Lock for which the CriticalRegion will be obtained.
     */
    public CriticalRegion getCriticalRegion(Lock lock)
    {
        // The lookup is by name, so any Lock with the same name maps to the same region.
        return this.getCriticalRegion(lock.getName());
    }

    /**
     * Obtain the CriticalRegion for a Lock using as reference its name.
     *
     * PRE: lockName != null
     *
     * @param lockName The name of the lock for which the CriticalRegion will be obtained.
     */
    public CriticalRegion getCriticalRegion(String lockName)
    {
        // Returns null for a name with no lock in the tfg. A null name throws, because the TreeMap
        // orders its String keys naturally.
        return (CriticalRegion) this.lockNameToCriticalRegion_.get(lockName);
    }

    /**
     * Obtain the Set of CriticalRegions for a LocalNode, or null if none were added.
     *
     * PRE: localNode != null
     *
     * @param localNode The LocalNode for which the Set of CriticalRegions will be obtained.
     */
    public Set getCriticalRegions(LocalNode localNode)
    {
        return (Set) this.localNodeToCriticalRegionSet_.get(localNode);
    }

    /**
     * Obtain the Collection of CriticalRegions for this table.
     *
     * POST: return != null
     *
     * @return Collection with the CriticalRegions.
     */
    public Collection getCriticalRegions()
    {
        // Values come in lock-name order, and after freeze() the view is unmodifiable.
        return this.lockNameToCriticalRegion_.values();
    }

    /**
     * Adds a criticalRegion to the Set of CriticalRegions that a locknode
     * "contains".
     *
     * In order to include properly a locknode into a critical region, we do it from the
     * locknode's side, so this method has to be called once for every locknode, let
     * "L" the critical region and "A" the locknode, the corresponding call would be
     *
     * addCriticalRegion(A, L)
     *
     * PRE: localNode != null
     *      criticalRegion != null
     * POST: getCriticalRegions(localNode) != null
     *
     * @param localNode The LocalNode to which the CriticalRegion will be added.
     * @param criticalRegion The CriticalRegion to add.
     */
    protected void addCriticalRegion(LocalNode localNode, CriticalRegion criticalRegion)
    {
        // The set is created on first use, so only nodes with at least one region have an entry.
        // It keeps insertion order, and a repeated region leaves it unchanged.
        Set criticalRegions = this.getCriticalRegions(localNode);
        if(criticalRegions == null)
        {
            criticalRegions = new LinkedHashSet();
            this.localNodeToCriticalRegionSet_.put(localNode, criticalRegions);
        }
        criticalRegions.add(criticalRegion);
    }

    protected void addWAITWAITING(LocalNode localNode)
    {
        String threadName = localNode.getTask().getName();
        // This needs the per-thread set made by the constructor; for an unregistered thread the
        // lookup is null.
        this.getWAITWAITING(threadName).add(localNode);
    }

    public SortedSet getWAITWAITING(JavaThread thread)
    {
        return this.getWAITWAITING(thread.getName());
    }

    public SortedSet getWAITWAITING(String threadName)
    {
        // Returns null for an unknown thread name, and for every thread when the tfg has no locks.
        return (SortedSet) this.threadNameToWaitWaiting_.get(threadName);
    }

    public SortedSet getNotWAITWAITING(JavaThread thread)
    {
        // Returns a fresh, modifiable set, so changes to it do not touch the table.
        SortedSet notWaitWaiting = new TreeSet(new TfgNodeComparator());
        notWaitWaiting.addAll(Collections.list(thread.getAllNodes()));
        // Both sets order by TfgNodeComparator, so that comparator, not equals, decides
        // membership. The thread's wait/waiting set must exist.
        notWaitWaiting.removeAll(this.getWAITWAITING(thread));

        return notWaitWaiting;
    }

    public SortedSet getNotWAITWAITING(String threadName)
    {
        JavaThread thread = (JavaThread) this.getTfg().getTask(threadName);
        return this.getNotWAITWAITING(thread);
    }

    protected void addWAITINGUNWAIT(LocalNode localNode)
    {
        String threadName = localNode.getTask().getName();
        this.getWAITINGUNWAIT(threadName).add(localNode);
    }

    protected SortedSet getWAITINGUNWAIT(String threadName)
    {
        return (SortedSet) this.threadNameToWaitingUnwait_.get(threadName);
    }

    public SortedSet getWAITUNWAIT(JavaThread thread)
    {
        return this.getWAITUNWAIT(thread.getName());
    }

    public SortedSet getWAITUNWAIT(String threadName)
    {
        // This is the union of the wait/waiting and waiting/unwait nodes, rebuilt on each call;
        // nodes the comparator ranks equal collapse into one. Both per-thread sets must exist.
        SortedSet waitUnwait = new TreeSet(new TfgNodeComparator());
        waitUnwait.addAll(this.getWAITWAITING(threadName));
        waitUnwait.addAll((SortedSet) this.threadNameToWaitingUnwait_.get(threadName));
        // Unlike the getNot results, this copy is read-only.
        waitUnwait = Collections.unmodifiableSortedSet(waitUnwait);

        return waitUnwait;
    }

    public SortedSet getNotWAITUNWAIT(JavaThread thread)
    {
        SortedSet notWaitUnwait = new TreeSet(new TfgNodeComparator());
        notWaitUnwait.addAll(Collections.list(thread.getAllNodes()));
        notWaitUnwait.removeAll(this.getWAITUNWAIT(thread));

        return notWaitUnwait;
    }

    public SortedSet getNotWAITUNWAIT(String threadName)
    {
        JavaThread thread = (JavaThread) this.getTfg().getTask(threadName);
        return this.getNotWAITUNWAIT(thread);
    }

    public boolean isEmpty()
    {
        // Returns true only when the tfg has no locks; in that case no regions or per-thread sets
        // were built.
        return this.tfg_.getLocks().isEmpty();
    }

    /**
     * Returns a string representation of this CriticalRegionTable,
     * the representation includes its four attributes names and their associated
     * values.
     *
     * @return A string representing the CriticalRegionTable, the representation includes its four attributes names and their associated
     * values.
     */
    @Override
    public String toString()
    {
        return "lockNameMap: " + this.lockNameToCriticalRegion_ + ", " +
            "localNodeMap: " + this.localNodeToCriticalRegionSet_ + ", " +
            "waitWaitingMap: " + this.threadNameToWaitWaiting_ + ", " +
            "waitingUnwaitMap: " + this.threadNameToWaitingUnwait_;
    }

    // Private attributes
    private JavaTfg tfg_;
    private SortedMap lockNameToCriticalRegion_;
    private SortedMap localNodeToCriticalRegionSet_;
    private SortedMap threadNameToWaitWaiting_;
    private SortedMap threadNameToWaitingUnwait_;

    // Serialization
    private static final long serialVersionUID = 3257852090704737587L;

    // Trace methods.
    public static final boolean trace = false;
    public static final void trace(Object what)
    {
	// trace is a compile-time constant, so with false this print is dead code.
	if( trace )
	{
	    System.out.println(what);
	}
    }
}
