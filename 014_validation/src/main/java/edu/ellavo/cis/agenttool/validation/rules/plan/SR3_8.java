/*
 * Checks that every parameter used in a plan diagram has a type named in the domain diagrams and,
 * for action and sent-message parameters, that a variable of that name and type was introduced
 * earlier in the plan. Domain element names and capability methods are gathered first. States are
 * then visited in the order getChildren returns them, filling one Environment as they go.
 * Parameters of received messages and the results of actions declare variables, while action
 * parameters and sent-message parameters must already be declared. A variable introduced only in a
 * later state is therefore not seen by an earlier one.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Environment;
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Variable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

public class SR3_8 extends Rule {
	
	public void run(IFile res) {
		Schema c, d;
		Schema planDiagram = getFromCache(res);
		Environment env = new Environment();
		List<String> domainTypes = new ArrayList<String>();
		List<Method> methodTypes = new ArrayList<Method>();
		
		if (planDiagram == null) {
			// No Plan Diagram found to perform the rule
			return;
		}
		
		
		// *********************************************************************************************
		// *** Obtain the Domain diagrams to get the primitive types
		// *********************************************************************************************
		for (IFile f : getDiagrams(res, DiagramType.DOMAIN)) {
			d = getFromCache(f);
			
			if (d == null)
				continue;
			
			for (ModelElement m : d.getChildren()) {
				if (!domainTypes.contains(m.getName()))
					domainTypes.add(m.getName());
			}
		}
		// The set holds the same names as the list and serves the membership tests below.
		Set<String> setDom = new HashSet<String>();
		setDom.addAll(domainTypes);
		
		// *********************************************************************************************
		// *** Obtain the type returned by the actions of the Capability Diagram
		// *********************************************************************************************
		for (IFile f : getDiagrams(res, DiagramType.CAPABILITY)) {
			c = getFromCache(f);
			
			if (c == null)
				continue;
			for (ModelElement m : c.getChildren(ModelElementType.ACTION)) {
				for (Method n : ((CapabilityAction)m).getMethods()) {
					// Deduplication here relies on Method.equals.
					if (!methodTypes.contains(n))
						methodTypes.add(n);
				}
			}
		}
				
		// ****** DESCRIBING ALL REQUIRED VARIABLES FROM THE PLAN DIAGRAM	
		for(ModelElement e : planDiagram.getChildren(ModelElementType.STATE)) {
			//Reviewing Transitions	
			//Input Messages
			for (Relationship rel : e.getDestRelationships(RelationshipType.TRANSITION)) {
				// Destination relationships are the transitions arriving at this state, so
				// received parameters are declared before the state's actions are checked.
				if (((Transition)rel).getRecvMsg() != null) {
					// Name and type must be declared into the Domain Model
					for (Parameter par : ((Transition)rel).getRecvMsg().getPerformative().getParameters()) {
						if (setDom.contains(par.getType())) {
							if (!env.varExist(par.getName(), par.getType())) {
								env.setVariable(new Variable(par.getName(), par.getType()));
							}
						}
						else {
							// A parameter whose type is outside the domain model is reported here
							// and never declared.
							updateMarkers(res, false, "Type {"+par.getType()+"} of parameter {"+par.getName()+"} in message ["+
									((Transition)rel).getRecvMsg().getPerformative().getName()+
									"] is not specified in the Domain Model");
						}		
					}
				}
			}
			// ACTIONS
			if (((State)e).getActions().size()>0) {
				// Actions are visited in order, so a result declared by one action is in scope for
				// the parameters of the actions after it in the same state, but not for those
				// before it.
				for (Action a : ((State)e).getActions()) {
					//Parameters
					for (Parameter par : a.getParameters()) {
						if (setDom.contains(par.getType())) {
							//VERIFICAR ESTO
							if (!env.varExist(par.getName(), par.getType())) {
								updateMarkers(res, false,"Parameter {"+par.getName()+"} of type {"+par.getType()+
									") in <<Action>> ["+a.getName()+"} in <<State>> ["+((State)e).getName()+
									"] is not specified in the <<Scope>> of the current Plan Model");
					
							}								
						}
						else {
							updateMarkers(res, false,"Type {"+par.getType()+
								"} of parameter {"+par.getName()+"} in <<Action>> {"+a.getName()+
								"} in <<State>> ["+((State)e).getName()+"] is not specified in the Domain Model");
						}	
					}
					//Result
					for (Method m : methodTypes) {
							// Every method with the same trimmed name is applied, so two
							// capability methods sharing a name can declare the result under two
							// types.
							if (m.getName().trim().compareTo(a.getName().trim())==0) {
								if (setDom.contains(m.getType())) {
									if (!env.varExist(a.getResult(), m.getType())) {
										// The action's result text becomes the variable name,
										// typed by the matching method's return type.
										env.setVariable(new Variable(a.getResult(), m.getType()));
									}	
								}
								else {
									updateMarkers(res, false,"Type {"+m.getType()+"} in <<Action>> ["+a.getName()+
									"] in <<State>> ["+((State)e).getName()+"] is not specified in the Domain Model");
								}
							}
					}
				}
			}			
			//Output Messages
			for (Relationship rel : e.getSrcRelationships(RelationshipType.TRANSITION)) {
				// Source relationships are the transitions leaving this state; their sent
				// parameters are checked after all of the state's declarations, so a result
				// produced in this state can be sent on the way out.
				if (((Transition)rel).getSendMsg()!= null) {
					// Name and type must be declared into the Domain Model
					for (Parameter par : ((Transition)rel).getSendMsg().getPerformative().getParameters()) {
						if (setDom.contains(par.getType())) {
							//VERIFICAR ESTO
							if (!env.varExist(par.getName(), par.getType())) {
								updateMarkers(res, false,"Parameter {"+par.getName()+"} of type {"+par.getType()+
									"} in message [" + ((Transition)rel).getSendMsg().getPerformative().getName()+
									"] is not specified in the environment");
							}
						}
						else {
							updateMarkers(res, false,"Type {"+par.getType()+"} of parameter {"+par.getName()+
									"} in message [" + ((Transition)rel).getSendMsg().getPerformative().getName()+
									"] is not specified in the Domain Model");
						}	
					}
				}
			}
		}
	}

}
