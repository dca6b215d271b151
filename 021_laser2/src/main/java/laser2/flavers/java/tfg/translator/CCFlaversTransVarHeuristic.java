package laser2.flavers.java.tfg.translator;

/** Heuristic that models the concurrency-constraint variables (lock owners, reentrant
 ** counts and waiting sets) and no value-carrying variable.
**/
public class CCFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		if(var.isCC())
		{
			return new FlaversTransVarHeuristicResult(TransCompleteTransStrategy.class, true);
		}
		return selectVC(var);
	}

	/** Chooses the strategy of the value-carrying variable var. */
	protected FlaversTransVarHeuristicResult selectVC
		(FlaversTransVar var)
	{
		return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
	}
}
