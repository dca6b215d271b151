/*
 * Draws a schema's root diagram as a freeform layer with a bordered name label at the top left,
 * routes its connections, and keeps both in step with the model and the plugin preferences. While
 * active it listens to the schema for child and name changes and to the preference store. Each
 * event either refreshes the child parts or resizes the label. A direct-edit or open request that
 * lands on the label starts an in-place editor. The installed edit policies turn edited text,
 * creations and moves into commands.
 */
package edu.ellavo.cis.agenttool.core.part;

import edu.ellavo.cis.agenttool.core.directedit.ExtendedDirectEditManager;
import edu.ellavo.cis.agenttool.core.directedit.LabelCellEditorLocator;
import edu.ellavo.cis.agenttool.core.directedit.NameValidator;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreLayoutEditPolicy;

import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FanRouter;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.ui.PlatformUI;

/**
 * Listens as a java.beans listener to the Schema and as a JFace listener to the preference store,
 * which is why it has two propertyChange methods.
 */
public class CoreDiagramPart
extends AbstractGraphicalEditPart
implements PropertyChangeListener, IPropertyChangeListener
{
	// Variables
	// ---------
	private String				labelString;								// Label text; taken from the model name if not set

	/**
	 * Built once in the constructor, so createFigure, handleDirectEdit and handleNameChange all
	 * work on this same figure.
	 */
	private final Label			nameLabel;									// Displays schema name


	// Constructor
	// -----------
	public CoreDiagramPart()
	{
		// Registration also happens at construction, so preference changes reach this part
		// before its first activation.
		CorePlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);

		nameLabel = new Label();
		// Opaque so the label paints its own background over anything beneath it on the layer.
		nameLabel.setOpaque(true);
		LineBorder border = new LineBorder();
		border.setColor(ColorConstants.gray);
		nameLabel.setBorder(border);
	}


	// Public Methods
	// --------------
	public void activate()
	{
		// The isActive guard keeps a repeated call from adding the model listener a second time.
		if (!isActive())
		{
			super.activate();
			getModel().addPropertyChangeListener(this);
			CorePlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
		}
	}

	public void deactivate()
	{
		if (isActive())
		{
			// Listeners are removed before super.deactivate, so no model or preference event
			// reaches the part while it is being deactivated.
			getModel().removePropertyChangeListener(this);
			CorePlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
			super.deactivate();
		}
	}

	public Schema getModel()
	{
		// The cast assumes the model is a Schema; any other model object fails here with a
		// ClassCastException.
		return (Schema)super.getModel();
	}

	/**
	 * Only LocationRequest instances are acted on, because handleDirectEdit needs the click point
	 * to test against the label; other requests are ignored.
	 */
	public void performRequest(Request request)
	{
		// Direct edit or double-click may start in-place editing of the name label
		if (request.getType().equals(RequestConstants.REQ_DIRECT_EDIT) || request.getType().equals(RequestConstants.REQ_OPEN))
			if (request instanceof LocationRequest)
				handleDirectEdit((LocationRequest)request);
	}

	/**
	 * Whatever preference key changed, only the child parts are refreshed; the name label and
	 * connection routing are left as they are.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Preference changed; refresh the child figures
		refreshChildren();
	}


	// PropertyChangeListener methods
	// ------------------------------
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		// Only CHILD and NAME are accepted; any other property name throws
		// IllegalArgumentException carrying that name, so the schema must fire nothing else while
		// this part listens. For NAME the new value is turned into text with toString, so a null
		// new value ends in a NullPointerException.
		final String property = evt.getPropertyName();
		if ("CHILD".equals(property)) {
			//child added/removed
			refreshChildren();
		} else if ("NAME".equals(property)) {
			//schema name change
			//we only have to worry about refreshing
			//the name label of the schema
			this.handleNameChange(evt.getNewValue().toString());
		} else {
			//diagram property not recognized
			throw new IllegalArgumentException(property);
		}
	}


	// Protected Methods
	// -----------------
	protected void createEditPolicies()
	{
		// RootComponentEditPolicy answers delete requests with an unexecutable command, so the
		// diagram itself cannot be deleted.
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		// The layout policy turns creations, moves and resizes of children into commands; the
		// direct edit policy turns edited label text into a command.
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new CoreLayoutEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new CoreDirectEditPolicy());
	}

	protected IFigure createFigure()
	{
		FreeformLayer layer = new FreeformLayer();
		FreeformLayout layout = new FreeformLayout();
		// With observeVisibility set, hidden children are left out of the layout.
		layout.setObserveVisibility(true);
		layer.setLayoutManager(layout);
		layer.setBorder(new MarginBorder(3));

		// A value given through setLabelString before the figure is built takes precedence;
		// otherwise the schema name is used.
		if (labelString == null)
			labelString = getModel().getName();

		nameLabel.setText(labelString);
		nameLabel.setToolTip(new Label(" " + labelString + " "));
		// The label sits at (5, 5) and is sized to its text in the system font plus 7 pixels of
		// width and height; text measuring 60 by 15 gives bounds of 67 by 22 at (5, 5).
		nameLabel.setBounds(new Rectangle(new Point(5, 5), FigureUtilities.getStringExtents(labelString, PlatformUI.getWorkbench().getDisplay().getSystemFont()).expand(7, 7)));
		layer.add(nameLabel);

		// Improve connection routing
		ConnectionLayer cLayer = (ConnectionLayer)getLayer(LayerConstants.CONNECTION_LAYER);
		cLayer.setAntialias(SWT.ON);
		// The FanRouter spreads connections that share both endpoints 35 pixels apart and hands
		// the rest of the routing to a shortest-path router that steers around the figures on this
		// layer.
		FanRouter router = new FanRouter();
		router.setSeparation(35);
		router.setNextRouter(new ShortestPathConnectionRouter(layer));
		cLayer.setConnectionRouter(router);

		return layer;
	}

	protected List<ModelElement> getModelChildren()
	{
		return getModel().getChildren();
	}

	protected void handleDirectEdit(LocationRequest request)
	{
		// If click occurs on nameLabel bounds, perform in-place editing of the diagram's name
		Rectangle bounds = nameLabel.getBounds().getCopy();
		// The copy keeps the label's own bounds untouched while converting to absolute
		// coordinates, which are the coordinates the request location uses.
		nameLabel.translateToAbsolute(bounds);
		if (bounds.contains(request.getLocation()))
		{
			ExtendedDirectEditManager manager = new ExtendedDirectEditManager(this,
					new LabelCellEditorLocator(nameLabel), new NameValidator());
			manager.show();
		}
	}

	protected void handleNameChange(String newName)
	{
		nameLabel.setText(newName);
		nameLabel.setToolTip(new Label(" " + newName + " "));
		// Keeps the label's current location and resizes it to the new text plus 7 pixels each
		// way, measured from the label's own text bounds rather than the system font used in
		// createFigure.
		nameLabel.setBounds(new Rectangle(nameLabel.getLocation(),
				nameLabel.getTextBounds().getSize().expand(7, 7)));
	}

	protected void setLabelString(String label)
	{
		// Only createFigure reads this field, so a value set after the figure exists does not
		// change the label shown.
		labelString = label;
	}

}
