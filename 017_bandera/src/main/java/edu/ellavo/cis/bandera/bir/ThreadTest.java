package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A test on a thread made by another, written <code>threadtest(OPERATION, THREAD_ARG, THREAD)</code>; the only operation is {@link #TERMINATED}, <code>terminated</code>.
 */
public class ThreadTest implements Expr {
    private BirThread threadArg_;
    private int operation_;
    private BirThread thread_;

    public ThreadTest (BirThread threadArg, int operation, BirThread thread) {
        threadArg_ = threadArg;
        operation_ = operation;
        thread_ = thread;
    }

    public BirThread getThreadArg () {
        return threadArg_;
    }

    public int getOperation () {
        return operation_;
    }

    public BirThread getThread () {
        return thread_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseThreadTest(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    /**
     * Whether the argument thread has ended.
     */
    public static final int TERMINATED = 0x1;

    public static String operationName (int operation) {
        return (operation == TERMINATED) ? "terminated" : String.valueOf(operation);
    }

    public String toString () {
        return "threadtest(" + operationName(operation_) + ", " + threadArg_.getName() + ", " + thread_.getName() + ")";
    }
}
