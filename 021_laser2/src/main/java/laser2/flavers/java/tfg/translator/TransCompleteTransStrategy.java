package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;

/** Strategy that keeps the value of a modeled location known only until the end
 ** of the transformation that sets it, since other threads may change it afterwards.
**/
public class TransCompleteTransStrategy
	extends AbstractCompleteTransStrategy
{
	/** Creates the modeled strategy of primStoreLit with this strategy. */
	public static PSLStrategyInterface createPSLStrategy
		(AbstractPrimStoreLit primStoreLit)
	{
		return createPSLStrategy(primStoreLit, TransCompleteTransStrategy::new);
	}

	protected TransCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		super(atPSLStrategy);
	}

	public CompleteTransStrategyInterface createCompleteTransStrategy
		(AbstractAtPSLStrategy atPSLStrategy)
	{
		return new TransCompleteTransStrategy(atPSLStrategy);
	}

	public void completeTrans(Transformation trans)
	{
		forget();
	}
}
