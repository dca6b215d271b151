/*
 * Nondeterministic choice built from a first expression plus any added ones, visited through
 * caseChooseExpr.
 */
package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

import java.util.Vector;

/**
 * A choice of one of several values, written
 * <code>choose(EXPR, EXPR, ...)</code>.
 */
public class ChooseExpr implements Expr {
    private Vector choices_ = new Vector();

    public ChooseExpr (Expr first) {
        choices_.addElement(first);
    }

    public void addChoice (Expr choice) {
        choices_.addElement(choice);
    }

    public Vector getChoices () {
        return choices_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseChooseExpr(this);
    }

    /**
     * Only the first choice gives the type; the types of the others are not checked.
     */
    public Type getType () {
        return ((Expr) choices_.firstElement()).getType();
    }

    public String toString () {
        StringBuffer buf = new StringBuffer("choose(");

        // Commas go before every choice but the first, so three literals print as choose(1, 2, 3).
        for (int i = 0; i < choices_.size(); i++) {
            buf.append((i > 0) ? ", " : "").append(choices_.elementAt(i));
        }

        return buf.append(")").toString();
    }
}
