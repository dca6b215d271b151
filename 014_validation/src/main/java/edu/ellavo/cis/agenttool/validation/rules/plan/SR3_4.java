/*
 * Checks the agent named in each transition's send message against the protocol and agent diagrams
 * that getDiagrams returns for the same file. A first pass searches every protocol diagram for a
 * relationship whose parent has the agent's name, once an agent-class parent has been seen, and
 * reports through updateMarkers with the found flag. A second pass collects role-class parents in
 * the protocol diagrams and searches the agent diagrams for a PLAYS link from that agent to a role
 * with the matching name.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * <b> [SR3.4] PlDiag_C </b>
 * each <<Agent>> name used in PlanD must be specified in a Protocol Diagram, and the <<Agent>>
 * must play the <<Role>> it is connected to there, as given in an Agent Diagram.
 */
public class SR3_4 extends Rule{
	public void run(IFile res){
		Schema planDiagram=this.getFromCache(res);
		// Reassigned for each transition before use; transitions without a send message are
		// skipped in both passes.
		String agentName=null;

		if(planDiagram==null) return;
		
		for(ModelElement element: planDiagram.getChildren()){
			// found and agent_class are set per transition, so each transition's agent is
			// searched for on its own.
			for(Relationship rel : element.getDestRelationships(Relationship.RelationshipType.TRANSITION)){
				boolean found = false;
				boolean agent_class = false;
				Transition transition = (Transition)rel;
				if(transition.getSendMsg()!=null){
					agentName=transition.getSendMsg().getAgents().toString();
					
					// check Protocol diagram
					for(IFile resource : getDiagrams(res, Schema.DiagramType.PROTOCOL)){
						if ( found == false){
							Schema protocolDiagram = this.getFromCache(resource);
							if (protocolDiagram == null) continue;
							
							// Breaking to this label leaves the scan of the current protocol
							// diagram, and the found test on the outer loop then skips the
							// remaining diagrams.
							toploop:
							for (ModelElement model : protocolDiagram.getChildren()){
								if (found == false){
									List<Relationship> messageList = model.getSrcRelationships();
									// Relationships from both the source and the destination lists
									// are searched, and only their parent ends are compared.
									messageList.addAll(model.getDestRelationships());
									
									for (Relationship message : messageList){
										if (message.getParent().getType().compareTo(ModelElement.ModelElementType.AGENT_CLASS) == 0) agent_class = true;
										if (agent_class && agentName.trim().equals(message.getParent().getName().toString().trim())) {
											found = true;
											break toploop;
										}
									}
									
								} else break toploop;
							}
						}
					}
					
					// found is passed as the outcome flag, in the position where the other rules
					// pass false for a violation.
					this.updateMarkers(res, found, "<<Agent>> [" + agentName 
							+ "] is not specified in a Protocol Diagram. Please " +
							"refer to transition from <<State>> [" +
							rel.getParent().getName() + "] to <<State>> [" +
							rel.getChild().getName() + "]" );
				} else continue;
			}
		}
		
		
		for(ModelElement element: planDiagram.getChildren()){
			for(Relationship rel : element.getDestRelationships(Relationship.RelationshipType.TRANSITION)){
				boolean found = false;
				boolean role_class = false;
				Transition transition = (Transition)rel;
				if(transition.getSendMsg()!=null){
					agentName=transition.getSendMsg().getAgents().toString();
					// Keeps the name of the last role-class parent that was met; it stays null
					// when none is met.
					String roleName = null;
					
					// check Protocol diagram
					for(IFile resource : getDiagrams(res, Schema.DiagramType.PROTOCOL)){
						if ( found == false){
							Schema protocolDiagram = this.getFromCache(resource);
							if (protocolDiagram == null) continue;
							
							for (ModelElement model : protocolDiagram.getChildren()){
								if (found == false){
									List<Relationship> messageList = model.getSrcRelationships();
									for (Relationship message : messageList) {
										if (message.getParent().getType().compareTo(ModelElement.ModelElementType.ROLE_CLASS) == 0) {
											roleName = message.getParent().getName().trim();
											role_class = true;
										}
										if (role_class) {
											// check that the transition's agent plays this role
											for(IFile agentFile : getDiagrams(res, Schema.DiagramType.AGENT)){
												Schema agentDiagram = this.getFromCache(agentFile);
												if (agentDiagram == null) continue;
												
												for (ModelElement agent : agentDiagram.getChildren(ModelElement.ModelElementType.AGENT)){
													for (Relationship role : agent.getSrcRelationships(Relationship.RelationshipType.PLAYS)){
														if ((role.getChild().getName().trim().equals(message.getParent().getName().trim())) &&
																agent.getName().trim().equals(agentName.trim())) {
															found = true;
															// This break leaves only the PLAYS loop; the other
															// loops keep running, but found stays true.
															break;
														}
													}
												
												}
											}
										}
									}
								}
							}
						}
					}
					
					// Example: if no protocol relationship has a role-class parent, roleName stays
					// null and the transition gets no role marker at all.
					if (roleName != null){
						this.updateMarkers(res, found, "<<Agent>> [" + agentName 
								+ "] does not play <<Role>> [" + roleName + "] in a Protocol Diagram. Please " +
										"refer to transition from <<State>> [" +
										rel.getParent().getName() + "] to <<State>> [" +
										rel.getChild().getName() + "]" );
					}
				}
			}
		}
	}
}
