package edu.ellavo.cis.agenttool.goaldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * The <code>NewGoalFigure</code> represents the main view of a Goal.
 * 
 */
public class NewGoalFigure extends Figure implements IModelElementFigure {

		private final InnerFigure innerFigure;

		/**
		 * The central location for the name.
		 */
		private final Label nameLabel;

		/**
		 * Constructor for <code>NewGoalFigure</code>.
		 * 
		 * @param name the name of the goal.
		 */
		public NewGoalFigure(String name, String stereotype) {
			setLayoutManager(new ToolbarLayout());
			
			nameLabel = new Label(name);
			nameLabel.setBorder(new MarginBorder(3, 10, 3, 10));
			nameLabel.setTextAlignment(PositionConstants.TOP);
			
			setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
			setOpaque(true);
			setToolTip(new Label(" " + name + " "));
			
			// The ToolbarLayout stacks the children vertically: the name first, then the inner
			// figure. The BOTTOM constraint applies only to BorderLayout.
			this.add(getNameLabel());
			
			innerFigure = new InnerFigure();
			add(innerFigure, BorderLayout.BOTTOM);
		}

		/**
		 * Gets the inner figure for this Goal Figure.
		 *  
		 * @return the inner figure
		 */
		public InnerFigure getInnerFigure() {
			return innerFigure;
		}

		/* (non-Javadoc)
		 * @see edu.ellavo.cis.agenttool.core.figure.IModelElementFigure#getName()
		 */
		public String getName() {
			return nameLabel.getText();
		}

		/* (non-Javadoc)
		 * @see edu.ellavo.cis.agenttool.core.figure.IModelElementFigure#getNameLabel()
		 */
		public Label getNameLabel() {
			return nameLabel;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.draw2d.Figure#paintFigure(org.eclipse.draw2d.Graphics)
		 */
		@Override
		protected void paintFigure(Graphics graphics) {
			graphics.setAntialias(SWT.ON);
			// SINGLETON is shared and mutable, so area must not be kept beyond this call.
			Rectangle area = Rectangle.SINGLETON;
			area.setBounds(getBounds().getCopy());
			// Width and height are shrunk by 1 so that lines drawn on the far edges stay inside
			// the bounds.
			--area.width;
			--area.height;
			
			// compute the rectangle for the middle
			Rectangle rect = new Rectangle(area.x + area.width/6, area.y, 2 * area.width/3 + 2, area.height);
			graphics.fillRectangle(rect);
			
			//bottom line
			graphics.drawLine(area.x + area.width/6, area.y + area.height, area.x + 5 * area.width/6, area.y + area.height);
			//top line
			graphics.drawLine(area.x + area.width/6, area.y, area.x + 5 * area.width/6, area.y);
			// right half circle
			graphics.fillArc(area.getTopRight().x - (area.width/3) - 3, area.y, area.width/3, area.height, -90, 180); 
			// The ends are half-ellipses one third of the width wide, inset by 3 pixels from each
			// side.
			graphics.drawArc(area.getTopRight().x - (area.width/3) - 3, area.y, area.width/3, area.height, -90, 180); 
			// left half circle
			graphics.fillArc(area.x + 3, area.y, area.width/3, area.height, 90, 180);
			graphics.drawArc(area.x + 3, area.y, area.width/3, area.height, 90, 180);
			
			//draw underline with name if inner figure is not large enough
			Insets wanted = new Insets(0, area.width/6, 2, area.width/6);
			if (!wanted.equals(innerFigure.getInsets())) {
				innerFigure.setBorder(new MarginBorder(wanted));
			}
			// An inner figure of height 10 or less is treated as empty. The underline is then
			// drawn through the vertical middle.
			if (innerFigure.getBounds().height > 10){	// 10 is just a chosen number. Any number below the inner figure's size is good. Preferrably 0
				// Both branches draw the same line. It sits at the top edge of the inner figure
				// and widens as the inner figure grows taller.
				if (innerFigure.getBounds().height > area.height/2){
					//put title under in the middle of the circles
					graphics.drawLine(area.x + area.width/3 - (area.height + 1 - innerFigure.getBounds().height),
							area.y + area.height - innerFigure.getBounds().height, //the missing part in the bottom
							area.x + 2 * area.width/3 + (area.height + 1 - innerFigure.getBounds().height),
							area.y + area.height - innerFigure.getBounds().height);
				}else{
					//put title between the circles
					graphics.drawLine(area.x + area.width/3 - (area.height + 1 - innerFigure.getBounds().height),
							area.y + area.height - innerFigure.getBounds().height,
							area.x + 2 * area.width/3 + (area.height + 1 - innerFigure.getBounds().height), 
							area.y + area.height - innerFigure.getBounds().height);
				}
			}else{
				//put name in the middle
				graphics.drawLine(area.x + 4, area.y + area.height/2, area.x + area.width - 3, area.y + area.height/2);
			}
		}
}
