/*
 * Checks that each parameter declared on a goal in a cached goal diagram is available from that
 * goal's incoming relationships. For each goal a fresh Environment is filled from the parameters
 * of the parent goals of incoming AND and OR relationships and from the parameters carried by
 * incoming triggers and negative triggers. Each goal parameter is then looked up there by trimmed
 * name, collection and type, and the result goes to updateMarkers with a message naming the
 * parameter and goal.
 */
package edu.ellavo.cis.agenttool.validation.rules.goal;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Environment;
import edu.ellavo.cis.agenttool.validation.rules.plan.extras.Variable;

import org.eclipse.core.resources.IFile;

public class SR5_8 extends Rule {

	@Override
	public void run(IFile res) {
		boolean found = false;
		Environment env = null;

		Schema goalDiagram = getFromCache(res);
		if (goalDiagram == null)
			return;
		
		for (ModelElement goal: goalDiagram.getChildren(ModelElement.ModelElementType.GOAL)){			
			// A new Environment per goal keeps one goal's inherited parameters from satisfying
			// another goal's check.
			env = new Environment();
			
			//create environment of "and" parameters
			for (Relationship rela: goal.getDestRelationships(Relationship.RelationshipType.AND)){
				// The parent is cast to Goal, so AND/OR sources must be goals; a parameter is
				// added only when varExist does not already report the same name, collection and
				// type.
				for (Parameter par: ((Goal) rela.getParent()).getParameters())						
					if (!env.varExist(par.getName(), par.getCollection(), par.getType()))
							env.setVariable(new Variable(par.getName(), par.getCollection(), par.getType()));						
					
				}
			
			//create environment of "or" parameters
			for (Relationship relb: goal.getDestRelationships(Relationship.RelationshipType.OR)){
				for (Parameter par: ((Goal) relb.getParent()).getParameters())						
					if (!env.varExist(par.getName(), par.getCollection(), par.getType()))
						env.setVariable(new Variable(par.getName(), par.getCollection(), par.getType()));						
					
				}

			//create environment of "trigger" parameters
			for (Relationship relt: goal.getDestRelationships(Relationship.RelationshipType.TRIGGERS)){
				for (Parameter par: ((TriggerRelationship)relt).getParameters())						
					if (!env.varExist(par.getName(), par.getCollection(), par.getType()))
						env.setVariable(new Variable(par.getName(), par.getCollection(), par.getType()));						
					
				}
			
			//create environment of "negative trigger" parameters
			for (Relationship reln: goal.getDestRelationships(Relationship.RelationshipType.NEGATIVE_TRIGGERS)){
				for (Parameter par: ((TriggerRelationship)reln).getParameters())						
					if (!env.varExist(par.getName(), par.getCollection(), par.getType()))
						env.setVariable(new Variable(par.getName(), par.getCollection(), par.getType()));						
					
				}			

			if (env.getEnvironment().size() > 0) {
				if (((Goal) goal).getParameters().size() > 0)
					for (Parameter par: ((Goal) goal).getParameters()){ 					
						// The break leaves only the scan over variables, keeping found true for
						// this parameter. Example: a parent with order:Order and a goal with
						// order:Order and qty:int gives true for order and false for qty.
						for (Variable var: env.getEnvironment())
							if ((par.getName().trim().compareTo(var.getName().trim())) == 0)							
								if ((par.getCollection().trim().compareTo(var.getCollection().trim())) == 0)
									if ((par.getType().trim().compareTo(var.getType().trim())) == 0){
										found = true;
										break;
									}
						

						updateMarkers(res, found, "Parameter {"+par.getName()+"} of Type {"+par.getType()+"} "+
								(par.getCollection().length() > 0? "in Collection Type {"+par.getCollection()+"} " : "")
								+ "is specified in <<Goal Element>> ["+goal.getName()+"] but not in parent goal or incoming trigger/negative trigger parameter" );											
						// found is reset here so that a match for one parameter does not carry
						// over to the next.
						found = false;
					}
				} else {
					// With an empty environment no parameter can match, so each goal parameter is
					// passed to updateMarkers with found false.
					found = false;
					for (Parameter par: ((Goal) goal).getParameters()){
						updateMarkers(res, found, "Parameter {"+par.getName()+"} of Type {"+par.getType()+"} "+
							    (par.getCollection().length() > 0? "in Collection Type {"+par.getCollection()+"} " : "")
								+ "is specified in <<Goal Element>> ["+goal.getName()+"] but not in parent goal or incoming trigger/negative trigger parameter" );								
								
						}//par
					
				}
			
		}//goal
	}
}
