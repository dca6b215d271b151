package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An operation of a thread on a lock, written <code>OPERATION(LOCK)</code>
 * with the operation names of {@link #operationName(int)}.
 */
public class LockAction extends AbstractAction {
    public static final int LOCK = 0x1;

    public static final int UNLOCK = 0x2;

    public static final int WAIT = 0x4;

    public static final int UNWAIT = 0x8;

    public static final int NOTIFY = 0x10;

    public static final int NOTIFY_ALL = 0x20;

    private static final String[] NAMES = {"lock", "unlock", "wait", "unwait", "notify", "notifyAll"};

    private Expr lockExpr_;
    private int operation_;
    private BirThread thread_;

    public LockAction (Expr lockExpr, int operation, BirThread thread) {
        lockExpr_ = lockExpr;
        operation_ = operation;
        thread_ = thread;
    }

    public Expr getLockExpr () {
        return lockExpr_;
    }

    public int getOperation () {
        return operation_;
    }

    /**
     * The thread that performs the operation.
     */
    public BirThread getThread () {
        return thread_;
    }

    /**
     * Returns <code>true</code> if the operation is one of those whose bits
     * are set in <code>operations</code>.
     */
    public boolean isLockAction (int operations) {
        return (operation_ & operations) != 0;
    }

    public boolean isLock () {
        return operation_ == LOCK;
    }

    public boolean isUnlock () {
        return operation_ == UNLOCK;
    }

    public boolean isWait () {
        return operation_ == WAIT;
    }

    public boolean isUnwait () {
        return operation_ == UNWAIT;
    }

    public boolean isNotify () {
        return operation_ == NOTIFY;
    }

    public boolean isNotifyAll () {
        return operation_ == NOTIFY_ALL;
    }

    public static String operationName (int operation) {
        return operationName(NAMES, operation);
    }

    /**
     * The operation written <code>name</code>, or -1.
     */
    public static int operationOf (String name) {
        return operationOf(NAMES, name);
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseLockAction(this);
    }

    public String toString () {
        return operationName(operation_) + "(" + lockExpr_ + ")";
    }
}
