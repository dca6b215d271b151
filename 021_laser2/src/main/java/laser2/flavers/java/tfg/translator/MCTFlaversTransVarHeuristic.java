package laser2.flavers.java.tfg.translator;

/** Heuristic that models no variable but tracks the values of all value-carrying
 ** variables during the translation.
**/
public class MCTFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		if(var.isCC())
		{
			return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
		}
		return new FlaversTransVarHeuristicResult(AbstractMctPSLStrategy.class, false);
	}
}
