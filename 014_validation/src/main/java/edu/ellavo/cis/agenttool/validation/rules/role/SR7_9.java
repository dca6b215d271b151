package edu.ellavo.cis.agenttool.validation.rules.role;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * <<Actor>> : There must be a protocol between non-role actor and a <<Role>> in the Role diagram <br>
 * 		  if there is a protocol between the same non-role actor and <<Organization>> in the Organization diagram. <br><br>
 * <<Actor>> : There must be a protocol between a <<Role>> and non-role actor in the Role diagram <br>
 * 		  if there is a protocol between the <<Organization>> and the same non-role actor in the Organization diagram <br><br>
 * 
 * Note: 1. Both of them must have the same name and direction (from child to parent(non-role actor)).<br>
 *       2. Look up Organization diagram in the local project.
 */
public class SR7_9 extends Rule {
	
	public SR7_9() {
		super();
	}

	/**
	 * @see Rule#run
	 */
	@Override
	public void run(IFile res) {
		// Nothing is checked when the file has no cached diagram, so no marker is added or cleared
		// for it.
		Schema roleDiagram = getFromCache(res);
		if(roleDiagram == null)
			return;
		boolean found, roleProtocol;
		Iterator srcItr, destItr, orgItr;
		Object srcObj, destObj, orgObj;
		List<ModelElement> actors;
		actors = roleDiagram.getChildren(ModelElement.ModelElementType.ACTOR);
		// Each actor in the Role diagram is judged on its own and gets one updateMarkers call with
		// the final value of found.
		for (ModelElement srcActor : actors) {
			// search forward
			found = false;
			roleProtocol = false;
			srcItr = srcActor.getSrcRelationships(
					Relationship.RelationshipType.PROTOCOL).iterator();
			while (srcItr.hasNext()) {
				srcObj = srcItr.next();
				// Only protocols from this actor to a Role count; protocols to other kinds of
				// element are skipped.
				if (((Relationship) srcObj).getChild() instanceof Role) {
					roleProtocol = true;
					// Every Organization diagram in the project is searched, and a match in any
					// one of them is enough.
					for (IFile file : getDiagrams(res, Schema.DiagramType.ORGANIZATION)) {
						Schema  orgDiagram = getFromCache(file);
						if (orgDiagram == null)
							continue;
						for ( ModelElement targetActor : 
							orgDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
							// Actors are paired across diagrams by exact, case-sensitive name.
							if (!targetActor.getName().equals(srcActor.getName()))
								continue; // this is not related to our srcActor
							orgItr = targetActor.getSrcRelationships(Relationship.RelationshipType.PROTOCOL).iterator();
							while (orgItr.hasNext()) {
								orgObj = orgItr.next();
								// The Organization protocol must point the same way as the Role
								// protocol and carry the same name. The loop keeps going after a
								// match, so found only ever goes from false to true.
								if ((((Relationship) orgObj).getChild() instanceof Organization)
										&& (((Relationship) srcObj).getName().equals(((Relationship) orgObj).getName()))
										)
									found = true;
							}
						}
					}
				}
			}
			// search backward
			if (found == false) {// only if it wasn't found in the forward search
				destItr = srcActor.getDestRelationships(
						Relationship.RelationshipType.PROTOCOL).iterator();
				while (destItr.hasNext()) {
					destObj = destItr.next();
					// This mirrors the forward search with the direction reversed: the Role is the
					// parent here, and the Organization must be the parent in the Organization
					// diagram.
					if (((Relationship) destObj).getParent() instanceof Role) {
						roleProtocol = true;
						for (IFile file : getDiagrams(res, Schema.DiagramType.ORGANIZATION)) {
							Schema orgDiagram = getFromCache(file);
							if (orgDiagram == null)
								continue;
							for (ModelElement targetActor1 : 
								orgDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
								if (!targetActor1.getName().equals(srcActor.getName()))
									continue; // this is not related to our srcActor
								orgItr = targetActor1.getDestRelationships(Relationship.RelationshipType.PROTOCOL).iterator();
								while (orgItr.hasNext()) {
									orgObj = orgItr.next();
									if ((((Relationship) orgObj).getParent() instanceof Organization)
											&& (((Relationship) destObj).getName().equals(((Relationship) orgObj).getName())))
										found = true;
								}
							}
						}
					}
				}
			}


			// with no Role protocol, the actor is fine unless the Organization diagram has one
			if (!found && !roleProtocol)
				found = !hasOrgProtocol(res, srcActor.getName());

			// mark errors
			updateMarkers(res, found,
					"The protocol name and direction between "
							+ "actor <<"+srcActor.getName()+">> "
							+ "and a ROLE does not match "
							+ "a protocol between actor <<"+srcActor.getName()+">> "
							+ "and an <<Organization>> in the Organization diagram");
		}
	}

	private boolean hasOrgProtocol(IFile res, String actorName) {
		for (IFile file : getDiagrams(res, Schema.DiagramType.ORGANIZATION)) {
			Schema orgDiagram = getFromCache(file);
			if (orgDiagram == null)
				continue;
			for (ModelElement actor : orgDiagram.getChildren(ModelElement.ModelElementType.ACTOR)) {
				if (!actor.getName().equals(actorName))
					continue;
				Iterator itr = actor.getSrcRelationships(Relationship.RelationshipType.PROTOCOL).iterator();
				while (itr.hasNext())
					if (((Relationship) itr.next()).getChild() instanceof Organization)
						return true;
				itr = actor.getDestRelationships(Relationship.RelationshipType.PROTOCOL).iterator();
				while (itr.hasNext())
					if (((Relationship) itr.next()).getParent() instanceof Organization)
						return true;
			}
		}
		return false;
	}
}
