package laser2.flavers.pathviz;

import laser2.graph.tfg.TaskInterface;
import laser2.util.SourceInfo;

/**
 * A source information filter that will return all source information
 * for the specified task.
 */
public class TaskSourceInfoFilter extends SourceInfoFilter {
  /**
   * The only instance variable is the task object that we are
   * filtering.
   */
  private TaskInterface task_;

  /**
   * Constructor. Task can not be null.
   * @param task a <code>TaskInterface</code>
   */
  public TaskSourceInfoFilter(TaskInterface task) {
    super();
    task_ = task;
  }

  /**
   * Returns a SourceInfo object if the given 
   * <code>VisualPathNode</code> claims we are a member
   * of the task that we are filtering. Otherwise, return
   * null.
   * @param vpNode a <code>VisualPathNode</code>
   * @return a <code>SourceInfo</code>
   */
  public SourceInfo accept(VisualPathNode vpNode) {
    SourceInfo srcInfo = null;
    
    // Membership is tested with contains, so the task's equals decides. Nodes outside the task
    // yield null even when they have source information.
    if(vpNode.getTasks().contains(task_)) {
      srcInfo = getSourceInfo(vpNode);
    }

    return srcInfo;
  }
}
