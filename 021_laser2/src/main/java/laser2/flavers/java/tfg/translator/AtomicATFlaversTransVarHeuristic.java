package laser2.flavers.java.tfg.translator;

/** Heuristic that models every variable, keeping a value known until the end of
 ** the atomic block that sets it.
**/
public class AtomicATFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		return new FlaversTransVarHeuristicResult(AtomicCompleteTransStrategy.class, true);
	}
}
