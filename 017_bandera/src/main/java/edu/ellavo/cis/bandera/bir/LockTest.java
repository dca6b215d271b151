package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A test on a lock made by a thread, written <code>locktest(OPERATION, LOCK, THREAD)</code> with the operations <code>available</code>, <code>held</code> and <code>notified</code>.
 */
public class LockTest implements Expr {
    private Expr lockExpr_;
    private int operation_;
    private BirThread thread_;

    public LockTest (Expr lockExpr, int operation, BirThread thread) {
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

    public BirThread getThread () {
        return thread_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseLockTest(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    /**
     * Whether no other thread holds the lock.
     */
    public static final int LOCK_AVAILABLE = 0x1;

    /**
     * Whether the thread holds the lock.
     */
    public static final int HAS_LOCK = 0x2;

    /**
     * Whether the thread, waiting on the lock, was notified.
     */
    public static final int WAS_NOTIFIED = 0x4;

    private static final String[] NAMES = {"available", "held", "notified"};

    public static String operationName (int operation) {
        return AbstractAction.operationName(NAMES, operation);
    }

    /**
     * The operation written <code>name</code>, or -1.
     */
    public static int operationOf (String name) {
        return AbstractAction.operationOf(NAMES, name);
    }

    public String toString () {
        return "locktest(" + operationName(operation_) + ", " + lockExpr_ + ", " + thread_.getName() + ")";
    }
}
