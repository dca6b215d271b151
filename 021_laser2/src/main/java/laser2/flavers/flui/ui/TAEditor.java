package laser2.flavers.flui.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.tabuilder.TASpec;
import laser2.flavers.util.InvalidSpecException;
import laser2.flavers.util.SourceFileSpec;

/**
 *  Provide an editor to create FLAVERS Task Automaton files.
 *  The editor displays a dialog asking for a task name.  Having
 *  user entries, a TA file is created.  Otherwise, the editor
 *  attempts to generate the TA files for all tasks of the system.  
 *
 */

class TAEditor extends JDialog {
	/**
	 * TAEditor has no Javadoc; the dialog is modal, so the constructor blocks in show() until
	 * close() disposes it, and every field must be ready before that call.
	 */
	FlaversUI       flui_;
	LPServerInterface lpServer_;
	Session         session_;
	JButton         taOK         = new JButton("OK");
	JComboBox       taName       = new JComboBox();
	JButton         taAll        = new JButton("Create TAs for All Tasks"); 

	private void init(FlaversUI flui) {
		this.flui_      = flui;
		this.lpServer_  = 
			(LPServerInterface)flui_.getWhiteboard().find("lpServer").valueOf();
		this.session_   = flui_.getSessionManager().getSession();
	}

	public TAEditor(FlaversUI flui) {
		super(flui, "New Task Automaton (TA)", true);
		init(flui);

		// Add the panel
		getContentPane().add("Center", createTAPanel());

		// Layout the dialog
		pack();
		// Nothing placed after show() runs until the dialog is closed, because the dialog was
		// created modal.
		show();
	}

	/**
	 * Adds a 5-pixel margin on each side. Each parent inset is passed in its own
	 * position of Insets (top, left, bottom, right).
	 */
	public Insets getInsets() {
		Insets parent = super.getInsets();
		return new Insets(parent.top+5, parent.left+5, 
			parent.bottom+5, parent.right+5);
	}

