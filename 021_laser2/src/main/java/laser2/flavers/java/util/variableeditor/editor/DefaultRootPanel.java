/*
 * Shows a thread-level table panel above a variable-level table panel in a vertical split pane,
 * and fills both from one FlaversTransVarTable. The constructor runs init to build the child
 * panels, then loads the table. load(FlaversTransVarTable) stores the table and hands off to
 * load(JavaFEOptions), which first applies the options through setJavaFEOptions and then reloads
 * both panels from getFlaversTransVarTable. A subclass can override init, setJavaFEOptions and
 * getFlaversTransVarTable to keep the table somewhere else. The thread panel calls
 * load(JavaFEOptions) again after each edit.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * Default RootPanel.  Parts just laid out.
 */
public class DefaultRootPanel extends JPanel {

  // 
  // Constants
  //

  private static final long serialVersionUID = 3257004362910742841L;
  //
  public static final int DEFAULT_WIDTH = 650;
  /**
   * ThreadTablePanel gives its scroll pane half of this height, so 300 becomes 150.
   */
  public static final int DEFAULT_HEIGHT = 300;
  //
  public static final String EDITOR_TITLE = "Variable Editor";
  //
  public static final String ABOUT_MESSAGE =
    EDITOR_TITLE +
    " 1.0\n\n" +
    "Copyright 2005, Sample Institute\n" +
    "All Rights Reserved\n";
  public static final String ABOUT_TITLE = "About";
  //
  public static final String TOOL_RESET = "Reset";
  public static final String HELP_HELP_CONTENTS = "Help Contents";
  public static final String HELP_ABOUT = "About";

  // 
  // Intance variables
  //

  private FlaversTransVarTable varTable_;
  //
  private ThreadTablePanel threadTablePanel_;
  private VariableTablePanel varTablePanel_;

  //

  private JSplitPane splitPane_;

  // 
  // Methods
  //

  /**
   * Initialize instance variables and construct component.
   */
  protected void init() {
    threadTablePanel_ = new ThreadTablePanel(this);
    varTablePanel_ = new VariableTablePanel(this);
    //
    splitPane_ = new JSplitPane(
      JSplitPane.VERTICAL_SPLIT,
      threadTablePanel_,
      varTablePanel_);
    // The divider starts 100 pixels from the top, so the thread table first gets 100 of the
    // 300-pixel preferred height.
    splitPane_.setDividerLocation(100);
    splitPane_.setOneTouchExpandable(true);
    splitPane_.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));
    //
    setLayout(new BorderLayout());
    add(splitPane_, BorderLayout.CENTER);
  }

  //

  /**
   * Construct with varTable.
   */
  protected DefaultRootPanel(FlaversTransVarTable varTable) {
    // init must run before load, because load reaches through threadTablePanel_ and
    // varTablePanel_. A null varTable leaves both panels empty.
    super();
    init();
    load(varTable);
  }

  //

  /**
   * Current varTable.
   */
  protected FlaversTransVarTable getFlaversTransVarTable() {
    return varTable_;
  }

  //

  /**
   * Accept a new set of option.  Update current FlaversTransVarTable.
   */
  protected void setJavaFEOptions(JavaFEOptions javaFEOptions) {
    // If no table is loaded, the options are dropped. Otherwise a new table is built from the
    // current system with the new options, and it replaces varTable_.
    if (varTable_ != null)
      varTable_ =
        FlaversTransVarTable.build(
          varTable_.getSystem(),
          javaFEOptions);
  }

  /**
   * Load javaFEOpts.  Reload ViewerModels.
   */
  protected void load(JavaFEOptions javaFEOpts) {
    setJavaFEOptions(javaFEOpts);
    // The table is read through the getter, not varTable_, because RootPanel overrides the getter
    // to take the table from its problem spec.
    FlaversTransVarTable varTable = getFlaversTransVarTable();
    if (varTable != null) {
      threadTablePanel_.load(
        varTable.getSystem(),
        varTable.getConfig());
      varTablePanel_.load(varTable);
    }
  }

  /**
   * Load varTable.  Reload ViewerModels.
   */
  protected void load(FlaversTransVarTable varTable) {
    if (varTable != null) {
      varTable_ = varTable;
      load(varTable_.getConfig());
    }
  }

  //

  /**
   * Tell the user that this is the Variable Editor.
   */
  public void about() {
    JOptionPane.showMessageDialog(
      this,
      ABOUT_MESSAGE,
      ABOUT_TITLE,
      JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Reset FlaversTransVarTable.
   */
  public void reset() {
    // The options object held by the current table is reset in place and then reloaded, so both
    // tables show the reset values. RootPanel keeps the Reset menu item disabled until a spec is
    // loaded.
    JavaFEOptions javaFEOpts = getFlaversTransVarTable().getConfig();
    javaFEOpts.reset();
    load(javaFEOpts);
  }
}
