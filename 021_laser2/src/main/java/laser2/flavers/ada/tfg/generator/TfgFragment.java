package laser2.flavers.ada.tfg.generator;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaTfgNode;

/**
 * A run of Tfg nodes made from one Cfg node, plus the fragments it should lead to once links are
 * created.
 */
public class TfgFragment {

    // The CFG node this fragment was generated from.
    private AdaCfgNode theCfgNode;
    
    // The first and last TFG nodes of this fragment; both are null for a null fragment.
    private AdaTfgNode initialNode;
    private AdaTfgNode finalNode;
    
    
    // Since we don't know what other fragments will be added after this one,
    // we keep track of any other fragments that are linked "after" this fragment
    // right within the fragment itself.
    private Vector toFragments;
    
    
    /**
     * Guards createLinks against revisiting, which would duplicate edges and loop on cyclic
     * fragment graphs.
     */
    private boolean alreadyLinked = false;
    
    
    // This is true by default; a null fragment that is removable is skipped when links are created.
    private boolean removable = true;
    
    
    public TfgFragment(AdaCfgNode theCfgNode, AdaTfgNode theInitialNode, AdaTfgNode theFinalNode) {
        this.theCfgNode = theCfgNode;
        this.initialNode = theInitialNode;
        this.finalNode = theFinalNode;
        
        toFragments = new Vector();
    }
    
    
    public AdaCfgNode getCfgNode() {
        return theCfgNode;
    }
    
    
    protected AdaTfgNode getInitialNode() {
        return initialNode;
    }
    
    
    protected AdaTfgNode getFinalNode() {
        return finalNode;
    }
    
    
    public boolean getRemovable() {
        return removable;
    }
    
    
    public void setRemovable(boolean toWhat) {
        removable = toWhat;
    }

    
    /**
     * Only a null fragment can be removed; a fragment holding nodes always gets real edges.
     */
    public boolean canBeRemoved() {
        if (getRemovable() == false) {
            return false;
        } else {
            if (isNullFragment() == true) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    
    public void linkTo(TfgFragment toFragment) {
        toFragments.addElement(toFragment);
    }
    
    
    public void linkTo(Enumeration toFragmentEnum) {
        TfgFragment nextFragment;
        while (toFragmentEnum.hasMoreElements() == true) {
            nextFragment = (TfgFragment) toFragmentEnum.nextElement();
            linkTo(nextFragment);
        }
    }
    
    
    public Enumeration getToFragments() {
        return toFragments.elements();
    }
    
    /**
     * Hands over the outgoing links and starts a new empty list, so the caller takes ownership of
     * the returned Vector.
     */
    public Vector removeToFragments() {
        Vector toReturn = toFragments;
        toFragments = new Vector();
        return toReturn;
    }
    
    
    /**
     * Turns fragment links into Tfg edges; runs at most once per fragment.
     */
    public void createLinks() throws AbstractTfgException {
        // If we've called this already, we don't do anything.
        if (alreadyLinked == true) {
            return;
        } else {
            alreadyLinked = true;
        }
        
        // Removable fragments are passed through to their own successors;
        // every other reached fragment gets an edge from our final node and is linked recursively.
        Stack worklist = new Stack();
        AdaTfgNode fromNode = getFinalNode();
        AdaTfgNode toNode = null;
        TfgFragment nextFragment = null;
        Enumeration nextFragments = null;
        // Visited is local to this call, so a null fragment reached from two fragments is passed
        // through for each of them.
        Hashtable visited = new Hashtable();
        
        worklist.push(getToFragments());
        while (worklist.isEmpty() == false) {
            nextFragments = (Enumeration) worklist.pop();
            while (nextFragments.hasMoreElements() == true) {
                
                nextFragment = (TfgFragment) nextFragments.nextElement();
                
                if (visited.get(nextFragment) == null) {
                    visited.put(nextFragment, nextFragment);
                    
                    // Passing through a removable fragment lets its successors connect directly to
                    // our final node.
                    if (nextFragment.canBeRemoved() == true) {
                        worklist.push(nextFragment.getToFragments());
                    } else {
                        toNode = nextFragment.getInitialNode();
                        
                        // Edge kind 0 is the kind used for every edge this generator creates.
                        fromNode.createEdge(AdaEdgeKinds.LOCAL, toNode);
                                                
                        nextFragment.createLinks();
                    }
                }
            }
        }
    }
    
    
    public boolean isNullFragment() {
        if (initialNode == null && finalNode == null) {
            return true;
        } else {
            return false;
        }
    }
    
    
    @Override
    public String toString() {
        return "TfgFragment with initial node "+getInitialNode()+" and final node "+getFinalNode();
    }
    
}
