/*
 * Declares a helper that is set up from a problem spec, supplies every constraint, and builds an
 * analysis problem from any constraint subset.
 */
package laser2.flavers.analysis;

import java.util.Set;

public interface MinimizeConstraintsHelperInterface
{
	public void initialize(AbstractAnalysisProblemSpec spec)
			throws AnalysisException;

	public AbstractArtifactBuilder getArtifactBuilder();

	public Set getAllConstraints();

	public AbstractAnalysisProblem getAnalysisProblem(Set constraints)
			throws AnalysisException;
}
