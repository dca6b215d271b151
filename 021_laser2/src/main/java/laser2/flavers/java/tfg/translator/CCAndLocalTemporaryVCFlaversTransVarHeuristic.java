package laser2.flavers.java.tfg.translator;

/** Heuristic that models the concurrency-constraint variables, and treats the
 ** value-carrying variables as LocalTemporaryVCFlaversTransVarHeuristic does.
**/
public class CCAndLocalTemporaryVCFlaversTransVarHeuristic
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
		return new LocalTemporaryVCFlaversTransVarHeuristic().selectVC(var);
	}
}
