package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Transformation;

import laser2.flavers.java.bext.analyses.StateVarInfo;

/**
* This <tt>LiveCompleteTransStrategy</tt> resets a primitive store
* literal to its dead value when its <tt>StateVar</tt> stops being
* live.  It is only used for global-local or local variables.
*/
public class LiveCompleteTransStrategy
	extends AbstractCompleteTransStrategy
{
	/**
	 * {@link PSLStrategyInterface#createPSLStrategy}
	 * Creates an <tt>AbstractAtPSLStrategy</tt> for primStoreLit
	 * that uses a <tt>LiveCompleteTransStrategy</tt>.
	 * @see AbstractPrimStoreLit
	 */
	public static PSLStrategyInterface createPSLStrategy
		(AbstractPrimStoreLit primStoreLit)
	{
		// The live strategy wraps an at-strategy, and the at-strategy is linked back to it, so
		// each holds the other.
		AbstractAtPSLStrategy atPSLStrategy =
			(AbstractAtPSLStrategy)
				AbstractAtPSLStrategy.createPSLStrategy(primStoreLit);
		CompleteTransStrategyInterface completeTransStrategy = 
			new LiveCompleteTransStrategy(atPSLStrategy);
		atPSLStrategy.setCompleteTransStrategy(completeTransStrategy);
		return atPSLStrategy;		
	}

	/**
	* The main constructor class for <tt>LiveCompleteTransStrategy</tt>.
	* @throws IllegalArgumentException if the state variable is global
	* but not global-local.
	*/
	protected LiveCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		super(atPSLStrategy);
		// The state variable must be global-local or local.
		StateVar stateVar = getPrimStoreLit().getStateVar();
		FlaversTransVarTable FTVarTable = getPrimStoreLit().getStore().getSystemFragment().getFlaversTransVarTable();
		StateVarInfo varInfo = FTVarTable.getStateVarInfoTable().getVarInfo(stateVar);
		// Only local variables and global-local variables have liveness that this strategy can
		// use, so other globals are rejected at construction.
		if (varInfo.isGlobal() && !varInfo.isGlobalLocal())
		{
			throw new IllegalArgumentException("StateVar, " + stateVar + ", must be global local or local.");  
		}
	}

	/**
	 * {@link CompleteTransStrategyInterface#createCompleteTransStrategy}
	 */
	public CompleteTransStrategyInterface createCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		return new LiveCompleteTransStrategy(atPSLStrategy);
	}

	/**
	* {@link TransStrategyInterface#tracksRValue}
	**/
	public boolean tracksRValue()
	{
		return true;
	}

	/**
	* {@link TransStrategyInterface#getConstraintSpecNeeded}
	**/
	public boolean getConstraintSpecNeeded()
	{
		return true;
	}
	
	/**
	* Returns the initial value of the primitive store literal.
	*/
	public PrimLitInterface getInitValue()
	{
		return getPrimStoreLit().getInitValue();
	}
	
	public PrimLitInterface getDeadValue()
	{
		// The dead value equals the initial value, so a variable that goes dead is reset just as
		// at start.
		return getPrimStoreLit().getInitValue();
	}
	
	/**
	 * Resets the primitive store literal to its dead value if its
	 * <tt>StateVar</tt> is live at the source location of
	 * <tt>trans</tt> but not at the destination location.
	 */
	public void completeTrans(Transformation trans)
	{
		StateVar var = getPrimStoreLit().getStateVar();
		// The reset happens only on the edge where the variable stops being live; staying live or
		// staying dead leaves it unchanged.
		if(trans.getFromLoc().getLiveVars().contains(var) &&
				 !trans.getToLoc().getLiveVars().contains(var))
		{
				getPrimStoreLit().resetDead();
		}
	}
}
