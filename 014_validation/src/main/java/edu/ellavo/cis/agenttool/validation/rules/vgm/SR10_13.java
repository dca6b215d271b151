/*
 * Reports negative link values: every relationship leaving each goal in the cached diagram is
 * checked, whatever its type, and each negative value adds its own error marker naming the goal.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;

/**
 * <<Parent relationship>> : A goal relationship link value must be positive<br>
 */
public class SR10_13 extends Rule {
	public SR10_13() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		double value;
		boolean errors;
		Iterator<ModelElement> itElemIter; 

		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		
		itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			
			for (Iterator<Relationship> relIter = me.getSrcRelationships().iterator(); relIter.hasNext();) {
				Relationship rel = relIter.next();
					errors = false;
					value = rel.getLinkValue();
					// Zero is not negative, so a 0.0 link passes here; a goal with two links of
					// -0.5 gets two markers, one per link.
					if (value < 0.0) {
						errors = true;
					}
					if (errors) {
						updateMarkers(res, false, "<<Goal>> [" + me.getName()	+ "] has a negative link value.");
				}
			}
		}
	}
}
