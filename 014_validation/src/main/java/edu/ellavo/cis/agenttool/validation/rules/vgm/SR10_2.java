/*
 * Validates trigger and negative-trigger relationships in the cached goal diagram. It walks the
 * relationships leaving each goal four times: twice to gather the trimmed, non-blank names of
 * TRIGGERS and NEGATIVE_TRIGGERS links while reporting blank ones, then once per kind to check
 * each link's parameters. The gathered names are merged into one set and each is checked as an
 * identifier. Each problem found is passed to updateMarkers with false, so the run goes on and can
 * report many problems for one diagram.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * <<Trigger, Negative Trigger>>: Specify a trigger name field and parameter(s) for each Trigger and Negative Trigger element.<br>
 *        Parameters must be specified by the variable name and its type.<br>
 */
public class SR10_2 extends Rule {
	public SR10_2() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		List<String> lstTrig = new ArrayList<String>();
		List<String> lstNTrig = new ArrayList<String>();
		List<String> lstParams = new ArrayList<String>(); //parameter
		String objectName;
		
		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		// First ensure that all triggers have non-empty names
		Iterator<ModelElement> itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			for (Iterator<Relationship> relIter = me.getSrcRelationships(Relationship.RelationshipType.TRIGGERS).iterator(); relIter.hasNext();) {
				final Relationship rel = relIter.next();
				// A name made only of spaces counts as blank; such a trigger is reported with both
				// goal names and kept out of the name list, so it is not checked again as an
				// identifier.
				if (rel.getName().trim().length() == 0) {
					updateMarkers(res, false, "Each <<Trigger Element>> must be specified by a non-empty name. Refer to the <<Triggers>> relationship between goals [" 
							+ rel.getParent().getName() + "] and [" + rel.getChild().getName() + "]");
					continue;
				}
				lstTrig.add(rel.getName().trim());
			}
		}	
		// A second pass over the goals gathers negative trigger names under the same blank-name
		// rule.
		itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			for (Iterator<Relationship> relIter = me.getSrcRelationships(Relationship.RelationshipType.NEGATIVE_TRIGGERS)
					.iterator(); relIter.hasNext();) {
				final Relationship rel = relIter.next();
				if (rel.getName().trim().length() == 0) {
					updateMarkers(res, false, "Each << Negative Trigger Element>> must be specified by a non-empty name. Refer to the <<Negative Trigger>> relationship between goals ["
							+ rel.getParent().getName() + "] and ["
							+ rel.getChild().getName() + "]");
							continue;
				}
				// Names are stored trimmed, so " go " is later checked as "go".
				lstNTrig.add(rel.getName().trim());
			}
		}	
				
		// The set merges both kinds, so a name used by two triggers, or by a trigger and a
		// negative trigger, is checked and reported only once below.
		Set<String> setTrigs = new HashSet<String>();
		setTrigs.addAll(lstTrig);
		setTrigs.addAll(lstNTrig);

		// Now check that the name of each trigger or negative trigger is a valid identifier
		Iterator<String> itrtr = setTrigs.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, 
						"Trigger/Negative Trigger field name {"+objectName+"} "+getFormatMessage()); 
			}
		}
		// check for errors in parameters
		itElemIter = goalDiagram.getChildren(
				ModelElement.ModelElementType.GOAL)
				.iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			for (Iterator<Relationship> relIter = me.getSrcRelationships(
					Relationship.RelationshipType.TRIGGERS).iterator(); relIter
					.hasNext();) {
				final Relationship rel = relIter.next();
				// Cleared for each relationship, so duplicate detection only compares parameters
				// within one trigger; the same parameter name on two different triggers is
				// allowed.
				lstParams.clear();
				// The cast relies on every TRIGGERS relationship returned for a goal being a
				// TriggerRelationship.
				for (Iterator<Parameter> plIter = ((TriggerRelationship)rel)
						.getParameters().iterator(); plIter.hasNext();) {
					// check for errors in each parameter
					final Parameter p = plIter.next();
					// An invalid name is reported and not recorded, so a repeat of it is reported
					// as invalid again rather than as a duplicate; only valid names reach the
					// duplicate check, which compares with equals and is therefore case-sensitive.
					if (!isValidIdentifier(p.getName())) {
						updateMarkers(res, false, "Parameter {" + p.getName()
								+ "} in <<Triggers>> relationship {"
								+ rel.getName() + "} " + getFormatMessage()
								+ ". Refer to the <<Triggers>> relationship between goals ["
								+ rel.getParent().getName() + "] and ["
								+ rel.getChild().getName() + "]");
					} else if (lstParams.contains(p.getName())) {
								updateMarkers(res, false, "Parameter {"
										+ p.getName()
										+ "} in <<Triggers>> relationship {"
										+ rel.getName()
										+ "} is duplicated. Refer to the <<Triggers>> relationship between goals ["
										+ rel.getParent().getName() + "] and ["
										+ rel.getChild().getName() + "]");
								}
								else {
										lstParams.add(p.getName());
									}
									// The type is checked for every parameter, even one already
									// reported for its name, so a single parameter can yield two
									// markers.
									if (!isValidIdentifier(p.getType())) {
										updateMarkers(res, false, "The Type {"
												+ p.getType()
												+ "} of Parameter {"
												+ p.getName()
												+ "} in <<Triggers>> relationship {"
												+ rel.getName() + "} "
												+ getFormatMessage()
												+ ". Refer to the <<Triggers>> relationship between goals ["
												+ rel.getParent().getName() + "] and ["
												+ rel.getChild().getName() + "]");
									}

				}

			}
		}
		// check for errors in parameters
		itElemIter = goalDiagram.getChildren(
				ModelElement.ModelElementType.GOAL)
				.iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			for (Iterator<Relationship> relIter = me.getSrcRelationships(
					Relationship.RelationshipType.NEGATIVE_TRIGGERS).iterator(); relIter
					.hasNext();) {
				final Relationship rel = relIter.next();
				// Same per-relationship reset as for triggers: duplicates are sought only among
				// the parameters of this negative trigger.
				lstParams.clear();

				for (Iterator<Parameter> plIter = ((TriggerRelationship)rel)
						.getParameters().iterator(); plIter.hasNext();) {
					// check for errors in each parameter
					final Parameter p = plIter.next();
					// Mirrors the trigger check: invalid names are reported but not recorded, and
					// valid repeats within this relationship are reported as duplicated.
					if (!isValidIdentifier(p.getName())) {
						updateMarkers(res, false,
								"Parameter {"
										+ p.getName()
										+ "} in <<Negative Trigger>> relationship {"
										+ rel.getName()
										+ "} "
										+ getFormatMessage()
										+ ". Refer to the <Negative Trigger>> relationship between goals ["
										+ rel.getParent().getName() + "] and ["
										+ rel.getChild().getName() + "]");
					} else if (lstParams.contains(p.getName())) {
						updateMarkers(res, false, "Parameter {" + p.getName()
								+ "} in <<Negative Trigger>> relationship {"
								+ rel.getName()
								+ "} is duplicated. Refer to the <<Negative Trigger>> relationship between goals ["
								+ rel.getParent().getName() + "] and ["
								+ rel.getChild().getName() + "]");
					} else {
						lstParams.add(p.getName());
					}
					// Parameter types are checked independently of the name checks above.
					if (!isValidIdentifier(p.getType())) {
						updateMarkers(res, false, "The Type {" + p.getType()
								+ "} of Parameter {"
								+ p.getName()
								+ "} in <<Negative Trigger>> relationship {"
								+ rel.getName() + "} " + getFormatMessage()
								+ ". Refer to the <<Negative Triggers>> relationship between goals ["
								+ rel.getParent().getName() + "] and ["
								+ rel.getChild().getName() + "]");
					}
				}
			}
		}

	}

}
