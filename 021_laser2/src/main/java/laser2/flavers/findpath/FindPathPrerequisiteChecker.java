package laser2.flavers.findpath;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.property.Property;
import laser2.graph.tfg.TfgInterface;

/**
 * FindPathPrerequisiteChecker determines whether all necessary conditions for
 *   executing FindPath are met.
 */
public class FindPathPrerequisiteChecker {
    /**
     * Creates a new FindPathPrerequisiteChecker object.
     */
    public FindPathPrerequisiteChecker() {
    }

    /**
     * Throws an AnalysisPrerequisiteException if any of FindPath's
     *   prerequisite conditions are not met; otherwise does nothing and
     *   returns normally.  An AnalysisException raised while accessing the
     *   AnalysisProblem is wrapped in an AnalysisPrerequisiteException.
     * <br>
     * Currently, the only prerequisite is that there be at least one property
     *   to check for violations.  A warning is printed if the TFG has more
     *   than one task but MIP edges have not been added.
     *
     * @param analysisProblem the AbstractAnalysisProblem whose parts' prereq
     *   satisfaction is checked
     * @throws AnalysisPrerequisiteException if any of the prerequisites of the
     *   AnalysisProblem are not satisfied
     */
    public void checkPrerequisites(AbstractAnalysisProblem analysisProblem) throws AnalysisPrerequisiteException {
        // TFG and Properties are both needed here
        Property[] properties = (Property[])null;
        // Both are read in one try so any AnalysisException becomes a prerequisite failure.
        TfgInterface tfg      = null;
        try {
          properties = analysisProblem.getProperties();
          tfg        = analysisProblem.getTfg(); 
        } catch (AnalysisException ae) {
          throw new AnalysisPrerequisiteException(ae);
        }
        
        // Properties are required; an empty array stops the analysis.
        if (properties.length == 0) {
          throw new AnalysisPrerequisiteException("There must be at least one property specified.");
        }          

        // Check if analysis problem has multiple threads but no MIP edges
        if (tfg.numberOfTasks() > 1 && !tfg.doneMIPEdges())
            System.err.println("WARNING: TFG has more than one task, "
                               + "but MIP edges have not been added.");
    }
}
