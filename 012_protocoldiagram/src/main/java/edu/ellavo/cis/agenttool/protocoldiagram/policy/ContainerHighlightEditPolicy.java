/*
 * Gives drop-target feedback by switching the host figure's foreground to the selected-menu color
 * while a move, add, clone, connection or create request is over it. The color is put back when
 * the feedback is erased. The revertColor field links the two calls: while it is set the highlight
 * is showing, and it holds the color to restore.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.swt.graphics.Color;

public class ContainerHighlightEditPolicy extends GraphicalEditPolicy {

	/**
	 * Non-null only while the highlight is shown; it holds the figure's color from before the
	 * highlight.
	 */
	private Color revertColor;

	public void eraseTargetFeedback(Request request) {
		if (revertColor != null) {
			// restore the color
			((GraphicalEditPart) getHost()).getFigure().setForegroundColor(
					revertColor);
			// Clearing it lets the next show save a fresh color, and it makes a second erase do
			// nothing.
			revertColor = null;
		}
	}

	/**
	 * The host claims itself as target only for selection-hover requests; for any other request it
	 * returns null and leaves targeting to other policies.
	 */
	public EditPart getTargetEditPart(Request request) {
		return request.getType().equals(RequestConstants.REQ_SELECTION_HOVER) ? getHost()
				: null;
	}

	public void showTargetFeedback(Request request) {
		if ((request.getType().equals(RequestConstants.REQ_MOVE)
				|| request.getType().equals(RequestConstants.REQ_ADD)
				|| request.getType().equals(RequestConstants.REQ_CLONE)
				|| request.getType().equals(
						RequestConstants.REQ_CONNECTION_START)
				|| request.getType().equals(RequestConstants.REQ_CONNECTION_END) || request
				.getType().equals(RequestConstants.REQ_CREATE))
				&& (revertColor == null)) {
			IFigure fig = ((GraphicalEditPart) getHost()).getFigure();
			revertColor = fig.getForegroundColor();
			fig.setForegroundColor(ColorConstants.menuBackgroundSelected);
		}
	}
}
