/*
 * Creates one edit part per model object by testing its runtime type, then attaches the object as
 * that part's model. The instanceof tests run in order, so an object matching several types gets
 * the part of the first test it passes. An unmatched object raises IllegalArgumentException
 * carrying its toString text. A null object fails every test and then throws NullPointerException
 * when toString is called on it.
 */
package edu.ellavo.cis.agenttool.domaindiagram.part.factory;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.domaindiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.AgentPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.DomainObjectPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.RelationshipPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class DiagramEditPartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object modelElement) {
		EditPart editPart = null;
		
		if (modelElement instanceof Schema) {
			editPart = new DiagramPart();
		} else if (modelElement instanceof Actor) {
			editPart = new ActorPart();
		} else if (modelElement instanceof Agent) {
			editPart = new AgentPart();
		} else if (modelElement instanceof DomainObject) {
			editPart = new DomainObjectPart();
		} else if (modelElement instanceof Relationship) {
			editPart = new RelationshipPart();
		} else {
			throw new IllegalArgumentException(modelElement.toString());
		}
		
		// The model is set before the part is returned, so callers receive a part already bound to
		// its element.
		editPart.setModel(modelElement);
		return editPart;
	}
}
