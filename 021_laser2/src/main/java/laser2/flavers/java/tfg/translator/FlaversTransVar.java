package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.WaitingSet;
import laser2.flavers.java.bext.analyses.StateVarInfo;

/** A variable of the translation: one primitive store location built for a state
 ** variable of the system (or a part of one), with the heuristic that chooses its
 ** strategy.
**/
public class FlaversTransVar
{
	/** Starts the names of the temporaries a compiler introduces. */
	public static final String TEMPORARY_PREFIX = "$";

	private AbstractPrimStoreLit primStoreLit_;
	private AbstractFlaversTransVarHeuristic heuristic_;
	private StateVarInfo varInfo_;

	protected FlaversTransVar(AbstractPrimStoreLit primStoreLit, AbstractFlaversTransVarHeuristic heuristic,
	                          StateVarInfo varInfo)
	{
		primStoreLit_ = primStoreLit;
		heuristic_ = heuristic;
		varInfo_ = varInfo;
	}

	public AbstractPrimStoreLit getPrimStoreLit()
	{
		return primStoreLit_;
	}

	public String getName()
	{
		return primStoreLit_.getName();
	}

	public StateVar getStateVar()
	{
		return primStoreLit_.getStateVar();
	}

	public Type getType()
	{
		return primStoreLit_.getType();
	}

	/** Returns the name of the thread the variable is local to, or "GLOBAL". */
	public String getBirThreadName()
	{
		return (getStateVar().getThread() == null) ? "GLOBAL" : getStateVar().getThread().getName();
	}

	public AbstractFlaversTransVarHeuristic getFlaversTransVarHeuristic()
	{
		return heuristic_;
	}

	/** Returns "CC" for the concurrency-constraint variables, "VC" for the others. */
	public String getKind()
	{
		return isCC() ? "CC" : "VC";
	}

	public boolean isCC()
	{
		Type type = getType();
		return (type instanceof OwnerSet) || (type instanceof ReentrantCount) || (type instanceof WaitingSet);
	}

	/** A variable is global when it is not local to a thread. */
	public boolean isGlobal()
	{
		return (varInfo_ != null) ? varInfo_.isGlobal() : !getStateVar().isLocal();
	}

	/** A global variable is global local when only one thread accesses it. */
	public boolean isGlobalLocal()
	{
		return (varInfo_ != null) && varInfo_.isGlobalLocal();
	}

	/** A local variable is a temporary when its name (after its scope) starts with "$". */
	public boolean isLocalTemporary()
	{
		String name = getStateVar().getName();
		return getStateVar().isLocal() && name.substring(name.lastIndexOf('.') + 1).startsWith(TEMPORARY_PREFIX);
	}

	/** A variable is related to references when it is a reference or a part of a
	 ** collection's instance.
	 **/
	public boolean isRefRelated()
	{
		return (getStateVar().getType() instanceof Ref) || (getStateVar().getType() instanceof edu.ellavo.cis.bandera.bir.Collection);
	}

	public boolean isModeled()
	{
		return primStoreLit_.getPSLStrategy().isModeled();
	}

	/** Returns the constraint that models the variable, or null. */
	public ConstraintSpecInterface getConstraintSpec()
	{
		return primStoreLit_.getPSLStrategy().getConstraintSpec();
	}

	public String toString()
	{
		return getBirThreadName() + " " + getName() + " " + getKind() + " " + getType() + " " + heuristic_;
	}
}
