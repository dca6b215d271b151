package laser2.flavers.pathviz;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;

import laser2.flavers.findpath.Path;
import laser2.fsainterface.FsaInterface;
import laser2.graph.tfg.TfgInterface;

/**
 * This class is representing a visualized path.<br>
 * It wraps a path that has already been found and takes over
 * its role inside PathViz.
 * <p>
 * 
 * A path is represented as a linked list of <code>VisualPathNode</code>s.<br>
 * The VisualPath class doesn't know anything
 * about the way how traversal will take place,
 * it just supplies the list.
 * <p>
 * 
 * Registered <code>PathVizListener</code>s (e.g. the panes of the
 * PathViz window frame) are informed by <code>PathVizEvent</code>s
 * on state changes while traversing this path.
 * 
 * <p>
 * 
 * How the path nodes are visited (next(), prev(), reset(), ...) is
 * decided by the associated <code>TraversalStrategy</code>.
 */



public class VisualPath {
	/**
	 * The path this object wraps; only read here, never replaced after construction.
	 */
	private Path path_;
    private int length;
    private FsaInterface[] fsas;
    private VisualPathNode first;
    private VisualPathNode last;
    private VisualPathNode temp;  // for easy list building
    private TraversalStrategy strategy;
    private ArrayList listeners;
    
        
    public VisualPath(Path path, ArrayList lis) {
    	path_ = path;
        length= path_.length();
        fsas=path_.getFSAs();
        // The listener list is copied, so later changes to the caller's list do not affect this
        // path.
        listeners = new ArrayList(lis);
        // event type 0: traversal begun
        PathVizEvent e = new PathVizEvent(this, PathVizEvent.NEW_PATH);
        dispatchPathVizEvent(e);
    }
    
    
    /**
     * Sets the traversal strategy for this path.
     *
     * @param s Means the Strategy that also manages traversal
     * on the path.
     */
    public void setStrategy(TraversalStrategy s) {
    	strategy = s;
    }
    
    /**
     * Gets the traversal strategy for this path
     * 
     * @return The strategy that is associated
     * with this path.
     */
    public TraversalStrategy getStrategy() {
    	return strategy;
    }

    public boolean isEmpty() {
        if (length == 0) return true;
        else return false;
    }

    public VisualPathNode getCurrent() {
    	return strategy.getCurrentVPNode();
    }

    
    protected VisualPathNode getLast() {
        return last;
    }

    /**
     * Requires setStrategy() or init() to have been called first.
     */
    public void next() {
    	strategy.next();
        currentUpdated();
    }
    
    public void prev() {
    	strategy.prev();
    	currentUpdated();
    }
    
    public VisualPathNode getFirst() {
        return first;
    }

    public boolean isLast() {
        return strategy.isAtLastVPNode();
    }
    
    public boolean isFirst() {
    	return strategy.isAtFirstVPNode();
    }
    
    
    public void reset() {
        strategy.reset();
        // event type 3: traversal reset
        PathVizEvent e = new PathVizEvent(this, PathVizEvent.RESET);
        // The reset event is sent before the current-node update, so listeners can clear state
        // before showing the first node again.
        dispatchPathVizEvent(e);
        currentUpdated();
    }
    
    
    public synchronized void addPathVizListener(PathVizListener l) {
    	listeners.add(l);
	}
	
	
	protected synchronized void dispatchPathVizEvent(PathVizEvent e) {
		ArrayList listenersCopy;
		// Iterating over a copy lets a listener add or remove listeners while handling the event
		// without breaking the iteration.
		listenersCopy = new ArrayList(listeners);
        Iterator     i   = listenersCopy.iterator();
        
        while (i.hasNext()) {
            PathVizListener l = (PathVizListener) i.next();
            l.handlePathVizEvent(e);
        }
	}
	
	
	public synchronized void removePathVizListener(PathVizListener l) {
        listeners.remove(l);
    }
	
	public void currentUpdated() {
		// event type 2: current node updated
		PathVizEvent e = new PathVizEvent(strategy.getCurrentVPNode(), PathVizEvent.CURRENT_UPDATED);
    	dispatchPathVizEvent(e);
    }
    
    public void newVPNodeAdded(VisualPathNode node) {
    	// event type 1: node added
    	PathVizEvent e = new PathVizEvent(node, PathVizEvent.NEW_NODE);
    	dispatchPathVizEvent(e);
    }
    

    /**
     * Builds the linked list of <code>VisualPathNode</code>s from the
     * underlying path, announces every added node and installs a
     * <code>BasicStrategy</code> starting at the first node.
     */
    public void init() {
    	
    	first = new VisualPathNode(path_.elementAt(0), null, null, 0, this);
        temp = first;
        // Every node is announced as it is linked, so listeners see node-added events in path
        // order before the strategy exists.
        newVPNodeAdded(first);
        // The loop bound is inclusive, so the list holds length + 1 nodes with IDs 0 to length; a
        // path of length 3 yields four nodes, and elementAt(length) must therefore be valid.
        for (int i = 1; i <= length; i++) {
            temp.setNextVPNode(new VisualPathNode(path_.elementAt(i), temp, null, i, this));
            temp = temp.getNextVPNode();
            newVPNodeAdded(temp);
        }
        last = temp;
        Object[] args = new Object[0];
        // BasicStrategy is given an empty argument array; if it rejects it, strategy stays unset
        // and later traversal calls dereference null.
        try {
        	setStrategy(new BasicStrategy(first, args));
        }
        catch(TraversalStrategyArgsException e) { }
    }

        
    public TfgInterface getTfg(){
    	return path_.getTfg();
    }
    
    public SortedSet getTasks() {
    	return path_.getTasks();
    }   
    
    public FsaInterface[] getFSAs() {
    	return fsas;
    }
    
    public int getLength() {
    	return length;
    }
    
    public String toString() {
    	return "Path of length " + getLength();
    }
}
