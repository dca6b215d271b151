/*
 * Checks the message details on each transition of a plan diagram and reports each problem through
 * updateMarkers with a false result. For every child element it takes the transition relationships
 * on its source side and treats the receive message and then the send message the same way. Blank
 * performative or agent names are reported, parameter names are collected while blank and repeated
 * ones are reported, and null parameter types are reported. The lists are cleared before each
 * message, so duplicates are found only within one message. The collected names are then put into
 * sets, so each distinct name is tested once with isValidIdentifier.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * <b> [SR3.3] PlanD_von_Nachricht </b>
 * for each transition the <<message informaton>> information elements should comply with construction rules. 
 * <ul><li> if false then the <<Performative>>, <<Sender Agent>>, <<Receiver Agent>>, and <<Parameter>> should be specified using a non-empty string</li>
 *     <li> All parameters should differ </li></ul>
 */
public class SR3_3 extends Rule {

	/**
	 *    checks for compliance with rule SR3.3
	 */
	public void run(IFile res) {

//		 declare and initialize definitions 
		List<String> lstPrfm = new ArrayList<String>();
		// Holds the agent string of the current message; like the performative list it holds at
		// most one entry, since both are cleared before each message.
		List<String> lstAgent = new ArrayList<String>();
		// Parameter names seen so far in the current message; contains compares case-sensitively,
		// so Id and id do not count as duplicates here.
		List<String> lstParam = new ArrayList<String>();
		// Types are added without a duplicate check, because several parameters may share a type;
		// the set built later removes the repeats.
		List<String> lstType = new ArrayList<String>();
		
		// A null schema ends the rule without writing any marker.
		Schema planDiagram = this.getFromCache(res);
		if (planDiagram == null) return;

		//-- Receive the <<messages>> for all Transitions/Rule: --:
		for(ModelElement element : planDiagram.getChildren()) {
			for(Relationship rel: element.getSrcRelationships(Relationship.RelationshipType.TRANSITION)) {
				// The cast relies on relationships of type TRANSITION being Transition objects;
				// each transition is reached through the source-side list of its element.
				Transition trns = (Transition)rel;
				// Cleared for each transition so that names from one transition are never compared
				// with those of the next.
				lstPrfm.clear();
				lstAgent.clear();
				lstParam.clear();
				lstType.clear();
				
//				-- fill the temporary lists with ReceiveMsg informations elements --:
				if(trns.getRecvMsg() != null) {
					// The name is trimmed only for the blank test; the untrimmed name is what gets
					// stored and later validated.
					if(trns.getRecvMsg().getPerformative().getName().trim().length() == 0) {
						this.updateMarkers(res, false, "Each {Performative} must be specified by a non-empty objectName. Please" +
								" refer to transition from <<State>> [" +
								rel.getParent().getName() + "] to <<State>> [" +
								rel.getChild().getName() + "]" );
					} else if(!lstPrfm.contains(trns.getRecvMsg().getPerformative().getName())) {					
						// The list was cleared just before, so this contains test always passes
						// and the performative is added.
						lstPrfm.add(trns.getRecvMsg().getPerformative().getName());
					}
					
					// The whole agents string is tested and later validated as one name.
					if(trns.getRecvMsg().getAgents().trim().length() == 0) {
						this.updateMarkers(res, false, "Each {Receiver Agent} must be specified by a non-empty objectName. Please " +
								"refer to transition from <<State>> [" +
								rel.getParent().getName() + "] to <<State>> [" +
								rel.getChild().getName() + "]" );
					} else if(!lstAgent.contains(trns.getRecvMsg().getAgents())) {					
						lstAgent.add(trns.getRecvMsg().getAgents());
					}
					
					// -- get all <<parameters>>s --:
					for(Parameter par : trns.getRecvMsg().getPerformative().getParameters()) {
					
						
						// Example: parameters id:int, id:String and name:int add id, report the
						// second id as duplicated, and then add name.
						if(par.getName().trim().length() == 0) {
							this.updateMarkers(res, false, "Each {Parameter} must be specified by a non-empty objectName. Please" +
									" refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						} else if(lstParam.contains(par.getName())) {
							this.updateMarkers(res, false, "Parameter {" + par.getName() + "} in transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "] is duplicated");
						} else {
							// fill temporary list
							lstParam.add(par.getName());
						}
						
						// The type is checked even when the name was blank or duplicated, so one
						// parameter can produce two markers.
						if(par.getType() == null) {
							this.updateMarkers(res, false, "Each type must be specified by a non-empty objectName. Please " +
									"refer to parameter {" + par.getName() + "} in transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						} else {
							// fill temporary list
							lstType.add(par.getType());
						}
							
					}
					
//					-- Bunched of Duplicates --:
					String objectName;
					// Sets collapse repeats; for example the types int, String and int become
					// {int, String}, and int is validated once.
					Set<String> setPrfm = new HashSet<String>();
					setPrfm.addAll(lstPrfm);
					Set<String> setAgent = new HashSet<String>();
					setAgent.addAll(lstAgent);
					Set<String> setParam = new HashSet<String>();
					setParam.addAll(lstParam);
					Set<String> setType = new HashSet<String>();
					setType.addAll(lstType);
					
//					-- check for construction rules compliance: Performative --:
					Iterator<String> itrtr = setPrfm.iterator();
					// A HashSet has no fixed iteration order, so markers for several bad names may
					// be written in any order.
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Performative [" + objectName + "] " + this.getFormatMessage() +
									". Please refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						}
					}
					
//					-- check for construction rules compliance: Receiver Agent --:
					itrtr = setAgent.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "<<Receiver Agent>> [" + objectName + "] " + this.getFormatMessage() +
									". Please refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						}
					}
					
//					-- check for construction rules compliance: Parameter --:
					itrtr = setParam.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							// Unlike the performative and agent messages, the parameter and type
							// messages do not name the transition.
							this.updateMarkers(res, false, "Parameter [" + objectName + "] " + this.getFormatMessage());
						}
					}
					
//					-- check for construction rules compliance: Type --:
					itrtr = setType.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Type [" + objectName + "] " + this.getFormatMessage());
						}
					}
				}

