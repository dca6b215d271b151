package laser2.flavers.pathviz;

import laser2.graph.tfg.TaskInterface;

/**
 * Class that represents a task by holding a <code>TaskPane</code> object.
 */
public class TaskPaneScrollPane extends FoldPanel {
  private TaskPane taskView_;
  
  /**
   * Constructor.
   * @param rootFrame a <code>VizFrame</code>
   * @param task a <code>TaskInterface</code>
   */
  public TaskPaneScrollPane(VizFrame rootFrame, TaskInterface task) {
    super(0);

    taskView_ = new TaskPane(rootFrame, task);
    this.add(taskView_);

    // The name combines the task name and ID, for example "Task: worker, ID: 3".
    this.setName("Task: " + taskView_.getTask().getName() + ", ID: " +
		 taskView_.getTask().getID());
  }

  /**
   * Returns the <code>TaskInterface</code> object that this is 
   * representing.
   * @return a <code>TaskInterface</code>
   */
  public TaskInterface getTask() {
    return taskView_.getTask();
  }

  /**
   * registers the source scroll pane with the VisualPath.
   * It will be updated on each modification. This is to be used in situations
   * where the user actually wants to update this source scroll pane.
   */
  protected void construct() {
    taskView_.construct();
  }

  /**
   * Removes the source scroll pane from the VisualPath.
   */
  protected void destroy() {
    taskView_.destroy();
  }

  /**
   * When a fold button is pushed the parent window
   * will need to reposition.
   */
  public void foldAction() {
    super.foldAction();

    // Width follows the parent while the height keeps the fold result. The parent must be a
    // TasksPanel, or the cast below fails.
    this.setSize(this.getParent().getSize().width, this.getSize().height);
    
    ((TasksPanel)this.getParent()).repositionTasks();
  }
}
