/*
 * Declares one callback per expression or action class. Every shown apply(Switch) casts its
 * argument to ExprSwitch before calling its own case, so passing a Switch that does not implement
 * this interface makes apply throw ClassCastException.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Visitor of expressions and actions: each of them calls the case named after its class.
 */
public interface ExprSwitch extends Switch {
    void caseAddExpr (AddExpr addExpr);
    void caseAndExpr (AndExpr andExpr);
    void caseArrayExpr (ArrayExpr arrayExpr);
    /**
     * Action cases sit among the expression cases in alphabetical order; adding a node class means
     * adding its case here and implementing it in every class that implements this interface.
     */
    void caseAssignAction (AssignAction assignAction);
    void caseBoolLit (BoolLit boolLit);
    void caseChooseExpr (ChooseExpr chooseExpr);
    void caseConstant (Constant constant);
    void caseDerefExpr (DerefExpr derefExpr);
    void caseDivExpr (DivExpr divExpr);
    void caseEqExpr (EqExpr eqExpr);
    void caseInstanceOfExpr (InstanceOfExpr instanceOfExpr);
    void caseIntLit (IntLit intLit);
    void caseLeExpr (LeExpr leExpr);
    void caseLengthExpr (LengthExpr lengthExpr);
    /**
     * LockAction and LockTest get separate cases: the action performs an operation on a lock,
     * while the test is an expression of boolean type.
     */
    void caseLockAction (LockAction lockAction);
    void caseLockTest (LockTest lockTest);
    void caseLtExpr (LtExpr ltExpr);
    void caseMulExpr (MulExpr mulExpr);
    void caseNeExpr (NeExpr neExpr);
    void caseNewArrayExpr (NewArrayExpr newArrayExpr);
    void caseNewExpr (NewExpr newExpr);
    void caseNotExpr (NotExpr notExpr);
    void caseNullExpr (NullExpr nullExpr);
    void caseOrExpr (OrExpr orExpr);
    void casePrintAction (PrintAction printAction);
    void caseRecordExpr (RecordExpr recordExpr);
    void caseRefExpr (RefExpr refExpr);
    void caseRefLit (RefLit refLit);
    void caseRemExpr (RemExpr remExpr);
    void caseStateVar (StateVar stateVar);
    void caseSubExpr (SubExpr subExpr);
    void caseThreadAction (ThreadAction threadAction);
    void caseThreadLocTest (ThreadLocTest threadLocTest);
    void caseThreadTest (ThreadTest threadTest);
}
