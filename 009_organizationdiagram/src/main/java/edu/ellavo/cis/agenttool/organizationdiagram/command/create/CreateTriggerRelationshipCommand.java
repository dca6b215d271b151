package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

/**
 * Creates a "triggers" or "negative triggers" link from parent to child; the model endpoints are
 * wired before the type is checked.
 */
public class CreateTriggerRelationshipCommand extends CreateRelationshipCommand {

	private TriggerRelationship relationship;


	public CreateTriggerRelationshipCommand(ModelElement parent,
			Relationship.RelationshipType type) {
		super(parent, type);
	}


	@Override
	public void execute() {
		relationship = new TriggerRelationship(parent, child, type);
		parent.addSrcRelationship(relationship);
		child.addDestRelationship(relationship);

		// A type other than the two trigger kinds throws only after both endpoints already hold
		// the relationship.
		switch (type) {
			case TRIGGERS:
				relationship.setName("triggers");
				break;
			case NEGATIVE_TRIGGERS:
				relationship.setName("negative triggers");
				break;
			default:
				throw new IllegalArgumentException();
		}
	}


	/**
	 * Reuses the instance built by execute, so redo restores the same object undo removed.
	 */
	public void redo() {
		parent.addSrcRelationship(relationship);
		child.addDestRelationship(relationship);
	}


	public void undo() {
		parent.removeSrcRelationship(relationship);
		child.removeDestRelationship(relationship);
	}

}
