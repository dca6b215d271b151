package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.math.BigDecimal;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;

/**
 * <<Composite>> : The sum of each goal relationship's composite must be 1. <br>
 */
public class SR10_10 extends Rule {
	public SR10_10() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		BigDecimal value;
		boolean noComposite;

		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		
		Iterator<ModelElement> itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			value = BigDecimal.ZERO;
			noComposite = true;

			// Only composite links out of this goal are summed. A goal with none is skipped.
			for (Iterator<Relationship> relIter = me.getSrcRelationships().iterator(); relIter.hasNext();) {
				Relationship rel = relIter.next();
				if (rel.getType() == Relationship.RelationshipType.COMPOSITE) {
					value = value.add(new BigDecimal(String.valueOf(rel.getLinkValue())));
					noComposite = false;
				}
			}

			// The sum is kept in decimal, so 0.1+0.2+0.7 adds up to exactly 1.0 and is not
			// reported. updateMarkers always gets false here, because noComposite is
			// false inside this branch.
			if (value.compareTo(BigDecimal.ONE) != 0 && !noComposite) {
				updateMarkers(res, noComposite, "<<Goal>> [" + me.getName() + "] sum of composition relationships must be 1.0");
			}
		}

	}

}
