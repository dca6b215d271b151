package laser2.flavers.java.tfg.translator;

/** Heuristic that models every variable, keeping a value known until the end of
 ** the transformation that sets it.
**/
public class TransATFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		return new FlaversTransVarHeuristicResult(TransCompleteTransStrategy.class, true);
	}
}
