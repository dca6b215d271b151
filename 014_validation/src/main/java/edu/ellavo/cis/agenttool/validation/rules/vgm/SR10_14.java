package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.Iterator;

import org.eclipse.core.resources.IFile;

/**
 * << Sub-goal relationship >> : If a goal has sub-goals, then the number of sub-goals has to be 2 or greater.<br>
 */
public class SR10_14 extends Rule {
	
	public SR10_14() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;

		Iterator<ModelElement> itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			// a single sub-goal of any decomposition kind is an error
			if (me.countSrcRels(Relationship.RelationshipType.AND) == 1
					|| me.countSrcRels(Relationship.RelationshipType.OR) == 1
					|| me.countSrcRels(Relationship.RelationshipType.COMPOSITE) == 1
					|| me.countSrcRels(Relationship.RelationshipType.VALUE) == 1) {
				updateMarkers(res, false, "<<Goal>> [" + me.getName()
						+ "] has only 1 sub goal, must have 2 or greater or 0.");
			}
		}
	}

}
