package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Checks that every message sent or received on a plan transition has a matching message name in
 * some protocol diagram, marking each transition on the plan file.
 */
public class SR3_5 extends Rule {
	
	public void run(IFile res) {
		boolean found;
		Schema planDiagram = getFromCache(res);

		if (planDiagram == null) {
			// No Plan Diagram found to perform the rule
			return;
		}
		// Reviewing outgoing messages
		for(ModelElement element:planDiagram.getChildren()) {
			// Only transitions leaving each child are visited, so each transition is checked once.
			for(Relationship rel:element.getSrcRelationships( RelationshipType.TRANSITION)) {
				found=false;
				Transition t = (Transition) rel;
				if (t.getSendMsg()!=null) {
					//Get the name of the Outgoing Message
					String outgoingName = t.getSendMsg().getPerformative().getName();
					// found is reset per transition, so one matching protocol message clears only
					// that transition's marker.
					for (IFile f : getDiagrams(res, DiagramType.PROTOCOL)) {
						if (found)
							break;
						
						Schema protocolDiagram = getFromCache(f);
						// A missing protocol schema skips only this file, so later protocol
						// diagrams are still consulted.
						if (protocolDiagram == null) {
							// No Protocol Diagram found to perform the rule
							continue;
						}
						
						for(ModelElement e : protocolDiagram.getChildren()) {
							// If we already confirm the diagram, we just don't need to check other
							if (found) 
								break;
							List<Relationship> messageList = e.getSrcRelationships();
							for (Relationship message : messageList) {
								// Names are compared after trimming both sides, so surrounding
								// spaces do not cause a mismatch; case still matters.
								if (message.getName().trim().equals(outgoingName.trim())) {
									found = true;
									break;
								}
							}
						//Each Protocol Diagram is reviewed against the Outgoing Message
						}
					//We visit the next Protocol Diagram
					}
					// Called whether or not a match was found; found=true is passed so the marker
					// for this message can be cleared.
					updateMarkers(res, found, "<<Outgoing Message>> [" + outgoingName+"] is "+
						"not specified in a Protocol Diagram. Please refer to transition from <<State>> ["+rel.getParent().getName()+"] to "+
						"<<State>> ["+rel.getChild().getName()+"]");
				}
			}
		}
		// Reviewing incoming messages
		for(ModelElement element : planDiagram.getChildren()) {
			for(Relationship rel : element.getSrcRelationships(RelationshipType.TRANSITION)) {
				found=false;
				Transition t = (Transition) rel;
				if (t.getRecvMsg()!=null) {
					//Get the name of the Incoming Message
					String incomingName = t.getRecvMsg().getPerformative().getName();
					// Same search as for outgoing messages, applied to the received message of
					// each transition.
					for (IFile f : getDiagrams(res, DiagramType.PROTOCOL)) {
						if (found)
							break;
						Schema protocolDiagram = getFromCache(f);
						if (protocolDiagram == null) {
							// No Protocol Diagram found to perform the rule
							continue;
						}
						
						for (ModelElement e : protocolDiagram.getChildren()) {
							// If we already confirm the diagram, we just don't need to check other
							if (found) 
								break;
							List<Relationship> messageList = e.getSrcRelationships();
							for (Relationship m: messageList) {
								if (m.getName().trim().equals(incomingName.trim())) {
									found = true;
									break;
								}
							}
						//Each Protocol Diagram is reviewed against the Incoming Message
						}
					//We visit the next Protocol Diagram
					}
					updateMarkers(res, found, "<<Incoming Message>> [" + incomingName+"] is "+
						"not specified in a Protocol Diagram. Please refer to transition from <<State>> ["+rel.getParent().getName()+"] to "+
						"<<State>> ["+rel.getChild().getName()+"]");
				}
			}
		}
	}
}
