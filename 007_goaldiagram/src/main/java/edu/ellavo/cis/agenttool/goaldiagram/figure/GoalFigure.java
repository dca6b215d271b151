/*
 * Draws a goal as a rounded box whose background comes from a colour key. Its header shows the
 * goal number beside the name. The constructor takes the name label and inner figure built by the
 * superclass and re-adds them, so a CompoundLabel holding the number and name comes first and the
 * inner figure after it.
 */
package edu.ellavo.cis.agenttool.goaldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;

public class GoalFigure extends ModelElementFigure {

	private final Label numLabel;

	public GoalFigure(String number, String name, String stereotype, String color) {
		super(name, stereotype);
		numLabel = new Label(number);
		setCornerDimensions(new Dimension(20, 20));
		setBorder(new MarginBorder(5));
		// With number "G1" and name "Find" the tooltip reads " G1 - Find ".
		setToolTip(new Label(" "+number + " - " + name+" "));
		// Exact string matches pick C1 to C10, and any other key falls back to FIGURE_COLOR. color
		// must not be null, since compareTo is called on it.
		if (color.compareTo("C1") == 0)
			setBackgroundColor(PropertyAwareFigure.C1);
		else if (color.compareTo("C2") == 0)
			setBackgroundColor(PropertyAwareFigure.C2);
		else if (color.compareTo("C3") == 0)
			setBackgroundColor(PropertyAwareFigure.C3);
		else if (color.compareTo("C4") == 0)
			setBackgroundColor(PropertyAwareFigure.C4);
		else if (color.compareTo("C5") == 0)
			setBackgroundColor(PropertyAwareFigure.C5);
		else if (color.compareTo("C6") == 0)
			setBackgroundColor(PropertyAwareFigure.C6);
		else if (color.compareTo("C7") == 0)
			setBackgroundColor(PropertyAwareFigure.C7);
		else if (color.compareTo("C8") == 0)
			setBackgroundColor(PropertyAwareFigure.C8);
		else if (color.compareTo("C9") == 0)
			setBackgroundColor(PropertyAwareFigure.C9);
		else if (color.compareTo("C10") == 0)
			setBackgroundColor(PropertyAwareFigure.C10);
		else
			setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		// The name label and inner figure are removed and re-added so the compound label is added
		// before the inner figure.
		remove(getNameLabel());
		remove(getInnerFigure());
		add(new CompoundLabel(numLabel, getNameLabel()));
		add(getInnerFigure());
		// The name label's own margin is zeroed, since CompoundLabel already puts a 3-pixel margin
		// around both labels.
		getNameLabel().setBorder(new MarginBorder(0));
	}

	public Label getNumberLabel() {
		return numLabel;
	}

}
