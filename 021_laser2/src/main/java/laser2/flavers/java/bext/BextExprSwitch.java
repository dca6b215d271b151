/*
 * Extends the BIR expression visitor with one case for each Bext expression, literal and action
 * node, so a visitor sends each Bext node to its own method. AbstractBextExprSwitch gives every
 * case a default that forwards to defaultCase.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.ExprSwitch;

public interface BextExprSwitch extends ExprSwitch
{

	public abstract void caseBextLockAction(BextLockAction expr);

	public abstract void caseCollectionExpr(CollectionExpr expr);
	
	public abstract void caseGeExpr(GeExpr v);
	
	public abstract void caseGotoAction(GotoAction action);
	
	public abstract void caseGtExpr(GtExpr v);

	public abstract void caseGuardAction(GuardAction action);

	public abstract void caseIntSetLit(IntSetLit expr);

	public abstract void caseOwnerSetLit(OwnerSetLit expr);
	
	public abstract void caseReentrantCountLit(ReentrantCountLit expr);
	
	public abstract void caseWaitingSetLit(WaitingSetLit expr);
}
