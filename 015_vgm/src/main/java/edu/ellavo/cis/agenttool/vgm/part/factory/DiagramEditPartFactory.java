/*
 * Builds the GEF edit part for each model object a diagram shows, choosing the part class from the
 * object's runtime type and attaching the object as that part's model. A Schema becomes the
 * diagram part, goals, soft goals and actors become node parts, and relationships become
 * connection parts.
 */
package edu.ellavo.cis.agenttool.vgm.part.factory;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.vgm.part.ActorPart;
import edu.ellavo.cis.agenttool.vgm.part.GoalPart;
import edu.ellavo.cis.agenttool.vgm.part.RelationshipPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.TriggerRelationshipPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DiagramEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object modelElement) {

		// get EditPart for model element
		EditPart part = null;

		// The order of the checks matters: SoftGoal is tested before Goal and TriggerRelationship
		// before Relationship, so an object that passes both tests gets the more specific part.
		if (modelElement instanceof Schema) {
			part = new CoreDiagramPart();
		} else if (modelElement instanceof SoftGoal) {
			part = new SoftGoalPart();
		} else if (modelElement instanceof Goal) {
			part = new GoalPart();
		} else if (modelElement instanceof Actor) {
			part = new ActorPart();
		} else if (modelElement instanceof TriggerRelationship) {
			part = new TriggerRelationshipPart();
		} else if (modelElement instanceof Relationship) {
			part = new RelationshipPart();
		} else {
			// Any other type is rejected; a null model element fails every instanceof test, and
			// the toString call then throws NullPointerException.
			throw new IllegalArgumentException(modelElement.toString());
		}

		// store model element in EditPart
		part.setModel(modelElement);

		return part;
	}
}
