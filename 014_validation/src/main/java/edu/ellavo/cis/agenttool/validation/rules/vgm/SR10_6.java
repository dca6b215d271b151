/*
 * For each leaf goal of the cached goal diagram, searches the cached role diagrams for a goal of
 * the same name with at least one SUPPORTS relationship counted by countDestRels, and reports the
 * leaf goal when none is found.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * Every leaf goal is connected to a role diagram through a supports
 * relationship.
 */
public class SR10_6 extends Rule {

	public void run(IFile res) {
		Schema srcDgrm = getFromCache(res);
		String dgrmName = null;
		if (srcDgrm == null) {
			return;
		}
		boolean ok = false;
		for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {
			ok = false;
			Goal goal = (Goal) g;
			if (goal.isLeaf()) {
				/* check the role diagrams */
				for (IFile f : getDiagrams(res, DiagramType.ROLE)) {
					// Once a match is found the remaining role diagrams are skipped.
					if (ok)
						break;
					Schema roleDgrm = getFromCache(f);
					if (roleDgrm != null) {
						dgrmName = roleDgrm.getName();
						for (ModelElement elem : roleDgrm
								.getChildren(ModelElementType.GOAL)) {
							if (elem.getName().equals(g.getName())
									&& elem.countDestRels(RelationshipType.SUPPORTS) > 0) {
								ok = true;
								break;
							}
						}
					}
				}
				// dgrmName stays null until a cached role diagram is read and is never reset, so
				// without any cached role diagram no leaf goal is reported.
				if (dgrmName != null)
					updateMarkers(res, ok, "<<Goal>> ["
							+ g.getName()
							+ "] is not connected to a role diagram via a <<supports>> "
							+ "relationship.");
			}
		}
	}

}
