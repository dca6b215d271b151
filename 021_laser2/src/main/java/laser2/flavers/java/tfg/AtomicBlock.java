package laser2.flavers.java.tfg;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;

/**
 * The representation of an atomic block among LocalNodes in a JavaTfg.  An
 * atomic block is simply a set of LocalNodes that must be treated as if
 * they are a single LocalNode.
 */
public class AtomicBlock implements Serializable {
	
	/**
	 * Keeping this value fixed lets previously serialized blocks still be read. Changing it makes
	 * them fail to deserialize.
	 */
	private final static long serialVersionUID = 3905240117668099380L;
	// ----------------------------
	//			Data
	// ----------------------------
	
	/**
	 * A unique identifier for this atomic block.
	 */
	private int ID;
	
	/**
	 * The name for this atomic block.
	 */
	private String name;

	/**
	 * The task that contains this atomic block/
	 */
	private JavaThread thread;
	
	/**
	 * The number of lock that have been acquired by the current
	 * sequence or parallel construct.
	 */
	private int lockCount_;
	
	/**
	 * A set of all TfgNodes (Local) within this AtomicBlock.
	 */
	private Set allTfgNodes;
	
	/**
	 * A flag indicating if this atomic block is visible.
	 */
	private boolean visible_;
	
	
	// ----------------------------
	//			Public Methods
	// ----------------------------
	
	/**
	 * Create a new atomic block.
	 * @param ID a unique identifier for this atomic block relative to
	 * the task to which this atomic block is to be added.
	 * @param name the name of this atomic block.
	 * @param thread the task that contains this atomic block.
	 */
	protected AtomicBlock( int ID, String name, JavaThread thread ) {
		// Fields are set before the block registers itself, so the thread sees a fully set up
		// block. thread must be non-null, or the registration throws NullPointerException.
		this.ID = ID;
		this.name = name;
		this.thread = thread;
		// Insertion order is kept, so the begin node set, the end node set and toString list nodes
		// in the order they were added.
		allTfgNodes = new LinkedHashSet();
		visible_ = true;
		
		this.thread.addAtomicBlock( this );	//add this atomic block to the enclosing task
	}
	
	
	/**
	 * Get the TfgNode ID of this AtomicBlock.
	 * @return the TfgNode ID of this AtomicBlock.
	 * @see #getName()
	 */
	public int getID() {
		return ID;
	}
	
	/**
	 * Set the ID of this atomic block.
	 * @param ID a unique identifier for this atomic block that is relative to
	 * the thread to which this atomic block is to be added.
	 * @see #getID()
	 */
	protected void setID( int ID ) {
		this.ID = ID;
	}
	
	/**
	 * Get the name of this AtomicBlock.
	 * @return the name of this AtomicBlock.
	 * @see #getID()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Get the TFG to which this atomic block is assigned.
	 * @return the TFG to which this atomic block is assigned,
	 * or null if this atomic block is unassigned.
	 */
	public JavaTfg getTfg() {
		// Returns null after destroy, since destroy clears the thread.
		JavaTfg tfg = null;
		if( getThread() != null ) {
			tfg = (JavaTfg)getThread().getTfg();
		}
		return tfg;
	}
	
	/**
	 * Get the thread that contains this critical region.
	 * @return the thread that contains this critical region.
	 */
	public JavaThread getThread() {
		return thread;
	}
	
	/**
	 * Get the number of locks that have been acquired by
	 * the current sequence or parallel construct in the thread.
	 * @return the number of locks that have been acquired by
	 * the current sequence or parallel construct.
	 */
	public int getLockCount() {
		return lockCount_;
	}
	
	/**
	 * Set the lock count of this critical region.
	 * The lock count must be a non-negative number.
	 * @param lockCount the lock count of this critical region.
	 * @throws IllegalArgumentException if lockCount < 0.
	 */
	public void setLockCount( int lockCount ) {
		if ( lockCount < 0 ) {
			throw new IllegalArgumentException( "The lock count, " + lockCount +
				", must be greater than or equal to zero." );
		}
		lockCount_ = lockCount;
	}
	
    /**
     * Whether or not this AtomicBlock contains a particular LocalNode.
     * @param tfgNode the LocalNode to check for presence in this AtomicBlock.
     * @return true is this atomic block contains the given tfg node,
     * false otherwise.
     */
    public boolean containsTfgNode( LocalNode tfgNode ) {
        return allTfgNodes.contains( tfgNode );
    }
    
