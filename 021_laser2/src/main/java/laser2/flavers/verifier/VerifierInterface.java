package laser2.flavers.verifier;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResults;
import laser2.util.argument.Arguments;

/**
 * A verifier: decides the properties of an analysis problem under its constraints.
 */
public interface VerifierInterface {
  /** Returns the verifier's arguments, with their defaults.
   * @return the arguments.
   */
  public Arguments getArguments();

  /** Prepares a verification.
   * @param analysisProblem the problem.
   * @param arguments the verifier's arguments.
   * @throws AnalysisException the problem or the arguments do not fit.
   */
  public void initialize(AbstractAnalysisProblem analysisProblem, Arguments arguments)
    throws AnalysisException;

  /** Runs the verification.
   * @return the result of each property.
   * @throws AnalysisException the verification fails.
   */
  public AnalysisResults verify() throws AnalysisException;
}
