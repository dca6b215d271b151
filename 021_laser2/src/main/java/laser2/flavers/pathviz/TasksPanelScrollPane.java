package laser2.flavers.pathviz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import laser2.graph.tfg.TaskInterface;

/**
 * Will manage the holding of task scroll panes.
 * Some additional functionality is given when processing
 * events received from the path visualizer.
 */
public class TasksPanelScrollPane extends JPanel implements ComponentListener,
							    PathVizListener {
  private TasksPanel tasksPanel_;

  /**
   * Constructor. Any operations performed on tasks will be performed
   * on the specified root frame. A task may or may not contain 
   * source information if it does it will be displayed on the 
   * specified root window (which is more than likely your main window).
   * @param rootFrame a <code>VizFrame</code>
   */
  public TasksPanelScrollPane(VizFrame rootFrame) {
    // All task panes live in this panel, and this object forwards task operations to it.
    tasksPanel_ = new TasksPanel(rootFrame);

    this.setBackground(Color.lightGray);
    this.setLayout(new BorderLayout());
    
    // The vertical scroll bar is always shown and the horizontal one never is, because
    // repositionTasks sizes panes to the parent width.
    JScrollPane scrollPane = 
	new JScrollPane(tasksPanel_,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER); 
    
    scrollPane.setViewportView(tasksPanel_);

    this.add(scrollPane, BorderLayout.CENTER);
  }
  
  /**
   * Adds the specified task to this. If the task already exists
   * then nothing will happen.
   * @param task a <code>TaskInterface</code> that is non null
   */
  public void addTask(TaskInterface task) {
    tasksPanel_.addTask(task);
    // We don't need to add this as a listener to the task
    // since the TasksPanelScrollPane should register
    // with the <code>VisualPath</code> and hence, each component
    // will construct/destroy based on this pane.
  }

  /**
   * Returns the associated <code>TaskPaneScrollPane</code> with
   * the specified taskName. If the taskName is null or there is
   * no task that exists with this name then null is returned.
   * @param taskName a <code>String</code> that is non-null
   * @return a <code>TaskPaneScrollPane</code>
   */
  protected TaskPaneScrollPane getTask(String taskName) {
    return tasksPanel_.getTask(taskName);
  }

  /**
   * Returns the associated <code>TaskPaneScrollPane</code> with
   * the specified task. If the task is null or there is
   * no associated scroll pane with the task then null is returned.
   * @param task a <code>TaskInterface</code> that is non null
   * @return a <code>TaskPaneScrollPane</code>
   */
  protected TaskPaneScrollPane getTask(TaskInterface task) {
    return getTask(task.getName());
  }

  /**
   * Returns a <code>Collection</code> of <code>TaskPaneScrollPane</code>
   * objects.
   * @return a <code>Collection</code>
   */
  protected Collection getTasks() {
    return tasksPanel_.getTasks();
  }

  /**
   * If the task exists then it will be removed, otherwise, nothing is done.
   * @param task a <code>TaskInterface</code> that is non null
   */
  public void removeTask(TaskInterface task) {
    tasksPanel_.removeTask(task);
  }

  /**
   * Removes all the tasks from this panel.
   */
  public void removeAllTasks() {
    tasksPanel_.removeAllTasks();
  }

  /**
   * Completes the resize by repositioning all
   * the task panes that this contains.
   * @param e a <code>ComponentEvent</code>
   */
  public void componentResized(ComponentEvent e) {
    // This runs only if the object is registered as a component listener, which the constructor
    // does not do.
    tasksPanel_.repositionTasks();
  }
  
  /**
   * Does nothing.
   * @param e a <code>ComponentEvent</code>
   */
  public void componentHidden(ComponentEvent e) {}

  /**
   * Does nothing.
   * @param e a <code>ComponentEvent</code>
   */
  public void componentMoved(ComponentEvent e) {}
  
  /**
   * Does nothing.
   * @param e a <code>ComponentEvent</code>
   */
  public void componentShown(ComponentEvent e) {}

  /**
   * On initialization all task panes are replaced by panes for
   * the tasks of the visual path. When the initial node is
   * activated every task pane is constructed, and when the final
   * node is activated the tasks are repositioned to take into
   * account the decisions made by the user whether to fold some
   * tasks or not. On each step the task panes are marked active
   * or inactive.
   * @param e contains the path visualization event
   */
  public void handlePathVizEvent(PathVizEvent e) {
    int type = e.getEventType();

    if(type == PathVizEvent.NEW_PATH) {
      // For type 0 the source is the whole VisualPath. removeAllTasks destroys the old panes, so
      // they stop listening before the new ones are added.
      VisualPath VPPath = (VisualPath) e.getSource();

      // We have to preinitialize some objects.
      removeAllTasks();
      Iterator tasksItr = VPPath.getTasks().iterator();

      while(tasksItr.hasNext()) {
	TaskInterface currentTask = (TaskInterface) tasksItr.next();
	// Each add repositions all panes. The new panes are not yet constructed and receive no path
	// events.
	addTask(currentTask);
      }
    }
    else if(type == PathVizEvent.NEW_NODE) {
      VisualPathNode VPNode = (VisualPathNode) e.getSource();

      // Type 1 events come from a VisualPathNode. On the initial node every task pane starts
      // listening.
      if(VPNode.isInitialTfgNode()) {
	// We must perform some initialization.
	Iterator tasksItr = VPNode.getVisualPath().getTasks().iterator();
	
	while(tasksItr.hasNext()) {
	  TaskInterface currentTask = (TaskInterface) tasksItr.next();
	  TaskPaneScrollPane currentTaskView = getTask(currentTask);
	  // This assumes a type 0 event has already added a pane for every task of the path. Otherwise
	  // getTask returns null.
	  currentTaskView.construct();
	}	
      }
      else if(VPNode.isFinalTfgNode()) {
	// On the final node, repositioning accounts for panes the user has folded or unfolded.
	tasksPanel_.repositionTasks();
      }
    }
    else if(type == PathVizEvent.CURRENT_UPDATED) {
      VisualPathNode VPNode = (VisualPathNode) e.getSource();

      // For type 2 each pane's active flag follows whether the node's task collection contains
      // that pane's task.
      Collection activeTasks = VPNode.getTasks();
      Iterator taskViewsItr = getTasks().iterator();

      while(taskViewsItr.hasNext()) {
	TaskPaneScrollPane currentTaskView = 
	  (TaskPaneScrollPane) taskViewsItr.next();
	// A task pane is active when its task is active at this node.
	currentTaskView.setActive(activeTasks.contains(currentTaskView.getTask()));
      }
    }
  }
}
