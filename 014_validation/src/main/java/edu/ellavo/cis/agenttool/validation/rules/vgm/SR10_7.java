/*
 * Compares trigger and negative trigger relationships that share a name and relationship type. All
 * TRIGGERS and then all NEGATIVE_TRIGGERS relationships returned by each goal's
 * getDestRelationships are gathered into one list, and every pair is compared once. If a pair's
 * parameter counts differ, or its parameters differ at any position in name, type or collection,
 * both relationships get an inconsistency report.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Parameters in every trigger and negative trigger relationship are specified
 * consistently.
 */
public class SR10_7 extends Rule {

	public void run(IFile res) {
		// r2, r3 and r4 start as empty lists, but each is reassigned below before it is read.
		List<Relationship> r1 = new ArrayList<Relationship>();
		List<Relationship> r2 = new ArrayList<Relationship>();
		List<Parameter> r3 = new ArrayList<Parameter>();
		List<Parameter> r4 = new ArrayList<Parameter>();

		Schema srcDgrm = getFromCache(res);

		if (srcDgrm == null) {
			return;
		}

		for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {
			for (Relationship rel : g
					.getDestRelationships(RelationshipType.TRIGGERS)) {
				r1.add(rel);
			}
		}

		for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {
			for (Relationship rel : g
					.getDestRelationships(RelationshipType.NEGATIVE_TRIGGERS)) {
				r1.add(rel);
			}
		}
		// r2 refers to the same list as r1, not a copy, so the loops compare r1 with itself;
		// starting k at i + 1 visits each unordered pair once and never pairs a relationship with
		// itself.
		r2 = r1;
		for (int i = 0; i < r1.size(); i++) {
			for (int k = i + 1; k < r2.size(); k++) {
				// Names are matched after trimming, so "go" and " go " count as the same name, and
				// a TRIGGERS relationship is never compared with a NEGATIVE_TRIGGERS one.
				if (r1.get(i).getName().trim().compareTo(r2.get(k).getName().trim()) == 0 && r1.get(i).getType().compareTo(r2.get(k).getType()) == 0) {
					if (((TriggerRelationship) r1.get(i)).getParameters()
							.size() == ((TriggerRelationship) r2.get(k))
							.getParameters().size()) {
						r3 = ((TriggerRelationship) r1.get(i)).getParameters();
						r4 = ((TriggerRelationship) r2.get(k)).getParameters();

						// Two relationships with no parameters pass without a report.
						if (r3.size() > 0) {
							for (int j = 0; j < r3.size(); j++) {
								Parameter x = r3.get(j);
								Parameter y = r4.get(j);

								// Parameters are compared by position and without trimming:
								// (a:int, b:int) against (b:int, a:int) differs at both positions
								// and yields four markers, two per mismatching position.
								if (x.getName().compareTo(y.getName()) == 0
										&& x.getType().compareTo(y.getType()) == 0 && x.getCollection().compareTo(y.getCollection()) == 0
										) {

								} else {
									// The label is "trigger" when the relationship type's string
									// form equals TRIGGERS, otherwise "negative trigger".
									updateMarkers(res,
											false,
											"An inconsistence set of parameters is specified in "
													+ (r1.get(i)
															.getType()
															.toString()
															.compareTo("TRIGGERS") == 0 ? "trigger"
															: "negative trigger")
													+ " "
													+ r1.get(i).getName()
													+ " between <<Goals>> ["
													+ r1.get(i).getParent()
															.getName()
													+ "] and ["
													+ r1.get(i).getChild()
															.getName() + "]");
									updateMarkers(res,
											false,
											"An inconsistence set of parameters is specified in "
													+ (r2.get(k)
															.getType()
															.toString()
															.compareTo("TRIGGERS") == 0 ? "trigger"
															: "negative trigger")
													+ " "
													+ r2.get(k).getName()
													+ " between <<Goals>> ["
													+ r2.get(k).getParent()
															.getName()
													+ "] and ["
													+ r2.get(k).getChild()
															.getName() + "]");
								}
							}
						}
					} else {
						// A count mismatch reports both relationships once, without looking at
						// individual parameters.
						updateMarkers(
								res,
								false,
								"An inconsistence set of parameters is specified in "
										+ (r1.get(i)
												.getType()
												.toString()
												.compareTo("TRIGGERS") == 0 ? "trigger"
												: "negative trigger")
										+ " "
										+ r1.get(i).getName()
										+ " between <<Goals>> ["
										+ r1.get(i).getParent().getName()
										+ "] and ["
										+ r1.get(i).getChild().getName() + "]");

						updateMarkers(
								res,
								false,
								"An inconsistence set of parameters is specified in "
										+ (r2.get(k)
												.getType()
												.toString()
												.compareTo("TRIGGERS") == 0 ? "trigger"
												: "negative trigger")
										+ " "
										+ r2.get(k).getName()
										+ " between <<Goals>> ["
										+ r2.get(k).getParent().getName()
										+ "] and ["
										+ r2.get(k).getChild().getName() + "]");

					}
				}
			}
		}
	}

}
