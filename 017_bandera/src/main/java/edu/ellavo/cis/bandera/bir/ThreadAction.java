/*
 * Holds one thread operation and its argument thread, hands itself to caseThreadAction of an
 * expression switch, and converts between operation codes and their written names.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * An operation of a thread on a thread, written
 * <code>start(THREAD)</code>, <code>join(THREAD)</code> or
 * <code>exit(THREAD)</code>.
 */
public class ThreadAction extends AbstractAction {
    /**
     * Codes are distinct bits, but isStart, isJoin and isExit compare with ==, so a value with
     * several bits set matches none of them.
     */
    public static final int START = 0x1;

    public static final int JOIN = 0x2;

    public static final int EXIT = 0x4;

    /**
     * Names listed in the order of the bits START, JOIN, EXIT; both lookups pass this array to the
     * two-argument helpers.
     */
    private static final String[] NAMES = {"start", "join", "exit"};

    private int operation_;
    private BirThread threadArg_;

    public ThreadAction (int operation, BirThread threadArg) {
        operation_ = operation;
        threadArg_ = threadArg;
    }

    public int getOperation () {
        return operation_;
    }

    /**
     * The thread started or joined, or the thread that exits.
     */
    public BirThread getThreadArg () {
        return threadArg_;
    }

    public boolean isStart () {
        return operation_ == START;
    }

    public boolean isJoin () {
        return operation_ == JOIN;
    }

    public boolean isExit () {
        return operation_ == EXIT;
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
        ((ExprSwitch) sw).caseThreadAction(this);
    }

    public String toString () {
        // Needs a non-null argument thread, whose name is printed.
        return operationName(operation_) + "(" + threadArg_.getName() + ")";
    }
}
