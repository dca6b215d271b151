package laser2.flavers.java.tfg.translator;

/** Heuristic that models the variables that are not related to references (neither
 ** references nor parts of a referenced record, array or collection), and no other.
**/
public class NonRefRelatedFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		if(var.isRefRelated())
		{
			return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
		}
		return new FlaversTransVarHeuristicResult(TransCompleteTransStrategy.class, true);
	}
}
