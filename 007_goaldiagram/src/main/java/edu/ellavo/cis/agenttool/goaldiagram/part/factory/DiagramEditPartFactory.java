package edu.ellavo.cis.agenttool.goaldiagram.part.factory;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.SoftGoalPart;
import edu.ellavo.cis.agenttool.goaldiagram.part.TriggerRelationshipPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * A Factory with one-to-one association and dependency with the ModelElement
 * classes. The Goal Diagram uses this factory to assign editparts to 
 * model elements.
 *
 */

public class DiagramEditPartFactory implements EditPartFactory {
	/**
	 * Creates an EditPart that corresponds to a given model element. The 
	 * correspondence depends on the actual type of the model element.
	 * 
	 * @param context The EditPart being used as the parent of the to-be-created
	 * EditPart.
	 * @param modelElement The model which the EditPart is to be associated with.
	 * 
	 * @return A new instance of the correct type of EditPart based on the type
	 * of its associated model.
	 */
	public EditPart createEditPart(EditPart context, Object modelElement) {				
		EditPart part = null;
		
		// Order matters: SoftGoal is tested before Goal, and TriggerRelationship before
		// Relationship, so each subtype gets its own part rather than the general one.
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
			// An unsupported model type fails at once. A null element reaches this branch and
			// throws NullPointerException from toString.
			throw new IllegalArgumentException(modelElement.toString());
		} 
		
		// Every returned part already has its model set, so it can build its figure from it.
		part.setModel(modelElement);		
		return part;
	}
}
