/*
 * Maps a relational BIR expression to its operator text, such as "<=" for LeExpr, by visiting it
 * and storing the string as the switch result. toEvent clears the previous result, applies the
 * expression and then reads the new result. It is synchronized because that result is held in this
 * object between those steps.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;

import laser2.flavers.java.bext.AbstractBextExprSwitch;
import laser2.flavers.java.bext.GeExpr;
import laser2.flavers.java.bext.GtExpr;

public class RelationalExprToEvent extends AbstractBextExprSwitch {
	public RelationalExprToEvent() {
		reinit();
	}

	protected void reinit() {
		setEvent(null);
	}

	protected String getEvent() {
		return (String) getResult();
	}

	protected void setEvent(String event) {
		setResult(event);
	}

	/**
	 * Non-relational expressions reach defaultCase and throw instead of returning a string.
	 */
	public synchronized String toEvent(Expr relationalExpr) {
		reinit();

		relationalExpr.apply(this);

		return getEvent();
	}

	public void caseEqExpr(EqExpr eqExpr) {
		setEvent("==");
	}

	public void caseGeExpr(GeExpr geExpr) {
		setEvent(">=");
	}

	public void caseGtExpr(GtExpr gtExpr) {
		setEvent(">");
	}

	public void caseLeExpr(LeExpr leExpr) {
		setEvent("<=");
	}

	public void caseLtExpr(LtExpr ltExpr) {
		setEvent("<");
	}

	public void caseNeExpr(NeExpr neExpr) {
		setEvent("!=");
	}

	public void defaultCase(Object nonRelationalExpr) {
		throw new UnsupportedOperationException("Expr, " + nonRelationalExpr +
		                                        ", is not supported.");
	}
}
