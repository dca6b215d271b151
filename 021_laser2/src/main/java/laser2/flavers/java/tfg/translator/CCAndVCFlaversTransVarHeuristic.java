package laser2.flavers.java.tfg.translator;

/** Heuristic that models the concurrency-constraint variables, and the value-carrying
 ** variables as VCFlaversTransVarHeuristic does.
**/
public class CCAndVCFlaversTransVarHeuristic
	extends CCFlaversTransVarHeuristic
{
	@Override
	protected FlaversTransVarHeuristicResult selectVC
		(FlaversTransVar var)
	{
		return new VCFlaversTransVarHeuristic().selectVC(var);
	}
}
