package edu.ellavo.cis.agenttool.policydiagram.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Handle common page operations.
 *
 */
public class AbstractPolicyPage extends FormPage {

	private boolean widgetsDisposed = false;
	protected FormToolkit toolkit;
	protected static final String ADD_ICON = "/icons/add.png";
	protected static final String DELETE_ICON = "/icons/delete.png";
	protected static final int FIRST_COL = 0;
	protected static final int SECOND_COL = 1;
	/**
	 * Subclasses must fill this through setEditors() before any row from addTableRow() is
	 * disposed, or disposeOldEditors() throws.
	 */
	protected TableEditor[] editors;

	public AbstractPolicyPage(FormEditor editor, String id, String title) {
		super(editor, id, title);
	}

	/**
	 * This method executes the primary thread access from within the table
	 * dispose listener.
	 * 
	 * @param table
	 * @param text
	 */
	public void addTableRow(Table table, String[] text) {

		TableItem item;
		item = new TableItem(table, SWT.NONE);
		// set the text of the table item
		item.setText(text);
		// Add a dispose listener for closing out the TableEditors
		item.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Disposing any one row disposes the controls of every registered TableEditor, not
				// only those in that row.
				disposeOldEditors();
			}
		});
	}

	public void dispose() {

		// Both the array and its entries may be null here. This disposes the TableEditors
		// themselves, while disposeOldEditors() disposes only their controls.
		if (editors != null) {
			for (TableEditor e : editors) {
				if (e != null) {
					e.dispose();
				}
			}
		}
		super.dispose();
	}

	public void disposeOldEditors() {

		if (editors != null) {
			for (TableEditor e : editors) {
				// Every array entry must be non-null here; only the editor control may be null.
				Control c = e.getEditor();
				if (c != null) {
					c.dispose();
				}
			}
		} else {
			throw new IllegalArgumentException(
					"You forgot to call setEditors() from the extending class.");
		}
	}

	/**
	 * This method is for disposing widget(s).
	 * 
	 * Activates the flag which indicates all widgets on the page have been
	 * disposed.
	 * 
	 * @param w
	 *            optional array of Widgets to dispose.
	 */
	public void disposeWidgets(Widget[] w) {
		// The array itself must not be null; null entries are skipped. The flag is set even for an
		// empty array.
		for (Widget c : w) {
			if (c != null) {
				c.dispose();
			}
		}
		widgetsDisposed = true;
	}

	/**
	 * This method indicates all widgets on the page have been disposed.
	 * 
	 * @return boolean value of given flag.
	 */
	protected boolean areWidgetsDisposed() {
		return widgetsDisposed;
	}

	protected void createFormContent(IManagedForm managedForm) {
		toolkit = managedForm.getToolkit();
		// Reset so that recreated page content reports its widgets as live again.
		widgetsDisposed = false;
	}

	protected void setEditors(TableEditor[] e) {
		editors = e;
	}

}
