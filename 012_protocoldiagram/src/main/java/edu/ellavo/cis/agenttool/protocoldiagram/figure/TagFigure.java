package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.Label;

/**
 * A tag: its name (a condition or a note) in a small box.
 */
public class TagFigure extends PropertyAwareFigure {

	public TagFigure(String name) {
		super(name);
		setBackgroundColor(FIGURE_COLOR);
		setOpaque(true);
		add(getNameLabel());
		setToolTip(new Label(" " + name + " "));
	}
}
