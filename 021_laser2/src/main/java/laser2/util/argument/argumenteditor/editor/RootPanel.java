package laser2.util.argument.argumenteditor.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.argumenteditor.model.ArgumentTableModel;

/**
 * The RootPanel class is the RooT PANEL of the argument editor.
 * This root panel can be embedded in an applet or a frame.
 */

public class RootPanel extends JPanel {
  /**
   * Preferred size of the scroll pane in pixels (600 by 350). RootFrame.pack() sizes the window
   * from it.
   */
  public static final int      DEFAULT_WIDTH  = 600;
  public static final int      DEFAULT_HEIGHT = 350;

  public static final String   EDITOR_TITLE   = "Argument Editor";
  public static final String   ABOUT_MESSAGE  = EDITOR_TITLE + " 1.0\n\n" +
    "Copyright 2005, Sample Institute\n" +
    "All Rights Reserved\n";

  public static final String ABOUT_TITLE      = "About";

  public static final String   TOOL             = "Tool";
  public static final String   TOOL_APPLY       = "Apply";
  public static final String   TOOL_APPLY_ALL   = "Apply All";
  public static final String   TOOL_RESET       = "Reset";
  public static final String   TOOL_RESET_ALL   = "Reset All";
  public static final String   TOOL_CLEAR       = "Clear";
  public static final String   TOOL_CLEAR_ALL   = "Clear All";
  public static final String   TOOL_CHECK       = "Check";
  public static final String   TOOL_CHECK_ALL   = "Check All";

  public static final String   HELP              = "Help";
  public static final String   HELP_HELP_CONTENTS = "Help Contents";
  public static final String   HELP_ABOUT        = ABOUT_TITLE;

  private Arguments                formalArgs_;
  private Arguments                actualArgs_;
  private Map                      textToJMenuItem_;
  private ArgumentTableModel       argsModel_;
  private ArgumentTableEditor      argsEditor_;
  private JScrollPane              scrollPane_;


  protected void init(Arguments formalArgs) {
     formalArgs_       = formalArgs;       // Immutable read-only
     // Menu items are keyed by their text. Adding a second item with the same text replaces the
     // first in this map, so listeners and enabling would reach only the later item.
     textToJMenuItem_  = new TreeMap();

     scrollPane_       = new JScrollPane();
     scrollPane_.setPreferredSize(new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT));

