package laser2.flavers.java.tfg.translator;

/** Base class of the heuristics that choose, for each variable of the translated
 ** system, how it is tracked and whether it is modeled. A heuristic is named by its
 ** class in the JavaFEOptions.
**/
public abstract class AbstractFlaversTransVarHeuristic
{
	/** Chooses the strategy of var. */
	public abstract FlaversTransVarHeuristicResult select
		(FlaversTransVar var);

	public String toString()
	{
		return laser2.util.ClassUtils.getSimpleName(getClass());
	}
}
