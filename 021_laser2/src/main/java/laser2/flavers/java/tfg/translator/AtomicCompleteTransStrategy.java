package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;
import laser2.flavers.java.bext.BextUtils;

/** Strategy that keeps the value of a modeled location known until the end of
 ** the atomic block that sets it: a transformation to a visible location ends the block.
**/
public class AtomicCompleteTransStrategy
	extends AbstractCompleteTransStrategy
{
	/** Creates the modeled strategy of primStoreLit with this strategy. */
	public static PSLStrategyInterface createPSLStrategy
		(AbstractPrimStoreLit primStoreLit)
	{
		return createPSLStrategy(primStoreLit, AtomicCompleteTransStrategy::new);
	}

	protected AtomicCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		super(atPSLStrategy);
	}

	public CompleteTransStrategyInterface createCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		return new AtomicCompleteTransStrategy(atPSLStrategy);
	}

	public void completeTrans(Transformation trans)
	{
		if (BextUtils.isVisible(trans.getToLoc()))
		{
			forget();
		}
	}
}
