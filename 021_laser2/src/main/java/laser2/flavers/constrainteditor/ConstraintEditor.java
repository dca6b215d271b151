package laser2.flavers.constrainteditor;

import laser2.flavers.constraint.Constraint;
import laser2.fsaeditor.FsaEditor;
import laser2.fsaeditor.abstractFsaEditor.AbstractDialogCreator;
import laser2.fsaeditor.abstractFsaEditor.GFSAInterfaceCreator;
import laser2.fsaeditor.genericFsaEditor.Store;
import laser2.fsaeditor.gfsaInterfaces.GraphicFSAInterface;

/**
 * ConstraintEditor is the top-level editor window for guarded FSAs.  It allows
 * the user to create, edit, and save guarded FSAs in a graphical environment.
 * All of the work of the GUI is contained in the superclass FsaEditor, this
 * class simply handles the creation of a Constraint object for display by the
 * superclass
 */
public class ConstraintEditor extends FsaEditor {
  
  /**
   * constructor used to create an empty editor window
   *
   * @param s implements a sourceForFileNames, or who is responsible for
   *          getting file names from the user
   */
  public ConstraintEditor(Store s) {
    // The superclass does all GUI work; each constructor here only forwards its arguments
    // unchanged.
    super(s);
  }

  /**
   * constructor used to create an empty editor window
   *
   * @param embedded true if the editor should be in embedded mode
   * @param s implements a sourceForFileNames, or who is responsible for
   *          getting file names from the user
   * @param interfaceCreator the creator of the graphical interface
   * @param dialogCreator the creator of the dialog
   */
  public ConstraintEditor(Store s,
			  boolean embedded,
			  GFSAInterfaceCreator interfaceCreator,
			  AbstractDialogCreator dialogCreator) {
    // Embedded mode and the two creators are passed through untouched to FsaEditor.
    super(s, embedded, interfaceCreator, dialogCreator);
  }

  /**
   * constructor used to create an empty editor window with an NFA
   *
   * @param newFSA the FSA the displayed to the user
   * @param s implements a sourceForFileNames, or who is responsible for
   *          getting file names from the user
   * @param interfaceCreator the creator of the graphical interface
   * @param dialogCreator the creator of the dialog
   */
  public ConstraintEditor(Constraint newFSA, Store s,
			  GFSAInterfaceCreator interfaceCreator,
			  AbstractDialogCreator dialogCreator) {
    // The Constraint is handed to the superclass as the FSA to display.
    super(newFSA, s, interfaceCreator, dialogCreator);
  }

  /**
   * constructor used to create an empty editor window with an NFA
   * with already-layed-out GFSA data
   *
   * @param newGFSA  the GraphicFSAInterface that the editor displays to the user
   * @param s implements a sourceForFileNames, or who is responsible for
   *          getting file names from the user
   * @param interfaceCreator the creator of the graphical interface
   * @param dialogCreator the creator of the dialog
   */
  public ConstraintEditor(GraphicFSAInterface newGFSA, Store s,
			  GFSAInterfaceCreator interfaceCreator,
			  AbstractDialogCreator dialogCreator) {
    // Used when layout data already exists, so the graph is shown as laid out rather than rebuilt.
    super(newGFSA, s, interfaceCreator, dialogCreator);
  }

  /**
   * constructor used to create an empty editor window, and to open
   * the specified file
   *
   * @param fileName the name of the file that should be opened on
   * creation of this editor window.
   * @param s implements a sourceForFileNames, or who is responsible for
   *          getting file names from the user
   * @param embedded true if the editor should be in embedded mode
   * @param interfaceCreator the creator of the graphical interface
   * @param dialogCreator the creator of the dialog
   */
  public ConstraintEditor(String fileName, Store s,
			  boolean embedded,
			  GFSAInterfaceCreator interfaceCreator,
			  AbstractDialogCreator dialogCreator) {
    // Opens the named file at creation; reading it goes through the Store, which decides whether
    // it is a regular expression.
    super(fileName, s, embedded, interfaceCreator, dialogCreator);
  }

    /**
     * get the name of the editor
     *
     * @return the name of the editor
     */
    protected String getEditorName() {
      // Name the superclass shows for this editor.
      return "Constraint Editor";
    }
}
