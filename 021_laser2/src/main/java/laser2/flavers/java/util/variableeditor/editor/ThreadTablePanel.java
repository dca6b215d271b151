/*
 * A titled panel that shows the thread-level table in a scroll pane. Each load builds a new model
 * and editor from the given system and options, and puts the editor into the scroll pane in place
 * of the old one. It also listens for UPDATE events, so an edit calls the root panel's load with
 * the model's options, and that reloads this panel in turn. The old model's last edited row name
 * is used to reselect that row in the new table.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.util.variableeditor.model.ThreadTableModel;

/**
 * Panel for displaying and editing ThreadTableModel instances.
 */
public class ThreadTablePanel extends JPanel {

  // 
  // Constants
  //

  private static final long serialVersionUID = 3257844389828178996L;

  // 
  // Instance variables
  //

  private DefaultRootPanel rootPanel_;
  //
  private ThreadTableModel threadTableModel_;
  private ThreadTableEditor threadTableEditor_;
  //
  private JScrollPane scrollPane_;

  // 
  // Private methods
  //

  /**
   * Complete the initialization of the panel.
   */
  private void init(DefaultRootPanel rootPanel) {
    rootPanel_ = rootPanel;
    setLayout(new BorderLayout());
    setBorder(
      BorderFactory.createTitledBorder(
        BorderFactory.createEmptyBorder(),
        "Thread-level"));
    //
    scrollPane_ = new JScrollPane();
    // The preferred height is half the root panel's default height, 300 / 2 = 150 pixels.
    scrollPane_.setPreferredSize(
      new Dimension(
        DefaultRootPanel.DEFAULT_WIDTH,
        DefaultRootPanel.DEFAULT_HEIGHT / 2));
    add(BorderLayout.CENTER, scrollPane_);
  }

  //

  /**
   * Build with default size.
   */
  public ThreadTablePanel(DefaultRootPanel rootPanel) {
    super();
    init(rootPanel);
  }

  // 
  // Methods
  //

  /**
   * Load models for a Bext and a JavaFEOptions.
   *
   * @param system the top-level node in a Bext tree.
   * @param javaFEOpts a JavaFEOptions instance.
   */
  protected void load(Bext system, JavaFEOptions javaFEOpts) {
    //
    ThreadTableModel oldThreadTableModel = threadTableModel_;

    //
    threadTableModel_ = new ThreadTableModel(
      system,
      javaFEOpts,
      true);
    //
    threadTableModel_.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
          // Only UPDATE events trigger a reload. The listener reads the threadTableModel_ field
          // when the event fires, not a copy captured when it was added.
          if (e.getType() == TableModelEvent.UPDATE)
            rootPanel_.load(threadTableModel_.getJavaFEOptions());
        }
      }
    );
    threadTableEditor_ = new ThreadTableEditor(
      threadTableModel_);
    //
    scrollPane_.setViewportView(threadTableEditor_);
    //
    if (oldThreadTableModel != null) {
      //
      String lastEditedRowName =
        oldThreadTableModel.getLastEditedRowName();
      // If no row was edited in the old model, the new table keeps its default selection.
      if (lastEditedRowName != null)
        threadTableEditor_.setSelectedRow(lastEditedRowName);
    }
  }
}
