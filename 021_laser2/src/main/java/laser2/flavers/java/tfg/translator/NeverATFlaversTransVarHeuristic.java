package laser2.flavers.java.tfg.translator;

/** Heuristic that models the variables local to a thread, keeping a value known
 ** while the variable is live, and models no global variable.
**/
public class NeverATFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		if(var.isGlobal() && !var.isGlobalLocal())
		{
			return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
		}
		return new FlaversTransVarHeuristicResult(LiveCompleteTransStrategy.class, true);
	}
}
