package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Service box of the common notation, with slightly rounded corners.
 */
public class ServiceFigure extends ModelElementFigure {

	public ServiceFigure(String name, String stereotype) {
		super(name, stereotype);
		setCornerDimensions(new Dimension(4, 4));
		setBorder(new MarginBorder(1));
	}
}
