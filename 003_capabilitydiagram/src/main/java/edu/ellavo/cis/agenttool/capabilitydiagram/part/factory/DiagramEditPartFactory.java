/*
 * Maps each diagram model object to a new GEF edit part and makes that object the part's model.
 * The type tests run in a fixed order and the first match wins, so an object that is an instance
 * of more than one tested type gets the part from the earliest branch. Any object that matches no
 * branch is rejected with an exception.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.part.factory;

import edu.ellavo.cis.agenttool.capabilitydiagram.part.ActionPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.CapabilityPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.PlanPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.RelationshipPart;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Column;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.part.ColumnPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Create EditParts for Diagram editor
 */
public class DiagramEditPartFactory implements EditPartFactory {
	/**
	 * @see org.eclipse.gef.EditPartFactory#createEditPart(EditPart,java.lang.Object)
	 */
	public EditPart createEditPart(EditPart context, Object obj) {
		EditPart part = null;
		
		// A null obj matches no branch, so it fails with a NullPointerException from toString
		// rather than with the IllegalArgumentException.
		if (obj instanceof Schema)
			part = new DiagramPart();
		else if (obj instanceof CapabilityAction)
			part = new ActionPart();
		else if (obj instanceof Relationship)
			part = new RelationshipPart();
		else if (obj instanceof Column)
			part = new ColumnPart();
		else if (obj instanceof Capability)
			part = new CapabilityPart();
		else if (obj instanceof Plan)
			part = new PlanPart();
		else
			throw new IllegalArgumentException(obj.toString());
		
		part.setModel(obj);
		return part;
	}
}
