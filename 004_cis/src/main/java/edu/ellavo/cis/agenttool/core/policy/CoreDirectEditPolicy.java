/*
 * Turns the text typed into an in-place editor into a model command. On a relationship it picks a
 * multiplicity or role-name change for the end whose label is being edited. For anything else, or
 * for any other relationship label, it renames the host's model.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.ChangeMultiplicityCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeNameCommand;
import edu.ellavo.cis.agenttool.core.command.ChangeRoleNameCommand;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;
import org.eclipse.jface.viewers.CellEditor;

public class CoreDirectEditPolicy
extends DirectEditPolicy 
{
	// Protected Methods
	// -----------------
	protected Command getDirectEditCommand(DirectEditRequest request)
	{
		final CellEditor cellEditor = request.getCellEditor();
		final EditPart host = getHost();

		// An invalid value yields null, so no command runs and the model stays unchanged.
		if (cellEditor.isValueValid())
		{
			final String newName = cellEditor.getValue().toString();

			// Modifying a relationship?
			if (host instanceof AbstractRelationshipPart)
			{
				final Relationship rel = (Relationship)host.getModel();
				final AbstractRelationshipPart relPart = (AbstractRelationshipPart)host;

				// Create properly-configured command
				switch (relPart.getCurrentLabel())
				{
				// The boolean is true for the source end and false for the destination; typing
				// 1..* on the destination multiplicity gives ChangeMultiplicityCommand(rel,
				// "1..*", false).
				case MULTIPLICITY_DEST:
					return new ChangeMultiplicityCommand(rel, newName, false);
				case MULTIPLICITY_SRC:
					return new ChangeMultiplicityCommand(rel, newName, true);
				case ROLE_DEST:
					return new ChangeRoleNameCommand(rel, newName, false);
				case ROLE_SRC:
					return new ChangeRoleNameCommand(rel, newName, true);
				default:
					// Any other label leaves the switch and falls through to the rename below.
					break;
				}	
			}

			// Modifying a name
			final PropertyAwareObject model = (PropertyAwareObject)host.getModel();
			// The host's model must be a PropertyAwareObject here, relationship or not, or the
			// cast above throws ClassCastException.
			return new ChangeNameCommand(model, newName);
		}

		return null;
	}

	// Nothing to show while the in-place editor's value changes
	protected void showCurrentEditValue(DirectEditRequest request)
	{
		// Do nothing
	}

}
