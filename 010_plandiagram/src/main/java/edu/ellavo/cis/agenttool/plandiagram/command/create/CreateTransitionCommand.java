package edu.ellavo.cis.agenttool.plandiagram.command.create;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;

public class CreateTransitionCommand extends CreateRelationshipCommand {
	/*
	 * The new transition model object
	 */
	private Transition transition;

	/**
	 * Creates a command which can be executed to create a Transition
	 * 
	 * @param parent
	 *            the model element for the source state
	 * @param type
	 *            the type of the new relationship
	 */
	public CreateTransitionCommand(ModelElement parent,
			Relationship.RelationshipType type) {
		super(parent, type);
	}

	@Override
	public boolean canExecute() {
		if (child == null) {
			return false;
		}

		// A start state may have at most one outgoing transition.
		if (parent instanceof StartState && ((StartState) parent).hasTransition()) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		transition = new Transition(parent, child);
		// A self-transition gets two bendpoints below the state so the loop is visible; a bottom
		// point of (100, 200) gives (160, 260) and (40, 260).
		if (parent.equals(child)) {
			transition.addBendpoint(transition.getBendpoints().size(),
					parent.getBounds().getBottom().translate(60, 60));
			transition.addBendpoint(transition.getBendpoints().size(),
					parent.getBounds().getBottom().translate(-60, 60));
		}
		parent.addSrcRelationship(transition);
		child.addDestRelationship(transition);
	}

	/**
	 * Reattaches the transition built in execute instead of making a new one, so its identity and
	 * bendpoints survive undo and redo.
	 */
	public void redo() {
		parent.addSrcRelationship(transition);
		child.addDestRelationship(transition);
	}

	@Override
	public void undo() {
		parent.removeSrcRelationship(transition);
		child.removeDestRelationship(transition);
	}
}
