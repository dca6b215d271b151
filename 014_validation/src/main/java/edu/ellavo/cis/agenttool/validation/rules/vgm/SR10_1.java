package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * <<Goal, Soft-goal>>: Specify a name field and parameter(s) for each goal and soft-goal element.<br>
 *        Parameters must be specified by the variable name and its type.<br>
 *        Each goal and soft-goal element is identified uniquely by (name) field.<br>
 */
public class SR10_1 extends Rule {
	public SR10_1() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void run(IFile res) {
		List<String> lstGoals = new ArrayList<String>();
		List<String> lstSGoals = new ArrayList<String>();
		List<String> lstParams = new ArrayList<String>(); //parameter
		String objectName;
		
		Schema goalDiagram = getFromCache(res);
		if(goalDiagram == null)
			return;
		// First ensure that all goals (soft goals) have non-empty names
		Iterator<ModelElement> itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			// Blank names are reported and left out of the later uniqueness and identifier checks.
			// The name is trimmed before it is stored, so "A " and "A" count as the same name.
			if (me.getName().trim().length() == 0) {
				updateMarkers(res, false, 
					"Each <<Goal>> element must be specified by a non-empty name");
				continue;
			}
			lstGoals.add(me.getName().trim());
		}		
		itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.SOFT_GOAL).iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			if (me.getName().trim().length() == 0) {
				updateMarkers(res, false, 
					"Each <<Soft-goal Element>> must be specified by a non-empty name");
				continue;
			}
			lstSGoals.add(me.getName().trim());
		}
				
		// The set mixes goal and soft-goal names so each distinct name is checked as an identifier
		// only once. Uniqueness below is still checked within each kind, not across the two kinds.
		Set<String> setGoals = new HashSet<String>();
		setGoals.addAll(lstGoals);
		setGoals.addAll(lstSGoals);

		//	make sure that all goals are identified uniquely by name field
		while (!lstGoals.isEmpty()) {
			objectName = lstGoals.get(0);
			lstGoals.remove(0);
			Iterator<String> iterator = lstGoals.iterator();
			while (iterator.hasNext()) {
				if (objectName.equalsIgnoreCase(iterator.next())) {
					updateMarkers(res, false, 
						"More than one <<Goal>> element is specified using the same field name {"+objectName+"}");
				}
			}
		}
		//	make sure that all soft-goals are identified uniquely by name field
		while (!lstSGoals.isEmpty()) {
			objectName = lstSGoals.get(0);
			lstSGoals.remove(0);
			Iterator<String> iterator = lstSGoals.iterator();
			while (iterator.hasNext()) {
				if (objectName.equalsIgnoreCase(iterator.next())) {
					updateMarkers(res, false, "More than one <<Soft-goal Element>> is specified using the same field name {" + objectName + "}");
				}
			}
		}
		// Now check that the name of each goal or soft-goal is a valid identifier
		Iterator<String> itrtr = setGoals.iterator();
		while (itrtr.hasNext()) {
			objectName = itrtr.next();
			if(!isValidIdentifier(objectName)) {
				updateMarkers(res, false, 
						"Goal/Soft-goal field name {"+objectName+"} "+getFormatMessage()); 
			}
		}
		// check for valid parameters
		itElemIter = goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)
				.iterator();
		while (itElemIter.hasNext()) {
			ModelElement me = itElemIter.next();
			lstParams.clear();
			for (Iterator<Parameter> plIter = ((Goal) me).getParameters()
					.iterator(); plIter.hasNext();) {
				// check for errors in each parameter
				final Parameter p = plIter.next();
				if (!isValidIdentifier(p.getName())) {
					updateMarkers(res, false,
							"Parameter {" + p.getName() + "} in <<Goal>> element ["
									+ me.getName() + "] " + getFormatMessage());
				} else if (lstParams.contains(p.getName())) {
					updateMarkers(res, false, "The Parameter {" + p.getName()
							+ "} in <<Goal>> element [" + me.getName()
							+ "] is duplicated");
				} else {
					lstParams.add(p.getName());
				}
				// The type is checked whether or not the name passed.
				if (!isValidIdentifier(p.getType())) {
					updateMarkers(res, false,
							"The Type {" + p.getType() + "} of Parameter {"
									+ p.getName() + "} in <<Goal>> element ["
									+ me.getName() + "] " + getFormatMessage());
				}
			}
		}
	}

}
