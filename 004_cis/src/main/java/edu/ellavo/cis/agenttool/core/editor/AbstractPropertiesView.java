package edu.ellavo.cis.agenttool.core.editor;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.ViewPart;

/**
 * The forms-based view that the properties views of the diagram editors extend. Subclasses build
 * their sections with the toolkit after calling createPartControl, register the cell editors of
 * their tables with setEditors, and change the model through the command stack of the active
 * diagram editor, so that their changes can be undone there.
 */
public abstract class AbstractPropertiesView extends ViewPart {

	/** Makes the view's widgets; created by createPartControl. */
	protected FormToolkit toolkit;

	/** The cell editors of the view's tables. */
	private TableEditor[] editors = new TableEditor[0];

	/** Set once disposeWidgets has run. */
	private boolean widgetsDisposed;

	@Override
	public void createPartControl(Composite parent) {
		toolkit = new FormToolkit(parent.getDisplay());
	}

	@Override
	public void dispose() {
		disposeOldEditors();
		if (toolkit != null) {
			toolkit.dispose();
		}
		super.dispose();
	}

	@Override
	public void setFocus() {
		// Do nothing by default
	}

	/**
	 * Appends a row to a table.
	 * @param table The table
	 * @param row The text of each column
	 */
	protected void addTableRow(Table table, String[] row) {
		TableItem item = new TableItem(table, SWT.NONE);
		item.setText(row);
	}

	/**
	 * @return Whether disposeWidgets has run, after which the view's widgets must not be used
	 */
	protected boolean areWidgetsDisposed() {
		return widgetsDisposed;
	}

	/**
	 * Disposes the controls open in the table cell editors, so that a cell is never edited twice.
	 */
	protected void disposeOldEditors() {
		for (TableEditor editor : editors) {
			Control control = editor.getEditor();
			if (control != null && !control.isDisposed()) {
				control.dispose();
			}
		}
	}

	/**
	 * Disposes the given widgets of the view.
	 * @param widgets The widgets; null ones are skipped
	 */
	protected void disposeWidgets(Widget[] widgets) {
		widgetsDisposed = true;
		for (Widget widget : widgets) {
			if (widget != null && !widget.isDisposed()) {
				widget.dispose();
			}
		}
	}

	/**
	 * @return The command stack of the active diagram editor, or null when no editor is open
	 */
	protected CommandStack getCommandStack() {
		IEditorPart editor = getSite().getPage().getActiveEditor();
		if (editor == null) {
			return null;
		}
		return editor.getAdapter(CommandStack.class);
	}

	/**
	 * @param tableEditors The cell editors of the view's tables
	 */
	protected void setEditors(TableEditor[] tableEditors) {
		editors = tableEditors;
	}
}