    /**
     * Put a new LocalNode in this AtomicBlock.
     * @param tfgNode the TfgNode to add to this AtomicBlock.
     */
    public void addTfgNode( LocalNode tfgNode ) {
        if (!containsTfgNode( tfgNode ) ) {
            allTfgNodes.add( tfgNode );
        }
    }

    /**
     * Remove a LocalNode from this AtomicBlock.
     * @param tfgNode the TfgNode to remove from this AtomicBlock.
     */
    public void removeTfgNode( LocalNode tfgNode ) {
        allTfgNodes.remove( tfgNode );
    }
    
    /**
     * Get all the begin nodes of this atomic block.
     * A begin node has no incoming edge or 
     * an incoming edge that comes from the initial node
     * or a control flow edge whose source is 
     * outside this atomic block.
     * @return all the begin nodes of this atomic block.
     */
    public Set getBeginNodes() {
    	// A node is a begin node when it has no control flow predecessor, when any predecessor is
    	// the initial node, or when any LocalNode predecessor lies outside this block.
    	// Predecessors of other kinds are ignored. The set is rebuilt on every call.
    	Set beginNodes = new LinkedHashSet();
    	for ( Iterator allNodesEnum = getAllTfgNodes().iterator();
    		allNodesEnum.hasNext(); ) {
    		LocalNode currentNode = ( LocalNode ) allNodesEnum.next();
    		if ( currentNode.numberOfCFPredecessors() == 0 ) {
    			beginNodes.add( currentNode );
    		} else {
    			for ( Enumeration allPredsEnum = 
    					new PredecessorNodeEnumeration( 
    						currentNode.getCFPredecessorEdges() );
    					allPredsEnum.hasMoreElements(); ) {
    				JavaTfgNode predecessorNode = 
    					( JavaTfgNode ) allPredsEnum.nextElement();
    				if ( predecessorNode.isInitialNode() ) {
    					beginNodes.add( currentNode );
    					break;
    				} else if ( predecessorNode instanceof LocalNode ) {
    					if ( !containsTfgNode( ( LocalNode ) predecessorNode ) ) {
    						beginNodes.add( currentNode );
    						break;
    					}
    				}
    			}
    		}
    	}
    	return beginNodes;
    }
    
    /**
     * Return true if <code>tfgNode</code> is a begin node.
     * @param tfgNode the node that is to be check.
     * @return true if <code>tfgNode</code> is a begin node.
     */
    public boolean isBeginNode( LocalNode tfgNode ) {
    	return getBeginNodes().contains( tfgNode );
    }
    
    /**
     * Get all the end nodes of this atomic block.
     * An end node has no outgoing edge or 
     * an outgoing edge that goes to the final node
     * or a control flow edge whose target is 
     * outside this atomic block.
     * @return all the end nodes of this atomic block.
     */
    public Set getEndNodes() {
    	// Mirrors getBeginNodes, using successors and the final node. A node can be both a begin
    	// and an end node, e.g. a lone node whose control flow neighbors are LocalNodes outside
    	// the block.
    	Set endNodes = new LinkedHashSet();
    	for ( Iterator allNodesEnum = getAllTfgNodes().iterator();
    		allNodesEnum.hasNext(); ) {
    		LocalNode currentNode = ( LocalNode ) allNodesEnum.next();
    		if ( currentNode.numberOfCFSuccessors() == 0 ) {
    			endNodes.add( currentNode );
    		} else {
    			for ( Enumeration allSuccsEnum = new SuccessorNodeEnumeration( 
    						currentNode.getCFSuccessorEdges() );
    					allSuccsEnum.hasMoreElements(); ) {
    				JavaTfgNode successorNode =
    					( JavaTfgNode ) allSuccsEnum.nextElement();
    				if ( successorNode.isFinalNode() ) {
    					endNodes.add( currentNode );
    					break;
    				} else if ( successorNode instanceof LocalNode ) {
    					if ( !containsTfgNode( ( LocalNode ) successorNode ) ) {
    						endNodes.add( currentNode );
    						break;
    					}
    				}
    			}
    		}
    	}
    	return endNodes;
    }
    
    /**
     * Return true if <code>tfgNode</code> is an end node.
     * @param tfgNode the node that is to be check.
     * @return true if <code>tfgNode</code> is an end node.
     */
    public boolean isEndNode( LocalNode tfgNode ) {
    	return getEndNodes().contains( tfgNode );
    }
    
