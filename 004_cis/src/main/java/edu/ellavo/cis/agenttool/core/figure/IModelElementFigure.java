package edu.ellavo.cis.agenttool.core.figure;

/**
 * The figure of a model element: its name label and an inner figure holding the figures of its
 * children.
 */
public interface IModelElementFigure extends IPropertyAwareFigure {

	/**
	 * @return The figure the child parts go in
	 */
	InnerFigure getInnerFigure();
}
