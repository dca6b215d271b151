/*
 * Swing panel that lists a session's constraints in a JTable backed by a ConstraintsView model and
 * drives them from a menu. The SessionListener methods openSystem and closeSystem bind the model
 * to a session and enable or disable the menu items. openAnalysis and closeAnalysis likewise gate
 * the items that put constraints in or out of the current analysis. Menu actions and table clicks
 * act on the chosen row's constraint spec and change the session's system or analysis spec rather
 * than the table, which follows once the model hears those specs' change events. Constraints are
 * created or edited through invokeEditor on a server file, through ConstraintEditor over a
 * ServerStore, or through the VA and TA editors.
 */
package laser2.flavers.flui.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import laser2.flavers.constraint.ConstraintFileSpec;
import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.constrainteditor.ConstraintEditor;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SessionEvent;
import laser2.flavers.flui.session.SessionListener;
import laser2.fsaeditor.DialogCreator;
import laser2.fsaeditor.graphicfsa.GFSACreator;
import laser2.graph.tfg.Variable;

/**
 * Registers itself on each session passed to openSystem, so it gets that session's opened and
 * closed analysis events until closeSystem.
 */
public class ConstraintsPanel extends UIPanel implements SessionListener 
{
	//
	// Menu items
	//
	protected JMenuItem newConstVar;
	/**
	 * Created and disabled by addMenuOptions, which the constructor runs; openSystem and
	 * openAnalysis enable them in two separate groups.
	 */
	protected JMenuItem newConstTask;
	protected JMenuItem addConst;
	protected JMenuItem newConstCxt;
	protected JMenuItem newFsaConstCxt;
	protected JMenuItem editConst, editFsaConst;
	protected JMenuItem remConst, delConst;
	protected JMenuItem selAll, selNone;
	protected JMenuItem sortName, sortType;
	
	//
	// The rest
	//
	protected String systemName;
	protected JTable theTable;
	/**
	 * Table model whose row list order is the table's row order, so table row indexes go straight
	 * to constraintViewAt with no conversion.
	 */
	protected ConstraintsView view;
	
