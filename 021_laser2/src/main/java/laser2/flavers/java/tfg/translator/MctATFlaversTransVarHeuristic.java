package laser2.flavers.java.tfg.translator;

/** Heuristic that tracks, without modeling them, the values of local temporaries, and models every other variable.
**/
public class MctATFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		if(!var.isCC() && !var.isGlobal() && var.isLocalTemporary())
		{
			return new FlaversTransVarHeuristicResult(AbstractMctPSLStrategy.class, false);
		}
		return new FlaversTransVarHeuristicResult(TransCompleteTransStrategy.class, true);
	}
}
