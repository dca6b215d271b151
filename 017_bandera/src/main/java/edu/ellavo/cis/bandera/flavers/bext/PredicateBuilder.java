package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.AbstractExprSwitch;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.BinaryExpr;
import edu.ellavo.cis.bandera.bir.ChooseExpr;
import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.InstanceOfExpr;
import edu.ellavo.cis.bandera.bir.LengthExpr;
import edu.ellavo.cis.bandera.bir.LockTest;
import edu.ellavo.cis.bandera.bir.NewArrayExpr;
import edu.ellavo.cis.bandera.bir.NewExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.Iterator;

/**
 * Fills in a <code>Predicate</code> from its expression: every
 * <code>StateVar</code> the expression reads becomes a use, and every
 * location a thread location test names becomes an included location.
 *
 */
public class PredicateBuilder extends AbstractExprSwitch {
    /**
     * The system of the predicates.
     *
     */
    private TransSystem system_;

    /**
     * The predicate being built.
     *
     */
    private Predicate pred_;

    public PredicateBuilder (TransSystem system) {
        system_ = system;
    }

    /**
     * Builds <code>pred</code> and returns it; returns <code>null</code>
     * if its expression is not boolean, i.e. not a predicate.
     *
     */
    public synchronized Predicate build (Predicate pred) {
        Expr expr = pred.getExpr();

        if ((expr == null) || !Type.booleanType.equals(expr.getType())) {
            return null;
        }

        pred_ = pred;
        visit(expr);

        return pred;
    }

    /**
     * Visits a subexpression.
     *
     */
    protected void visit (Expr expr) {
        expr.apply(this);
    }

    public void caseArrayExpr (ArrayExpr expr) {
        visit(expr.getArray());
        visit(expr.getIndex());
    }

    public void caseChooseExpr (ChooseExpr expr) {
        for (Iterator iter = expr.getChoices().iterator(); iter.hasNext(); ) {
            visit((Expr) iter.next());
        }
    }

    public void caseDerefExpr (DerefExpr expr) {
        visit(expr.getTarget());
    }

    public void caseInstanceOfExpr (InstanceOfExpr expr) {
        visit(expr.getRefExpr());
    }

    public void caseLengthExpr (LengthExpr expr) {
        visit(expr.getArray());
    }

    public void caseLockTest (LockTest expr) {
        visit(expr.getLockExpr());
    }

    public void caseNewArrayExpr (NewArrayExpr expr) {
        visit(expr.getLength());
    }

    public void caseNewExpr (NewExpr expr) {
    }

    public void caseNotExpr (NotExpr expr) {
        visit(expr.getOp());
    }

    public void caseRecordExpr (RecordExpr expr) {
        visit(expr.getRecord());
    }

    public void caseRefExpr (RefExpr expr) {
    }

    public void caseStateVar (StateVar expr) {
        pred_.addUse(expr);
    }

    public void caseThreadLocTest (ThreadLocTest expr) {
        pred_.addIncludedLoc(expr.getLocation());
    }

    /**
     * Visits both operands of any binary expression, including the
     * extensions' own; literals use nothing.
     *
     */
    public void defaultCase (Object obj) {
        if (obj instanceof BinaryExpr) {
            visit(((BinaryExpr) obj).getOp1());
            visit(((BinaryExpr) obj).getOp2());
        }
    }
}
