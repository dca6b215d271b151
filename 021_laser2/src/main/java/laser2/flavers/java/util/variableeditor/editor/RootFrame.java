package laser2.flavers.java.util.variableeditor.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;

import laser2.flavers.java.analysis.JavaAnalysisProblemSpec;
import laser2.flavers.java.analysis.JavaArtifactBuilder;

/**
 * Operations pertaining to the Frame.
 */
public class RootFrame extends JFrame {

  //
  // Constants
  //

  private static final long serialVersionUID = 3256728368413029176L;

  // 
  // Instance variables
  //

  private JavaArtifactBuilder artifactBuilder_;
  /**
   * The chooser is kept across dialogs, so each one opens in the directory the previous one used.
   */
  private JFileChooser fileChooser_;
  private File file_;
  //
  private RootPanel rootPanel_;

  // 
  // Private methods
  //

  /**
   * Initialize instance variables and construct the frame.
   */
  private void init() {
    //
    artifactBuilder_ = new JavaArtifactBuilder();
    //
    fileChooser_ = new JFileChooser();
    // The chooser starts in the directory given by the artifact builder until a file is loaded.
    fileChooser_.setCurrentDirectory(
      new File(artifactBuilder_.getPath()));
    //
    rootPanel_ = new RootPanel(null);
    //
    setRootFrameTitle(null);
    // The menu must be built after rootPanel_ exists, because the items are created and registered
    // through it.
    setJMenuBar(createJMenuBar());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(BorderLayout.CENTER, rootPanel_);
    //
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    // The close box goes through fileExit so the same save prompt runs as for the Exit menu item.
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          fileExit();
        }
      }
    );
  }

  //

  /**
   * The default constructor.
   */
  public RootFrame() {
    this((File)null);
  }

  /**
   * Construct with file
   */
  public RootFrame(File file) {
    super();
    //
    init();
    if (file != null)
      load(file);
    //
    pack();
    // Visible only after pack, so the preferred sizes set by the panels take effect.
    show();
  }

  /**
   * Form the title for the RootFrame.  Displays the editor title
   * and file_.  Also sets file_.
   */
  protected void setRootFrameTitle(File file) {
    //
    String rootFrameTitle = RootPanel.EDITOR_TITLE;
    // The title and file_ are always set together; a null file clears file_ and shows only the
    // editor title.
    file_ = file;
    if (file_ != null) {
      rootFrameTitle += ": " + file_.getName();
    }
    setTitle(rootFrameTitle);
  }

  //

  /**
   * Create a JMenuBar wiht the menu items.  Install
   * callback routines.
   */
  protected JMenuBar createJMenuBar() {
    //
    JMenuBar menuBar = new JMenuBar();
    rootPanel_.createJMenuBar(menuBar);
    // add callbacks
    rootPanel_.addActionListener(
      RootPanel.FILE_OPEN,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileOpen();
        }
      }
    );
    rootPanel_.addActionListener(
      RootPanel.FILE_SAVE,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileSave();
        }
      }
    );
    rootPanel_.addActionListener(
      RootPanel.FILE_SAVE_AS,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileSaveAs();
        }
      }
    );
    rootPanel_.addActionListener(
      RootPanel.FILE_EXIT,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          fileExit();
        }
      }
    );
    rootPanel_.addActionListener(
      RootPanel.TOOL_RESET,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          toolReset();
        }
      }
    );
    rootPanel_.addActionListener(
      RootPanel.HELP_ABOUT,
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          helpAbout();
        }
      }
    );
    //
    return menuBar;
  }

  //

  /**
   * Open a file and load.
   */
  protected void fileOpen() {
    if (file_ != null) {
      File absoluteFile = file_.getAbsoluteFile();
      fileChooser_.setCurrentDirectory(
        new File(absoluteFile.getParent()));
      // The selection is cleared so the open dialog does not suggest the current file by default.
      fileChooser_.setSelectedFile(null);
    }
    if (fileChooser_.showOpenDialog(this) ==
        JFileChooser.APPROVE_OPTION) {
      File file = fileChooser_.getSelectedFile();
      if (file != null) {
        // The new file is loaded even when that save dialog is cancelled, because the result of
        // fileSaveAs is ignored.
        if (rootPanel_.getFlaversTransVarTable() != null)
          // offer to save current settings before going to new file
          fileSaveAs();
        load(file);
      }
    }
  }

  /**
   * Save a file.  If none was loaded, prompt via save as
   */
  protected void fileSave() {
    if (file_ != null)
      save(file_);
    else
      fileSaveAs();
  }

  /**
   * Save file.
   *
   * @return true if the dialog was approved and the file was saved.
   */
  protected boolean fileSaveAs() {
    //
    boolean success = false;
    if (file_ != null) {
      File absoluteFile = file_.getAbsoluteFile();
      fileChooser_.setCurrentDirectory(
        new File(absoluteFile.getParent()));
      fileChooser_.setSelectedFile(
        new File(absoluteFile.getName()));
    }
    if (fileChooser_.showSaveDialog(this) ==
        JFileChooser.APPROVE_OPTION) {
      File file = fileChooser_.getSelectedFile();
      if (file != null)
        success = save(file);
      // Success is reported only when the dialog is approved and the save succeeds.
    }
    return success;
  }

  /**
   * Exit the application.
   */
  protected void fileExit() {
    exit();
  }

  //

  /**
   * Reset the current set of FlaversTransVarTable values.
   */
  protected void toolReset() {
    rootPanel_.reset();
  }

  //

  /**
   * Provide a short description of the application.
   */
  protected void helpAbout() {
    rootPanel_.about();
  }

  //

  /**
   * Terminate the application.
   * Make sure state is saved as needed.
   */
  protected void exit() {
    // The application quits only when nothing is loaded or the user approves the save dialog and
    // the file is saved; Cancel or a failed save keeps it running.
    if (
      rootPanel_.getFlaversTransVarTable() == null ||
      fileSaveAs())
      System.exit(0);
  }

  //

  /**
   * Load file.
   */
  protected boolean load(File file) {
    boolean success = false;
    if (file != null) {
      try {
        JavaAnalysisProblemSpec analysisProblemSpec =
          (JavaAnalysisProblemSpec)
          artifactBuilder_.buildAnalysisProblemSpec(file.getAbsolutePath());
        // The frame title changes only after the panel accepts the spec, so a failed load leaves
        // the old title and file_.
        rootPanel_.load(analysisProblemSpec);
        setRootFrameTitle(file);
        success = true;
      }
      catch (Exception e) {
        success = false;
        JOptionPane.showMessageDialog(
          this,
          e.toString(),
          "Open...",
          JOptionPane.ERROR_MESSAGE);
      }
    }
    return success;
  }

  /**
   * Save to file.
   */
  protected boolean save(File file) {
    boolean success = false;
    if (file != null) {
      try {
        // A clone of the spec is written, so writing it out does not touch the one being edited.
        rootPanel_.getJavaAnalysisProblemSpec().toTestCase(
          file.getAbsolutePath());     
        setRootFrameTitle(file);
        success = true;
      }
      catch (Exception e) {
        success = false;
        JOptionPane.showMessageDialog(
          this,
          e.toString(),
          "Save",
          JOptionPane.ERROR_MESSAGE);
      }
    }
    return success;
  }
}
