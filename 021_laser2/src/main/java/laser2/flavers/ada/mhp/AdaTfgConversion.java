package laser2.flavers.ada.mhp;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaNodeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.graph.GraphException;

/**
 * Adds and removes the local nodes that split rendezvous in an Ada TFG.
 */
public class AdaTfgConversion {
    //---------------------------------------------
    // PUBLIC STATIC METHODS
    //---------------------------------------------

    /** 
     * Adds nodes to the TFG by "splitting" the rendezvous.
     *
     * @param theTfg the TFG to add the extra local nodes to
     * @return a list of the newly inserted TfgNodes
     * @exception AbstractTfgException if an edge to or from a new node
     * cannot be created.
     */
    public static List addTfgNodes(AdaTfg theTfg) throws AbstractTfgException {
	List newNodes = new ArrayList();
	Enumeration allNodes = theTfg.getAllNodes();
	while (allNodes.hasMoreElements()) {
	    AbstractTfgNode currentNode = (AbstractTfgNode)allNodes.nextElement();
	    // Only the starting COM node of each pair is split; COM end nodes are skipped so no
	    // rendezvous is split twice.
	    if (!(currentNode instanceof ComNode) || ((ComNode)currentNode).isComEnd()) continue;
	    ComNode comNode = (ComNode)currentNode;
	    ComNode partnerNode = comNode.getPartnerNode();

	    // make sure it's a match before adding since we don't want the edges made
	    // from one LocalNode to another when one of the rendezvous doesn't have a
	    // partner
	    if (partnerNode != null) {
		// create a new LocalNode (node type 2) to split the rendezvous
		// and place it in our list
		LocalNode newNode = 
		    (LocalNode)theTfg.createNode(AdaNodeKinds.LOCAL);
		try {
		    newNode.setTask(comNode.getSendingTask());
		} catch (AbstractTfgException e) {
		    // A failure to set the task is passed on to the caller.
		    throw e;
		}

		// now we place in the necessary edges (edge type 0) for the
		// first node subsuming the rendezvous 
		try {
		    currentNode.createEdge(AdaEdgeKinds.LOCAL, newNode);
		    newNode.createEdge(AdaEdgeKinds.LOCAL, partnerNode);
		} catch (GraphException e) {
		    throw new
			AbstractTfgException("Cannot create local edge to and/or from the new node.",
					     e);		
		}

		newNodes.add(newNode);
	    }
	}
	return newNodes;
    }


    /**
     * Removes nodes from the TFG.
     *
     * @param theTfg the TFG to remove nodes from.
     * @param nodes the list of nodes to remove (from addTfgNodes()).
     * @exception AbstractTfgException if a graph node doesn't exist in the TFG
     * (the normal cause).
     */
    public static void removeTfgNodes(AdaTfg theTfg, List nodes) 
	throws AbstractTfgException {
	
	// Nodes are removed in list order; IDs stay stale until reindex() runs.
	Iterator newNodesItr = nodes.listIterator();
	while (newNodesItr.hasNext()) {
	    AbstractTfgNode newNode = (AbstractTfgNode)newNodesItr.next();
	    theTfg.removeNode(newNode);
	}
	
	// re-index the TFG after the removal
	theTfg.reindex();
    }
}