     this.setLayout(new BorderLayout());
     this.add(scrollPane_, BorderLayout.CENTER);
  }

  /**
   The creator CONSTRUCTS an RootPanel
   without loading a property file.

   * @param formalArgs formal argument structure from which the actual arguments are constructed.
   */
   public RootPanel(Arguments formalArgs) {
     this.init(formalArgs);
   }

   /**
    * @return the editor title.
    */
   public String getEditorTitle() {
     return EDITOR_TITLE;
   }

  /**
   * @return the loaded Arguments.
   */
  protected Arguments getArguments() {
    return actualArgs_;
  }

  /**
   * @param actualArgs the loaded Arguments.
   */
  protected void setArguments(Arguments actualArgs) {
    actualArgs_ = actualArgs;
  }


  /**
   * Append the editor JMenus to a JMenuBar.
   * @param menuBar the JMenuBar to which the JMenuItems are appended.
   */
  protected void createJMenuBar(JMenuBar menuBar) {
    JMenu    toolMenu = new JMenu(TOOL);

    this.createJMenuItem(toolMenu, TOOL_APPLY);
    this.createJMenuItem(toolMenu, TOOL_APPLY_ALL);
    this.createJMenuItem(toolMenu, TOOL_RESET);
    this.createJMenuItem(toolMenu, TOOL_RESET_ALL);
    this.createJMenuItem(toolMenu, TOOL_CLEAR);
    this.createJMenuItem(toolMenu, TOOL_CLEAR_ALL);
    toolMenu.addSeparator();
    this.createJMenuItem(toolMenu, TOOL_CHECK);
    this.createJMenuItem(toolMenu, TOOL_CHECK_ALL);
    menuBar.add(toolMenu);

    JMenu    helpMenu = new JMenu(HELP);

    this.createJMenuItem(helpMenu, HELP_HELP_CONTENTS);
    this.createJMenuItem(helpMenu, HELP_ABOUT);
    menuBar.add(helpMenu);

    // The tools stay disabled until load(). Until then actualArgs_, argsModel_ and argsEditor_ are
    // null, and the tool methods would fail on them.
    this.setEnabled(TOOL_APPLY, false);
    this.setEnabled(TOOL_APPLY_ALL, false);
    this.setEnabled(TOOL_RESET, false);
    this.setEnabled(TOOL_RESET_ALL, false);
    this.setEnabled(TOOL_CLEAR, false);
    this.setEnabled(TOOL_CLEAR_ALL, false);
    this.setEnabled(TOOL_CHECK, false);
    this.setEnabled(TOOL_CHECK_ALL, false);

    this.setEnabled(HELP_HELP_CONTENTS, true);
    this.setEnabled(HELP_ABOUT, true);
  }

  /**
   * Create a JMenuItem and append it to a JMenu.
   *
   * @param menu the JMenu.
   * @param text the text.
   *
   * @return the JMenuItem.
   */
  protected JMenuItem createJMenuItem(JMenu menu, String text) {
    JMenuItem menuItem = new JMenuItem(text);
    // getJMenuItem, addActionListener and setEnabled look items up by exactly this text. An
    // unknown text yields null, and those calls then throw.
    textToJMenuItem_.put(menuItem.getText(), menuItem);
    menu.add(menuItem);
    return menuItem;
  }

  /**
   * Get the JMenuItem.
   *
   * @param  menuItemText the JMenuItem text.
   * @return the JMenuItem.
   */
  private JMenuItem getJMenuItem(String menuItemText) {
    return (JMenuItem)textToJMenuItem_.get(menuItemText);
  }

  /**
   * Add the action event listener to a JMenuItem.
   */
  protected void addActionListener(String menuItemText, ActionListener actionListener) {
    JMenuItem menuItem = this.getJMenuItem(menuItemText);
    menuItem.addActionListener(actionListener);
  }

  /**
   * Set whether or not the menu item can be chosen.
   *
   * @param menuItemText the JMenuItem text.
   * @param enabled a boolean value. If true, the menu item can be chosen by the user;
   *                if false, it cannot be chosen.
   */
  protected void setEnabled(String menuItemText, boolean enabled) {
    JMenuItem menuItem = this.getJMenuItem(menuItemText);
    menuItem.setEnabled(enabled);
  }

  protected void load(Arguments args) {
    this.setArguments(args);
    // A new model and editor are built on every load, so edits in the previous table are
    // discarded.
    argsModel_= new ArgumentTableModel(this.getArguments(), true);
    argsEditor_ = new ArgumentTableEditor(argsModel_);
    scrollPane_.getViewport().setView(argsEditor_);
    this.setEnabled(TOOL_APPLY, true);
    this.setEnabled(TOOL_APPLY_ALL, true);
    this.setEnabled(TOOL_RESET, true);
    this.setEnabled(TOOL_RESET_ALL, true);
    this.setEnabled(TOOL_CLEAR, true);
    this.setEnabled(TOOL_CLEAR_ALL, true);
    this.setEnabled(TOOL_CHECK, true);
    this.setEnabled(TOOL_CHECK_ALL, true);
    this.setEnabled(HELP_HELP_CONTENTS, true);
    this.setEnabled(HELP_ABOUT, true);
  }

  /**
   Create a new loaded Arguments.
   A loaded Arguments represents the actual arguments stored in the real argument class.
   */
  public void create() {
    // Work on a clone so that formalArgs_ stays unchanged and can serve as the template for later
    // create and open calls.
    Arguments args = (Arguments)formalArgs_.clone();

    this.load(args);
  }

  /**
   Open and create an loaded Arguments.
   A loaded Arguments represents the actual arguments stored in the real argument class.

   * @param inFile Argument file.
   * @return a boolean value. If true, the arguments are successfully loaded; if false, an error occurs.
   */
  public boolean open(File inFile) {
    // Load into a clone and call load(args) only after args.load succeeds. A file that fails to
    // load leaves the current arguments and table unchanged.
    Arguments args   = (Arguments)formalArgs_.clone();
    boolean   opened = false;

    try {
      args.load(inFile);
      this.load(args);
      opened = true;
    } catch(ArgumentException ae) {
      JOptionPane.showMessageDialog(this, ae.toString(), "Open", JOptionPane.ERROR_MESSAGE);
      opened = false;
    } catch(IOException ioe) {
      JOptionPane.showMessageDialog(this, ioe.toString(), "Open", JOptionPane.ERROR_MESSAGE);
      opened = false;
    }
    return opened;
  }

  /**
   * Save the loaded Arguments.
   * @param  outFile Argument file.
   * @return a boolean value. If true, the arguments are successfully stored; if false, an error occurs.
   */
  public boolean save(File outFile) {
    boolean saved = false;

    try {
      // Requires create() or open() to have run first. RootFrame enables Save only after that and
      // offers Save As only when arguments are loaded.
      actualArgs_.save(outFile);
      saved = true;
    } catch(IOException ioe) {
      JOptionPane.showMessageDialog(this, ioe.toString(), "Save", JOptionPane.ERROR_MESSAGE);
      saved = false;
    }
    return saved;
  }


  /**
   * Set the values of the selected argument in the real class.
   */
  public void apply() {
    // A negative row means nothing is selected, and the action is then skipped without a message.
    int selectedRow = argsEditor_.getSelectedRow();

    if(selectedRow >= 0) {
      try {
        argsModel_.apply(selectedRow);
        // The arguments are read back from the model so that a later save writes the applied
        // values. If apply throws, actualArgs_ keeps its earlier value.
        this.setArguments(argsModel_.getArguments());
      } catch(ArgumentException ae) {
        JOptionPane.showMessageDialog(this, ae.toString(), "Apply", JOptionPane.ERROR_MESSAGE);
      }
    }
 }


  /**
   * Set the values of all arguments in the real class.
   */
  public void applyAll() {
    try {
      argsModel_.apply();
      this.setArguments(argsModel_.getArguments());
    } catch(ArgumentException ae) {
      JOptionPane.showMessageDialog(this, ae.toString(), "Apply All", JOptionPane.ERROR_MESSAGE);
    }
  }


 /**
   * Set the selected argument back to its real class values.
   */
  public void reset() {
    int selectedRow = argsEditor_.getSelectedRow();

    if(selectedRow >= 0) {
      // Only the model is reset here. actualArgs_ is not read back, unlike after apply and clear.
      argsModel_.reset(selectedRow);
    }
  }


  /**
    * Reset all the arguments back to their real class values.
    */
   public void resetAll() {
    argsModel_.reset();
  }


  /**
    * Clear the values of the selected argument.
    */
   public void clear() {
    int selectedRow = argsEditor_.getSelectedRow();

    if(selectedRow >= 0) {
      argsModel_.clear(selectedRow);
      // Read back so that a later save writes the cleared values.
      this.setArguments(argsModel_.getArguments());
    }
  }


  /**
   * Clear the values of all the arguments.
    */
   public void clearAll() {
    argsModel_.clear();
    this.setArguments(argsModel_.getArguments());
   }


  /**
    * Check the runtime values of the selected argument.
    */
   public void check() {
    int selectedRow = argsEditor_.getSelectedRow();

    if(selectedRow >= 0) {
      try {
        // Checking only reports the result. It changes neither the model nor actualArgs_.
        argsModel_.check(selectedRow);
        JOptionPane.showMessageDialog(this, "The argument is well-formed.", "Check", JOptionPane.PLAIN_MESSAGE);
      } catch(ArgumentException ae) {
        JOptionPane.showMessageDialog(this, ae.toString(), "Check", JOptionPane.WARNING_MESSAGE);
      }
    }
  }


  /**
   * Check the runtime values of all arguments.
    */
   public void checkAll() {
    try {
      argsModel_.check();
      JOptionPane.showMessageDialog(this, "The arguments are well-formed.", "Check All", JOptionPane.PLAIN_MESSAGE);
    } catch(ArgumentException ae) {
      JOptionPane.showMessageDialog(this, ae.toString(), "Check All", JOptionPane.WARNING_MESSAGE);
    }
  }


  /**
   * Display about message.
    */
  public void about() {
    JOptionPane.showMessageDialog(this, ABOUT_MESSAGE, ABOUT_TITLE, JOptionPane.INFORMATION_MESSAGE);
  }

}
