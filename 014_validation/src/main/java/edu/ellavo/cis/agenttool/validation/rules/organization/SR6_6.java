/*
 * Reports once when a cached organization diagram holds two or more organization elements; with
 * zero or one, updateMarkers is not called.
 */
package edu.ellavo.cis.agenttool.validation.rules.organization;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

public class SR6_6 extends Rule {

   @Override
   public void run(IFile res) {

      Schema orgDiagram = getFromCache(res);
      if (orgDiagram == null)
         return;

      // Three organizations still give a single report, not one per extra element.
      if (orgDiagram.getChildren(ModelElement.ModelElementType.ORGANIZATION).size() > 1)
         updateMarkers(res, false, "Organization Diagram [" +
               orgDiagram.getName() + "] cannot contain more than one <<Organization>> element");
   }
}
