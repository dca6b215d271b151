package laser2.flavers.findpath;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.tabuilder.TASpec;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;

/**
 * Checks a path against task automata that the analysis left out.
 */
public class PathFeasibility {
  /** Runs each automaton along the path, on the ID of each node entered.  An
   * automaton rejects the path where it reaches its violation state, or at
   * the end if it does not accept.
   * @param path the path.
   * @param constraints the task automata, IndexedConstraints.
   * @param immediate stop at the first automaton that rejects.
   * @return the outcome.
   */
  public static PathFeasibilityResults checkPathFeasibility(Path path, List constraints,
      boolean immediate) {
    PathFeasibilityResults results = new PathFeasibilityResults();
    for (int i = 0; i < constraints.size(); i++) {
      IndexedConstraint ta = (IndexedConstraint)constraints.get(i);
      IndexedConstraintState state = (IndexedConstraintState)ta.getStartState();
      int rejectedAt = -1;
      int step = 0;
      Enumeration nodes = path.getPathNodes();
      while (nodes.hasMoreElements() && rejectedAt < 0) {
        PathNode node = (PathNode)nodes.nextElement();
        state = (IndexedConstraintState)state.getNextState(node.getTfgNode().getID());
        if (state.isViolation()) {
          rejectedAt = step;
        }
        step++;
      }
      if (rejectedAt < 0 && !state.isAccepting()) {
        rejectedAt = step - 1;
      }
      results.addResult(ta.getName(), rejectedAt);
      if (immediate && rejectedAt >= 0) {
        break;
      }
    }
    return results;
  }

  /** Returns the task constraints of the tasks of a problem that have no
   * task automaton in it.
   * @param problem the problem.
   * @return a list of TASpecs.
   * @throws AnalysisException the problem cannot be read.
   */
  public static List getUnmodeledTaskNames(AbstractAnalysisProblem problem)
    throws AnalysisException {
    Set modeled = new HashSet();
    IndexedConstraint[] tas = problem.getTaskConstraints();
    for (int i = 0; i < tas.length; i++) {
      modeled.add(tas[i].getName());
    }
    List unmodeled = new ArrayList();
    TfgInterface tfg = problem.getTfg();
    Enumeration tasks = tfg.getTasks();
    while (tasks.hasMoreElements()) {
      TaskInterface task = (TaskInterface)tasks.nextElement();
      if (!modeled.contains(task.getName())) {
        unmodeled.add(new TASpec(task.getName()));
      }
    }
    return unmodeled;
  }
}
