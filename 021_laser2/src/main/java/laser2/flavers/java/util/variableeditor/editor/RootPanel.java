/*
 * Extends the default root panel so the variable table lives inside a JavaAnalysisProblemSpec, and
 * builds the menus that the frame wires to actions. The panel keeps its own clone of the loaded
 * spec. getFlaversTransVarTable and setJavaFEOptions read and write through that spec's TFG spec
 * instead of the base class field, and getJavaAnalysisProblemSpec returns another clone. Menu
 * items are stored in a map keyed by their text, so createJMenuBar must run before
 * addActionListener or setEnabled, which look items up by that text.
 */
package laser2.flavers.java.util.variableeditor.editor;

import java.awt.event.ActionListener;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * JavaAnalysisProblemSpec related part of RootPanel.
 */
public class RootPanel extends DefaultRootPanel {

  // 
  // Constants
  //

  private static final long serialVersionUID = 3257564005739541560L;
  //
  public static final String FILE_OPEN = "Open...";
  public static final String FILE_SAVE = "Save";
  public static final String FILE_SAVE_AS = "Save As...";
  public static final String FILE_EXIT = "Exit";

  // 
  // Instance variables
  //

  private Map textToJMenuItem_;
  //
  private JavaAnalysisProblemSpec analysisProblemSpec_;

  // 
  // Methods
  //

  /**
   * Initialize instance variables and construct component.
   */
  protected void init() {
    super.init();
    // init is called from the superclass constructor, before this constructor's body runs, so the
    // map exists before any menu is built.
    textToJMenuItem_ = new TreeMap();
  }

  //

  /**
   * Construct with JavaAnalysisProblemSpec.
   */
  public RootPanel(JavaAnalysisProblemSpec analysisProblemSpec) {
    // Passing null lets the base constructor build the child panels without loading anything. The
    // spec is loaded next; a null spec leaves the panel empty.
    super(null);
    load(analysisProblemSpec);
  }

  //

  /**
   * Return the current JavaAnalysisProblemSpec.
   */
  public JavaAnalysisProblemSpec getJavaAnalysisProblemSpec() {
    JavaAnalysisProblemSpec analysisProblemSpec = null;
    if (analysisProblemSpec_ != null)
      analysisProblemSpec = (JavaAnalysisProblemSpec)analysisProblemSpec_.clone();
    return analysisProblemSpec;
  }

  //

  protected JMenuItem createJMenuItem(JMenu menu, String text) {
    JMenuItem menuItem = new JMenuItem(text);
    // An item with the same text as an earlier one replaces it in the map, so only the later item
    // can be looked up.
    textToJMenuItem_.put(menuItem.getText(), menuItem);
    menu.add(menuItem);
    return menuItem;
  }

  private JMenuItem getJMenuItem(String text) {
    return (JMenuItem)textToJMenuItem_.get(text);
  }

  /**
   * Register an ActionListener for a menu item.
   */
  protected void addActionListener(String text, ActionListener actionListener) {
    // Precondition: text must name an item made by createJMenuItem. Otherwise the lookup returns
    // null and this call fails.
    JMenuItem menuItem = getJMenuItem(text);
    menuItem.addActionListener(actionListener);
  }

  /**
   * Enable or disable a menu item.
   */
  protected void setEnabled(String text, boolean enabled) {
    JMenuItem menuItem = getJMenuItem(text);
    menuItem.setEnabled(enabled);
  }

  //

  /**
   * Current FlaversTransVarTable.
   */
  protected FlaversTransVarTable getFlaversTransVarTable() {
    FlaversTransVarTable varTable = null;
    // Returns null when no spec is loaded, and the base class then skips reloading the panels.
    if (analysisProblemSpec_ != null)
      varTable =
        analysisProblemSpec_.getJavaTfgSpec().getFlaversTransVarTable();
    return varTable;
  }

  //

  /**
   * Notify the current JavaAnalysisProblemSpec that the JavaFEOptions
   * have change.
   */
  protected void setJavaFEOptions(JavaFEOptions javaFEOptions) {
    // Instead of building a new table as the base class does, this passes the options to the TFG
    // spec. The next getFlaversTransVarTable reads the table from that spec.
    if (analysisProblemSpec_ != null)
      analysisProblemSpec_.getJavaTfgSpec().setJavaFEOptions(javaFEOptions);
  }

  //

  /**
   * Add menu items needed by this application.
   */
  protected void createJMenuBar(JMenuBar menuBar) {
    JMenu fileMenu = new JMenu("File");
    createJMenuItem(fileMenu, FILE_OPEN);
    createJMenuItem(fileMenu, FILE_SAVE);
    createJMenuItem(fileMenu, FILE_SAVE_AS);
    fileMenu.addSeparator();
    createJMenuItem(fileMenu, FILE_EXIT);
    menuBar.add(fileMenu);
    JMenu toolMenu = new JMenu("Tool");
    createJMenuItem(toolMenu, TOOL_RESET);
    menuBar.add(toolMenu);
    JMenu helpMenu = new JMenu("Help");
    createJMenuItem(helpMenu, HELP_HELP_CONTENTS);
    createJMenuItem(helpMenu, HELP_ABOUT);
    menuBar.add(helpMenu);
    //
    setEnabled(FILE_OPEN, true);
    setEnabled(FILE_SAVE, false);
    setEnabled(FILE_SAVE_AS, false);
    setEnabled(FILE_EXIT, true);
    setEnabled(TOOL_RESET, false);
    setEnabled(HELP_HELP_CONTENTS, true);
    setEnabled(HELP_ABOUT, true);
  }

  //

  /**
   * Load JavaAnalysisProblemSpec.  Reload ViewerModels.
   */
  protected void load(JavaAnalysisProblemSpec analysisProblemSpec) {
    if (analysisProblemSpec != null) {
      //
      analysisProblemSpec_ =
        (JavaAnalysisProblemSpec)analysisProblemSpec.clone();
      // Runs the inherited load(FlaversTransVarTable) with the table from the stored clone, which
      // reloads both child panels.
      load(getFlaversTransVarTable());
      //
      setEnabled(FILE_OPEN, true);
      setEnabled(FILE_SAVE, true);
      setEnabled(FILE_SAVE_AS, true);
      setEnabled(FILE_EXIT, true);
      setEnabled(TOOL_RESET, true);
      setEnabled(HELP_HELP_CONTENTS, true);
      setEnabled(HELP_ABOUT, true);
    }
  }
}
