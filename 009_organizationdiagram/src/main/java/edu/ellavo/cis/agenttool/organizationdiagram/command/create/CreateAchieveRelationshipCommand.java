/*
 * Links parent to child with one AchieveRelationship held by both ends. Execute builds it and
 * registers it as a source link on parent and a destination link on child. Undo detaches it from
 * both, and redo reattaches the same instance.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

public class CreateAchieveRelationshipCommand extends CreateRelationshipCommand {

	private AchieveRelationship relationship;


	public CreateAchieveRelationshipCommand(ModelElement parent,
			Relationship.RelationshipType type) {
		super(parent, type);
	}


	@Override
	public void execute() {
		relationship = new AchieveRelationship(parent, child, type);
		parent.addSrcRelationship(relationship);
		child.addDestRelationship(relationship);

		// Only ACHIEVES is accepted and named "achieves"; any other type throws
		// IllegalArgumentException.
		switch (type) {
			case ACHIEVES:
				relationship.setName("achieves");
				break;
			default:
				throw new IllegalArgumentException();
		}
	}


	/**
	 * Reuses the instance built by execute instead of creating one, so execute must have run
	 * first.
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
