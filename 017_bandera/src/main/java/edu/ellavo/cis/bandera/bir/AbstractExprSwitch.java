/*
 * Base for visitors of BIR expressions and actions. A node's apply calls its case method here, and
 * each case only forwards to defaultCase, which does nothing. A subclass therefore overrides just
 * the cases it handles, and every other node passes through without effect. A visit leaves its
 * answer with setResult, and the caller reads it with getResult after apply returns. For example,
 * new AddExpr(a, b).apply(sw) ends in caseAddExpr and then defaultCase, unless the subclass
 * overrides caseAddExpr.
 */
package edu.ellavo.cis.bandera.bir;

/**
 * An <code>ExprSwitch</code> whose cases all go to {@link #defaultCase(Object)}, with a slot for
 * the result of the visit.
 */
public abstract class AbstractExprSwitch implements ExprSwitch {
    /**
     * The slot starts null and is never cleared. A case that sets nothing leaves the value from an
     * earlier visit, and a case that applies the switch to its operands must read each operand's
     * result before it sets its own, since those visits overwrite the slot.
     */
    private Object result_;

    public Object getResult () {
        return result_;
    }

    public void setResult (Object result) {
        result_ = result;
    }

    /**
     * Called by every case that a subclass does not override; does nothing.
     */
    public void defaultCase (Object obj) {
    }

    public void caseAddExpr (AddExpr addExpr) {
        defaultCase(addExpr);
    }

    public void caseAndExpr (AndExpr andExpr) {
        defaultCase(andExpr);
    }

    public void caseArrayExpr (ArrayExpr arrayExpr) {
        defaultCase(arrayExpr);
    }

    /**
     * Actions come through this expression switch as well, because Action.apply casts its switch
     * to ExprSwitch just as the expressions do.
     */
    public void caseAssignAction (AssignAction assignAction) {
        defaultCase(assignAction);
    }

    public void caseBoolLit (BoolLit boolLit) {
        defaultCase(boolLit);
    }

    public void caseChooseExpr (ChooseExpr chooseExpr) {
        defaultCase(chooseExpr);
    }

    public void caseConstant (Constant constant) {
        defaultCase(constant);
    }

    public void caseDerefExpr (DerefExpr derefExpr) {
        defaultCase(derefExpr);
    }

    public void caseDivExpr (DivExpr divExpr) {
        defaultCase(divExpr);
    }

    public void caseEqExpr (EqExpr eqExpr) {
        defaultCase(eqExpr);
    }

    public void caseInstanceOfExpr (InstanceOfExpr instanceOfExpr) {
        defaultCase(instanceOfExpr);
    }

    public void caseIntLit (IntLit intLit) {
        defaultCase(intLit);
    }

    public void caseLeExpr (LeExpr leExpr) {
        defaultCase(leExpr);
    }

    public void caseLengthExpr (LengthExpr lengthExpr) {
        defaultCase(lengthExpr);
    }

    public void caseLockAction (LockAction lockAction) {
        defaultCase(lockAction);
    }

    public void caseLockTest (LockTest lockTest) {
        defaultCase(lockTest);
    }

    public void caseLtExpr (LtExpr ltExpr) {
        defaultCase(ltExpr);
    }

    public void caseMulExpr (MulExpr mulExpr) {
        defaultCase(mulExpr);
    }

    public void caseNeExpr (NeExpr neExpr) {
        defaultCase(neExpr);
    }

    public void caseNewArrayExpr (NewArrayExpr newArrayExpr) {
        defaultCase(newArrayExpr);
    }

    public void caseNewExpr (NewExpr newExpr) {
        defaultCase(newExpr);
    }

    public void caseNotExpr (NotExpr notExpr) {
        defaultCase(notExpr);
    }

    public void caseNullExpr (NullExpr nullExpr) {
        defaultCase(nullExpr);
    }

    public void caseOrExpr (OrExpr orExpr) {
        defaultCase(orExpr);
    }

    public void casePrintAction (PrintAction printAction) {
        defaultCase(printAction);
    }

    public void caseRecordExpr (RecordExpr recordExpr) {
        defaultCase(recordExpr);
    }

    public void caseRefExpr (RefExpr refExpr) {
        defaultCase(refExpr);
    }

    public void caseRefLit (RefLit refLit) {
        defaultCase(refLit);
    }

    public void caseRemExpr (RemExpr remExpr) {
        defaultCase(remExpr);
    }

    /**
     * A state variable is visited here as an expression, so a switch that handles variable
     * references overrides this case.
     */
    public void caseStateVar (StateVar stateVar) {
        defaultCase(stateVar);
    }

    public void caseSubExpr (SubExpr subExpr) {
        defaultCase(subExpr);
    }

    public void caseThreadAction (ThreadAction threadAction) {
        defaultCase(threadAction);
    }

    public void caseThreadLocTest (ThreadLocTest threadLocTest) {
        defaultCase(threadLocTest);
    }

    public void caseThreadTest (ThreadTest threadTest) {
        defaultCase(threadTest);
    }
}