	private JPanel createTAPanel() {
		// Create component
		JLabel  prompt     = new JLabel("Task Name:");
		JButton cancelButton = new JButton("Cancel");

		// Add listeners to the button
		taOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// A failed create has already shown an error, so the dialog stays open for another
				// try.
				boolean creatingTA = createTA();		
				if (!creatingTA) { return; }
				close();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				close();
			}
		});
		taAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The dialog closes whether or not every task succeeded; a failure shows its own
				// error message first.
				createAllTA();
				close();
			}
		});

		// Setup the layout
		JPanel layoutPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints(); 
		GridBagLayout gb = new GridBagLayout();
		layoutPanel.setLayout(gb);

		// Display the prompt and the OK button.
		c.gridheight = 1;
		// RELATIVE puts the prompt second to last in its row, so REMAINDER on the OK button closes
		// the row. Each pair below follows the same pattern.
		c.gridwidth = GridBagConstraints.RELATIVE; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.weightx = 1.0;
		gb.setConstraints(prompt, c);
		layoutPanel.add(prompt);
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.weightx = 0.0;
		gb.setConstraints(taOK, c);
		layoutPanel.add(taOK);

		// Display the task name combo box and the Cancel button.
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.RELATIVE; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		// A weight of 2.0 makes the combo box take most of the spare width in its row.
		c.weightx = 2.0;
		taName.setEditable(true);
		// The list is filled before the box is added. If no names come back the box stays empty
		// but editable, so a name can still be typed.
		getTaskNames(taName);
		gb.setConstraints(taName, c);
		layoutPanel.add(taName);
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.weightx = 0.0;
		gb.setConstraints(cancelButton, c);
		layoutPanel.add(cancelButton);

		// Create TA for each task 
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.weightx = 0.0;
		gb.setConstraints(taAll, c);
		layoutPanel.add(taAll);

		// Fill out the area with empty labels
		JLabel extra = new JLabel();
		// Five empty full-width rows pad the dialog below the buttons. Only the layout changes if
		// they are removed.
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER; 
		c.fill = GridBagConstraints.HORIZONTAL; 
		c.weightx = 0.0;
		gb.setConstraints(extra, c);
		layoutPanel.add(extra);
		extra = new JLabel();
		gb.setConstraints(extra, c);
		layoutPanel.add(extra);
		extra = new JLabel();
		gb.setConstraints(extra, c);
		layoutPanel.add(extra);
		extra = new JLabel();
		gb.setConstraints(extra, c);
		layoutPanel.add(extra);
		extra = new JLabel();
		gb.setConstraints(extra, c);
		layoutPanel.add(extra);

		return layoutPanel;
	}

	/**
	 *  Create a task automaton for the task selected in the combo box.
	 */
	private boolean createTA() {
		// The box is editable, so the selected item can be typed text rather than a listed task,
		// or null.
		return createTA((String)taName.getSelectedItem());
	}

	/**
	 * Returns true only when the spec was built and saved. Argument and spec errors are reported
	 * to the user and give false, so callers need not show their own message.
	 */
	private boolean createTA(String name) {
		String taTitle = "Create TA";
		TASpec taSpec = null;
		try {
			taSpec = new TASpec(name);
			session_.getFlaversSpec().getSpecFactory().saveConstraintSpec(session_.getSystemSpec(), taSpec);
			return true;
		}
		catch (IllegalArgumentException iae){
			JOptionPane.showMessageDialog(this.flui_,
			iae.getMessage(), taTitle, JOptionPane.ERROR_MESSAGE );
			return false;
		}
		catch (InvalidSpecException ise) {
			JOptionPane.showMessageDialog(this.flui_,
			ise.getMessage(), taTitle, JOptionPane.ERROR_MESSAGE );
			return false;
		}
	}

	/**
	 *  Create a task automaton for each task, stopping at the first failure.
	 */
	public void createAllTA() {
		// A null result means no analysis, no system root, or a remote failure that was already
		// reported; in those cases nothing is created.
		List taskNames = getTaskNames();
		if (taskNames == null) {
			return;
		}

		boolean creatingTA = false;
		Iterator taskNamesItr = taskNames.iterator();
		String currentTaskName = null;
		// Stops at the first failure, so TAs already saved for earlier tasks remain.
		while (taskNamesItr.hasNext()) {
			currentTaskName = (String)taskNamesItr.next();
			creatingTA = createTA(currentTaskName);
			if (!creatingTA) { 
				break;
			}
		}

	}

	/**
	 *  Get all task names of a system and return them in a List
	 */
	protected List getTaskNames() {
		// Stays null unless a session analysis and its system root both exist and the remote call
		// succeeds. A RemoteException is shown to the user and not rethrown.
		List taskNames = null;

		// Check to see if an analysis is associated with this session.
		AnalysisSpec analysis  = session_.getAnalysisSpec();
		if (analysis != null) {
			// And check to see if a system root is set
			SourceFileSpec systemRoot = analysis.getSystemRoot();
			if (systemRoot != null) {
				try {
					// Get the task names
					taskNames = lpServer_.listTasks(
					session_.getName(), systemRoot.getBaseName());
				} 
				catch (RemoteException re) {
					JOptionPane.showMessageDialog(this.flui_, 
						re.getMessage(), "Get Task Names", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return taskNames;
	}

	/**
	 *  Get all task names and put them in combo box
	 */
	protected void getTaskNames(JComboBox taskNamesView) {
		List taskNames = getTaskNames();
		// On null the view keeps its existing items and is not cleared.
		if (taskNames == null) {
			return;
		}

		// Get task names and add them
		if (taskNamesView.getItemCount() > 0) {
			taskNamesView.removeAllItems();
		}
		Iterator taskNamesItr = taskNames.iterator();
		while (taskNamesItr.hasNext()) {
			taskNamesView.addItem((String)taskNamesItr.next());
		}

	}

	public void close() {
		this.dispose();
	}
}
