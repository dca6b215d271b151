package laser2.flavers.pathviz;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import laser2.graph.tfg.TaskInterface;

/**
 * Class used to represent the content of a <code>TaskPaneScrollPane</code>.
 */
public class TaskPane extends JPanel {
  /*
   * The following are not redefined constants
   * but only constants for creating a task pane 
   *
   * NOTE: These values should not be accessed unless
   * plans of changing the way these scroll pane shapes
   * or sizes are done.
   */
  public static final int DEFAULT_WIDTH = 150;
  /**
   * Only the initial size is set here. Folding and repositionTasks may change it later.
   */
  public static final int DEFAULT_HEIGHT = 300;

  private TaskInterface task_;
  
  private VizFrame rootFrame_;

  /**
   * This pane displays the source information that is
   * associated with the specified task.
   */
  private SourceScrollPane srcView_;

  /**
   * Constructor. The source scroll pane is only registered
   * for updates when <code>construct</code> is called.
   * @param rootFrame a <code>VizFrame</code>
   * @param task a <code>TaskInterface</code>
   */
  public TaskPane(VizFrame rootFrame, TaskInterface task) {
    rootFrame_ = rootFrame;
    task_ = task;
    // The filter limits this view to nodes whose task set contains this task.
    srcView_ = new SourceScrollPane(rootFrame, new TaskSourceInfoFilter(task_));

    this.setLayout(new BorderLayout());
    this.add(srcView_, BorderLayout.CENTER);

    this.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
  }

  /**
   * Returns the task that this object is representing.
   * @return a <code>TaskInterface></code>
   */
  public TaskInterface getTask() {
    return task_;
  }

  /**
   * Registers the source scroll pane with the VisualPath.
   * It will be updated on each modification. This is to be used in situations
   * where the user actually wants to update this source scroll pane.
   */
  protected void construct() {
    // Until this is called the pane receives no path events and shows no source.
    rootFrame_.getVizControl().getVisualPath().addPathVizListener(srcView_);
  }

  /**
   * Removes the source scroll pane from the VisualPath.
   */
  protected void destroy() {
    // TasksPanel calls this before dropping a pane, so that a discarded pane stops receiving
    // events.
    rootFrame_.getVizControl().getVisualPath().removePathVizListener(srcView_);
  }
}
