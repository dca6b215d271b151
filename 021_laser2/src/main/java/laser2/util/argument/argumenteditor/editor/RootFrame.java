/*
 * Hosts a RootPanel in a window, adds a File menu, and routes the panel's Tool and Help menu items
 * to handlers here that delegate back to the panel. The constructor runs init, then opens the
 * given file if any, then packs and shows the frame. file_ is the current file: it is assigned
 * only through setRootFrameTitle, on a successful open or save, and cleared on New. Before New,
 * Open or exit, a Save As dialog is offered whenever the panel holds arguments.
 */
package laser2.util.argument.argumenteditor.editor;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The RootFrame class is the ROOT FRAME in the Laser2 ArgumentEditor GUI.
 */

public class RootFrame extends JFrame {
   /**
    * One chooser is shared by every open and save dialog, so it keeps the last directory between
    * them.
    */
   private JFileChooser fileChooser_;
   /**
    * Stays null until an open or save succeeds; it then seeds the chooser and is the target of
    * Save.
    */
   private File         file_;
   private RootPanel    rootPanel_;
   private JMenuItem    fileNewMenuItem_;
   private JMenuItem    fileOpenMenuItem_;
   private JMenuItem    fileSaveMenuItem_;
   private JMenuItem    fileSaveAsMenuItem_;
   private JMenuItem    fileExitMenuItem_;

   private void init(RootPanel rootPanel) {
     fileChooser_           = new JFileChooser();
     file_                  = null;
     rootPanel_             = rootPanel;

     this.setRootFrameTitle(file_);
     // rootPanel_ must be assigned before this, because createJMenuBar adds the panel's menus and
     // listeners.
     this.setJMenuBar(this.createJMenuBar());
     this.getContentPane().add(rootPanel_);

     // Closing the window takes the same path as the Exit menu item, including the Save As prompt
     // before System.exit.
     this.addWindowListener(new
       java.awt.event.WindowAdapter(){
         public void windowClosing(WindowEvent e) {
           fileExit();
       }
     });
   }

   /**
   The creator CONSTRUCTS an RootFrame,
   without loading a file.

   * @param rootPanel the RootPanel to show in this frame
   */
   public RootFrame(RootPanel rootPanel) {
     this(rootPanel, null);
   }

   /**
   The creator CONSTRUCTS an RootFrame,
   loading a file.

   * @param rootPanel the RootPanel
   * @param file file to open
   */
   public RootFrame(RootPanel rootPanel, File file) {
     // init must come first, since open uses rootPanel_ and the menu item fields.
     this.init(rootPanel);
     if(file != null) {
       // If the panel fails to load the file, it shows the error itself; the title and the
       // disabled Save items stay unchanged.
       this.open(file);
     }
     this.pack();
     this.show();
   }

   /**
    * Besides setting the title, this records file as the current file. For example, a file named
    * run.args gives the title "Argument Editor: run.args", while null gives the bare editor title
    * and clears file_.
    */
   protected void setRootFrameTitle(File file) {
     String rootFrameTitle = rootPanel_.getEditorTitle();

     file_ = file;
     if(file_ != null) {
       rootFrameTitle += (": " + file_.getName());
     }
     this.setTitle(rootFrameTitle);
   }

