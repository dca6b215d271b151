package laser2.flavers.java.tfg.translator;

/** The choice an AbstractFlaversTransVarHeuristic makes for a variable: the class whose
 ** static <code>createPSLStrategy(AbstractPrimStoreLit)</code> creates its strategy, and
 ** whether the variable is modeled.
**/
public class FlaversTransVarHeuristicResult
{
	private Class pslStrategyClass_;
	private boolean modeled_;

	public FlaversTransVarHeuristicResult(Class pslStrategyClass, boolean modeled)
	{
		pslStrategyClass_ = pslStrategyClass;
		modeled_ = modeled;
	}

	public Class getPSLStrategyClass()
	{
		return pslStrategyClass_;
	}

	public boolean isModeled()
	{
		return modeled_;
	}
}
