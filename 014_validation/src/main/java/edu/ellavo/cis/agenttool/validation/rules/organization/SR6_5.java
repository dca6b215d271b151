/*
 * Reports an organization diagram that contains no goal elements at all. Only the count of goals
 * is checked, so a diagram with one goal and no relationships produces no marker.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_5 extends Rule {

   @Override
   public void run(IFile res) {

      Schema orgDiagram = getFromCache(res);
      if (orgDiagram == null)
         return;

      if (orgDiagram.getChildren(ModelElement.ModelElementType.GOAL).size() == 0)
         updateMarkers(res, false,
               "Organization Diagram [" + orgDiagram.getName() + "] does not specify" +
               " an <<Organization>> <<Achieving>> a Top-level goal");
   }

}
