/*
 * Checks that each parameter of an incoming trigger or negative trigger relationship is also
 * declared by the goal the relationship points to. run walks the cached goal diagram and passes
 * each goal's incoming TRIGGERS relationships to checkGoalTrigParam with flag 0, and its
 * NEGATIVE_TRIGGERS relationships with flag 1. The flag only picks the message wording.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * All parameters specified by a trigger or negative trigger relationship
 * between goals are specified by the child goal of the relationship.
 */
public class SR10_9 extends Rule {

	public void run(IFile res) {

		Schema srcDgrm = getFromCache(res);
		if (srcDgrm == null) {
			return;
		}
		for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {
			for (Relationship rel : g
					.getDestRelationships(RelationshipType.TRIGGERS)) {
				checkGoalTrigParam((Goal) g, rel, res, 0);
			}
			for (Relationship rel : g
					.getDestRelationships(RelationshipType.NEGATIVE_TRIGGERS)) {
				checkGoalTrigParam((Goal) g, rel, res, 1);
			}
		}
	}

	/**
	 * Matches on name, type and collection are exact with no trimming, so a relationship parameter
	 * "x" of type "int" is not found in a goal declaring "x" of type " int ".
	 */
	private void checkGoalTrigParam(Goal g, Relationship rel, IFile res, int i) {
		boolean found = false;

		for (Parameter p1 : ((TriggerRelationship) rel).getParameters()) {
			for (Parameter p2 : g.getParameters()) {
				if (p2.getName().compareTo(p1.getName()) == 0
						&& p2.getType().compareTo(p1.getType()) == 0 && p2.getCollection().compareTo(p1.getCollection()) == 0) {
					found = true;
					break;
				}
			}
			// Values of i other than 0 and 1 would produce no marker; run passes only these two.
			if (i == 0)
				updateMarkers(res, found,
						"Parameter {" + p1.getName() + "} of Type {"
								+ p1.getType() + "} "
								+ (p1.getCollection().length() > 0 ? "in Collection Type {" + p1.getCollection() + "} " : "") +
								"is specified in <<Triggers>> relationship {" + rel.getName()
								+ "} but not in <<Goal>> [" + g.getName() + "]");
			if (i == 1)
				updateMarkers(res, found,
						"Parameter {" + p1.getName() + "} of Type {"
								+ p1.getType() + "} " + 
								(p1.getCollection().length() > 0 ? "in Collection Type {" + p1.getCollection() + "} " : "")+
								"is specified in <<Negative Trigger>> relationship {"
								+ rel.getName() + "} but not <<Goal>> [" + g.getName() + "]");

			// Reset for each relationship parameter so that a match for one does not mark the next
			// as found.
			found = false;
		}
	}

}
