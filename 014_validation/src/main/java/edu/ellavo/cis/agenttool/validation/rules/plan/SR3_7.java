/*
 * Checks each message on the transitions of a plan diagram against the synchronous messages of the
 * protocol diagrams, marking the plan file wherever they disagree. It first finds the capability
 * whose PERFORMS link points to an element named like the plan, then gathers the agents that
 * POSSESS that capability, and turns every synchronous protocol relationship into a Message
 * record. Received and sent messages are then matched to those records by performative name. For
 * each matching record, the sender or receiver, the agent list and the parameter types are
 * compared, and each disagreement calls updateMarkers with false.
 */
package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.validation.rules.Rule;
import edu.ellavo.cis.agenttool.validation.rules.plan.messages.Message;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class SR3_7 extends Rule {
	
	public void run(IFile res) {
		Schema planDiagram = getFromCache(res);

		// Stays empty when no capability performs the plan, in which case the agent search below
		// compares possessed capability names against the empty string.
		String capability="";
		List<String> agents = new ArrayList<String>(), domainTypes = new ArrayList<String>();
		List<Message> msgList = new ArrayList<Message>();
		
		if (planDiagram == null) {
			// No Plan Diagram found to perform the rule
			return;
		}
		
		// *********************************************************************************************
		// *** For the current Plan Diagram, Obtain the Capability Model to compare with
		// *********************************************************************************************
		Schema c;
		for (IFile f : getDiagrams(res, DiagramType.CAPABILITY)) {
			c = getFromCache(f);
			
			if (c == null)
				continue;
			
			for(ModelElement e : c.getChildren(ModelElementType.CAPABILITY)) {
				for(Relationship r : e.getSrcRelationships(RelationshipType.PERFORMS)) {
					// No break follows a match, so when several capabilities across files perform
					// the plan, the one visited last is kept.
					if (r.getChild().getName().compareTo(planDiagram.getName())==0) {
						capability = e.getName();
					}
				}
			}
		}
		
		// *** For the obtained Capability Model, Get its Agents
		Schema a;
		for (IFile f : getDiagrams(res, DiagramType.AGENT)) {
			a = getFromCache(f);
			
			if (a == null)
				continue;
			
			for(ModelElement e : a.getChildren(ModelElementType.AGENT)) {
				for(Relationship r : e.getSrcRelationships(RelationshipType.POSSESSES)) {
					if (r.getChild().getName().compareTo(capability)==0) {
						// An agent that possesses the capability through more than one link, or in
						// more than one agent diagram, is listed once.
						if (!agents.contains(e.getName()))
							agents.add(e.getName());
					}
				}
			}					
		}
		
		// *** Get the Domain Model to review the parameters
		Schema d;
		for (IFile f : getDiagrams(res, DiagramType.DOMAIN)) {
			d = getFromCache(f);
		
			if (d == null)
				continue;
			
			for (ModelElement m : d.getChildren()) {
				if (!domainTypes.contains(m.getName()))
					domainTypes.add(m.getName());
			}
		}
		
		// *********************************************************************************************
		// *** Obtain the Messages and protocols from the Protocol Diagram
		// *********************************************************************************************
		Schema protocolDiagram;
		
		for (IFile f: getDiagrams(res, DiagramType.PROTOCOL)) {

			protocolDiagram = getFromCache(f);
			
			// A null schema skips only that file, so later protocol diagrams still contribute
			// records.
			if (protocolDiagram == null)
				continue;
			
			for(ModelElement e : protocolDiagram.getChildren()) {
				List<Relationship> messageList = new ArrayList();
				messageList = e.getSrcRelationships(RelationshipType.SYNCHRONOUS);
				
				for (Relationship m : messageList) {
					// The cast assumes every SYNCHRONOUS relationship is a ProtocolMessage; the
					// record takes the owning element's name, the relationship's name, its source
					// and target element names, and its parameters.
					Message msg = new Message(e.getName(), m.getName(), m.getParent().getName(), m.getChild().getName(), ((ProtocolMessage)m).getParameters());
					// List.contains uses Message.equals, so a record equal to one already gathered
					// is not added twice.
					if (!msgList.contains(msg))
						msgList.add(msg);
				}
			}
		}
		
		// *********************************************************************************************
		// *** Reviewing InputMessages
		// *********************************************************************************************
		for(ModelElement element : planDiagram.getChildren()) {
			//Reviewing Transitions
			for(Relationship rel : element.getSrcRelationships(RelationshipType.TRANSITION)) {
				Transition t = (Transition) rel;
				if (t.getRecvMsg()!=null) {
					//Bring all features from the Prftmtv
					String incomingName = t.getRecvMsg().getPerformative().getName();
					// For a received message, the transition's agent string is compared with the
					// protocol sender below.
					String incomingSndr = t.getRecvMsg().getAgents();
					List<Parameter> incomingPrmtr = t.getRecvMsg().getPerformative().getParameters();
					boolean message = false;
					// Every record with the same performative is checked, not just the first, so a
					// performative used in two protocols can raise markers from one even when the
					// other agrees.
					for (Message m : msgList) {
							// Both names are trimmed, so "inform " in the plan matches "inform" in
							// a protocol.
							if (m.getPrftmtv().trim().compareTo(incomingName.trim())==0) {
								message = true;
								if (m.getSndr().trim().compareTo(incomingSndr.trim())==0) {
									//Revisar receiver
									boolean agent = false;
									for (String agentName : agents) {
										// String.contains is a substring test, so a receiver
										// "BuyerAgent" is accepted for the agent "Buyer"; with an
										// empty agent list the flag stays false and the marker
										// below is raised for every record whose sender matched.
										if (m.getRcvr().contains(agentName)) {
											agent = true;
										}
									} //por cada agente
									if (!agent) {
										updateMarkers(res, false, "Receiver Agent [" +m.getRcvr() +"] is not" +
										 " specified in the Agent Class Diagram");
									}
									//Revisar parametros
									if (m.getPrmtr().size() == t.getRecvMsg().getPerformative().getParameters().size()) {
										// Types are compared by position only: with plan
										// parameters (String, int) and protocol parameters
										// (String, float), the loop flags the second parameter
										// whatever its name.
										for (int i=0; i<m.getPrmtr().size(); i++){
											if (incomingPrmtr.get(i).getType().compareTo(m.getPrmtr().get(i).getType()) != 0) {
												// *** Marker ***
												updateMarkers(res, false,
														"Inconsistent type declaration in the incoming message [" + incomingName +"]. " +
														"Please refer to parameter {" +incomingPrmtr.get(i).getName()+"}");
											}
										}
									}
									else{
										// *** Marker ***
										updateMarkers(res, false,
												"An incomplete set of parameters have " +
												"been declared in the outgoing message [" + incomingName+"]. " +
												"Please refer to protocol <<" + m.getPrtcl()+">>");
									}
								}
								else{
									// *** Marker ***									
									updateMarkers(res, false, 
											"Unspecified <<Receiver Agent>> [" +incomingSndr+ "] in message [" +
											m.getPrftmtv()+"]. Please refer to transition from <<State>> ["+ rel.getParent().getName()+"] to "+
											"<<State>> ["+rel.getChild().getName()+"]");
									
								}
							}
					} //end foreach (Message m : msgList)
					// Raised only when no record shared the performative name; sender, receiver
					// and parameter problems are reported above instead.
					if (!message) {
						// *** Marker ***		
						updateMarkers(res, false, 
								"Unspecified message [" + incomingName+ "]. Please refer to transition from <<State>> ["+ rel.getParent().getName()+"] to "+
						"<<State>> ["+rel.getChild().getName()+"]");
					}
				} //end if (rel)
			} //end foreach rel
		} //end foreach element
		// *********************************************************************************************
		// *** Reviewing OutputMessages
		// *********************************************************************************************
		for(ModelElement element : planDiagram.getChildren()) {
			//Reviewing Transitions
			for(Relationship rel : element.getSrcRelationships(RelationshipType.TRANSITION)) {
				Transition t = (Transition) rel;
				// This pass mirrors the received-message pass with the roles swapped: the
				// transition's agent string is matched against the protocol receiver, and the
				// protocol sender must contain a collected agent name.
				if (t.getSendMsg()!=null) {
					//Bring all features from the Prftmtv
					String outgoingName = t.getSendMsg().getPerformative().getName();
					String outgoingSndr = t.getSendMsg().getAgents();
					List<Parameter> outgoingPrmtr = t.getSendMsg().getPerformative().getParameters();
					//Check if the msg is the same
					boolean message = false;
					for (Message m : msgList) {
							if (m.getPrftmtv().trim().compareTo(outgoingName.trim())==0) {
								message = true;
								if (m.getRcvr().trim().compareTo(outgoingSndr.trim())==0) {
									//Revisar sender
									boolean agent = false;
									for (String agentName : agents) {
										if (m.getSndr().contains(agentName)) {
											agent = true;
										}
									} //por cada agente
									if (!agent) {
										updateMarkers(res, false, "<<Agent>> [" +m.getSndr() +">> is not" +
										 " defined in the Agent Class Diagram");
									}
									//Revisar parametros
									if (m.getPrmtr().size() == t.getSendMsg().getPerformative().getParameters().size()) {
										for (int i=0; i<m.getPrmtr().size(); i++){
											if (outgoingPrmtr.get(i).getType().compareTo(m.getPrmtr().get(i).getType()) != 0) {
												updateMarkers(res, false, "Inconsistent type declaration in the outgoing message <<" + 
														outgoingName +">>. Please refer to parameter <<" + outgoingPrmtr.get(i).getName()+">>");
											}
										}
									}
									else{
										updateMarkers(res, false,
												"An incomplete set of parameters have " +
												"been declared in the outgoing message [" + outgoingName+"]. " +
												"Please refer to protocol <<" + m.getPrtcl()+">>");
									}
								}
								else{
									updateMarkers(res, false,
											"Unspecified <<Sender Agent>> [" +outgoingSndr+"} in send message [" +
											outgoingName +"]. Please refer to transition from <<State>> ["+rel.getParent().getName()+"] to <<State>> "+
											"["+rel.getChild().getName()+"]");
								}
							}
					}
					if (!message) {
						updateMarkers(res, false,
								"Unspecified message <<" + outgoingName+">>. Please refer to transition from <<State>> ["+ rel.getParent().getName()+"] to "+
						"<<State>> ["+rel.getChild().getName()+"]");
					}
				}
			}
		}
		return;
	}
	
}
