package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ToolbarLayout;

/**
 * The compartment of an element figure: its children (labels of attributes, methods and the like)
 * stack from top to bottom.
 */
public class InnerFigure extends Figure {

	public InnerFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		layout.setStretchMinorAxis(false);
		layout.setSpacing(2);
		setLayoutManager(layout);
	}
}
