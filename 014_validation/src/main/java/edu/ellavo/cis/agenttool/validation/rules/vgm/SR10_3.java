/*
 * Checks every parameter type used in a goal model: the parameters of each goal, of each TRIGGERS
 * relationship from getSrcRelationships, and of each NEGATIVE_TRIGGERS relationship from
 * getSrcRelationships. The known type names are the DataTypes list plus the types of every cached
 * Domain diagram found for the resource. Each parameter can be reported for an empty type name,
 * for a type that fails isValidIdentifier, or for a type not in the known list. The undefined-type
 * message names the last cached Domain diagram when there is one and says "undefined" otherwise.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.DataTypes;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.domain.extras.Domain;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Parameter's type in the relationship element is not declared in the Domain
 * diagram.
 */
public class SR10_3 extends Rule {

	public void run(IFile res) {
		Schema goals = getFromCache(res);
		// Without a cached schema for this resource there is nothing to check, so no markers are
		// updated.
		if (goals == null) {
			return;
		}
		Schema dom = null;

		// Shared by all three loops; each parameter resets it to false before searching the type
		// list.
		boolean exist = true;
		// Copied into a new ArrayList so the domain types can be appended without changing the
		// list DataTypes returns.
		List<String> types = new ArrayList<String>(DataTypes.getTypes());
		for (IFile f : getDiagrams(res, DiagramType.DOMAIN)) {
			Schema s = getFromCache(f);
			if (s != null) {
				// Each cached domain diagram overwrites dom, so messages name the last one in the
				// order getDiagrams returns, while types gathers the names from all of them.
				dom = s;
				for (String t : new Domain(s).getTypes()) {
					types.add(t);
				}
			}
		}
		// dom may still be null here. The messages below choose their wording on that.
		// check parameter of goal
		for (ModelElement g : goals.getChildren(ModelElementType.GOAL)) {
			Goal goal = (Goal) g;
			for (Parameter p : goal.getParameters()) {
				exist = false;
				for (String dt : types) {
					// The empty-name and identifier checks sit inside the loop over types, so they
					// run on the first type entry and then break; they run only when the list has
					// at least one entry.
					if (p.getType().trim().length() == 0) {
						updateMarkers(res, false,
								"Each Paramter's type must be specified by a non-empty name");
						// Setting exist to true means the undefined-type check below is passed
						// true for this parameter, so only the empty-name message is raised as a
						// failure.
						exist = true;
						break;
					} else {
						if (!isValidIdentifier(p.getType().trim())) {
							updateMarkers(res, false, "The Type {"
									+ p.getType().trim() + "} of Parameter {"
									+ p.getName().trim() + "} in <<Goal>> ["
									+ g.getName() + "] " + getFormatMessage());
							exist = true;
							break;
						}

						// The match is exact after trimming the parameter's type: a type " Order "
						// matches a domain type "Order", while "order" does not.
						if (dt.compareTo(p.getType().trim()) == 0) {
							exist = true;

						}
					}
				}
				if (dom != null) {
					updateMarkers(res, exist, "The Type {" + p.getType().trim()
							+ "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "") + "in <<Goal>> element ["
									+ g.getName()
									+ "] is not defined in the {" + dom.getName()
									+ "}");
				} else
					updateMarkers(res, exist, "The Type {" + p.getType().trim()
							+ "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "") + "in <<Goal>> element ["
									+ g.getName() + "] is undefined");
			}
		}
		// check parameter of TriggerRelationship
		for (ModelElement g : goals.getChildren(ModelElementType.GOAL)) {
			// Only relationships returned by getSrcRelationships for this goal are taken here.
			for (Relationship rel : g
					.getSrcRelationships(RelationshipType.TRIGGERS)) {
				// Each TRIGGERS relationship is cast to TriggerRelationship to read its
				// parameters.
				for (Parameter p : ((TriggerRelationship) rel).getParameters()) {
					exist = false;
					for (String dt : types) {

						if (p.getType().trim().length() == 0) {
							updateMarkers(
									res,
									false,
									"Each Paramter's type must be specified by a non-empty name ");
							exist = true;
							break;
						} else {
							if (!isValidIdentifier(p.getType().trim())) {
								updateMarkers(res, false, "The Type {"
										+ p.getType().trim()
										+ "} of Parameter {"
										+ p.getName().trim()
										+ "} in <<Triggers>> relationship {"
										+ rel.getName() + "} "
										+ getFormatMessage()
										+ ". Refer to the <<Triggers>> " +
										"relationship between goals ["
										+ rel.getParent().getName() + "] and ["
										+ rel.getChild().getName() + "]");
								exist = true;
								break;
							}
							if (dt.compareTo(p.getType().trim()) == 0) {
								exist = true;
							}
						}
					}
					if (dom != null) {
						updateMarkers(res, exist, "The Type {"
								+ p.getType().trim() + "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "")
										+ "of Parameter {" + p.getName().trim()
										+ "} in <<Triggers>> relationship {"
										+ rel.getName()
										+ "} is not defined in the <<"
										+ dom.getName() + ">>");
					} else
						updateMarkers(res, exist, "The Type {"
								+ p.getType().trim() + "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "")
										+ "of Parameter {" + p.getName().trim()
										+ "} in the <<Triggers>> relationship {"
										+ rel.getName() + "} is undefined");

				}
			}
		}
		// check parameter for NegativeTriggerRelationship

		for (ModelElement g : goals.getChildren(ModelElementType.GOAL)) {
			for (Relationship rel : g
					.getSrcRelationships(RelationshipType.NEGATIVE_TRIGGERS)) {
				for (Parameter p : ((TriggerRelationship) rel).getParameters()) {
					exist = false;
					for (String dt : types) {
						if (p.getType().trim().length() == 0) {
							updateMarkers(res, false,
									"Each Paramter's type must be specified by a non-empty name");
							exist = true;
							break;
						} else {
							if (!isValidIdentifier(p.getType().trim())) {
								updateMarkers(res, false, "The Type {"
										+ p.getType().trim()
										+ "} of Parameter {"
										+ p.getName().trim()
										+ "} in <<Negative Triggers>> relationship {"
										+ rel.getName() + "} "
										+ getFormatMessage()
										+ ". Refer to the <<Negative Trigger>>" +
										" relationship between goals ["
										+ rel.getParent().getName() + "] and ["
										+ rel.getChild().getName() + "]");
								exist = true;
								break;
							}
							// Unlike the two loops above, a negative-trigger parameter also needs
							// isCollection to accept its collection value before its type counts
							// as found.
							if (dt.compareTo(p.getType().trim()) == 0
									&& isCollection(p.getCollection())) {
								exist = true;
							}
						}
					}
					if (dom != null)
						updateMarkers(res, exist, "The Type {"
								+ p.getType().trim() + "} " + (p.getCollection().length() > 0 ? "in Collection Type {" + p.getCollection() + "} " : "")
										+ "of Parameter {" + p.getName().trim()
										+ "} in <<Negative Trigger>> relationship {"
										+ rel.getName()
										+ "} is not defined in the <<"
										+ dom.getName() + ">>");
					else
						updateMarkers(res, exist, "Either the Type {"
								+ p.getType().trim() + "} " + "of Parameter {"
								+ p.getName().trim()
								+ "} in <<Negative Trigger>> relationship {"
								+ rel.getName() + "} is undefined");

				}
			}
		}

	}
}
