package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * <b> [SR3.1] PlanD_von_Req </b>
 * for each <<Plan>>, <<State>>, and <<Goal>> its name should comply with construction rules.
 * <li> if false then <<...>> should be specified using a non-empty string.</li>
 * <li> All entries of <<...>> should differ </li>
 * <li> Each <<...>> is specified once </li>
 */
public class SR3_1 extends Rule {

	/**
	 *    checks for compliance with rule SR3.1
	 */
	public void run(IFile res) {
		
//		-- declare and initialize definitions --:
		List<String> lstStates = new ArrayList<String>();
		List<String> lstPlans = new ArrayList<String>();
		List<String> lstGoals = new ArrayList<String>();
		// A null schema from the cache ends the check with no markers added, so an unparsed file
		// is never reported by this rule.
		Schema planDiagram = this.getFromCache(res);
        if (planDiagram == null) return;
        
//		-- result checking: for State --:
		
		// fill the temporary list
		for (ModelElement state: planDiagram.getChildren(ModelElement.ModelElementType.STATE)) {
			// A name of only whitespace counts as empty; it is reported and left out of the
			// duplicate and format checks below.
			if (state.getName().trim().length() == 0) {
				this.updateMarkers(res, false,"Each <<State>> element must be specified by a non-empty name");
			} else {
				// Names are stored trimmed, so "Idle" and " Idle " count as duplicates further
				// down.
				lstStates.add(state.getName().trim());
			}
		}
		
//		-- result checking: for Goal --:
		
		// fill the temporary list
		for (String goal : planDiagram.getPlanGoals()) {
			if (goal.trim().length() == 0) {
				this.updateMarkers(res, false,"Each <<Goal>> element must be specified by a non-empty name");
			} else {
				lstGoals.add(goal.trim());
			}
		}

//		-- result checking: for Plan --:
		
		if(planDiagram.getName().trim().length() == 0) {
				this.updateMarkers(res, false, "Each <<Plan>> element must be specified by a non-empty name");
		} else {
			// fill the temporary list
			lstPlans.add(planDiagram.getName());
		}
		
//		-- Bunched of Duplicates States, Goals, and Plans --:
		String objectName;
		// The sets drop exact repeats so the format check reports each distinct name once; they
		// must be filled before the while loops below empty the lists.
		Set<String> setStates = new HashSet<String>();
		setStates.addAll(lstStates);
		Set<String> setGoals = new HashSet<String>();
		setGoals.addAll(lstGoals);
		Set<String> setPlans = new HashSet<String>();
		setPlans.addAll(lstPlans);
		
//		-- check for bunches of duplicates: State --:
		while(!lstStates.isEmpty()){
			// Each pass removes the head and compares it with the rest, so a name that appears n
			// times gives n*(n-1)/2 duplicate markers, e.g. three equal names give three.
			objectName = lstStates.get(0);
			lstStates.remove(0);
			
			for(String otherName: lstStates){
			
				// Duplicates are matched ignoring case, while the sets above keep case, so "Idle"
				// and "idle" are one duplicate yet both get a format check.
				if(objectName.equalsIgnoreCase(otherName)){
					this.updateMarkers(res, false, "More than one <<State>> element is specified using the same field name [" + objectName + "]");
				}
			}	
		} // end while loop
	
//		-- check for bunches of duplicates: Goal --:
		while(!lstGoals.isEmpty()){
			objectName = lstGoals.get(0);
			lstGoals.remove(0);
			
			for(String otherName: lstGoals){
			
				if(objectName.equalsIgnoreCase(otherName)){
					this.updateMarkers(res, false, "More than one <<Goal>> element is specified using the same field name [" + objectName + "]");
				}
			}	
		} // end while loop
		
//		-- check for bunches of duplicates: Plan --:
		while(!lstPlans.isEmpty()){
			// The plan list holds at most the one schema name, so this loop never finds a
			// duplicate.
			objectName = lstPlans.get(0);
			lstPlans.remove(0);
			
			for(String otherName: lstPlans){
			
				if(objectName.equalsIgnoreCase(otherName)){
					this.updateMarkers(res, false, "More than one <<Plan>> element is specified using the same field name [" + objectName + "]");
				}
			}	
		} // end while loop
		
//		-- check for construction rules compliance: State --:
		Iterator<String> itrtr = setStates.iterator();
		while(itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!this.isValidIdentifier(objectName)) {
				this.updateMarkers(res, false, "<<State>> [" + objectName + "] " + this.getFormatMessage());
			}
		}// end while
		
//		-- check for construction rules compliance: Goal --:
		itrtr = setGoals.iterator();
		while(itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!this.isValidIdentifier(objectName)) {
				this.updateMarkers(res, false, "<<Goal>> [" + objectName + "] " + this.getFormatMessage());
			}
		}
		
//		-- check for construction rules compliance: Plan --:
		itrtr = setPlans.iterator();
		while(itrtr.hasNext()) {
			objectName = itrtr.next();
			if (!this.isValidIdentifier(objectName)) {
				this.updateMarkers(res, false, "<<Plan>> [" + objectName + "] " + this.getFormatMessage());
			}
		}
	}
}
