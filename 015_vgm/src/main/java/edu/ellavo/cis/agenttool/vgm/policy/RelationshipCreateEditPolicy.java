/*
 * Decides whether a connection may be drawn between goal-diagram elements and builds the command
 * that creates it. Creation runs in two steps. On the source, getConnectionCreateCommand checks
 * the source against the requested relationship type and stores the command as the request's start
 * command. On the target, getConnectionCompleteCommand takes that command back, checks the target
 * and sets it as the child. Returning null at either step refuses the connection, and reconnecting
 * either end of an AND, OR or COMPOSITE link is refused.
 */
package edu.ellavo.cis.agenttool.vgm.policy;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateTriggerRelationshipCommand;
import edu.ellavo.cis.agenttool.vgm.part.ActorPart;
import edu.ellavo.cis.agenttool.vgm.part.GoalPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Handles creation of connections.
 */
public class RelationshipCreateEditPolicy extends
		AbstractRelationshipCreateEditPolicy {

	@Override
	protected Command getConnectionCompleteCommand(
			CreateConnectionRequest request) {
		EditPart target = request.getTargetEditPart();
		if (target != null) {
			// Only goal and soft goal parts can be targets, so an actor can receive no connection,
			// and the Goal cast below holds for both kinds.
			if (!(target instanceof GoalPart || target instanceof SoftGoalPart)) {
				return null;
			}
			// The cast assumes the source step stored a CreateRelationshipCommand, and every
			// command built there is one.
			CreateRelationshipCommand cmd = ((CreateRelationshipCommand) request
					.getStartCommand());
			Goal child = (Goal) target.getModel();
			switch (cmd.getType()) {
			// AND, COMPOSITE, OR and VALUE share one rule: the child must have no parent yet, must
			// not be numbered "0", and must have the same element type as the parent, so a goal
			// parent cannot take a soft goal child.
			case AND:
				if (!child.hasParent() && !child.getNumber().equals("0")
						&& cmd.getParent().getType().equals(child.getType())) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			case COMPOSITE:
				if (!child.hasParent() && !child.getNumber().equals("0")
						&& cmd.getParent().getType().equals(child.getType())) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			case COUNTERS:
				// COUNTERS and SUPPORTS may only end at a soft goal.
				if (child.getType().equals(ModelElementType.SOFT_GOAL)) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			case DEPENDS:
				// For DEPENDS, the trigger kinds and PRECEDENCE the command is returned for any
				// accepted target, but a child is set only when the target is a GoalPart.
				if (target instanceof GoalPart) {
					cmd.setChild(child);
				}
				return cmd;
			case NEGATIVE_TRIGGERS:
				if (target instanceof GoalPart) {
					cmd.setChild(child);
				}
				return cmd;
			case OR:
				if (!child.hasParent() && !child.getNumber().equals("0")
						&& cmd.getParent().getType().equals(child.getType())) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			case PRECEDENCE:
				if (target instanceof GoalPart) {
					cmd.setChild(child);
				}
				return cmd;
			case SUPPORTS:
				if (child.getType().equals(ModelElementType.SOFT_GOAL)) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			case TRIGGERS:
				if (target instanceof GoalPart) {
					cmd.setChild(child);
				}
				return cmd;
			case VALUE:
				if (!child.hasParent() && !child.getNumber().equals("0")
						&& cmd.getParent().getType().equals(child.getType())) {
					cmd.setChild(child);
					return cmd;
				}
				break;
			default:
				break;
			}
			// Reached when a case's check fails, which refuses the target.
			return null;
		}

		return null;
	}

	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// The host part is the connection's source.
		EditPart source = getHost();
		Goal s = null;
		if (source != null) {
			// Actors are accepted as sources for triggers only, because the switch below runs
			// only for goal parts; any other actor connection returns null.
			if (!(source instanceof GoalPart || source instanceof SoftGoalPart || source instanceof ActorPart)) {
				return null;
			}

			CreateRelationshipCommand cmd = null;
			RelationshipType type = (RelationshipType) request
					.getNewObjectType();
			ModelElement parent = (ModelElement) source.getModel();
			// The switch below is skipped for actors, so an actor's trigger command is built here;
			// an actor with any other relationship type leaves cmd null.
			if (source instanceof ActorPart && type == RelationshipType.TRIGGERS) {
				cmd = new CreateTriggerRelationshipCommand(parent,
						RelationshipType.TRIGGERS);
			}
			if (!(source instanceof ActorPart)) {
				s = (Goal) source.getModel();

				switch (type) {
				case AND:
					// A goal keeps a single kind of decomposition: AND is refused once the source
					// has any OR, COMPOSITE or VALUE link, and the goal numbered "0" cannot start
					// one. For example, a goal with one outgoing OR link has countSrcRels(OR)
					// equal to 1, so an AND request returns null.
					if (!s.getNumber().equals("0")
							&& s.countSrcRels(RelationshipType.OR) < 1
							&& s.countSrcRels(RelationshipType.COMPOSITE) < 1
							&& s.countSrcRels(RelationshipType.VALUE) < 1) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.AND);
					}
					break;
				case COMPOSITE:
					if (!s.getNumber().equals("0")
							&& s.countSrcRels(RelationshipType.OR) < 1
							&& s.countSrcRels(RelationshipType.AND) < 1
							&& s.countSrcRels(RelationshipType.VALUE) < 1) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.COMPOSITE);
					}
					break;
				case COUNTERS:
					// COUNTERS and SUPPORTS may only start at an element of type GOAL.
					if (s.getType().equals(ModelElementType.GOAL)) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.COUNTERS);
					}
					break;
				case DEPENDS:
					cmd = new CreateRelationshipCommand(s,
							RelationshipType.DEPENDS);
					break;
				case NEGATIVE_TRIGGERS:
					cmd = new CreateTriggerRelationshipCommand(s,
							RelationshipType.NEGATIVE_TRIGGERS);
					break;
				case OR:
					if (!s.getNumber().equals("0")
							&& s.countSrcRels(RelationshipType.AND) < 1
							&& s.countSrcRels(RelationshipType.COMPOSITE) < 1
							&& s.countSrcRels(RelationshipType.VALUE) < 1) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.OR);
					}
					break;
				case PRECEDENCE:
					cmd = new CreateRelationshipCommand(s,
							RelationshipType.PRECEDENCE);
					break;
				case SUPPORTS:
					if (s.getType().equals(ModelElementType.GOAL)) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.SUPPORTS);
					}
					break;
				case TRIGGERS:
					// A soft goal source gets no trigger command, so the request is refused.
					if (source instanceof GoalPart) {
						cmd = new CreateTriggerRelationshipCommand(s,
								RelationshipType.TRIGGERS);
					} else if (source instanceof ActorPart) {
						cmd = new CreateTriggerRelationshipCommand(parent,
								RelationshipType.TRIGGERS);
					}
					break;
				case VALUE:
					// VALUE reverses the decomposition rule: only the goal numbered "0" may start
					// it.
					if (s.getNumber().equals("0")) {
						cmd = new CreateRelationshipCommand(s,
								RelationshipType.VALUE);
					}
					break;
				default:
					break;
				}
			}
			// The start command is what getConnectionCompleteCommand reads back on the target.
			if (cmd != null) {
				request.setStartCommand(cmd);
			}
			return cmd;
		}
		return null;
	}

	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		Relationship con = (Relationship) request.getConnectionEditPart()
				.getModel();

		// AND, OR and COMPOSITE links cannot be moved to another source; other types, VALUE
		// included, go to the superclass.
		if (con.getType().equals(RelationshipType.AND)
				|| con.getType().equals(RelationshipType.OR)
				|| con.getType().equals(RelationshipType.COMPOSITE)) {
			return null;
		}
		return super.getReconnectSourceCommand(request);
	}

	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		Relationship con = (Relationship) request.getConnectionEditPart()
				.getModel();

		// The same three types are kept fixed at their target end.
		if (con.getType().equals(RelationshipType.AND)
				|| con.getType().equals(RelationshipType.OR)
				|| con.getType().equals(RelationshipType.COMPOSITE)) {
			return null;
		}
		return super.getReconnectTargetCommand(request);

	}
}
