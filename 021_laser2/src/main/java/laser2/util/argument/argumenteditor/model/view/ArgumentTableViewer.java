package laser2.util.argument.argumenteditor.model.view;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import laser2.util.argument.argumenteditor.model.ArgumentTableModel;

/**
 * A table showing an ArgumentTableModel, one argument selected at a time.
 */
public class ArgumentTableViewer extends JTable {
  public ArgumentTableViewer(ArgumentTableModel model) {
    super(model);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
}
