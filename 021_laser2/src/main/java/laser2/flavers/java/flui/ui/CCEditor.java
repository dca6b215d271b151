package laser2.flavers.java.flui.ui;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.ThreadVector;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.cc.ThreadStatusCCSpec;
import laser2.flavers.java.flui.session.JavaAnalysisSpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.util.sharing.Whiteboard;

/**
 * This class provides an interface for creating concurrency constraints (CCs).
 */
class CCEditor extends JDialog {
  /**
   * Serial version UID
   */
  private static final long serialVersionUID = 3258689905629606448L;

  /**
   * Constant for the thread status CC.
   */
  public static final String THREAD_STATUS_CC_NAME = "Thread status CC";

  /**
   * Creates the thread status CC from the selected thread name.
   */
  JButton threadStatusCCOK = new JButton("OK");

  /**
   * Used to choose or enter the name of the thread for the thread status CC.
   */
  JComboBox threadStatusCCThreadName = new JComboBox();

  /**
   * The tabbed pane used to organize the GUI components.
   */
  JTabbedPane dataArea = new JTabbedPane();

  /**
   * A back reference to the parent frame.
   */
  FlaversUI parentFrame;

  /**
   * The local copy of the whiteboard.
   */
  Whiteboard whiteboard;

  /**
   * The local copy of the server interface.
   */
  LPServerInterface lpServer;

  /**
   * The current session.
   */
  Session session;

  /**
   * The name of the active system.
   */
  String systemName;

  /**
   * The cached Bext representation of the current system.
   */
  Bext transSystem_;

  /**
   * Perform initialization.
   */
  private void init(FlaversUI parent) {

    // Reads the server, session and system name once; later changes to the session are not seen by
    // this dialog.
    parentFrame = parent;

    whiteboard = parent.getWhiteboard();
    lpServer = (LPServerInterface)whiteboard.find("lpServer").valueOf();
    session = parent.getSessionManager().getSession();
    systemName = session.getSystemSpec().getName();
  }

  /**
   * Create the dialog which is responsible for the creation of CCs.
   */
  public CCEditor(FlaversUI parent) {
    // The dialog is modal, so show() below blocks the caller until the dialog is closed.
    super(parent, "New Concurrency Constraint", true);

    // Must run before the panel is built, because filling the thread list reads the session.
    init(parent);

    dataArea.addTab(THREAD_STATUS_CC_NAME, createThreadStatusCCPanel());

    getContentPane().add("Center", dataArea);

    pack();

    // Showing from the constructor means "new CCEditor(parent)" alone opens and runs the dialog.
    show();
  }

  /**
   * Override to add extra space for visual appeal.
   */
  public Insets getInsets() {
    Insets parent = super.getInsets();

    // Adds 5 pixels on every side; for example a top inset of 20 becomes 25.
    return new Insets(parent.top + 5, parent.left + 5, parent.bottom + 5, parent.right + 5);
  }

  /**
   * A convenience method to obtain the Bext translated system of the current
   * analysis. The value is cached once it has been obtained.
   */
  private Bext getTransSystem() {
    // A null result is not cached, so the lookup is retried on each call until an analysis spec
    // supplies a system.
    if (transSystem_ == null) {
      JavaAnalysisSpec analysisSpec =
        (JavaAnalysisSpec) session.getAnalysisSpec();
      // This cast assumes the session's analysis is a Java analysis.
      if (analysisSpec != null)
        transSystem_ = analysisSpec.getBextTransSystem();
    }

    return transSystem_;
  }

  /**
   * Add thread names to a JComboBox.
   */
  private void addThreadNames(JComboBox threadNamesView) {
    Bext transSystem = getTransSystem();

    // Editable even with no translated system, so the user can always type a thread name.
    threadNamesView.setEditable(true);
    if (transSystem != null) {
      ThreadVector threadNamesModel = transSystem.getBirThreads();
      if (threadNamesView.getItemCount() > 0) {
	threadNamesView.removeAllItems();
      }
      for (int i = 0; i < threadNamesModel.size(); i++) {
	BirThread currentThread = threadNamesModel.elementAt(i);
	// The main thread is left out of the list.
	if (!currentThread.isMain()) {
	  String currentThreadName =
	    threadNamesModel.elementAt(i).getName();
	  threadNamesView.addItem(currentThreadName);
	}
      }
    }
  }

  /**
   * Create the thread status cc state panel.
   */
  private JPanel createThreadStatusCCPanel() {

    JLabel namePrompt = new JLabel("Thread name:");
    JButton cancelButton = new JButton("Cancel");

    threadStatusCCOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
	// On failure the dialog stays open so the user can pick another name.
	if(!createThreadStatusCC())
	  return;
	close();
      }
    });

    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
	close();
      }
    });

    JPanel layoutPanel = new JPanel();
    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout gb = new GridBagLayout();
    layoutPanel.setLayout(gb);

    c.gridheight = 1;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    gb.setConstraints(namePrompt,c);
    layoutPanel.add(namePrompt);

    c.gridheight = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0;
    gb.setConstraints(threadStatusCCOK,c);
    layoutPanel.add(threadStatusCCOK);

    addThreadNames(threadStatusCCThreadName);
    c.gridheight = 1;
    c.gridwidth = GridBagConstraints.RELATIVE;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 2;
    gb.setConstraints(threadStatusCCThreadName,c);
    layoutPanel.add(threadStatusCCThreadName);

    c.gridheight = 1;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 0;
    gb.setConstraints(cancelButton,c);
    layoutPanel.add(cancelButton);

    return layoutPanel;
  }

  /**
   * Check a name to make sure that it is a valid CC name.
   */
  private boolean checkName(String name) {
    // Have to check to make sure that the new constraint has an unique name.
    if(nameAlreadyExists(name)) {
      JOptionPane.showMessageDialog(parentFrame,
				    "Name Already Exists - Choose Another.",
				    "Duplicate Name",
				    JOptionPane.WARNING_MESSAGE);

      return false;
    }

    return true;
  }

  /**
   * This is an internal method to check to see if a new name provided by the
   * user will cause name conflicts.
   */
  private boolean nameAlreadyExists(String name) {

    if (session.getSystemSpec().getConstraint(name) != null)
      return true;

    return false;
  }

  /**
   * Save the given CC spec to the current system if its name is not taken.
   */
  private boolean createCC(AbstractCCSpec ccSpec) {
    // The name checked for clashes includes the spec extension, matching the file name the factory
    // saves under.
    String ccSpecName = ccSpec.getName() + ccSpec.getSpecExtension();

    if(!checkName(ccSpecName))
      return false;

    try {
      session.getFlaversSpec().getSpecFactory().saveConstraintSpec(session.getSystemSpec(),
								   ccSpec);
    } catch (InvalidSpecException ise) {
      JOptionPane.showMessageDialog(parentFrame, ise.toString(),
				    "Invalid CC Specification", 
				    JOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  /**
   * Create a thread status CC for the selected thread name and save it.
   */
  private boolean createThreadStatusCC() {

    String threadName = (String)threadStatusCCThreadName.getSelectedItem();
    AbstractCCSpec ccSpec = null;

    try {
      ccSpec = new ThreadStatusCCSpec(threadName);
    } catch (CCException cce) {
      JOptionPane.showMessageDialog(parentFrame, cce.toString(),
				    "Invalid CC Specification", 
				    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return createCC(ccSpec);
  }

  /**
   * Close the dialog.
   */
  public void close() {
    dispose();
  }
}
