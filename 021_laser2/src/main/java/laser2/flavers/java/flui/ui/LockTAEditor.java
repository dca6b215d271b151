package laser2.flavers.java.flui.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.ui.FlaversUI;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.flui.session.JavaAnalysisSpec;
import laser2.flavers.java.lockta.LockTASpec;
import laser2.flavers.util.InvalidSpecException;

/**
 * Class implementing a dialog menu allowing the user to create a new Lock Task Automaton
 *
 */
class LockTAEditor extends JDialog {
	/**
	 * Reference to the Flavers UI.
	 */
	FlaversUI flui_;
	
	/**
	 * Reference to the LP server.
	 */
	LPServerInterface lpServer_;
	
	/**
	 * Reference to the current session.
	 */
	Session session_;
	
	/**
	 * Reference to the Bext Trans System to retrive lock names. 
	 */	
	Bext transSystem_;
	/**
	 * JButton used to create the LTA for the lock given in the combo box. 
	 */
	JButton 	lockTAOK 	= new JButton("OK");
	/**
	 * JComboBox used to create a LTA. It allow the user to select the lock that will generate the LTA or 
	 * to input one when no lock is needed.
	 */
	JComboBox lockTAName        = new JComboBox();
	/**
	 * JButton used to generate all LTAs for all locks. 
	 */
	JButton   	lockTAAll 	= new JButton("Create LockTAs for All Locks");
	
	/**
	 * Initializes UI, server, and session.
	 * @param flui the FlaversUI that this dialog relates to.
	 */
	private void init(FlaversUI flui) {
		flui_ = flui;
		lpServer_ = (LPServerInterface)flui_.getWhiteboard().find("lpServer").valueOf();
		session_ = flui_.getSessionManager().getSession();
	}
	
	/**
	 * Constructor for LockTAEditor.
	 */
	public LockTAEditor(FlaversUI flui) {
		// Modal, so the constructor blocks in show() until the dialog is disposed.
		super(flui, "New Lock Task Automaton (LTA)", true);
		init(flui);
		getContentPane().add("Center", createLockTAPanel());
		pack();
		// Must come after the panel is built and packed, since a modal show() does not return
		// until the dialog closes.
		show();
	}
	
	/**
	 * Overriden this to add some space around the dialog contents.
	 */
	public Insets getInsets() {
		Insets parent = super.getInsets();
		// Each side is built from the matching parent inset, with 5
		// pixels added to each side.
		return new Insets(parent.top+5, parent.left+5, parent.bottom+5,
		  parent.right+5);
	}
	
