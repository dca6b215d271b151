package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IPropertyAwareFigure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;

/**
 * A figure with a name label, whose name is also its tooltip; the subclass places the label.
 */
public abstract class NamedFigure extends Figure implements IPropertyAwareFigure {

	private final Label nameLabel;

	public NamedFigure(String name) {
		nameLabel = new Label(name);
		setToolTip(new Label(" " + name + " "));
	}

	public String getName() {
		return nameLabel.getText();
	}

	public Label getNameLabel() {
		return nameLabel;
	}
}
