package edu.ellavo.cis.agenttool.goaldiagram.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;

/**
 * The <code>CompoundLabel</code> class represents the name label (e.g. G1 - manage something). 
 */
public class CompoundLabel extends Figure {

	/**
	 * The number of the goal (e.g. G1). It should never be null.
	 */
	private final Label number;

	/**
	 * The name of the goal (e.g. MS - manage something). It should never be null.
	 */
	private final Label name;

	/**
	 * Constructs the compound label figure with given sub-labels.
	 * 
	 * @param numberLabel - the label showing goal's number. It should never be null.
	 * @param nameLabel - the label showing goal's name. It should never be null.
	 */
	public CompoundLabel(Label numberLabel, Label nameLabel) {
		number = numberLabel;
		name = nameLabel;

		// A horizontal flow places the number and the name side by side, aligned left and top.
		final FlowLayout layout = new FlowLayout(true);
		layout.setMajorAlignment(FlowLayout.ALIGN_LEFTTOP);
		setLayoutManager(layout);
		setBorder(new MarginBorder(3));
		// The order of adding decides the display order: the number first, then the name.
		add(number);
		add(name);
	}

	public Label getName() {
		return name;
	}

	public Label getNumber() {
		return number;
	}

}
