package edu.ellavo.cis.agenttool.validation.rules.agent;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * 
 * B4.14 Agent Model - Each entity and its attributes within the agent model
 * must exist within a domain model.
 * 
 */
public class SR4_14 extends Rule {
	@Override
	public void run(IFile res) {
		// The two lists are filled together: the names in one list, and the agent elements in the
		// other.
		List<String> lstAgents = new ArrayList<String>();
		// To hold the names of the child elements of type Agents
		List<ModelElement> lstAgentsm = new ArrayList<ModelElement>();
		// To hold the child elements of type Agents

		Schema domDiagram = null;
		// Agents are gathered from every domain diagram. After the loop, domDiagram holds the last
		// diagram read, and only the message below uses it.
		for (IFile resource : getDiagrams(res, DiagramType.DOMAIN)) {
			domDiagram = getFromCache(resource);
			if (domDiagram == null)
				continue;
			for (ModelElement model : domDiagram.getChildren(ModelElementType.AGENT)) {
				lstAgents.add(model.getName());
				lstAgentsm.add(model);
			}
		}

		for (IFile resource : getDiagrams(res, DiagramType.AGENT)) {
			Schema agentDiagram = getFromCache(resource);
			if (agentDiagram == null)
				continue;

			for (ModelElement model : agentDiagram.getChildren(ModelElementType.AGENT)) {
				// An agent not found by name in any domain diagram gets one marker. Its attributes
				// are then not checked.
				if (lstAgents.contains(model.getName())) {
					for (ModelElement domainAgent : lstAgentsm) {
						// The first domain agent with the same name stands for all of them. An
						// attribute counts as found if any domain agent with that name has it.
						if (model.getName().compareTo(domainAgent.getName()) == 0) {

							for (Attribute attr1 : ((DomainModelElement) model).getAttributes()) {
								boolean correct = false;

								for (ModelElement sameAgent : lstAgentsm) {
									if (model.getName().compareTo(sameAgent.getName()) != 0)
										continue;
									for (Attribute attr2 : ((DomainModelElement) sameAgent).getAttributes()) {
										// Names must match exactly: spaces are not trimmed and case
										// matters.
										if (attr1.getName().compareTo(attr2.getName()) == 0) {
											correct = true;
										}
									}
								}

								// Called for every attribute with the result of the match, not
								// only when the match fails.
								super.updateMarkers(res, correct, "<<Attribute>> [" + attr1.getName() + "] "
										+ "in <<Agent>> [" + model.getName() + "] "
										+ "is not specified in <<Agent>> [" + domainAgent.getName() + "] "
										+ "in Domain Model {" + domDiagram + "}");
							}
							break;
						}
					}

				} else {
					super.updateMarkers(res, false, "<<Agent>> [" + model.getName() + "] "
							+ "is not specified in a Domain Model");
				}
			}
		}

	}
}
