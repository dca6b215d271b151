package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * A state variable of a system: global, or local to a thread. Made by
 * {@link TransSystem#declareVar(String, String, BirThread, Type, Expr)};
 * written by its name.
 */
public class StateVar implements Expr {
    private String name_;
    private BirThread thread_;
    private Type type_;
    private Expr initVal_;
    private TransSystem system_;
    private int offset_;
    private int actualSize_;
    private int actualBaseTypeSize_;
    private int actualBaseTypeExtent_;

    StateVar (String name, BirThread thread, Type type, Expr initVal, TransSystem system) {
        name_ = name;
        thread_ = thread;
        type_ = type;
        initVal_ = initVal;
        system_ = system;
    }

    public String getName () {
        return name_;
    }

    /**
     * The thread this variable is local to, or <code>null</code> for a global.
     */
    public BirThread getThread () {
        return thread_;
    }

    public boolean isLocal () {
        return thread_ != null;
    }

    public Type getType () {
        return type_;
    }

    public Expr getInitVal () {
        return initVal_;
    }

    public TransSystem getSystem () {
        return system_;
    }

    public int getOffset () {
        return offset_;
    }

    public void setOffset (int offset) {
        offset_ = offset;
    }

    public void setActualSize (int actualSize) {
        actualSize_ = actualSize;
    }

    public void setActualBaseTypeSize (int actualBaseTypeSize) {
        actualBaseTypeSize_ = actualBaseTypeSize;
    }

    public void setActualBaseTypeExtent (int actualBaseTypeExtent) {
        actualBaseTypeExtent_ = actualBaseTypeExtent;
    }

    /**
     * A variable is constant when no assignment of the system writes it,
     * whole or in part: it keeps its initial value.
     */
    public boolean isConstant () {
        for (Transformation trans : system_.getTransformations()) {
            for (Action action : trans.getActions()) {
                Expr lhs = (action instanceof AssignAction) ? ((AssignAction) action).getLhs() : null;
                while (lhs instanceof RecordExpr || lhs instanceof ArrayExpr) {
                    lhs = (lhs instanceof RecordExpr) ? ((RecordExpr) lhs).getRecord() : ((ArrayExpr) lhs).getArray();
                }
                if (lhs == this) {
                    return false;
                }
            }
        }
        return true;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseStateVar(this);
    }

    public String toString () {
        return name_;
    }
}
