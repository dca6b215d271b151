/*
 * For each goal in the cached goal diagram, collects the parameters the goal can receive. These
 * are the parameters of the parent goals reached through incoming AND and OR relationships, and
 * those carried by incoming TRIGGERS and NEGATIVE_TRIGGERS relationships. They go into a fresh
 * Environment as Variables, skipping any that varExist already reports. Each parameter of the goal
 * must then match one collected variable on trimmed name, collection and type, or it is reported.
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
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Environment;
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Variable;

import org.eclipse.core.resources.IFile;

/**
 * Parameters are specified for a goal are available in the AND or OR
 * relationships, or incoming trigger or negative trigger relationships with the
 * goal being their child.
 */
public class SR10_8 extends Rule {

	public void run(IFile res) {
		// exist is reset to false after each parameter so that one match does not carry over to
		// the next.
		boolean exist = false;
		Environment env = null;

		Schema srcDgrm = getFromCache(res);

		if (srcDgrm == null) {
			return;
		}
		for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {

			// A new Environment per goal keeps one goal's inherited parameters out of the next
			// goal's check.
			env = new Environment();
			for (Relationship rela : g
					.getDestRelationships(RelationshipType.AND)) {
				// The relationship's parent is cast to Goal, so the parent end of an AND
				// relationship is expected to be a goal.
				for (Parameter p : ((Goal) rela.getParent()).getParameters()) {

					if (!env.varExist(p.getName(), p.getCollection(), p.getType())) {
						env.setVariable(new Variable(p.getName(), p.getCollection(), p
								.getType()));
					}
				}
			}
			for (Relationship relb : g
					.getDestRelationships(RelationshipType.OR)) {
				for (Parameter p : ((Goal) relb.getParent()).getParameters()) {
					if (!env.varExist(p.getName(), p.getCollection(), p.getType())) {
						env.setVariable(new Variable(p.getName(), p.getCollection(),
								p.getType()));
					}
				}
			}
			for (Relationship relt : g
					.getDestRelationships(RelationshipType.TRIGGERS)) {
				// Trigger relationships are cast to TriggerRelationship to read the parameters
				// they carry to this goal.
				for (Parameter p : ((TriggerRelationship) relt).getParameters()) {
					if (!env.varExist(p.getName(), p.getCollection(), p.getType())) {
						env.setVariable(new Variable(p.getName(), p.getCollection(),
								p.getType()));
					}
				}
			}
			for (Relationship reln : g
					.getDestRelationships(RelationshipType.NEGATIVE_TRIGGERS)) {
				for (Parameter p : ((TriggerRelationship) reln).getParameters()) {
					if (!env.varExist(p.getName(), p.getCollection(), p.getType())) {
						env.setVariable(new Variable(p.getName(), p.getCollection(),
								p.getType()));
					}
				}
			}

			// A goal with no parent parameters and no incoming trigger parameters gets no report
			// at all, even if it declares parameters of its own.
			if (env.getEnvironment().size() > 0) {
				if (((Goal) g).getParameters().size() > 0) {
					for (Parameter p : ((Goal) g).getParameters()) {
						for (Variable v : env.getEnvironment()) {
							// All three fields are trimmed before comparison: a goal parameter
							// "id" of type " int " matches a collected variable "id" of type "int"
							// with the same collection.
							if (p.getName().trim()
									.compareTo(v.getName().trim()) == 0
									&& p.getCollection().trim().compareTo(
											v.getCollection().trim()) == 0
											&& p.getType().trim().compareTo(v.getType().trim()) == 0) {
								exist = true;
								break;
							}

						}
						updateMarkers(res, exist,
								"Parameter {" + p.getName() + "} of Type {"
										+ p.getType() + "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "") 
										
										+ "is specified in <<Goal Element>> ["
										+ g.getName()
										+ "] but not in parent goal or incoming trigger/negative trigger parameter");
						exist = false;
					}
				} else {
					exist = false;
					for (Parameter p : ((Goal) g).getParameters()) {
						updateMarkers(res, exist,
								"Parameter {" + p.getName() + "} of Type {"
										+ p.getType() + "} " + 
										(p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "") +
										"is specified in <<Goal Element>> ["
										+ g.getName()
										+ "] but not in parent goal or incoming trigger/negative trigger parameter");
					}
				}
			}

		}
	}

}
