package laser2.flavers.java.tfg.translator;

/** Heuristic that models the concurrency-constraint variables, and treats the
 ** value-carrying variables as LocalTemporaryVCFlaversTransVarHeuristic does.
**/
public class CCAndLocalTemporaryVCFlaversTransVarHeuristic
	extends CCFlaversTransVarHeuristic
{
	@Override
	protected FlaversTransVarHeuristicResult selectVC
		(FlaversTransVar var)
	{
		return new LocalTemporaryVCFlaversTransVarHeuristic().selectVC(var);
	}
}