	public ConstraintsPanel(FlaversUI parentFrame, JMenu menu)  
	{
		super(parentFrame);
		
		myMenu = menu;
		myDirectory = "constraints";
		
		setName("Constraints Panel");
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setLayout(new BorderLayout());
		
		// A null session leaves the model empty until openSystem supplies one.
		view = new ConstraintsView(null);
		theTable = new JTable(view);
		// A fixed column order keeps view column indexes equal to the ConstraintView column
		// constants, which the row click handler compares against directly.
		theTable.getTableHeader().setReorderingAllowed(false);
		theTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Point clickedPoint = e.getPoint();
				int col = theTable.getTableHeader().columnAtPoint(clickedPoint);
				String colName = theTable.getColumnName(col);
				// Headers are matched by title, so clicking Name or Type re-sorts the rows and
				// clicking Selected does nothing.
				if (colName.equals(ConstraintsView.COLUMN_TITLES[ConstraintView.NAME_COLUMN])) {
					sortByName();
				} else if (colName.equals(ConstraintsView.COLUMN_TITLES[ConstraintView.TYPE_COLUMN])) {
					sortByType();
				}
			}
		});
		// At most one row, so the single getSelectedRow call in getSelectedConstraint covers the
		// whole selection.
		theTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		theTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Point clickPoint = e.getPoint();
				int row = theTable.rowAtPoint(clickPoint);
				int col = theTable.columnAtPoint(clickPoint);				
				if (row > -1) {
					// A click in the Selected column toggles analysis membership only while an
					// analysis is open; any other double-click, including one in that column with
					// no analysis, opens the constraint's editor.
					if ((view.getAnalysisSpec() != null) && (col == ConstraintView.ANALYSIS_COLUMN)) {
						ConstraintView cv = view.constraintViewAt(row);
						// The flag read here picks add or remove; the checkbox itself changes only
						// when the model hears the analysis spec's change event.
						if (! cv.getAnalysis()) {
							selectConstraint(cv.getConstraintSpec());
						} else {
							deselectConstraint(cv.getConstraintSpec());
						}
					} else if (e.getClickCount() == 2) {
						ConstraintView cv = view.constraintViewAt(row);
						editConstraint(cv.getConstraintSpec());
					}
				}
			} 
		});
		
		scrollPanel = new JScrollPane(theTable);
		scrollPanel.getViewport().add(theTable,"Center");

		// Must run before any openSystem or closeSystem call, since those dereference the menu
		// item fields it assigns.
		addMenuOptions();
		
		add(scrollPanel, "Center");
	}
	
	/**
	 * Reached only from the Select All item, which is enabled only after a non-null analysis is
	 * opened, so the session's analysis spec is expected to exist.
	 */
	private void selectAll() {
		// Using <= with count - 1 covers the same range as < count; an empty table gives -1 and
		// the loop does not run.
		for (int k = 0; k <= view.numberOfConstraintViews() - 1; k++) {
			ConstraintView currentConstraintView = view.constraintViewAt(k);
			if (! currentConstraintView.getAnalysis())
				view.getSession().getAnalysisSpec().addConstraint(currentConstraintView.getConstraintSpec());
		}
	}

	/**
	 * Mirror of selectAll: only rows whose flag shows they are in the analysis are removed.
	 */
	private void deselectAll() {
		for (int k = 0; k <= view.numberOfConstraintViews() - 1; k++) {
			ConstraintView currentConstraintView = view.constraintViewAt(k);
			if (currentConstraintView.getAnalysis()) {
				view.getSession().getAnalysisSpec().removeConstraint(currentConstraintView.getConstraintSpec());
			}
		}
	}
	
	public void sortByName() {
		view.sortByName();
	}
	
	public void sortByType() {
		view.sortByType();
	}
	
	//
	// SessionListener methods
	//
	
	public void openSystem(Session session) 
	{
		// A null session is ignored and leaves every menu item as it was.
		if (session != null) 
		{
			systemName = session.getName();
			// Registering here is what delivers openedAnalysis and closedAnalysis for this
			// session.
			session.addSessionListener(this);
			// Rebuilds the rows from the session's system spec and flags those already in its
			// analysis; rows arrive in spec order, hence the sort that follows.
			view.setSession(session);
			sortByName();
			// Only system-level items are enabled here; Add, Remove and the select-all pair wait
			// for openAnalysis.
			newConstCxt.setEnabled(true);
			newFsaConstCxt.setEnabled(true);
			newConstVar.setEnabled(true);
			newConstTask.setEnabled(true);
			editConst.setEnabled(true);
			editFsaConst.setEnabled(true);
			delConst.setEnabled(true);
			sortName.setEnabled(true);
			sortType.setEnabled(true);
		}
	}
	
	public void closeSystem(Session session) 
	{
		if (session != null)
			session.removeSessionListener(this);
		
		// Runs even for a null session; setSession also detaches the model from the previous
		// session's specs and clears every row.
		view.setSession(null);
		// All thirteen items are disabled, including the analysis ones, returning the menu to its
		// constructed state.
		newConstCxt.setEnabled(false);
		newFsaConstCxt.setEnabled(false);
		newConstVar.setEnabled(false);
		newConstTask.setEnabled(false);
		editConst.setEnabled(false);
		editFsaConst.setEnabled(false);
		addConst.setEnabled(false);
		remConst.setEnabled(false);
		delConst.setEnabled(false);
		sortName.setEnabled(false);
		selAll.setEnabled(false);
		selNone.setEnabled(false);
		sortType.setEnabled(false);
	}
	
	public void openedAnalysis(SessionEvent event) 
	{
		openAnalysis(event.getAnalysis());
	}
	
	/**
	 * Also callable directly with an analysis; null changes nothing.
	 */
	public void openAnalysis(AnalysisSpec analysis) {
		if (analysis != null) {
			view.openAnalysis(analysis);
			addConst.setEnabled(true);
			remConst.setEnabled(true);
			selAll.setEnabled(true);
			selNone.setEnabled(true);
		}
	}
	
	public void closedAnalysis(SessionEvent event) 
	{	
		closeAnalysis(event.getAnalysis());
	}
	
	/**
	 * Unlike openAnalysis there is no null test: the model ignores a null analysis, but the four
	 * analysis items are disabled either way.
	 */
	public void closeAnalysis(AnalysisSpec analysis) {
		view.closeAnalysis(analysis);
		addConst.setEnabled(false);
		remConst.setEnabled(false);
		selAll.setEnabled(false);
		selNone.setEnabled(false);
	}
	
	//
	// Actions
	// 
	
	public void addMenuOptions() 
	{
		// Items appear in the order created, each with a mnemonic letter, and the two separators
		// split them into constraint, analysis and sort groups.
		myMenu.setMnemonic('C');
		newConstCxt = createMenuItem(myMenu, "New Context Constraint...", 'w');
		 	
		newConstCxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createContextConstraintSpec();
			}
		});
		newFsaConstCxt = createMenuItem(myMenu, "New Context Constraint w/ConstraintEditor...", 'x');
		newFsaConstCxt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createContextConstraint();
			}
		});
		newConstVar = createMenuItem(myMenu, "New Variable Automaton (VA)...", 'v');
		newConstVar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createVariableConstraint();
			}
		});
		newConstTask = createMenuItem(myMenu, "New Task Automaton (TA)...", 'k');
		newConstTask.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createTaskConstraint();
			}
		});
		editConst = createMenuItem(myMenu, "Open Constraint...", 'o');
		editConst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					// The selection may be empty; each of the methods called from these items
					// ignores a null spec.
					editConstraint(getSelectedConstraint());
			}
      	});
		editFsaConst = createMenuItem(myMenu, "Open Constraint w/ConstraintEditor...", 'e');
		editFsaConst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					doFsaEdit(getSelectedConstraint());
			}
      	});
		delConst = createMenuItem(myMenu, "Delete Constraint...", 'l');
		delConst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					removeConstraint(getSelectedConstraint());
			}
      	});
      	
		myMenu.addSeparator();

		addConst = createMenuItem(myMenu, "Add to Analysis", 'a');
		addConst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectConstraint(getSelectedConstraint());
			}
		});
		remConst = createMenuItem(myMenu, "Remove from Analysis", 'r');
 		remConst.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deselectConstraint(getSelectedConstraint());
			}
		});
		selAll = createMenuItem(myMenu, "Select All Constraints", 's');
		selAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAll();
			}
		});
		selNone = createMenuItem(myMenu, "Deselect All Constraints", 'd');
		selNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deselectAll();
			}
		});
		
		myMenu.addSeparator();

		sortName = createMenuItem(myMenu, "Sort By Name", 'n');
		sortName.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortByName();
			}
		});
		sortType = createMenuItem(myMenu, "Sort By Type", 't');
		sortType.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sortByType();
			}
		});
		
		// Everything starts disabled because no session is bound yet.
		newConstVar.setEnabled(false);
		newConstTask.setEnabled(false);
		delConst.setEnabled(false);
		newConstCxt.setEnabled(false);
		newFsaConstCxt.setEnabled(false);
		editConst.setEnabled(false);
		editFsaConst.setEnabled(false);
		addConst.setEnabled(false);
		remConst.setEnabled(false);
		sortName.setEnabled(false);
		sortType.setEnabled(false);
		selAll.setEnabled(false);
		selNone.setEnabled(false);
	}
	
	/**
	 * Changes only the system spec; the table gains the row when the model hears the spec's
	 * added-constraint event. Needs an open session.
	 */
	public void addConstraint(ConstraintSpecInterface name) 
	{
		view.getSession().getSystemSpec().addConstraint(name);
	}
	
	/**
	 * Returns null when no row is selected; every caller in this class checks for null before
	 * acting.
	 */
	protected ConstraintSpecInterface getSelectedConstraint() 
	{	
		int row = theTable.getSelectedRow();
		ConstraintSpecInterface constraintSpec = null;
		if (row > -1) 
		{
			ConstraintView currentConstraintView = view.constraintViewAt(row);
			constraintSpec = currentConstraintView.getConstraintSpec();
		}
		
		return constraintSpec;
	}
	
	protected void createVariableConstraint() {
		new VAEditor(parent);
	}
	
	protected void createTaskConstraint() {
		new TAEditor(parent);
	}
	
	protected void createContextConstraintSpec() 
	{
		// Creates an empty constraint file on the server and opens it in the editor
		String constraintTitle = "New Constraint";
		String newConstraintName = JOptionPane.showInputDialog(parent,
			constraintTitle + " Name:", constraintTitle,
			JOptionPane.QUESTION_MESSAGE);
		
		// A null name means the dialog was cancelled; otherwise the name must pass
		// Util.validSpecName, given the system's existing constraints, before anything is written.
		if ((newConstraintName != null) &&
   	    (Util.validSpecName(parent, constraintTitle, newConstraintName,
		    view.getSession().getSystemSpec().getConstraints()))) {
			try {
				// putFile gets an empty character array, so the new constraint starts with no
				// content; invokeEditor then opens it by the same name and directory.
				char[] theFile = new char[0];
				lpServer.putFile(systemName, "constraints", newConstraintName, theFile);
				invokeEditor(newConstraintName, "constraints");
			} catch (RemoteException re) {
				JOptionPane.showMessageDialog(parent,
					"Constraint, " + newConstraintName + ", cannot be created: " +
					re.getMessage(), constraintTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	protected void createContextConstraint() 
	{
		// The ServerStore ties the editor to this system's constraints directory on the server;
		// unlike doFsaEdit, no constraint name is passed.
		ServerStore store = new ServerStore(lpServer, systemName, "constraints"); 		
		ConstraintEditor fsae = new ConstraintEditor(store, true, new GFSACreator(), new DialogCreator() );
		
		// Pop up the editor panel
		fsae.setSize(800, 800);
		fsae.setVisible(true);
	}
	
	public void removeConstraint(ConstraintSpecInterface constraintName) {
		if (constraintName != null) 
		{
			// Only an OK answer deletes; Cancel or closing the dialog keeps the constraint. The
			// row disappears when the model hears the system spec's removed-constraint event.
			int result = JOptionPane.showConfirmDialog(parent,
				"Are you sure you want to delete: " + constraintName.getName() + "?", 
				"Delete Constraint?", JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.OK_OPTION)
				view.getSession().getSystemSpec().removeConstraint(constraintName);
		} 		
	}
	
	// A separate doFsaEdit() makes it clearer that editConstraint() may not
	// necessarily end up using the ConstraintEditor.
	private void doFsaEdit(ConstraintSpecInterface constraintName) {
		if (constraintName != null) 
		{
				// Same store setup as createContextConstraint, plus the constraint's name for the
				// editor to open.
				ServerStore store = new ServerStore(lpServer, systemName, "constraints"); 		
				ConstraintEditor fsae = new ConstraintEditor(constraintName.getName(), store, true, new GFSACreator(), new DialogCreator() );
				
				// Pop up the editor panel                       
				fsae.setSize(800, 800);
				fsae.setVisible(true);
		}
	}
	
	public void editConstraint(ConstraintSpecInterface constraintName) 
	{
		if (constraintName != null) 
		{
			// File specs whose isQre() is true go to invokeEditor, other file specs to
			// ConstraintEditor, Variables to VAEditor, and anything else only gets a warning.
			if (constraintName instanceof ConstraintFileSpec) 
			{
				ConstraintFileSpec constraintFileSpec = (ConstraintFileSpec) constraintName;
				if (constraintFileSpec.isQre()) 
				{ 
					invokeEditor(constraintFileSpec.getName(), "constraints");
				}
				else 
				{ 
					doFsaEdit(constraintFileSpec); 
				} 
			} 
			else if (constraintName instanceof Variable)
			{
				new VAEditor(parent, (Variable) constraintName);
			}
			else 
			{
				JOptionPane.showMessageDialog(parent,
											  "Constraint, " + constraintName + ", cannot be editted.",
											  "Imutable Constraint", JOptionPane.WARNING_MESSAGE);
			}			
		}
	}
	
	protected void selectConstraint(ConstraintSpecInterface selectedConstraint) 
	{
		if (selectedConstraint != null) 
		{
			// The row is found by spec equality, not name; the flag check keeps a constraint
			// already in the analysis from being added twice.
			ConstraintView currentConstraintView = view.constraintView(selectedConstraint);
			if (! currentConstraintView.getAnalysis()) 
				view.getSession().getAnalysisSpec().addConstraint(selectedConstraint);
		}
	}

	public void deselectConstraint(ConstraintSpecInterface selectedConstraint) 
	{
		if (selectedConstraint != null)
		{
			// Removes only when the row's flag shows the constraint is in the analysis; the flag
			// itself is cleared later by the model's analysis listener.
			ConstraintView currentConstraintView = view.constraintView(selectedConstraint);
			if (currentConstraintView.getAnalysis()) 
				view.getSession().getAnalysisSpec().removeConstraint(selectedConstraint);
		}
	}
	
}
