/*
 * Checks each actor in a cached organization diagram for a PROTOCOL link and passes the result to
 * updateMarkers with a message naming the actor.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_7 extends Rule {

   @Override
   public void run(IFile res) {

      Schema orgDiagram = getFromCache(res);
      if (orgDiagram == null)
         return;

      for (ModelElement actor: orgDiagram
            .getChildren(ModelElement.ModelElementType.ACTOR)) {
         // found becomes true if the actor is the source of a PROTOCOL relationship whose child is
         // an organization, or the destination of one whose child is an actor.
         boolean found = false;

         // Check if the <<Actor>> takes part in a <<Protocol>> relationship
         for (Relationship rel: actor
               .getSrcRelationships(Relationship.RelationshipType.PROTOCOL))
            if (rel.getChild().getType().equals(ModelElement.ModelElementType.ORGANIZATION)){
               found = true;
               break;
            }         

         // This loop runs even after the first has set found; it can only set it to true, so the
         // outcome is unchanged.
         for (Relationship rel: actor
               .getDestRelationships(Relationship.RelationshipType.PROTOCOL))
            if (rel.getChild().getType().equals(ModelElement.ModelElementType.ACTOR)){
               found = true;
               break;
            }         
         
         updateMarkers(res, found, "<<Actor>> [" + actor.getName() + "] is not" +
               " connected to one ORGANIZATION by the <<Protocol>> relationship.");
      }
   }

}
