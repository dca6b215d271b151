package laser2.flavers.pathviz;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

import laser2.graph.tfg.TaskInterface;

/**
 * This object holds all the task panes.
 * It does not provide listener support.
 */
public class TasksPanel extends JPanel {
   private VizFrame rootFrame_;
  /**
   * Map of taskNames to <code>TaskPaneScrollPane</code> objects.
   * The objects are sorted based on their name.
   */
	  private Map taskViews_;
	  /**
	   * Constructor.
	   * @param rootFrame a <code>VizFrame</code>
	   */
	  public TasksPanel(VizFrame rootFrame) {
		  rootFrame_ = rootFrame;
		  // Keyed by task name, so panes are iterated and stacked in name order. A second task
		  // with an existing name gets no pane of its own.
		  taskViews_ = new TreeMap();

		    this.setBackground(Color.lightGray);
		    // With no layout manager, children are placed only by repositionTasks.
		    this.setLayout(null);
		    
  }

  /**
   * Adds the specified task to this. If the task already exists
   * then nothing will happen.
   * @param task a <code>TaskInterface</code> that is non null
   */
  public void addTask(TaskInterface task) {
    // The lookup is by name, so any task whose name is already present is skipped.
    TaskPaneScrollPane taskView = getTask(task);

    if(taskView == null) {
      taskView = new TaskPaneScrollPane(rootFrame_, task);
      taskViews_.put(task.getName(), taskView);
      this.add(taskView);
      
      repositionTasks();
    }
  }

  /**
   * Returns the associated <code>TaskPaneScrollPane</code> with
   * the specified taskName. If the taskName is null or there is
   * no task that exists with this name then null is returned.
   * @param taskName a <code>String</code> that is non-null
   * @return a <code>TaskPaneScrollPane</code>
   */
  protected TaskPaneScrollPane getTask(String taskName) {
    return (TaskPaneScrollPane) taskViews_.get(taskName);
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
    return taskViews_.values();
  }

    /**
   * If the task exists then it will be removed, otherwise, nothing is done.
   * @param task a <code>TaskInterface</code> that is non null
   */
  public void removeTask(TaskInterface task) {
    TaskPaneScrollPane taskView = getTask(task);
    
    if(taskView != null) {
      // Unregistering in destroy comes before removing the pane from this panel.
      taskViews_.remove(task.getName());
      taskView.destroy();
      this.remove(taskView);

      repositionTasks();
    }
  }

  /**
   * Removes all the tasks from this panel.
   */
  public void removeAllTasks() {
    // Panes are destroyed during iteration and the map is cleared only afterwards, which keeps the
    // iterator valid. No repositioning is done here.
    Iterator taskViewsItr = getTasks().iterator();
    while(taskViewsItr.hasNext()) {
      TaskPaneScrollPane currentTaskView = 
	(TaskPaneScrollPane) taskViewsItr.next();
      currentTaskView.destroy();
      this.remove(currentTaskView);
    }
    
    taskViews_.clear();
  }

    /**
   * Repositions the tasks held within this task panel. If the combined
   * height is greater than the containers height then
   * a preferred size will be set and others settings
   * set so that this is enforced and any parent scroll
   * panes will display scroll bars as appropriate.
   */
  public void repositionTasks() {
    // This will allow us to keep track of the verticle
    // position and is based off the origin of
    // the entire panel.
    int vertical = 0;
    // This needs a parent, and the sizes are taken from it.
    final int parentHeight = this.getParent().getSize().height;
    final int parentWidth = this.getParent().getSize().width;
    Iterator taskViewsItr = getTasks().iterator();
    
    while(taskViewsItr.hasNext()) {
      TaskPaneScrollPane t = (TaskPaneScrollPane) taskViewsItr.next();
      t.setLocation(0, vertical);

      t.setSize(parentWidth, t.getSize().height);

      vertical += t.getHeight();
    }
    
    // Example: three panes 100 high in a parent 250 high give a preferred height of 300, so the
    // enclosing scroll pane shows a scroll bar. Otherwise the panel fills the parent.
    if(vertical > parentHeight) {
      this.setPreferredSize(new Dimension(parentWidth, vertical));
      this.setSize(parentWidth, vertical);
    }
    else {
      this.setPreferredSize(new Dimension(parentWidth, parentHeight));
      this.setSize(parentWidth, parentHeight);
    }
    
    // Revalidation lets the enclosing scroll pane pick up the new preferred size.
    this.invalidate();
    this.validate();
    this.repaint();
  }
}
