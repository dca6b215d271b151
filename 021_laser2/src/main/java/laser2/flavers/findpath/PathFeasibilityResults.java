package laser2.flavers.findpath;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of running task automata along a path: for each automaton,
 * the step where it rejected the path, if any.
 */
public class PathFeasibilityResults {
  private List names;
  private List rejectedAt;

  public PathFeasibilityResults() {
    this.names = new ArrayList();
    this.rejectedAt = new ArrayList();
  }

  /** Records the outcome of one automaton.
   * @param name the automaton's name.
   * @param step the step where it rejected the path, or -1 if it accepted it.
   */
  public void addResult(String name, int step) {
    this.names.add(name);
    this.rejectedAt.add(Integer.valueOf(step));
  }

  /** Returns whether every automaton accepted the path.
   * @return <code>true</code> if the path is feasible.
   */
  public boolean isFeasible() {
    for (int i = 0; i < this.rejectedAt.size(); i++) {
      if (((Integer)this.rejectedAt.get(i)).intValue() >= 0) {
        return false;
      }
    }
    return true;
  }

  public void print(PrintWriter out) {
    for (int i = 0; i < this.names.size(); i++) {
      int step = ((Integer)this.rejectedAt.get(i)).intValue();
      if (step < 0) {
        out.println(this.names.get(i) + ": feasible");
      }
      else {
        out.println(this.names.get(i) + ": infeasible at step " + step);
      }
    }
    out.println("The path is " + (this.isFeasible() ? "feasible." : "infeasible."));
  }
}
