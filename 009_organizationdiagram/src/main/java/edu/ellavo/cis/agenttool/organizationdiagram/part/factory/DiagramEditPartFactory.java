/*
 * Maps each model object shown in the organization diagram to a new GEF edit part, choosing the
 * part class by the object's runtime type and, for relationships, by their relationship type. The
 * editor framework calls createEditPart for every model child or connection it must show, and the
 * returned part already holds its model object.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.part.factory;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.part.ColumnPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.AchievesRelationshipPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ServicePart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.TriggerRelationshipPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DiagramEditPartFactory implements EditPartFactory {

	/**
	 * The instanceof tests run in order and the first match wins, so a model class that is a
	 * subtype of two tested types gets the part of the earlier branch; reordering branches changes
	 * which part is built.
	 */
	public EditPart createEditPart(EditPart context, Object modelElement) {
		EditPart newPart;
		if (modelElement instanceof Schema) {
			newPart = new DiagramPart();
		} else if (modelElement instanceof Goal) {
			newPart = new GoalPart();
		} else if (modelElement instanceof TriggerRelationship) {
			newPart = new TriggerRelationshipPart();
		} else if (modelElement instanceof Column) {
			newPart = new ColumnPart();
		} else if (modelElement instanceof Organization) {
			newPart = new OrganizationPart();
		} else if (modelElement instanceof Service) {
			newPart = new ServicePart();
		} else if (modelElement instanceof Actor) {
			newPart = new ActorPart();
		} else if (modelElement instanceof Relationship) {
			// Only ACHIEVES relationships get the dedicated achieves part; every other
			// relationship type falls through to the general relationship part.
			Relationship rel = (Relationship) modelElement;
			if (rel.getType().compareTo(RelationshipType.ACHIEVES) != 0) {
				newPart = new RelationshipPart();
			} else {
				newPart = new AchievesRelationshipPart();
			}
		} else {
			// An unrecognized object stops creation with its own text as the message; a null model
			// element also reaches this line and fails on toString with a NullPointerException.
			throw new IllegalArgumentException(modelElement.toString());
		}
		newPart.setModel(modelElement);
		return newPart;
	}
}
