package laser2.flavers.verifier;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.property.Property;
import laser2.graph.tfg.TfgInterface;

/**
 * Checks that an analysis problem can be verified.
 */
public class VerifierPrerequisiteChecker {
  public VerifierPrerequisiteChecker() {
  }

  /**
   * Throws an AnalysisPrerequisiteException unless the problem has at least
   * one property.  A warning is printed if the TFG has more than one task
   * but MIP edges have not been added.
   *
   * @param analysisProblem the problem.
   * @throws AnalysisPrerequisiteException a prerequisite is not met.
   */
  public void checkPrerequisites(AbstractAnalysisProblem analysisProblem)
    throws AnalysisPrerequisiteException {
    Property[] properties = null;
    TfgInterface tfg = null;
    try {
      properties = analysisProblem.getProperties();
      tfg = analysisProblem.getTfg();
    }
    catch (AnalysisException ae) {
      throw new AnalysisPrerequisiteException(ae);
    }
    if (properties.length == 0) {
      throw new AnalysisPrerequisiteException("There must be at least one property specified.");
    }
    if (tfg.numberOfTasks() > 1 && !tfg.doneMIPEdges()) {
      System.err.println("WARNING: TFG has more than one task, "
        + "but MIP edges have not been added.");
    }
  }
}
