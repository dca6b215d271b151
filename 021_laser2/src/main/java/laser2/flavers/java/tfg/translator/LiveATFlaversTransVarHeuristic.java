package laser2.flavers.java.tfg.translator;

/**
 * This <tt>LiveATFlaversTransVarHeuristic</tt> is used to provide the
 * methods for deciding which complete trans strategy a given
 * <tt>FlaversTransVar</tt> gets.  Global variables that are not
 * global-local get <tt>AtomicCompleteTransStrategy</tt>; global-local
 * and non-global variables get <tt>LiveCompleteTransStrategy</tt>.
 **/
public class LiveATFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	
	/**
	 * {@link FlaversTransVarHeuristic#select}
	 */
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		// Only global variables that are not global-local get the atomic strategy; all others get
		// the live strategy, which requires that split.
		FlaversTransVarHeuristicResult FTVHeuristicResult = null;
		if(var.isGlobal())
		{
			// Global-local variables behave like locals for liveness, so they share the live
			// strategy.
			if(!var.isGlobalLocal())
			{
				FTVHeuristicResult = 
					new FlaversTransVarHeuristicResult(AtomicCompleteTransStrategy.class, true);
			}
			else
			{	
				FTVHeuristicResult = 
						new FlaversTransVarHeuristicResult(LiveCompleteTransStrategy.class, true);
				
			}	
		}
		else
		{
			FTVHeuristicResult = 
				new FlaversTransVarHeuristicResult(LiveCompleteTransStrategy.class, true);
		}
		return FTVHeuristicResult;
	}
}
