/*
 * Builds task automata, deciding per node and task number whether each node is modeled; only
 * ComNode nodes get their own rule here.
 */
package laser2.flavers.ada.tabuilder;

import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.tabuilder.TABuilder;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgNodeInterface;

/**
   This class builds Task Automata for a project.

 */

public class AdaTABuilder extends TABuilder {

/**
   This builds a TABuilder.
 */

    public AdaTABuilder () {
        super();
    }

    protected boolean toBeModeled (
                      TfgNodeInterface theNode,
                      int tasknumber )
    throws TfgException {
        if ( theNode instanceof ComNode) {
            // A ComNode is modeled only for tasks it reports being in; all other nodes take the
            // inherited decision.
            return theNode.isInTask(tasknumber);
        } else {
            return super.toBeModeled(theNode,tasknumber);
        }
    }
}