//				-- fill the temporary lists with SendMsg Elements --:
				
				lstPrfm.clear();
				// Cleared again so the send message is checked on its own; a parameter name used
				// in both messages is not reported as a duplicate.
				lstAgent.clear();
				lstParam.clear();
				lstType.clear();
				// Mirrors the receive-message block; only the wording of the messages and the
				// brackets around names differ.
				if(trns.getSendMsg() != null) {
					if(trns.getSendMsg().getPerformative().getName().trim().length() == 0) {
						this.updateMarkers(res, false, "Each <<Performative>> must be specified by a non-empty objectName. Please" +
								" refer to transition from <<State>> [" +
								rel.getParent().getName() + "] to <<State>> [" +
								rel.getChild().getName() + "]" );
					} else if(!lstPrfm.contains(trns.getSendMsg().getPerformative().getName())) {					
						lstPrfm.add(trns.getSendMsg().getPerformative().getName());
					}
					
					if(trns.getSendMsg().getAgents().trim().length() == 0) {
						this.updateMarkers(res, false, "Each <<Sender Agent>> must be specified by a non-empty objectName. Please " +
								"refer to transition from <<State>> [" +
								rel.getParent().getName() + "] to <<State>> [" +
								rel.getChild().getName() + "]" );
					} else if(!lstAgent.contains(trns.getSendMsg().getAgents())) {					
						lstAgent.add(trns.getSendMsg().getAgents());
					}
					
					// -- get all <<parameters>>s --:
					for(Parameter par : trns.getSendMsg().getPerformative().getParameters()) {
					
						
						if(par.getName().trim().length() == 0) {
							this.updateMarkers(res, false, "Each <<Parameter>> must be specified by a non-empty objectName. Please" +
									" refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						} else if(lstParam.contains(par.getName())) {
							this.updateMarkers(res, false, "Parameter {" + par.getName() + "} in transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "] is duplicated");
						} else {
							// fill temporary list
							lstParam.add(par.getName());
						}
						
						if(par.getType() == null) {
							this.updateMarkers(res, false, "Each <<Type>> must be specified by a non-empty objectName. Please " +
									"refer to parameter {" + par.getName() + "} in transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						} else {
							// fill temporary list
							lstType.add(par.getType());
						}
							
					}
					
//					-- Bunched of Duplicates --:
					String objectName;
					Set<String> setPrfm = new HashSet<String>();
					setPrfm.addAll(lstPrfm);
					Set<String> setAgent = new HashSet<String>();
					setAgent.addAll(lstAgent);
					Set<String> setParam = new HashSet<String>();
					setParam.addAll(lstParam);
					Set<String> setType = new HashSet<String>();
					setType.addAll(lstType);
					
//					-- check for construction rules compliance: Performative --:
					Iterator<String> itrtr = setPrfm.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Performative {" + objectName + "} " + this.getFormatMessage() +
									". Please refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]");
						}
					}
					
//					-- check for construction rules compliance: Sender Agent --:
					itrtr = setAgent.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "<<Receiver Agent>> [" + objectName + "] " + this.getFormatMessage() +
									". Please refer to transition from <<State>> [" +
									rel.getParent().getName() + "] to <<State>> [" +
									rel.getChild().getName() + "]" );
						}
					}
					
//					-- check for construction rules compliance: Parameter --:
					itrtr = setParam.iterator();
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Parameter {" + objectName + "} " + this.getFormatMessage());
						}
					}
					
//					-- check for construction rules compliance: Type --:
					itrtr = setType.iterator();
					// This is the last check for the transition; the outer loops then move on to
					// the next transition.
					while(itrtr.hasNext()) {
						objectName = itrtr.next();
						if (!this.isValidIdentifier(objectName)) {
							this.updateMarkers(res, false, "Type {" + objectName + "} " + this.getFormatMessage());
						}
					}
				}
				
			}
		}
	}
	
}
