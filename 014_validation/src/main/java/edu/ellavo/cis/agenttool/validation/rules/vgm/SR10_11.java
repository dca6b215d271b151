/*
 * Flags zero link values on goal relationships: for each goal in the cached diagram, every
 * relationship that ends at that goal and is not an AND link is read, and an exact 0.0 adds an
 * error marker naming the goal.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;

/**
 * <<Sub-goal Relationship>> : The sub-goal relationship must not have a value of 0.<br>
 */
public class SR10_11 extends Rule {
	public SR10_11() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		double value;

		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		
		Iterator<ModelElement> itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
					
			for (Iterator<Relationship> relIter = me.getDestRelationships().iterator(); relIter.hasNext();) {
				Relationship rel = relIter.next();
				if (rel.getType() != Relationship.RelationshipType.AND) {
					value = rel.getLinkValue();
					// The test is exact equality, so 0.0 and -0.0 are reported while a small value
					// such as 0.0001 passes.
					if (value == 0.0) {
						updateMarkers(res, false, "<<Goal>> [" + me.getName() + "] link value should not be 0.");
					}
				}
			}
		}
		
	}

}
