/*
 * A model element figure with 8-pixel rounded corners and a one-pixel margin border around its
 * contents.
 */
package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;

public class RoleFigure extends ModelElementFigure {

	public RoleFigure(String name, String stereotype) {
		super(name, stereotype);
		setCornerDimensions(new Dimension(8, 8));
		setBorder(new MarginBorder(1));
	}

}
