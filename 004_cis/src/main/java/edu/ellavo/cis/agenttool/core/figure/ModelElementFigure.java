package edu.ellavo.cis.agenttool.core.figure;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

import org.eclipse.draw2d.Label;

/**
 * Box figure of a model element: the stereotype, the name and then the inner figure, from top to
 * bottom.
 */
public class ModelElementFigure extends PropertyAwareFigure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	public ModelElementFigure(String name, String stereotype) {
		super(name);
		setBackgroundColor(FIGURE_COLOR);
		setOpaque(true);
		setToolTip(new Label(" " + name + " "));
		// The stereotype is shown only when one is given.
		if (stereotype != null && stereotype.length() > 0) {
			add(new Label(stereotype));
		}
		add(getNameLabel());
		innerFigure = new InnerFigure();
		add(innerFigure);
	}

	/**
	 * @param name The name shown
	 * @param model The element shown; its figure is the same as without it
	 * @param stereotype The stereotype shown above the name
	 */
	public ModelElementFigure(String name, ModelElement model, String stereotype) {
		this(name, stereotype);
	}

	public InnerFigure getInnerFigure() {
		return innerFigure;
	}
}
