/*
 * Shows the variable table in a titled scroll pane, and each call to load swaps in a new model and
 * editor. A listener on the new model treats an INSERT event as the cue to pass the rebuilt
 * configuration back to the root panel; the model fires that event when an edit rebuilds it. After
 * the swap, the row last edited in the previous model is selected again by name, so the selection
 * survives the rebuild.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.variableeditor.model.VariableTableModel;

public class VariableTablePanel
  extends JPanel {
  /** Generated serialVersionUID */
  private static final long serialVersionUID = 3258134647996037173L;

  private DefaultRootPanel rootPanel_;

  private VariableTableModel variableTableModel_;

  private VariableTableEditor variableTableEditor_;

  private JScrollPane scrollPane_;

  /**
   * Stores the root panel first, because the listener that load installs calls back into it; the
   * scroll pane stays empty until load sets its view.
   */
  private void init(DefaultRootPanel rootPanel) {
    rootPanel_ = rootPanel;
      
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
                                               "Variable-level"));

    scrollPane_ = new JScrollPane();
    scrollPane_.setPreferredSize(new Dimension(650, 150));
    add(BorderLayout.CENTER, scrollPane_);
  }

  public VariableTablePanel(DefaultRootPanel rootPanel) {
    init(rootPanel);
  }

  protected void load(FlaversTransVarTable varTable) {
    // Kept so that the last edited row name can still be read after the field is replaced below.
    VariableTableModel oldVariableTableModel = variableTableModel_;
  
    variableTableModel_ = new VariableTableModel(varTable, true);
    variableTableModel_.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
          // The table model signals a rebuild after an edit with an INSERT event
          if(e.getType() == TableModelEvent.INSERT) {
            // getFlaversTransVarTable builds a new table on each call, so the root panel receives
            // the config of a freshly built table.
            rootPanel_.load(variableTableModel_.getFlaversTransVarTable().getConfig());
          }
        }
      });
    variableTableEditor_ = new VariableTableEditor(variableTableModel_);
      
    scrollPane_.setViewportView(variableTableEditor_);
    // On the first load there is no earlier model, so nothing is selected again.
    if(oldVariableTableModel != null) {
      String lastEditedName = oldVariableTableModel.getLastEditedRowName();
      if(lastEditedName != null) {
        variableTableEditor_.setSelectedRow(lastEditedName);
      }
    }
  }
}
