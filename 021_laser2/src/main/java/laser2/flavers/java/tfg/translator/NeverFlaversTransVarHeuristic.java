/*
 * Gives every variable the same choice: AbstractNeverPSLStrategy, with the variable not modeled.
 */
package laser2.flavers.java.tfg.translator;

/** Heuristic that models no variable.
**/
public class NeverFlaversTransVarHeuristic
	extends AbstractFlaversTransVarHeuristic
{
	@Override
	public FlaversTransVarHeuristicResult select
		(FlaversTransVar var)
	{
		return new FlaversTransVarHeuristicResult(AbstractNeverPSLStrategy.class, false);
	}
}
