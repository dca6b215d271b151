package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * <b> [SR3.2] PlanD_von_Action </b>
 * for each <<Action>>, {Result}, {Parameter}, and {Type} its name should comply with construction rules.
 * <ul><li> if false then <<...>> should be specified using a non-empty string.</li>
 *     <li> All entries of <<...>>s ({...}s) of the same <<State>> should differ </li></ul>
 */
public class SR3_2 extends Rule {

	/**
	 *    checks for compliance with rule SR3.2
	 */
	public void run(IFile res) {

		// The lists are reused for every state and cleared at its start, so duplicates are only
		// looked for within one state.
		List<ModelElement> states = new ArrayList<ModelElement>();
		List<String> lstResult = new ArrayList<String>();
		List<String> lstMethod = new ArrayList<String>();
		List<String> lstParam = new ArrayList<String>();
		List<String> lstType = new ArrayList<String>();

		
		Schema planDiagram = this.getFromCache(res);
        if (planDiagram == null) return;

        // get all <<State>>s
        states = planDiagram.getChildren(ModelElement.ModelElementType.STATE);
        
//		-- go through all <<State>>s --:
		if(!states.isEmpty()) {
			for(ModelElement state: states) {
				lstResult.clear();
				lstMethod.clear();
				lstParam.clear();
				lstType.clear();
//				-- go through all <<Action>>s --:
				for(Action action : ((State)state).getActions()) {
					int resultStart = lstResult.size();
					int methodStart = lstMethod.size();
					int paramStart = lstParam.size();
					int typeStart = lstType.size();
					
					// fill temporary list 
					if(action.getResult() != null) {
						// A null result is skipped silently; an empty string is still added and
						// goes to the format check.
						lstResult.add(action.getResult());
					}
					if(action.getName() != null) {
						// The method list is filled with the action name; duplicates within a
						// state are reported here.
						if(lstMethod.contains(action.getName())) {
							this.updateMarkers(res, false, "Action [" + action.getName() + "] in state [" + state.getName() + "] is duplicated"  );
						} else {
							lstMethod.add(action.getName());
						}
					} else {
						this.updateMarkers(res, false, "Each <<Action>> element must be specified by a non-empty name. Please refer to state [" + state.getName() + "]" );
					}
										
//					-- go through all {Parameter}s
					for(Parameter par: action.getParameters()) {
						
						if(par.getName() == null) {
							this.updateMarkers(res, false, "Each {Parameter} element must be specified by a non-empty name. Please refer to action [" + action.getName() + "] in state [" + state.getName() + "]"  );
						} else if(lstParam.contains(par.getName()) ) {
							this.updateMarkers(res, false, "Parameter {" + par.getName() + "} in action [" + action.getName() + "] is duplicated"  );
						} else {
							lstParam.add(par.getName());
						}
						
//						-- get all {Type}s 
						if(par.getType() == null) {
							this.updateMarkers(res, false, "Each {Type} must be specified by a non-empty name. Please refer to" + 
									" parameter {" + par.getName() 
									+ "} action [" + action.getName() + "] in state ["
									+ state.getName() + "]" );
						} else {
							// fill temporary list
							lstType.add(par.getType());
						}
						
					}
					
					// -- Bunched of Duplicates --:
					String objectName;
					// These sets hold only the entries added for the current action, so each
					// name is checked once and blamed on its own action.
					Set<String> setResult = new HashSet<String>();
					setResult.addAll(lstResult.subList(resultStart, lstResult.size()));
					Set<String> setMethod = new HashSet<String>();
					setMethod.addAll(lstMethod.subList(methodStart, lstMethod.size()));
					Set<String> setParam = new HashSet<String>();
					setParam.addAll(lstParam.subList(paramStart, lstParam.size()));
					Set<String> setType = new HashSet<String>();
					setType.addAll(lstType.subList(typeStart, lstType.size()));
					
					// -- check for construction rules compliance: Result --:
					Iterator<String> itrtr = setResult.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Result {" + objectName + "} " + this.getFormatMessage() + ". Please refer to action [" + action.getName() + "] in state [" + state.getName() + "]");
						}
					} // end while
					
					// -- check for construction rules compliance: Action --:
					itrtr = setMethod.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Action [" + objectName + "] " + this.getFormatMessage() + ". Please refer to state [" + state.getName() + "]");
						}
					}
					
					// -- check for construction rules compliance: Parameter --:
					itrtr = setParam.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Parameter {" + objectName + "} " + this.getFormatMessage() + ". Please refer to action [" + action.getName() + "] in state [" + state.getName() + "]");
						}
					}
					
					// -- check for construction rules compliance: Type --:
					itrtr = setType.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Type {" + objectName + "} " + this.getFormatMessage() + ". Please refer to action [" + action.getName() + "] in state [" + state.getName() + "]" );
						}
					}
				}
			}	

		}

	}	
}
