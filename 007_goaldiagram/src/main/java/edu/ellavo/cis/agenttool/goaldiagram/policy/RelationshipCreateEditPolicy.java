package edu.ellavo.cis.agenttool.goaldiagram.policy;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateTriggerRelationshipCommand;
import edu.ellavo.cis.agenttool.goaldiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public class RelationshipCreateEditPolicy extends
AbstractRelationshipCreateEditPolicy {

	/**
	 * Gets the <code>Command</code> to complete the connection. The connection will be
	 * established only if the target is a Goal or Soft Goal suited to the type of
	 * relationship; AND and OR targets must not already have a parent.
	 *  
	 * @param request the Connection creation request
	 * @return the command to create the connection.
	 */
	protected Command getConnectionCompleteCommand(
			CreateConnectionRequest request) {
		EditPart child = request.getTargetEditPart();
		// Only goal and soft goal parts can be targets; returning null refuses the connection.
		if (child == null ||!(child instanceof GoalPart || child instanceof SoftGoalPart))
			return null;
									
		CreateRelationshipCommand cmd = (CreateRelationshipCommand) request
		.getStartCommand();
		Goal g = (Goal) child.getModel();
		switch (cmd.getType()) {
		case SUPPORTS:
		case COUNTERS:
			if (g.getType() == ModelElement.ModelElementType.SOFT_GOAL) {
				cmd.setChild(g);		
			} else {
				return null;				
			}
			break;
		case AND:
		case OR:
			// An AND or OR child must have no parent, must not be goal number "0", and must be the
			// same element type as the parent.
			if (g.hasParent()
					|| g.getNumber().equals("0")
					|| !cmd.getParent().getType().equals(g.getType())
					) {
				return null;
			} else {				
				cmd.setChild(g);
			}
			break;
		case NEGATIVE_TRIGGERS:
		case TRIGGERS:
		case PRECEDENCE:
			// A trigger or precedence dropped on a soft goal returns the command with no child set
			// instead of null.
			if (child instanceof GoalPart) {
				cmd.setChild(g);					
			} 
			break;
		default:
			return null;
		}
		return cmd;
	}

	/**
	 * Gets the <code>Command</code> to create the connection.
	 * The connection will be established only if the type of the
	 * relationship being created and the connection source and
	 * target are in accord with the table below.<br>
	 * <table border="1">
	 * <tr><td>Relationship</td><td>Source (from)</td><td>Target (to)</td></tr>
	 * <tr><td>AND</td><td>Goal<br>with no OR relationships as source</td><td>n/a</td></tr>
	 * <tr><td>OR</td><td>Goal<br>with no AND relationships as source</td><td>n/a</td></tr>
	 * <tr><td>Negative Trigger</td><td>Goal</td><td>Goal</td></tr>
	 * <tr><td>Trigger</td><td>Goal or Actor</td><td>Goal</td></tr>
	 * <tr><td>Supports</td><td>Goal</td><td>Soft Goal</td></tr>
	 * <tr><td>Counters</td><td>Goal</td><td>Soft Goal</td></tr>
	 * </table>
	 * 
	 * @param request the Connection creation request
	 * @return the command to create the connection.
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		EditPart src = getHost();
		if (src == null || 
				!(src instanceof GoalPart || src instanceof SoftGoalPart ||
						src instanceof ActorPart)) {
			return null;
		} 
		else {
			CreateRelationshipCommand cmd = null;
			RelationshipType type = (RelationshipType) request.getNewObjectType();
			ModelElement element = (ModelElement) src.getModel();
			Goal g = null;
			// An actor source starts only a trigger; g stays null for it.
			if (!(src instanceof ActorPart) || type == RelationshipType.TRIGGERS) {
				g = element instanceof Goal ? (Goal) element : null;
				switch (type) {
				case SUPPORTS:
					if (g.getType().equals(ModelElementType.GOAL)) {
						cmd = new CreateRelationshipCommand(g, RelationshipType.SUPPORTS);													
					}
					break;
				case COUNTERS:
					if (g.getType().equals(ModelElementType.GOAL)) {
						cmd = new CreateRelationshipCommand(g, RelationshipType.COUNTERS);													
					}
					break;
				case AND:
					// AND and OR refinements cannot be mixed on one source: AND is allowed only
					// while the goal has no OR relationships as source, and OR only while it has
					// no AND.
					if (g.countSrcRels(RelationshipType.OR) < 1) {
						cmd = new CreateRelationshipCommand(g, RelationshipType.AND);				
					}
					break;
				case OR:
					if (g.countSrcRels(RelationshipType.AND) < 1) {
						cmd = new CreateRelationshipCommand(g, RelationshipType.OR);
					}
					break;
				case NEGATIVE_TRIGGERS:
					cmd = new CreateTriggerRelationshipCommand(g, RelationshipType.NEGATIVE_TRIGGERS);
					break;			
				case TRIGGERS:			
					if (src instanceof GoalPart) {
						cmd = new CreateTriggerRelationshipCommand(g, RelationshipType.TRIGGERS);
					} else if (src instanceof ActorPart) {
						cmd = new CreateTriggerRelationshipCommand(element, RelationshipType.TRIGGERS);
					}
					break;
				case PRECEDENCE:
					cmd = new CreateRelationshipCommand(g, RelationshipType.PRECEDENCE);
					break;
				default:
					break;
				}
			}
			// The start command is stored on the request so that getConnectionCompleteCommand can
			// fetch it and set the child.
			if (cmd != null)
				request.setStartCommand(cmd);
			return cmd;
		}
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		Relationship rel = (Relationship)request.getConnectionEditPart().getModel();
		// AND and OR edges cannot be moved to another source; the other types fall back to the
		// default behaviour.
		if (rel.getType().equals(RelationshipType.AND)
				|| rel.getType().equals(RelationshipType.OR) ) {
			return null;
		} else {
			return super.getReconnectSourceCommand(request);
		}
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		Relationship rel = (Relationship)request.getConnectionEditPart().getModel();
		// The same rule applies to the target end: AND and OR edges stay fixed to their target.
		if (rel.getType().equals(RelationshipType.AND)
				|| rel.getType().equals(RelationshipType.OR) ) {
			return null;
		} else {
			return super.getReconnectTargetCommand(request);
		}
	}
}
