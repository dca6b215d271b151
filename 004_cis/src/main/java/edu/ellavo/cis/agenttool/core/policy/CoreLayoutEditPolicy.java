/*
 * Lays out a schema's elements at free x/y positions and turns moves, resizes and palette
 * creations into model commands. A move or resize is checked by element type: actors may move but
 * not change size, and services are made square when the NEW_FIGURES preference is on. Other types
 * pass through unchanged. A creation is dispatched on the new element's type to a matching create
 * command, placed at the request's bounds inside the host schema. Types with no case yield no
 * command.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateAgentCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateCapabilityCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateGoalCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateOrganizationCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateRoleCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateServiceCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateSoftGoalCommand;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.jface.preference.IPreferenceStore;

public class CoreLayoutEditPolicy
extends XYLayoutEditPolicy
{
	// Protected Methods
	// -----------------
	protected Command createChangeConstraintCommand(EditPart child, Object constraint)
	{
		// Children whose model is not a ModelElement, and constraints that are not rectangles, get
		// null, which GEF treats as the change not being allowed.
		if (child.getModel() instanceof ModelElement && constraint instanceof Rectangle)
		{
			ModelElement element = (ModelElement)child.getModel();

			Rectangle oldBounds = element.getBounds();
			Rectangle newBounds = (Rectangle)constraint;

			switch (element.getType())
			{
				
			// A width or height of -1 is let through; any other size change rejects the whole
			// request. For example, with old bounds 60x80, new bounds 60x80 at another place is a
			// move and allowed, but 70x80 returns null.
			case ACTOR:
				
				// Don't allow resizing of Actors
				if ( (oldBounds.width != newBounds.width) && (newBounds.width != -1) ||
				     (oldBounds.height != newBounds.height) && (newBounds.height != -1))
					return null;
				
				break;

			case SERVICE:
				
				// Gets the value of the preference "NEW_FIGURES" from the preference store
				IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
				// The preference is read on every request, so a switch applies from the next move
				// or resize. The larger side wins: 40 wide by 60 high becomes 60x60, and 80x50
				// becomes 80x80. setSize changes the constraint object itself, which is the one
				// later passed to MoveElementCommand.
				boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");

				// If using the "new" Service figure shape, make width/height equal
				if( useNewFigures && newBounds.height < newBounds.width )
					newBounds.setSize(newBounds.width, newBounds.width);
				else if( useNewFigures && newBounds.height > newBounds.width )
					newBounds.setSize(newBounds.height, newBounds.height);
				
				break;

			default:
				break;
			}

			// Every accepted change, a plain move included, becomes one MoveElementCommand
			// carrying the final bounds.
			return new MoveElementCommand(element, newBounds);
		}

		return null;
	}

	protected Command getCreateCommand(CreateRequest request)
	{
		// The new object arrives already built from the request; it must be a ModelElement whose
		// type picks the command, and the host's model must be a Schema.
		ModelElement modelElement = (ModelElement)request.getNewObject();

		switch (modelElement.getType())
		{

		case ACTOR:
			// getConstraintFor turns the request's drop point, and its size if one was dragged
			// out, into the rectangle the element is created with.
			return new CreateActorCommand((Actor) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case AGENT:
			return new CreateAgentCommand((Agent) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case CAPABILITY:
			return new CreateCapabilityCommand((Capability) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case GOAL:
			return new CreateGoalCommand((Goal) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case ORGANIZATION:
			return new CreateOrganizationCommand((Organization) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case ROLE:
			return new CreateRoleCommand((Role) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case SERVICE:
			return new CreateServiceCommand((Service) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		case SOFT_GOAL:
			return new CreateSoftGoalCommand((SoftGoal) modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());

		default:
			// Any type without a case gets null, so the drop is refused.
			return null;
		}
	}

}
