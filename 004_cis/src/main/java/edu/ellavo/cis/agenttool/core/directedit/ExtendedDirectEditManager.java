package edu.ellavo.cis.agenttool.core.directedit;

import org.eclipse.draw2d.Label;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * Edits a label of a diagram in place with a text cell editor, checking the text with the given
 * validator (if any) before the direct edit request is sent.
 */
public class ExtendedDirectEditManager extends DirectEditManager {

	private final LabelCellEditorLocator labelLocator;

	private final ICellEditorValidator validator;

	/**
	 * @param source The edit part whose label is edited
	 * @param locator Places the editor over the label
	 * @param cellValidator Checks the text, or null to accept any text
	 */
	public ExtendedDirectEditManager(GraphicalEditPart source, LabelCellEditorLocator locator,
			ICellEditorValidator cellValidator) {
		super(source, TextCellEditor.class, locator);
		labelLocator = locator;
		validator = cellValidator;
	}

	@Override
	protected CellEditor createCellEditorOn(org.eclipse.swt.widgets.Composite composite) {
		return new TextCellEditor(composite, SWT.SINGLE);
	}

	@Override
	protected void initCellEditor() {
		Label label = labelLocator.getLabel();
		getCellEditor().setValue(label.getText());
		getCellEditor().setValidator(validator);
	}
}
