package laser2.flavers.java.tfg.translator;

/** Heuristic that models the concurrency-constraint variables, and the value-carrying
 ** variables as VCFlaversTransVarHeuristic does.
**/
public class CCAndVCFlaversTransVarHeuristic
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
		return new VCFlaversTransVarHeuristic().selectVC(var);
	}
}
