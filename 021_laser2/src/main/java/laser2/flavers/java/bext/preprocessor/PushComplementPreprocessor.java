/*
 * Extends complement pushing to less-or-equal and less-than comparisons. When a complement is
 * pending, the comparison is replaced by its opposite, using GtExpr and GeExpr. Otherwise the
 * comparison is rebuilt unchanged. In both cases each operand is pushed recursively.
 */
package laser2.flavers.java.bext.preprocessor;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.flavers.bext.bird.ExprDuplicator;
import edu.ellavo.cis.bandera.flavers.bext.bird.PushComplement;

import laser2.flavers.java.bext.GeExpr;
import laser2.flavers.java.bext.GtExpr;

public class PushComplementPreprocessor extends PushComplement {
    public PushComplementPreprocessor(TransSystem oldSystem, TransSystem newSystem, ExprDuplicator exprDuplicator)
    {
        super(oldSystem, newSystem, exprDuplicator);
    }

    public void caseLeExpr(LeExpr leExpr) {
        trace("leExpr");

        // Clearing the flag before pushing the operands means the complement is used up by the
        // comparison itself and does not reach the operands. For example, with the flag set, a <=
        // b yields GtExpr(a, b).
        if (getFoundComplement()) {
            setFoundComplement(false);
            Expr op1Result = push(leExpr.getOp1());
            Expr op2Result = push(leExpr.getOp2());
            setResult(new GtExpr(op1Result, op2Result));
        }
        else {
            Expr op1Result = push(leExpr.getOp1());
            Expr op2Result = push(leExpr.getOp2());
            setResult(new LeExpr(op1Result, op2Result));
        }
    }

    public void caseLtExpr(LtExpr ltExpr) {
        trace("ltExpr");

        // Same pattern as caseLeExpr: with the flag set, a < b yields GeExpr(a, b), and the flag
        // is cleared first so the operands are copied without negation.
        if (getFoundComplement()) {
            setFoundComplement(false);
            Expr op1Result = push(ltExpr.getOp1());
            Expr op2Result = push(ltExpr.getOp2());
            setResult(new GeExpr(op1Result, op2Result));
        }
        else {
            Expr op1Result = push(ltExpr.getOp1());
            Expr op2Result = push(ltExpr.getOp2());
            setResult(new LtExpr(op1Result, op2Result));
        }
    }
}
