/*
 * Makes the inherited weighted queueing method use TAHeuristic by taking the parent's argument set
 * and overriding only its "wa_heuristic" class option.
 */
package laser2.flavers.ada.findpath;

import laser2.flavers.findpath.genericfindpath.NodeTupleHeuristicQueueingMethodWA;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;
import laser2.util.argument.JavaClassOption;

/**
   The queueing method that uses TA-influenced heuristics
   i.e. <code>TAHeuristic</code>.
 */

public class TAHeuristicQueueingMethod
extends NodeTupleHeuristicQueueingMethodWA {

  @Override
  public Arguments getArguments () {
    Arguments toReturn = super.getArguments();
    // The cast relies on the parent registering "wa_heuristic" as a JavaClassOption.
    JavaClassOption heuristic =
      (JavaClassOption) toReturn.getArgument("wa_heuristic");
    try {
      heuristic.setValue(TAHeuristic.class);
    }
    catch ( ArgumentException ae ) {
      // The checked ArgumentException is wrapped so getArguments declares none.
      throw new laser2.util.InternalError(this, ae);
    }
    return toReturn;
  }
}
