package laser2.flavers.java.tfg.translator;

/**
 * This <tt>LocalTemporaryVCFlaversTransVarHeuristic</tt> is used to provide the
 * methods for deciding which <tt>PSLStrategyInterface</tt> a given
 * <tt>FlaversTransVar</tt> gets.  CC variables, global variables and
 * local variables that are neither constant nor local temporaries get
 * <tt>AbstractNeverPSLStrategy</tt>; the other local variables get
 * <tt>AbstractMctPSLStrategy</tt>.
 * @see PSLStrategyInterface
 * @see AbstractNeverPSLStrategy
 * @see AbstractMctPSLStrategy
 */
public class LocalTemporaryVCFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	/**
	 * {@link FlaversTransVarHeuristic#select}
	 */
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		FlaversTransVarHeuristicResult FTVHeuristicResult = null;
		// CC variables never receive an MCT strategy.
		if(var.isCC())
		{
			FTVHeuristicResult = selectCC(var);
		}
		else
		{
			FTVHeuristicResult = selectVC(var);
		}
		return FTVHeuristicResult;
	}
	
	public FlaversTransVarHeuristicResult selectCC
		(FlaversTransVar var)
	{
		return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
	}
	
	public FlaversTransVarHeuristicResult selectVC
		(FlaversTransVar var)
	{
		FlaversTransVarHeuristicResult FTVHeuristicResult = null;
		if(var.isGlobal())
		{
			FTVHeuristicResult = 
				new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
		}
		else
		{
			// Among locals, only constants or local temporaries get the MCT strategy; every other
			// local gets the never strategy.
			if(!var.getStateVar().isConstant() && !var.isLocalTemporary())
			{
				FTVHeuristicResult = 
					new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
			}
			else
			{
				FTVHeuristicResult =
					new FlaversTransVarHeuristicResult(AbstractMctPSLStrategy.class, false);
			}
		}
		return FTVHeuristicResult;
	}
}
