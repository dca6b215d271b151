package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;

/**
 * A figure showing the name of its model object in a label, which direct edit works on.
 */
public interface IPropertyAwareFigure extends IFigure {

	/**
	 * @return The name shown
	 */
	String getName();

	/**
	 * @return The label showing the name
	 */
	Label getNameLabel();
}
