/*
 * Holds one step of a visual path as a node in a doubly linked list, with its path node, its two
 * neighbours, its index and its owning visual path. The initial and final flags are read from the
 * path node's graph node once, in the constructor, and kept from then on. Task and source queries
 * are passed on to the path node.
 */
package laser2.flavers.pathviz;

import java.util.Vector;

import laser2.flavers.findpath.PathNode;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.SourceInfo;

/**
 * This class represents an individual node on a
 * given <code>VisualPath</code>
 *
 * @see VisualPath
 */
public class VisualPathNode {
	
    /**
     * Position along the path: VisualPath.init gives the first node 0 and each later node the loop
     * counter i.
     */
    private int id;
    private PathNode pNode;
    private VisualPathNode previousVPNode;
    private VisualPathNode nextVPNode;
    private VisualPath vp;
    private boolean initialTfgNode;
    private boolean finalTfgNode;
    
    public VisualPathNode(PathNode pNode, VisualPathNode prevVPNode,
        VisualPathNode nextVPNode, int id, VisualPath vp) {
        this.pNode = pNode;
        this.previousVPNode = prevVPNode;
        this.nextVPNode = nextVPNode;
        this.id = id;
        this.vp =vp;
        // The path node, and the graph node it returns, must be non-null, or construction throws a
        // NullPointerException.
        TfgNodeInterface tfgNode = pNode.getTfgNode();
        this.initialTfgNode = tfgNode.isInitialNode();
        this.finalTfgNode = tfgNode.isFinalNode();
    }
    
    public VisualPath getVisualPath() {
    	return vp;
    }
    
    public PathNode getPathNode() {
        return pNode;
}
    
    public int getID() {
        return id;
    }
    
    public VisualPathNode getNextVPNode() {
        return nextVPNode;
    }
    
    public VisualPathNode getPrevVPNode() {
        return previousVPNode;
    }
    
    public void setNextVPNode(VisualPathNode vPNode) {
        nextVPNode = vPNode;
    }
    
    public void setPrevVNode(VisualPathNode vPNode) {
        previousVPNode = vPNode;
    }
  
	
	
	public boolean isFinalTfgNode() {
		return finalTfgNode;
	}

	/**
	 * @return Returns the initialTfgNode.
	 */
	public boolean isInitialTfgNode() {
		return initialTfgNode;
	}
    
    public SourceInfo getSourceInfo() {
    	return pNode.getSourceInfo();
    }
    
    public Vector getTasks() {
    	// A new Vector is built from the path node's tasks, so adding to or removing from the
    	// result leaves that task collection unchanged.
    	return new Vector(pNode.getTasks());
    }
    
    public String toString() {
    	return "Step " + getID();
    }
}
