package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * Lifeline figure of a protocol class in the new figure style: the box has rounded corners.
 */
public class RoleFigure extends ClassFigure {

	public RoleFigure(String name, String stereotype) {
		super(name, stereotype);
		header.setCornerDimensions(new Dimension(8, 8));
	}
}
