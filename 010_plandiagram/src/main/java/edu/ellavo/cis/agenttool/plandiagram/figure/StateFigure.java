package edu.ellavo.cis.agenttool.plandiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * 
 * Draw2d Figure representing an {edu.ellavo.cis.agenttool.core.model.plan.State}.
 * 
 */
public class StateFigure extends ModelElementFigure {
	/** Default Constructor. */
	public StateFigure(String name, String stereotype) {
		// The name and stereotype are handed to the parent figure, which renders both.
		super(name, stereotype);
		
		// corner rounding
		setCornerDimensions(new Dimension(20, 20));
		
		// add a margin for the text
		setBorder(new MarginBorder(5));
	}
}
