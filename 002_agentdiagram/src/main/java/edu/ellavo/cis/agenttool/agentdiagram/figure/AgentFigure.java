package edu.ellavo.cis.agenttool.agentdiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Draws the Agent figure to be drawn in the Agent Diagram.
 * 
 */
public class AgentFigure extends Figure implements IModelElementFigure {

	/**
	 * The inner figures to be drawn inside the Agent Diagram.
	 */
	private final InnerFigure innerFigure;

	/**
	 * The Label for the name of the Agent.
	 */
	private final Label nameLabel;


	/**
	 * Pixel gap between the edge of the agent box and the head and feet of the stick figure drawn
	 * in paintFigure.
	 */
	private final int shift = 3;

	
	/**
	 * Constructor prepares the figure to be drawn to the Agent Diagram.
	 * 
	 * @param name
	 *            The name of the Agent.
	 */
	public AgentFigure(String name, String stereotype) {
		
		/* The Layout manager */
		final BorderLayout layout = new BorderLayout();

		/* Set layout */
		setLayoutManager(layout);
		
		/* Name label */
		nameLabel = new Label(name);
		// The left margin of 50 leaves room so the name does not sit on top of the stick figure
		// drawn in the left fifth of the box.
		nameLabel.setBorder(new MarginBorder(0, 50, 15, 25));
		
		nameLabel.setTextAlignment(Label.TOP);
		setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);

		// set figure transparency
		setOpaque(true);
		// use short name for tooltip
		setToolTip(new Label(" " + name + " "));
		
		// The name label takes the TOP region and the inner figure the BOTTOM region, so the name
		// always stays above the inner compartment.
		add(getNameLabel(), BorderLayout.TOP);
		
		innerFigure = new InnerFigure();
		innerFigure.setBorder(new MarginBorder( 2,  2,  5,  2));
		add(innerFigure, BorderLayout.BOTTOM);
		
		

	}

	/**
	 * The accessor for the inner figure.
	 * 
	 * @return The reference to the inner figure.
	 */
	public InnerFigure getInnerFigure() {
		return innerFigure;
	}

	/**
	 * The accessor for the name.
	 * 
	 * @return The name of the Agent.
	 */
	public String getName() {
		return nameLabel.getText();
	}

	/**
	 * The accessor for the name label.
	 * 
	 * @return The name label.
	 */
	public Label getNameLabel() {
		return nameLabel;
	}

	/**
	 * Drawing method for the Agent Diagram. The agent box, the stick figure
	 * and the separator of the inner figure are drawn here.
	 * 
	 * @param graphics
	 *            The graphics related to the figure.
	 */
	protected void paintFigure(Graphics graphics) {
		// set styles for drawing
		graphics.setAntialias(SWT.ON);
		
		// Rectangle.SINGLETON is one shared static instance, so r must be used only inside this
		// method and not kept after it returns.
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBounds().getCopy());

		// Shrinking by one pixel keeps the right and bottom outline edges inside the bounds, so
		// they are not clipped.
		r.width-=1;
		r.height-=1;


		graphics.fillRectangle(r);
		graphics.drawRectangle(r);

		
		
		// The stick figure strip is a fifth of the box width; for a 200 x 100 box that is 40 x 100
		// at the box origin.
		Rectangle srect = new Rectangle(r.x, r.y, r.width/5, r.height );
		
		int midX = srect.getCenter().x;

		

		graphics.fillRectangle(srect);
		graphics.drawRectangle(srect);

		//head
		graphics.drawOval( midX - srect.width/6 , srect.y + shift , srect.width/3, srect.width/3 );
		
		//shoulders
		graphics.drawLine( midX - srect.width/3 , srect.y + shift + srect.width/2, midX + srect.width/3, srect.y + shift + srect.width/2 );
		//torso
		graphics.drawLine( midX, srect.y + shift + srect.width/3 , midX, srect.bottom() - srect.height/3 );
		
		//legs
		graphics.drawLine( midX ,  srect.bottom() - srect.height/3, midX - srect.width/4 , srect.bottom() - shift );
		graphics.drawLine( midX ,  srect.bottom() - srect.height/3, midX + srect.width/4 , srect.bottom() - shift );

		
		// Only the width of the label copy is kept; the height, x and y are overwritten to mark
		// the header area to the right of the strip.
		Rectangle rect = nameLabel.getBounds().getCopy() ;
		// The header band is a third of the box height plus 5; a box 100 high gives a band 38
		// high.
		rect.height =  r.height/3 + 5 ;
		rect.x = (r.x + srect.width) ;
		rect.y = r.y;

		
		// An inner figure 10 pixels high or less counts as empty, so the lower compartment outline
		// is drawn instead.
		if( innerFigure.getBounds().height > 10 ) {
			
			// Moving the left margin past the strip keeps the inner content clear of the stick
			// figure. The border is set only when it changes, as setting it repaints the figure.
			Insets wanted = new Insets( 2,  srect.width + 3,  0,  15);
			if (!wanted.equals(innerFigure.getInsets())) {
				innerFigure.setBorder(new MarginBorder(wanted));
			}
			
			
			// A tall inner figure gets a separator from the bottom of the header band; otherwise
			// the separator follows the top edge of the inner figure.
			if( innerFigure.getBounds().height > rect.height ) {
				graphics.drawLine(rect.getBottomLeft().x, rect.getBottomLeft().y, r.getTopRight().x, (r.getTopRight().y+ r.height/3 +5) );
			} else {
				graphics.drawLine(innerFigure.getBounds().getTopLeft().x + srect.width, innerFigure.getBounds().getTopLeft().y, innerFigure.getBounds().getTopRight().x, innerFigure.getBounds().getTopRight().y );
			}

		} else {
			// The outline fills the area below the header band and right of the strip; for 200 x
			// 100 it is 160 wide and 62 high.
			Rectangle brect = new Rectangle(rect.x, rect.y + rect.height, r.width - srect.width , r.height - rect.height);
			graphics.drawRectangle(brect);	
		}
		
	}

}
