/*
 * Checks the range of OR link values: for each goal in the cached diagram, every relationship
 * leaving it is examined, and only OR links are tested against the range above 0 up to and
 * including 1.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;

/**
 * << Sub-goal relationship >> : or goal sub-goal relationship value has to larger than 0 but not larger than 1. <br>
 */
public class SR10_12 extends Rule {
	
	public SR10_12() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		boolean errors;
		Iterator<Relationship> relIterator;
		double value;
		Iterator<ModelElement> itElemIter;

		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		
		itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator(); 		
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			relIterator = me.getSrcRelationships().iterator();
			while (relIterator.hasNext()) {
				// The flag is reset for each relationship, so one bad OR link yields one marker
				// and does not carry over to the links that follow.
				errors = false;
				Relationship rel = relIterator.next();
				if (rel.getType() == Relationship.RelationshipType.OR) {
					value = rel.getLinkValue();
					// For example 1.0 and 0.3 pass, while 0.0, -0.2 and 1.5 are reported.
					if (value <= 0.0 || value > 1.0) {
						errors = true;
					}
				}
				if (errors) {
					updateMarkers(res, false, "<<Goal>> ["
							+me.getName()
							+"] as a or goal, the link value must be > 0 but <= 1.");
				}
			}
		}

	}
}
