/*
 * Tracks one thread's lock state at one location: the stack of lock actions it holds, an optional
 * wait action in progress, and an error flag. acquire, release and notification pick a handler
 * from the action's kind and check it against Java-style locking rules. Breaking a rule the
 * analysis cannot model throws UnsupportedOperationException with a message from getMessagePrefix.
 * Waiting on or notifying a lock the thread does not hold only sets the error flag. Locks are
 * matched as records from LockInfoTable.getLock, never as actions. equals and hashCode cover
 * location, held stack, wait action and error, so nodes can be deduplicated in hashed sets.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.Record;

import java.util.Stack;

class LockNode
{
    /**
     * Stored and returned by getLockInfoTable only; the lock lookups below go through the static
     * LockInfoTable.getLock instead.
     */
    private final LockInfoTable lockInfoTable_;

    private final Location location_;

    /**
     * Raw Stack of LockAction in acquisition order, so the top is the most recently acquired lock;
     * processUnlock only ever pops that top entry.
     */
    private final Stack lockStmts_;

    /**
     * Null when the thread is not waiting; while set, lock, unlock, notify and a second wait all
     * throw, and only a matching unwait clears it.
     */
    private LockAction waitStmt_;

    /**
     * Set by setError and never reset by this class, so once a node records an error it keeps it.
     */
    private boolean error_;

    /**
     * Starts a node that holds no locks and is not waiting.
     */
    LockNode(LockInfoTable lockInfoTable,
             Location location)
    {
        this(lockInfoTable,
             location,
             new Stack(),
             null);
    }

    LockNode(LockInfoTable lockInfoTable,
             Location location,
             Stack lockStmts,
             LockAction waitStmt)
    {
        lockInfoTable_ = lockInfoTable;
        location_ = location;
        // The given stack is copied, so pushes and pops on this node leave the caller's stack
        // unchanged; getLockStmts returns the live stack, so passing it here gives a new node with
        // separate state.
        lockStmts_ = new Stack();
        lockStmts_.addAll(lockStmts);
        waitStmt_ = waitStmt;
        error_ = false;
    }
    
    LockInfoTable getLockInfoTable()
    {
        return lockInfoTable_;
    }

    BirThread getThread()
    {
        return getLocation().getThread();
    }

    Location getLocation()
    {
        return location_;
    }

    /**
     * Builds text such as "Thread t1 at Location L3 performing <operation name>: ", leaving out
     * the location clause when the location is null; the rule text is appended after it.
     */
    String getMessagePrefix(LockAction lockRelatedStmt)
    {
        String exceptionPrefix = new StringBuilder("Thread ").
            append(getThread().getName()).
            toString();
        if (getLocation() != null)
        {
            exceptionPrefix = new StringBuilder(exceptionPrefix).
                append(" at Location ").
                append(getLocation().getLabel()).
                toString();
        }
        exceptionPrefix = new StringBuilder(exceptionPrefix).
            append(" performing ").
            append(LockAction.operationName(lockRelatedStmt.getOperation())).
            append(": ").
            toString();
        return exceptionPrefix;
    }

    Stack getLockStmts()
    {
        return lockStmts_;
    }

    LockAction getWaitStmt()
    {
        return waitStmt_;
    }

    /**
     * Counts the held entries whose lock record equals lock: with a stack of three actions on
     * locks A, B, A, the count for A is 2 and for C is 0. A count of 0 means the thread does not
     * hold that lock.
     */
    int getReentrantCount(Record lock)
    {
        int reentrantCount = 0;
        for (int i = 0; i < lockStmts_.size(); i++)
        {
            LockAction currentLockAction =
                (LockAction) lockStmts_.get(i);
            Record currentLock = LockInfoTable.getLock(currentLockAction);
            if (currentLock.equals(lock))
            {
                ++reentrantCount;
            }
        }
        return reentrantCount;
    }
    
    /**
     * Total held entries over all locks, used only by toString.
     */
    int getReentrantCount()
    {
        return lockStmts_.size();
    }

    boolean getError()
    {
        return error_;
    }

    void setError()
    {
        error_ = true;
    }

    /**
     * contains uses LockAction equality, so only re-pushing an action already on the stack is
     * rejected; another action on the same lock is pushed and raises getReentrantCount. The
     * recursion check runs before the wait check, so a repeated action gets that message even
     * while waiting.
     */
    void processLock(LockAction lockStmt)
    {
        if (lockStmts_.contains(lockStmt))
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(lockStmt))
                                                        .append("Since we are not supporting recursion, ")
                                                        .append("for Java-like locking semantics, ")
                                                        .append("the thread is not allowed to acquire lock l more than once ")
                                                        .append("at a given location without any intervening release of lock l.")
                                                        .toString());
        }
        if (waitStmt_ != null)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(lockStmt))
                                                        .append("For Java-like locking semantics, when the thread is waiting, ")
                                                        .append("it is not allowed to acquire any lock.")
                                                        .toString());
        }
        lockStmts_.push(lockStmt);
    }

    /**
     * Notifying while waiting throws, but notifying a lock the thread does not hold only marks the
     * node as an error; the held stack is never changed here.
     */
    void processNotification(LockAction notificationStmt)
    {
        if (waitStmt_ != null)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(notificationStmt))
                                                        .append("For Java-like locking semantics, when the thread is waiting, ")
                                                        .append("it is not allowed to perform a notification on any lock.")
                                                        .toString());
        }
        Record notificationLockType = LockInfoTable.getLock(notificationStmt);
        if (getReentrantCount(notificationLockType) == 0)
        {
            setError();
        }
    }

    /**
     * Checks run in order: empty stack, lock differs from the top of the stack, then waiting.
     * After locking A and then B, unlocking A throws, while unlocking B pops it and leaves A on
     * top.
     */
    void processUnlock(LockAction unlockStmt)
    {
        if (lockStmts_.size() == 0)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unlockStmt))
                                                        .append("For Java-like locking semantics, ")
                                                        .append("when the thread has not acquired any locks, ")
                                                        .append("it is not allowed to release any lock.")
                                                        .toString());
        }
        Record unlockLockType = LockInfoTable.getLock(unlockStmt);
        LockAction lockStmt = (LockAction) lockStmts_.peek();
        Record lockLockType = LockInfoTable.getLock(lockStmt);
        if (!unlockLockType.equals(lockLockType))
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unlockStmt))
                                                        .append("For Java-like locking semantics, ")
                                                        .append("when the thread has most recently acquired lock l, ")
                                                        .append(" it is not allowed to release any lock but l.")
                                                        .toString());
        }
        if (waitStmt_ != null)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unlockStmt))
                                                        .append("For Java-like locking semantics, when a thread is waiting, ")
                                                        .append("it is not allowed to release any lock.")
                                                        .toString());
        }
        lockStmts_.pop();
    }

    /**
     * Unwait needs the lock to be held, a wait in progress, and that wait to be on the same lock.
     * Only the wait action is cleared; the held stack stays as it was, because processWait never
     * popped it.
     */
    void processUnwait(LockAction unwaitStmt)
    {
        Record unwaitLockType = LockInfoTable.getLock(unwaitStmt);
        if (getReentrantCount(unwaitLockType) == 0)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unwaitStmt))
                                                        .append("For Java-like locking semantics, ")
                                                        .append("when the thread has not acquired the lock, ")
                                                        .append("it is not allowed to unwait on the lock.")
                                                        .toString());
        }
        if (waitStmt_ == null)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unwaitStmt))
                                                        .append("For Java-like locking semantics, ")
                                                        .append("when the thread is not waiting on any lock, ")
                                                        .append("it is not allowed to unwait on any lock.")
                                                        .toString());
        }
        Record waitLockType = LockInfoTable.getLock(waitStmt_);
        if (!unwaitLockType.equals(waitLockType))
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(unwaitStmt))
                                                        .append("For Java-like locking semantics, ")
                                                        .append("when the thread is waiting on lock l, ")
                                                        .append(" it is not allowed to unwait on any lock but l.")
                                                        .toString());
        }
        waitStmt_ = null;
    }

    /**
     * Waiting leaves the lock on the held stack and only records the wait action. Waiting on a
     * lock not held sets the error flag and leaves the node not waiting.
     */
    void processWait(LockAction waitStmt)
    {
        if (waitStmt_ != null)
        {
            throw new UnsupportedOperationException(new StringBuilder(getMessagePrefix(waitStmt))
                                                        .append("For Java-like locking semantics, when the thread is waiting, ")
                                                        .append("it is not allowed to wait on any lock.")
                                                        .toString());
        }
        Record waitLockType = LockInfoTable.getLock(waitStmt);
        if (getReentrantCount(waitLockType) == 0)
        {
            setError();
        }
        else
        {
            waitStmt_ = waitStmt;
        }
    }

    /**
     * Action kinds this method does not handle throw IllegalArgumentException, unlike the
     * UnsupportedOperationException the handlers throw for rule breaks.
     */
    void acquire(LockAction acquireStmt)
    {
        if (acquireStmt.isLock())
        {
            processLock(acquireStmt);
        }
        else if (acquireStmt.isUnwait())
        {
            processUnwait(acquireStmt);
        }
        else
        {
            throw new IllegalArgumentException(new StringBuilder("LockAction, ").
                                               append(acquireStmt).
                                               append(", is not supported.").
                                               toString());
        }
    }

    void notification(LockAction notificationStmt)
    {
        if (notificationStmt.isNotify() ||
            notificationStmt.isNotifyAll())
        {
            processNotification(notificationStmt);
        }
        else
        {
            throw new IllegalArgumentException(new StringBuilder("LockAction, ").
                                               append(notificationStmt).
                                               append(", is not supported.").
                                               toString());
        }
    }
    
    void release(LockAction releaseStmt)
    {
        if (releaseStmt.isUnlock())
        {
            processUnlock(releaseStmt);
        }
        else if (releaseStmt.isWait())
        {
            processWait(releaseStmt);
        }
        else
        {
            throw new IllegalArgumentException(new StringBuilder("LockAction, ").
                                               append(releaseStmt).
                                               append(", is not supported.").
                                               toString());
        }
    }

    /**
     * Wait actions are compared by identity and held stacks element by element in order; the
     * thread is not compared, since getThread is derived from the location.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof LockNode))
        {
            return false;
        }
        LockNode other = (LockNode) obj;
        if (!getLocation().equals(other.getLocation()))
        {
            return false;
        }
        if (getWaitStmt() != other.getWaitStmt())
        {
            return false;
        }
        if (getError() != other.getError())
        {
            return false;
        }
        if (!getLockStmts().equals(other.getLockStmts()))
        {
            return false;
        }
        return true;
    }

    /**
     * Weights the location hash by 37^3 and the stack hash by 37^2, adds 37 when there is no error
     * or 74 when there is, then adds the wait action's hash if one is set; int overflow just
     * wraps.
     */
    public int hashCode()
    {
        int toReturn = -1;
        toReturn = getLocation().hashCode() * 37 * 37 * 37;
        toReturn += getLockStmts().hashCode() * 37 * 37;
        if (!getError())
        {
            toReturn = toReturn + 37;
        }
        else
        {
            toReturn = toReturn + 37 * 2;
        }
        if (getWaitStmt() != null)
        {
            toReturn += getWaitStmt().hashCode();
        }
        return toReturn;
    }

    public String toString()
    {
        return new StringBuilder("Thread: ").
            append(getThread()).
            append(", Location: ").
            append(getLocation()).
            append(", LockStmts: ").
            append(getLockStmts()).
            append(", ReentrantCount: ").
            append(getReentrantCount()).
            append(", WaitStmt: ").
            append(getWaitStmt()).
            append(", Error: ").
            append(getError()).
            toString();
    }
}
