package laser2.util.argument.argumenteditor.editor;

import laser2.util.argument.argumenteditor.model.ArgumentTableModel;
import laser2.util.argument.argumenteditor.model.view.ArgumentTableViewer;

/**
 * The ArgumentTableEditor is a ArgumentTableViewer.
 */

public class ArgumentTableEditor extends ArgumentTableViewer {

  /**
   * The creator CONSTRUCTS an ArgumentTableEditor.
   A model is required indicating what is being edited.

   * @param argTableModel the argument table model.
   @see laser2.util.argument.argumenteditor.model.ArgumentTableModel
   */
  public ArgumentTableEditor(ArgumentTableModel argTableModel) {
     // Adds nothing to the viewer. RootPanel reads the selected row from this editor and applies,
     // resets, clears or checks that row in the model.
     super(argTableModel);
  }

}
