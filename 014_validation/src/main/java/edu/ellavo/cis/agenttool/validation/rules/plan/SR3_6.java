package edu.ellavo.cis.agenttool.validation.rules.plan;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Schema.DiagramType;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Checks that the plan is performed by a capability that some agent possesses, and that every
 * state action matches a method of some capability action by name and parameter types.
 */
public class SR3_6 extends Rule {
	
	public void run(IFile res) {
		Schema planDiagram = getFromCache(res);
		boolean found=false;
		String capabilityDgrm = "";
		
		if (planDiagram == null) {
			// No Plan Diagram found to perform the rule
			return;
		}
		
		// *** Obtain the capability model to compare with
		Schema c;
		// When several capabilities perform this plan, the last one visited wins; with none,
		// capabilityDgrm stays empty and only an agent possessing a capability with an empty name
		// would match.
		for (IFile f : getDiagrams(res, DiagramType.CAPABILITY)) {
			c = getFromCache(f);
			
			if (c == null)
				continue;
			
			for(ModelElement e : c.getChildren(ModelElementType.CAPABILITY)) {
				for(Relationship r : e.getSrcRelationships(RelationshipType.PERFORMS)) {
					if (r.getChild().getName().compareTo(planDiagram.getName())==0)
						capabilityDgrm = e.getName();
				}
			}
		}
		
		// *** Each Agent Diagram is reviewed looking for the capabilityDgrm
		Schema agentDiagram;
		for (IFile f: getDiagrams(res, DiagramType.AGENT)) {

			agentDiagram = getFromCache(f);
			
			if (agentDiagram == null)
				continue;
			
			agentLoop:
				for(ModelElement e : agentDiagram.getChildren(ModelElementType.AGENT)) {
					for(Relationship r : e.getSrcRelationships(RelationshipType.POSSESSES)) {
						// Exact, untrimmed name comparison against the capability found above.
						if (r.getChild().getName().compareTo(capabilityDgrm)==0) {
							found=true;
							//We stop the search once an Agent possesses the capability
							break agentLoop;
						} 
					}
				}
			//We visit the next Agent Diagram
		}
		this.updateMarkers(res, found,"Plan [" + planDiagram.getName()+"] is neither "+
				"perform by a <<Capability>> nor fulfilled by an <<Agent>>");
		
		
		// *****************************************************************************
		// VALIDATE ACTIONS
		// *****************************************************************************
		
		String performingCapability = capabilityDgrm;
		List<ModelElement> states = new ArrayList();
		// Methods from all capability diagrams are pooled, so an action may match a method in any
		// of them.
		List<Method> methods = new ArrayList<Method>();
		int count;
		
		for (IFile f: getDiagrams(res, DiagramType.CAPABILITY)) {

			Schema d = getFromCache(f);
			
			if (d == null)
				continue;
			
			//Capability Diagram
			capabilityDgrm = d.getName();
			//Actions belonging to a Capability Diagram
			for (ModelElement a : d.getChildren(ModelElementType.ACTION)) {
				//Collect the methods of each action
				for (Method m : ((CapabilityAction)a).getMethods()) {
					methods.add(m);
				}
			}
		}
	
		//Get the Plan states
		states = planDiagram.getChildren(ModelElementType.STATE);
		if (!states.isEmpty()) {
			for (ModelElement s : states) {
				//All actions of the State
				for(Action a : ((State)s).getActions()) {
					count = 0;
					//All methods of the Capability Diagrams
					for(Method m : methods) {
						//Action and method names and its parameters are equivalent
						if (a.getName().compareTo(m.getName().trim())==0 && a.getParameters().size()==m.getParameters().size()) {
							//Checking if parameters types are the same
							int aux = 0;
							// Types are compared position by position; for example (int, String)
							// matches (int, String) but not (String, int).
							for(int i=0; i < a.getParameters().size(); i++) {
								if (a.getParameters().get(i).getType().compareTo(m.getParameters().get(i).getType())==0)
									aux++;
							}
							//In case that all parameters match
							if(aux == m.getParameters().size())
								count++;
						}
					}
					// Only a missing match is reported; a matching action never clears an earlier
					// marker here.
					if (count < 1) {
						updateMarkers(res, false, "<<Action>> [" +
								a.getName().trim() +"] is not defined in the "+performingCapability);
					}
				}
			}
		}
		return;
	}	
}
