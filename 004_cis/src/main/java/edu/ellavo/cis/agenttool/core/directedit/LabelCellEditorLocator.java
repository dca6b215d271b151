package edu.ellavo.cis.agenttool.core.directedit;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;

/**
 * Places the in-place text editor over the label being edited.
 */
public class LabelCellEditorLocator implements CellEditorLocator {

	private final Label label;

	/**
	 * @param l The label to edit
	 */
	public LabelCellEditorLocator(Label l) {
		label = l;
	}

	/**
	 * @return The label being edited
	 */
	public Label getLabel() {
		return label;
	}

	public void relocate(CellEditor celleditor) {
		Text text = (Text) celleditor.getControl();
		Rectangle rect = label.getTextBounds().getCopy();
		label.translateToAbsolute(rect);
		// The text control is at least as wide as its contents need.
		Point size = text.computeSize(-1, -1);
		text.setBounds(rect.x - 1, rect.y - 1, Math.max(size.x, rect.width) + 1, Math.max(size.y, rect.height) + 1);
	}
}