	private JPanel createLockTAPanel() {
		JLabel  prompt		= new JLabel("Lock Name:");
		JButton cancelButton     = new JButton("Cancel");
		
		lockTAOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// On failure the error has already been shown, and the dialog stays open so the
				// user can try another name.
				if (!createLockTA())
					return;
				else
					close();
			}
		});
 		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});	
		lockTAAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog closes whether or not every lock succeeded; createAllLockTA stops at
				// the first failure.
				createAllLockTA();
				close();
			}
		});
		
		JPanel layoutPanel = new JPanel();
		GridBagConstraints c = new GridBagConstraints();
		GridBagLayout gb 	 = new GridBagLayout();
		
		layoutPanel.setLayout(gb);

		c.gridheight = 1;
		// RELATIVE makes this cell next to last in its row, so the button added after it finishes
		// the row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx 	= 1.0;
		gb.setConstraints(prompt,c);
		layoutPanel.add(prompt);

		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill 		= GridBagConstraints.HORIZONTAL;
		c.weightx 	= 0;
		gb.setConstraints(lockTAOK,c);
		layoutPanel.add(lockTAOK);
		
		// The lock name combo box goes on the left.
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.RELATIVE;
		c.fill 		= GridBagConstraints.HORIZONTAL;
		c.weightx 	= 2.0;
		// Editable so the user can type a name that is not in the lock list.
		lockTAName.setEditable(true);
		// If no analysis spec is available, the box stays empty and only a typed name can be used.
		getLockNames(lockTAName);
		gb.setConstraints(lockTAName,c);
		layoutPanel.add(lockTAName);
		
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill 		= GridBagConstraints.HORIZONTAL;
		c.weightx 	= 0;
		gb.setConstraints(cancelButton,c);
		layoutPanel.add(cancelButton);
		
		// The button for all locks goes on its own line
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill 		= GridBagConstraints.HORIZONTAL;
		c.weightx 	= 0;
		gb.setConstraints(lockTAAll,c);
		layoutPanel.add(lockTAAll);
		
		// Add empty labels as spacing at the bottom
		JLabel  nextLine1		= new JLabel();
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill 		= GridBagConstraints.HORIZONTAL;
		c.weightx 	= 0;
		gb.setConstraints(nextLine1,c);
		layoutPanel.add(nextLine1);
		
		// These labels reuse the REMAINDER constraints from above, so each one takes a full empty
		// row.
		JLabel  nextLine1b		= new JLabel();
		gb.setConstraints(nextLine1b,c);
		layoutPanel.add(nextLine1b);
		
		JLabel  nextLine2		= new JLabel();
		gb.setConstraints(nextLine2,c);
		layoutPanel.add(nextLine2);
		
		JLabel  nextLine2b		= new JLabel();
		gb.setConstraints(nextLine2b,c);
		layoutPanel.add(nextLine2b);
		
		JLabel  nextLine3		= new JLabel();
		gb.setConstraints(nextLine3,c);
		layoutPanel.add(nextLine3);
		
		return layoutPanel;
	}

	/**
	 * Creates a new LTA Task for the selected lock with the name provided in lockTAName JComboBox 
	 * The user must hit enter to commit the name.
	 * @return true if an LTA has been successfully created, false otherwise
	 */	
	private boolean createLockTA() 
	{
		// An editable combo box returns the typed text only once it is committed; with no
		// selection this can be null, which goes straight to the LockTASpec constructor.
		String lockName = (String) lockTAName.getSelectedItem();
		return createLockTA(lockName);
	} // createLockTA
	
	private boolean createLockTA(String lockName) 
	{
		String lockTATitle = "Create LockTA";
		LockTASpec lockTASpec = null;
		try {
			// Bad names come back from the LockTASpec constructor or from saveConstraintSpec as
			// exceptions, and each one is shown in an error dialog.
			lockTASpec = new LockTASpec(lockName);
			session_.getFlaversSpec().getSpecFactory().saveConstraintSpec(
						session_.getSystemSpec(), lockTASpec);
			return true;
		} catch (IllegalArgumentException e) {
			JOptionPane.showMessageDialog(flui_, e.getMessage(),
					  lockTATitle, JOptionPane.ERROR_MESSAGE);
		} catch (InvalidSpecException e) {
			JOptionPane.showMessageDialog(flui_, e.getMessage(),
					  lockTATitle, JOptionPane.ERROR_MESSAGE);
		}
		return false;		
	} // createLockTA

	/**
	 * Creates a new Lock Task Automaton for each lock in the Java 
	 * programs used to compute the lockset.
	 * Stops at the first lock for which the creation fails.
	 * 
	 */	
	public void createAllLockTA() 
	{
		// Null when there is no analysis spec, in which case nothing is created.
		List lockNames = getLockNames();
		if (lockNames != null) 
		{
			Iterator lockNamesItr = lockNames.iterator();
			while (lockNamesItr.hasNext()) 
			{
				String currentLockName = (String)lockNamesItr.next();
				// Earlier locks stay saved; the locks after the failed one are skipped.
				if(!createLockTA(currentLockName)) return;
			}
		}
	}
	/**
	 * Returns the Bext Trans System used for the current analysis. The Trans System isused to get lock names.  
	 * 
	 * @return transSystem_ the Bext Trans System associated with the analysis
	 */	
	private Bext getTransSystem() {
		// Cached after the first non-null lookup, and looked up again on each call while no spec
		// exists.
		if (transSystem_ == null) {
			// Cast assumes the session's analysis spec is a JavaAnalysisSpec; any other type
			// throws ClassCastException.
			JavaAnalysisSpec analysisSpec = (JavaAnalysisSpec) session_.getAnalysisSpec();
			if (analysisSpec != null) {
				transSystem_ = analysisSpec.getBextTransSystem();
			}
		}
		return transSystem_;
	}
	
	/**
	 * Returns a List with all the lock names used in all javaprograms from the Bext Trans System 
	 * associated with the current analysis. 
	 * The list is used to dynamically create the choice in the menu. 
	 * @return a list of lock names
	 */	
	protected List getLockNames() {
		Bext transSystem = getTransSystem();
		List lockNames = null;
		if (transSystem != null) {
			// Copied into a new list so that iterating it does not depend on the collection Bext
			// returns.
			lockNames = new ArrayList(transSystem.getLockNames());
		}
		return lockNames;
	}
	
	/** 
	 * Dynamically adds the lock names used in all java programs provided to Flavers to the JComboBox for 
	 * creating (a) new Lock TAs(s). 
	 */
	protected void getLockNames(JComboBox lockNamesView) {
		List lockNames = getLockNames();
		if (lockNames != null) {
			// Items are cleared only when a new list is available, so the old entries are kept
			// when there is none.
			if(lockNamesView.getItemCount() > 0) lockNamesView.removeAllItems();
			Iterator lockNamesItr = lockNames.iterator();
			while (lockNamesItr.hasNext()) {
				lockNamesView.addItem((String)lockNamesItr.next());
			}
		}
	}

	/**
	 * Closes this dialog.
	 */
	public void close() {
		dispose();
	}
	
}
