package laser2.flavers.flui.ui;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecConstraintEvent;
import laser2.flavers.flui.session.AnalysisSpecConstraintListener;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SystemSpecConstraintEvent;
import laser2.flavers.flui.session.SystemSpecConstraintListener;

/**
 * This is the table model for the panel and stays in step with the session by listening to both
 * the system spec and the analysis spec.
 */
public class ConstraintsView extends AbstractTableModel implements SystemSpecConstraintListener,
																	AnalysisSpecConstraintListener 
{
	public static final int NUMBER_OF_COLUMNS = 3;
	public static final String[] COLUMN_TITLES = {
		"Selected",
		"Name",
		"Type"
	};
	public static final Class[] COLUMN_CLASSES = {
		Boolean.class,
		String.class,
		String.class
	}; 
	
	private Session model;
	private List rows;

	//
	// Constructor
	//

	public ConstraintsView(Session session) {
		super();

		rows = new Vector();
		setSession(session);
	}
	
	//
	// Methods unique to ConstraintsView
	//
	
	protected void setSession(Session session) {
		// Listeners on the old session are detached first so its events cannot change the rows of
		// the new one.
		if (model != null) {
			model.getSystemSpec().removeSystemSpecConstraintListener(this);
			closeAnalysis(model.getAnalysisSpec());
		}
		model = session;
		// Rows are cleared before reloading so a null session leaves an empty table.
		removeAllConstraintViews();
		if (model != null) {
			model.getSystemSpec().addSystemSpecConstraintListener(this);
			Iterator allConstraints = model.getSystemSpec().getConstraints().iterator();
			while (allConstraints.hasNext()) {
				ConstraintSpecInterface currentConstraint = (ConstraintSpecInterface) allConstraints.next();
				addConstraintView(currentConstraint);
			}
			// The analysis is opened last because marking rows needs them to exist already.
			openAnalysis(model.getAnalysisSpec());
		}
	}
	public Session getSession() {
		return model;
	}
	public AnalysisSpec getAnalysisSpec() {
		// Retrieve it via the session so if it changes, this changes too
		Session session = getSession();
		AnalysisSpec analysisSpec = null;
		if (session != null) {
			analysisSpec = session.getAnalysisSpec();
		}
		return analysisSpec;
	}
	
	//
	// Model implementation methods
	//
	
	public int getRowCount() {
		return rows.size();
	}
	
	public int getColumnCount() {
		return NUMBER_OF_COLUMNS;
	}

	public String getColumnName(int col) {
		return COLUMN_TITLES[col];
	}
	
	public Class getColumnClass(int col) {
		return COLUMN_CLASSES[col];
	}

	public Object getValueAt(int row, int column) {
		ConstraintView theRow = constraintViewAt(row);
		return theRow.getColumn(column);
	}
	
	public void clearDataModel() {
		removeAllConstraintViews();
	}
	
	//
	// ConstraintView data management
	//

	// Add a new ConstraintSpecInterface view to the table
	public ConstraintView addConstraintView(ConstraintSpecInterface constraint) {
		
		// The index is captured before the add, so with 3 rows the insert event reports row 3.
		int i = numberOfConstraintViews();
		ConstraintView currentConstraintView = constraintView(constraint);
		// Adding a spec that is already shown does nothing and returns the existing row.
		if (currentConstraintView == null) {
			// This needs a non-null session, which holds for calls from setSession and from the
			// system spec events.
			AnalysisSpec analysis = model.getAnalysisSpec();

			currentConstraintView = new ConstraintView(constraint);
			if (analysis != null) {
				// Analysis membership is matched by name here, while later updates match the spec
				// object by equals.
				ConstraintSpecInterface appliedConstraint = analysis.getConstraint(constraint.getName());
				if (appliedConstraint != null ) {
					currentConstraintView.setAnalysis(true);
				}
		    }
			rows.add(currentConstraintView);
			fireTableRowsInserted(i, i);
		}
		
		return currentConstraintView;
	}

	
	// These next two methods are essentially the same functionally, but
	// differ in the input parameter and, therefore, the way in which they
	// compare inputs to existing ConstraintViews.  In the name-based 
	// version, we're simply comparing the names while in the object-based
	// version, we're comparing that exact ConstraintSpecInterface is indeed
	// the one used within the desired ConstraintView.
	
	// Obtain a specific ConstraintView from the table
	public ConstraintView constraintView(String name) {
		
		for (int i=0; i < numberOfConstraintViews(); i++) {
			ConstraintView currentConstraintView = constraintViewAt(i);
			if (currentConstraintView.getName().equals(name))
				return currentConstraintView;
		}
		return null;
	}
	
	// Obtain a specific ConstraintView from the table
	public ConstraintView constraintView(ConstraintSpecInterface name) {
		
		for (int i=0; i < numberOfConstraintViews(); i++) {
			ConstraintView currentConstraintView = constraintViewAt(i);
			if (currentConstraintView.getConstraintSpec().equals(name))
				return currentConstraintView;
		}
		return null;
	}
	
	// Simply return the ith view from the table
	public ConstraintView constraintViewAt(int idx) {
		return (ConstraintView) rows.get(idx);
	}
	
	// Remove the view corresponding to the ConstraintSpecInterface supplied
	public boolean removeConstraintView(ConstraintSpecInterface name) {
		boolean removed = false;
		
		// Only the first matching row is removed, and the loop stops at once so the shifted
		// indices are never reused.
		for (int i=0; i < numberOfConstraintViews(); i++) {
			ConstraintView currentConstraintView = constraintViewAt(i);
			if (currentConstraintView.getConstraintSpec().equals(name)) {
				rows.remove(i);
				removed = true;
				fireTableRowsDeleted(i, i);
				break;
			}
		}
		
		return removed;
	}
	
	// Remove all views from the table
	public void removeAllConstraintViews() {
		int size = numberOfConstraintViews();
		rows.clear();
		// No event fires for an already empty table, because rows 0 to -1 would be an invalid
		// range.
		if (size > 0)
			fireTableRowsDeleted(0, size-1);
	}
	
	// How many views are in the table?
	public int numberOfConstraintViews() { return rows.size(); }
	
	//
	// Analysis and its ramifications
	//
	
	public void openAnalysis(AnalysisSpec analysis) {
		
		if (analysis != null) {
			analysis.addAnalysisSpecConstraintListener(this);
			Iterator appliedConstraints = analysis.getConstraints().iterator();
			while (appliedConstraints.hasNext()) {
				ConstraintSpecInterface currentConstraint = (ConstraintSpecInterface) appliedConstraints.next();
				// Lookup by name lets analysis entries mark rows whose spec object differs but
				// shares the name.
				ConstraintView currentConstraintView = constraintView(currentConstraint.getName());				
				if (currentConstraintView != null)
					setAnalysis(currentConstraintView.getConstraintSpec(), true);
			}
		}
	}
	
	public void closeAnalysis(AnalysisSpec analysis) {
		
		if (analysis != null) {
			analysis.removeAnalysisSpecConstraintListener(this);
			// Every system constraint is cleared, not only the ones in the analysis, so no stale
			// checkmarks remain.
			Iterator allConstraints = analysis.getSystemSpec().getConstraints().iterator();			
			while (allConstraints.hasNext()) {
				ConstraintSpecInterface currentConstraint = (ConstraintSpecInterface) allConstraints.next();
				setAnalysis(currentConstraint, false);
			}
		}
	}
	
	public void setAnalysis(ConstraintSpecInterface name, boolean added) {
		
		// Cycle through views to find the one with a 
		// matching ConstraintSpecInterface object and set its
		// analysis status
		for (int i=0; i < numberOfConstraintViews(); i++) {
			ConstraintView currentConstraintView = constraintViewAt(i);
			if (currentConstraintView.getConstraintSpec().equals(name)) {
				currentConstraintView.setAnalysis(added);
				fireTableRowsUpdated(i, i);
				break;
			}
		}
	}
	
	// 
	// Sort data table by some criteria
	// 

	public void sortByName() {
		int size = numberOfConstraintViews();
		// Sorting reorders the rows without changing the view objects, so a full data-changed
		// event is fired.
		Collections.sort(rows, new Comparator()
		{ public int compare(Object a, Object b)
				{ return ((ConstraintView) a).compareNameTo((ConstraintView) b); }
		});
		if (size > 0)
			fireTableDataChanged();
	}

	public void sortByType() {
		int size = numberOfConstraintViews();
		Collections.sort(rows, new Comparator()
		{ public int compare(Object a, Object b)
				{ return ((ConstraintView) a).compareTypeTo((ConstraintView) b); }
		});
		if (size > 0)
			fireTableDataChanged();
	}
		
	//
	// SystemSpec constraint changes to listen for
	//

	public void addedConstraint(SystemSpecConstraintEvent event) {
		// A non-null old spec means a replacement, so its row is dropped before the new one is
		// added at the end.
		if (event.getOldConstraintSpec() != null) {
			removeConstraintView(event.getOldConstraintSpec());
		}
		addConstraintView(event.getNewConstraintSpec());
	}
	
	public void removedConstraint(SystemSpecConstraintEvent event) {
		removeConstraintView(event.getOldConstraintSpec());
	}
	
	//
	// Analysis Constraint changes to listen for
	//
	
	public void addedConstraint(AnalysisSpecConstraintEvent event) {
		setAnalysis(event.getConstraintSpec(), true);
	}
	
	public void removedConstraint(AnalysisSpecConstraintEvent event) {
		setAnalysis(event.getConstraintSpec(), false);
	}
}
