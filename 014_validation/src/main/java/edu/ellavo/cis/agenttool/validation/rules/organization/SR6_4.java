/*
 * For each service in a cached organization diagram, passes to updateMarkers whether it has at
 * least one incoming PROVIDES relationship; the loop variable orgGoal holds the service elements.
 * An uncached diagram is skipped.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_4 extends Rule {

   @Override
   public void run(IFile res) {

      Schema orgDiagram = getFromCache(res);
      if (orgDiagram != null) {
         for (ModelElement orgGoal: orgDiagram.getChildren(ModelElement.ModelElementType.SERVICE))
            updateMarkers(res, orgGoal.countDestRels(Relationship.RelationshipType.PROVIDES) > 0,
                  "<<Service>> ["+ orgGoal.getName() +"] is not <<Provided>> by some" +
                  " <<Organization>>");
      }
   }

}
