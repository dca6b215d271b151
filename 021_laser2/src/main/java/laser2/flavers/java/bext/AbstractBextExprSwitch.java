/*
 * Gives each case of BextExprSwitch a body that passes the node to the defaultCase inherited from
 * AbstractExprSwitch. A subclass overrides only the cases it handles, and any other Bext node
 * falls through to defaultCase like a plain BIR node.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.AbstractExprSwitch;

public abstract class AbstractBextExprSwitch extends AbstractExprSwitch implements BextExprSwitch
{

	public void caseBextLockAction(BextLockAction expr)
	{
		defaultCase(expr);
	}

	public void caseCollectionExpr(CollectionExpr expr)
	{
		defaultCase(expr);
	}
	
	public void caseGeExpr(GeExpr v)
	{
		defaultCase(v);
	}
	
	/**
	 * Actions such as goto and guard take the same fallback path as the expressions.
	 */
	public void caseGotoAction(GotoAction action) {
		defaultCase(action);
	}	
	
	public void caseGtExpr(GtExpr v)
	{
		defaultCase(v);
	}

	public void caseGuardAction(GuardAction action) {
		defaultCase(action);
	}	

	public void caseIntSetLit(IntSetLit expr)
	{
		defaultCase(expr);
	}
	
	public void caseOwnerSetLit(OwnerSetLit expr)
	{
		defaultCase(expr);
	}
	

	public void caseReentrantCountLit(ReentrantCountLit expr)
	{
		defaultCase(expr);
	}

	public void caseWaitingSetLit(WaitingSetLit expr)
	{
		defaultCase(expr);
	}
}