   protected JMenuBar createJMenuBar() {
     JMenuBar menuBar        = new JMenuBar();
     JMenu    fileMenu       = new JMenu("File");

     fileNewMenuItem_        = new JMenuItem("New");
     fileNewMenuItem_.addActionListener(new
       java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
           fileNew();
       }
     });
     fileMenu.add(fileNewMenuItem_);

     fileOpenMenuItem_       = new JMenuItem("Open...");
     fileOpenMenuItem_.addActionListener(new
       java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
           fileOpen();
       }
     });
     fileMenu.add(fileOpenMenuItem_);

     fileSaveMenuItem_       = new JMenuItem("Save");
     fileSaveMenuItem_.addActionListener(new
       java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
           fileSave();
      }
     });
     fileMenu.add(fileSaveMenuItem_);

     fileSaveAsMenuItem_       = new JMenuItem("Save As...");
     fileSaveAsMenuItem_.addActionListener(new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           fileSaveAs();
      }
     });
     fileMenu.add(fileSaveAsMenuItem_);
     fileMenu.addSeparator();

     fileExitMenuItem_  = new JMenuItem("Exit...");
     fileExitMenuItem_.addActionListener(new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           fileExit();
       }
     });
     fileMenu.add(fileExitMenuItem_);

     menuBar.add(fileMenu);

     // The panel appends its Tool and Help menus after File and registers each item by its text;
     // the addActionListener calls below look items up by that text, so they must follow this
     // call.
     rootPanel_.createJMenuBar(menuBar);

     rootPanel_.addActionListener(RootPanel.TOOL_APPLY, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolApply();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_APPLY_ALL, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolApplyAll();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_RESET, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolReset();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_RESET_ALL, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolResetAll();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_CLEAR, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
            toolClear();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_CLEAR_ALL, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolClearAll();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_CHECK, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolCheck();
       }
     });

     rootPanel_.addActionListener(RootPanel.TOOL_CHECK_ALL, new
       java.awt.event.ActionListener () {
         public void actionPerformed(ActionEvent e) {
           toolCheckAll();
       }
     });

     rootPanel_.addActionListener(RootPanel.HELP_ABOUT, new
       java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
           helpAbout();
       }
     });

     // Save stays disabled until New or a successful Open has given the panel arguments to write.
     fileNewMenuItem_.setEnabled(true);
     fileOpenMenuItem_.setEnabled(true);
     fileSaveMenuItem_.setEnabled(false);
     fileSaveAsMenuItem_.setEnabled(false);
     fileExitMenuItem_.setEnabled(true);

     return menuBar;
   }

   protected RootPanel getRootPanel() {
     return rootPanel_;
   }

   /**
    * Starts fresh arguments with no file, so a later Save goes to Save As.
    */
   private void create() {
     rootPanel_.create();
     this.setRootFrameTitle(null);
     fileNewMenuItem_.setEnabled(true);
     fileOpenMenuItem_.setEnabled(true);
     fileSaveMenuItem_.setEnabled(true);
     fileSaveAsMenuItem_.setEnabled(true);
     fileExitMenuItem_.setEnabled(true);
   }

   /**
    * Title and menus change only when the panel reports a successful load.
    */
   private void open(File file) {
      if(rootPanel_.open(file)) {
        this.setRootFrameTitle(file);
        fileNewMenuItem_.setEnabled(true);
        fileOpenMenuItem_.setEnabled(true);
        fileSaveMenuItem_.setEnabled(true);
        fileSaveAsMenuItem_.setEnabled(true);
        fileExitMenuItem_.setEnabled(true);
      }
   }

   /**
    * On success the saved file becomes current, so later Saves write to it.
    */
   private void save(File file) {
     if(rootPanel_.save(file)) {
        this.setRootFrameTitle(file);
     }
   }

   /**
    * Save As is offered whenever arguments are loaded, edited or not; cancelling the dialog still
    * exits.
    */
   private void exit() {
     if(rootPanel_.getArguments() != null) {
       this.fileSaveAs();
     }
     System.exit(0);
   }

   protected void fileNew() {
     if(rootPanel_.getArguments() != null) {
       this.fileSaveAs();
     }
     this.create();
   }

   protected void fileOpen() {
     // The chooser starts in the current file's directory, with nothing preselected.
     if(file_ != null) {
       File absoluteFile = file_.getAbsoluteFile();
       fileChooser_.setCurrentDirectory(new File(absoluteFile.getParent()));
       fileChooser_.setSelectedFile(null);
     }
     if(fileChooser_.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
       File file = fileChooser_.getSelectedFile();
       if(file != null) {
         // The prompt to save the current arguments comes only after a file has been chosen;
         // cancelling the open dialog changes nothing.
         if(rootPanel_.getArguments() != null) {
           this.fileSaveAs();
         }
         this.open(file);
       }
     }
   }


   /**
    * With no current file, Save behaves as Save As.
    */
   protected void fileSave() {
     if(file_ != null) {
       this.save(file_);
     } else {
       this.fileSaveAs();
     }
  }

   protected void fileSaveAs() {
     if(file_ != null) {
       File absoluteFile = file_.getAbsoluteFile();
       fileChooser_.setCurrentDirectory(new File(absoluteFile.getParent()));
       // The current file's name is preselected, so accepting the dialog at once overwrites it.
       fileChooser_.setSelectedFile(new File(absoluteFile.getName()));
     }
     if(fileChooser_.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
       File file = fileChooser_.getSelectedFile();
       if(file != null) {
         this.save(file);
       }
     }
   }


  protected void fileExit() {
    this.exit();
  }


  /**
   * The Tool handlers only delegate; the panel acts on the selected table row or the whole table,
   * and their items stay disabled until it loads arguments.
   */
  protected void toolApply() {
    rootPanel_.apply();
  }

  protected void toolApplyAll() {
    rootPanel_.applyAll();
  }

  protected void toolReset() {
    rootPanel_.reset();
  }

  protected void toolResetAll() {
    rootPanel_.resetAll();
  }

  protected void toolClear() {
    rootPanel_.clear();
  }

  protected void toolClearAll() {
    rootPanel_.clearAll();
  }

  protected void toolCheck() {
    rootPanel_.check();
  }

  protected void toolCheckAll() {
    rootPanel_.checkAll();
  }

  protected void helpAbout() {
     rootPanel_.about();
  }

}
