package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.protocoldiagram.command.OrphanChildCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.part.FramePart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.MarkerPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.StopPart;
import edu.ellavo.cis.agenttool.protocoldiagram.part.TagPart;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * This policy provides the operations for orphaning special design classes
 * (Stops, Tags, Frames, Markers) from their containing parent.
 */
public class OrphanEditPolicy extends ContainerEditPolicy {

	/**
	 * Returns the command responsible for orphaning children from their
	 * containing parent.
	 * 
	 * @param request
	 *            source GROUP request
	 * @return orphan children command
	 */
	@Override
	public Command getOrphanChildrenCommand(GroupRequest request) {

		// Fetch the children to be orphaned.
		List<EditPart> parts = request.getEditParts();

		// Build the compound command.
		CompoundCommand result = new CompoundCommand();

		// For each child, build and append an OrphanChildCommand.
		for (EditPart part : parts) {

			// Accept only ProtocolDiagram design classes (Frames, Tags, Stops,
			// Markers).
			if (part instanceof FramePart || part instanceof TagPart
					|| part instanceof StopPart || part instanceof MarkerPart) {

				// Build the orphan command (associated with the child's model).
				OrphanChildCommand cmd = new OrphanChildCommand(
						(ModelElement) part.getModel());

				// Add the command to the compound.
				result.add(cmd);
			}
		}

		// With no matching children the compound stays empty, and unwrap hands it back as is; with
		// exactly one child it returns that single OrphanChildCommand instead of a wrapper.
		return result.unwrap();
	}

	/**
	 * Returns <code>null</code>.
	 * 
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 * @param request
	 *            source CREATE request
	 * @return null
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// Children cannot be created through this policy, so a null command leaves create requests
		// unexecutable on this host.
		return null;
	}

}