    /**
     * Return true if <code>tfgNode</code> is an internal node.
     * An internal node is a node that is not a begin node or an end node.
     * @param tfgNode the node that is to be check.
     * @return true if <code>tfgNode</code> is an internal node.
     */
    public boolean isInternalNode( LocalNode tfgNode ) {
    	// A node that is both a begin and an end node is still not internal.
    	boolean isInternal = true;
    	if ( isBeginNode( tfgNode ) ) {
    		isInternal = false;
    	} else if ( isEndNode( tfgNode ) ) {
    		isInternal = false;
    	}
    	return isInternal;
    }
    
    /**
     * Get the number of LocalNodes which are in this atomic block.
     * @return the number of LocalNodes which are in this atomic block.
     */
    public int numberOfTfgNodes() {
        return allTfgNodes.size();
    }
    
    /**
     * Return all LocalNodes in this AtomicBlock.
     * @return all LocalNodes in this AtomicBlock.
     */
    public Set getAllTfgNodes() {
        // Returns a copy, so callers can change the result without touching this block.
        return new LinkedHashSet( allTfgNodes );
    }
	
    /**
     * Copy this atomic block into the given TFG.
     * @param newTFG the graph to which this atomic block is to be copied.
     * @return the new copied atomic block.
     * @throws AbstractTfgException 
     */
    protected AtomicBlock copy( JavaTfg newTFG ) throws AbstractTfgException {
    	if ( newTFG == null ) {
			throw new IllegalArgumentException( "The new TFG must be non-null." );
		}
		// After destroy, getTfg returns null, so this check then rejects no non-null TFG.
		if ( newTFG == getTfg() ) {
			throw new IllegalArgumentException( "The new TFG must not be the " +
				"old TFG." );
		}
		String newName = this.getName();
		// A block with the same name already in the new TFG is reused, so repeated copies yield
		// one block. Lock count and visibility are copied only when a new block is made.
		AtomicBlock newBlock = newTFG.getAtomicBlock( newName );
		if ( newBlock == null ) {
			// The new TFG must hold a task with the same name as this block's thread. The result
			// of the two-argument lookup is dereferenced below, so it must be non-null here.
			JavaThread newThread = 
				( JavaThread ) newTFG.getTask( getThread().getName() );
				newBlock = newTFG.getAtomicBlock( newThread, newName );
				newBlock.setLockCount( getLockCount() );
				newBlock.setVisible( getVisible() );
			}
		return newBlock;
    }
    
	
	/**
	 * Get the visibility of this critical region.  
	 * @return the visibility of this critical region.
	 */
	public boolean getVisible() { 
		return visible_; 
	}
	
	/**
	 * Set the visibility of this critical region.
	 * @param visible a flag that indicates if
	 * this critical region needs to be visible to 
	 * a global variable access.
	 */
	public void setVisible( boolean visible ) {
		visible_ = visible;
	}
	
    protected void destroy() {
        // Iterates a copy, so changes to this block's node set made while clearing back-references
        // do not disturb the loop.
        Iterator tfgNodesItr = getAllTfgNodes().iterator();
        while (tfgNodesItr.hasNext()){
            LocalNode currentTfgNode = (LocalNode)tfgNodesItr.next();
            currentTfgNode.setAtomicBlock(null);
        }
        thread = null;
        setID(-1);
    }
    
	/**
	 * Return the description for this atomic block.
	 * @return the description for this atomic block.
	 */
	public String toDot() {
		// For name "blk" and ID 3 this gives atomic = "blk, 3".
		return "atomic = \"" + getName() +
			", " + getID() + "\"";
	}
	
    /**
     * Return a string representation of this atomic block.
     * @return a string representation of this atomic block.
     */
    public String toString(){
        String toReturn = getClass().getName() + getID() + " with name " +
        	getName() + " with visible " + getVisible() + " { ";
		boolean needsSeparator = false;
        Iterator tfgNodesItr = getAllTfgNodes().iterator();
        while ( tfgNodesItr.hasNext() ){
            LocalNode currentNode = ( LocalNode ) tfgNodesItr.next();
			if( needsSeparator ) {
				toReturn += ", ";
			} else { 
				needsSeparator = true;
			}
            // The prefixes stack, e.g. "begin_end_5" for node 5 when it is both. Each test
            // rebuilds the begin and end sets.
            if ( isBeginNode( currentNode ) ) {
            	toReturn += "begin_";
            }
            if ( isEndNode( currentNode ) ) {
            	toReturn += "end_";
            }
            if ( isInternalNode( currentNode ) ) {
            	toReturn += "internal_";
            }
            toReturn += currentNode.getID();
        }
        toReturn += " }";

        return toReturn;
    }	
}
