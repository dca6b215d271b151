package laser2.flavers.findpath;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.tuple.Tuple;
import laser2.fsainterface.FsaInterface;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TaskComparator;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Path captures a path of execution through the TFG.  It encapsulates both the
 *   path of PathNodes through the TFG for a thread-modular model of concurrency,
 *   as well as the current TFG tasks (derived from the PathNodes) and the
 *   FSAs involved.
 */
public class Path implements Serializable {
    /** A special NULL path value that models the case of no path existing. */
    public static final Path NO_PATH = null;
    /** The corresponding String symbol for NO_PATH */
    public static final String NO_PATH_STRING = "There are no (more) anomalous paths.";
    /** The TFG associated with this path */
    private TfgInterface tfg_;
    /** The TFG Tasks currently in this path */
    private SortedSet tasks_;
    /** The current FSAs associated with this path (includes constraints and properties) */
    private IndexedFsa[] fsas_;
    /** The PathNodes that make up this path. */
    private Vector pathNodes_;

    /**
     * Creates a new Path given the underlying TFG and the FSAs that we are
     *   tracking.
     *
     * @param tfg the TfgInterface that this path refers to
     * @param fsas the array of IndexedFsas that this path's tuples refer to
     *             (presorted by correct order).  Note that this includes the
     *             constraints and the properties all together.
     */
    public Path(TfgInterface tfg, IndexedFsa[] fsas) {
        //use the full constructor with an empty path
        this(tfg, fsas, new Vector());
    }


    /**
     * Creates a new Path using the supplied pathnodes as a start.
     *
     * @param tfg the TfgInterface that this path refers to
     * @param fsas the array of IndexedFsas that this path's tuples refer to
     *             (presorted by correct order)
     * @param pathnodes the initial PathNodes to use in this path, if any are
     *                  specified.
     */
    public Path(TfgInterface tfg, IndexedFsa[] fsas, Vector pathnodes) {
        tfg_ = tfg;
        // Tasks are kept sorted by TaskComparator, which also decides which tasks count as
        // duplicates.
        tasks_ = new TreeSet(new TaskComparator());
        fsas_ = new IndexedFsa[fsas.length];
        //copy the FSAs into new array - can share the IndexedFsas
        for (int i = 0; i < fsas.length; i++) {
            // The array is new but the IndexedFsa objects are shared with the caller.
            fsas_[i] = fsas[i];
        }
        pathNodes_ = new Vector();
        //extend the new path with the supplied PathNodes
        for (int j = 0; j < pathnodes.size(); j++) {
            PathNode currentPathNode = (PathNode)pathnodes.get(j);
            // Going through extendPath gives every supplied node its ID and adds its tasks, just
            // as later extensions do.
            extendPath(currentPathNode);
        }
    }

    //accessors

    /**
     * Returns the TFG associated with this Path object
     *
     * @return the TFG associated with this path
     */
    public TfgInterface getTfg() {
        return tfg_;
    }

    /**
     * Returns the set of TFG Tasks for all the processes represented in
     *   this path; this Set contents changes as the path is extended.  The
     *   set is unmodifiable once the path is reported by extendPath to be at
     *   a final node.
     *
     * @return the set of TFG Tasks represented in this path
     */
    public SortedSet getTasks() {
        return tasks_;
    }

    /**
     * Returns the array of FSAs associated with this Path, parallel to the
     *   FSAs in each node's tuple.  Collection stops at the first IndexedFsa
     *   without an FSA.
     *
     * @return the array of FSAs associated with this path
     */
    public FsaInterface[] getFSAs() {
        //use a vector to accumulate all the non-inconclusive FSAs:
        Vector fsasVector = new Vector();
        // Stopping at the first null relies on FSAs without an FSA being ordered last; one in the
        // middle would cut off the rest.
        for (int i = 0; i < fsas_.length; i++) {
            FsaInterface currentFsa = fsas_[i].getFsa();
            if (currentFsa == null) {
                //can just stop here since the FSAs are sorted inconclusive last
                break;
            }
            fsasVector.addElement(currentFsa);
        }
        //make a real array to return
        FsaInterface[] fsasArray = new FsaInterface[fsasVector.size()];
        for (int j = 0; j < fsasVector.size(); j++) {
            fsasArray[j] = (FsaInterface)fsasVector.elementAt(j);
        }
        return fsasArray;
    }

    /**
     * Returns the array of IFSAs associated with this Path, parallel to the
     *   IFSAs in each node's tuple.
     *
     * @return the array of FSAs associated with this path
     */
    public IndexedFsa[] getIFSAs() {
      //we're just making a defensive copy, so that if the original
      // array references are changed, this won't break (we don't want setters
      // for our arrays)
      IndexedFsa[] copy = new IndexedFsa[fsas_.length];
      for (int i = 0; i < copy.length; i++) {
        copy[i] = fsas_[i];
      }
      return copy;
    }

    /**
     * Extends the path with the given PathNode, adding its tasks to the set
     *   of tasks and assigning it the next ID.
     *
     * @param pathnode the PathNode to append to this Path
     */
    public void extendPath(PathNode pathnode) {
        //first add tasks from the new node to our set of tasks:
        tasks_.addAll(pathnode.getTasks());
        //now, if we've moved to a final node, lock tasks_ to be unmodifiable:
        if (pathnode.getTfgNode().isFinalNode()) {
            // Once wrapped, any later extendPath adding new tasks would throw
            // UnsupportedOperationException.
            tasks_ = Collections.unmodifiableSortedSet(tasks_);
        }
        //next make sure that the pathnode has the correct ID:
        pathnode.setID(pathNodes_.size());
        //finally, add to the list of PathNodes:
        pathNodes_.addElement(pathnode);
    }

    /**
     * Returns the Enumeration over PathNodes in the Path.
     *
     * @return the Enumeration of PathNodes that make up this Path
     */
    public Enumeration getPathNodes() {
        return pathNodes_.elements();
    }

    /**
     * Returns the element in the Path at the specified position
     *
     * @param pos the position to access
     * @return the element at the specified position
     */
    public PathNode elementAt(int pos) {
        return (PathNode)pathNodes_.elementAt(pos);
    }

    /**
     * Returns the length of the path.  Length is measured as the number of
     *   PathNodes in the path minus one
     *
     * @return the length of the path
     */
    public int length() {
      //we subtract one here because the initial PathNode is really just a
      // starting point, not a real path edge
      return pathNodes_.size()-1;
    }

    /**
     * returns true iff the path is an empty path (one with no nodes not
     * even the initial node)
     *
     * @return the true if the number of nodes in the path is 0, false
     * otherwise
     */
    protected boolean isEmpty() {
      // -1 only when there are no nodes at all; a single initial node has length 0.
      if (length() == -1) {
	return true;
      } else {
	return false;
      }
    }

    /**
     * determines if the path is valid.  returns true iff the nodes
     * in the path correspond to actual paths in the program -- that
     * is, the first node of the path must be the initial node of the
     * graph, the last node must be the final node, and each node, aside
     * from the first, must be a successor in the graph of the node
     * before it
     *
     * @return true if the path is correct, false otherwise
     */
    public boolean isValid() {
      boolean valid = true;
      
      if (!isEmpty()) {
	//get the first and last nodes of the path
	PathNode firstNode = elementAt(0);
	// length() is the index of the last node.
	PathNode lastNode = elementAt(length());
	
	//what is and what should be the first node of the path in the graph
	TfgInterface graph = (TfgInterface)firstNode.getTfgNode().getGraph();
	// Nodes are compared by identity with the graph's initial and final nodes.
	if (graph.getInitialNode() != firstNode.getTfgNode()) {
	  valid = false;
	} else if (graph.getFinalNode() != lastNode.getTfgNode()) {
	  valid = false;
	}
	
	//see if the succeeding nodes are actually succecessors
	Enumeration allPathNodes = getPathNodes();
	PathNode prevPathNode = (PathNode)allPathNodes.nextElement();
	boolean found = false;
	// Each step must follow an edge from the previous node; a single-node path only needs to be
	// both initial and final.
	while (allPathNodes.hasMoreElements() && valid) {
	  PathNode currPathNode = (PathNode)allPathNodes.nextElement();
	  //for each node in the path see if it is a successor
	  Enumeration successors 
	    = new SuccessorNodeEnumeration(prevPathNode.getTfgNode()
					   .getSuccessorEdges());
	  while (successors.hasMoreElements()) {
	    TfgNodeInterface succ = (TfgNodeInterface)successors.nextElement();
	    if (succ == currPathNode.getTfgNode()) {
	      found = true;
	      break;
	    }
	  }
	  if (!found) {
	    valid = false;
	    break;
	  } else {
	    //reset for next round
	    prevPathNode = currPathNode;
	    // found must be cleared, or a later missing edge would pass.
	    found = false;
	  }
	}
	
      } else {
	//there are no path nodes in the path
	valid = false;
      }
      return valid;
    }

    /**
     * Returns the String representation of this Path.
     *
     * @return a String representation of this Path
     */
    public String toString() {
        StringBuffer toReturn = new StringBuffer();
        int index = 0;
        String LS = System.getProperty("line.separator");
        //first print the information for all properties
        if (!isEmpty()) {
          PathNode lastNode = elementAt(length());
          Tuple lastTuple = lastNode.getTuple();
          // Property and constraint summaries come from the tuple of the last node, which reflects
          // the state at the end of the path.
          for (int i = 0; i < lastTuple.getLength(); i++) {
              IndexedFsaState currentIFsaState = lastTuple.getValueAt(i);
              IndexedFsa currentIFsa = currentIFsaState.getIndexedFsa();
              if (currentIFsaState instanceof IndexedPropertyState) {
                  IndexedPropertyState currentIPropertyState
                      = (IndexedPropertyState)currentIFsaState;
                  toReturn.append("Property " + i + ": "
                                  + currentIFsa.getName()
                                  + ", Violation: "
                                  + currentIPropertyState.isViolation());
              } else {
                  toReturn.append("Constraint " + i + ": "
                                  + currentIFsa.getName());
              }
              toReturn.append(LS);
          }
          toReturn.append(LS);
        }
        //print path
        Enumeration pathnodes = getPathNodes();
        while (pathnodes.hasMoreElements()) {
            PathNode pathnode = (PathNode)pathnodes.nextElement();
            toReturn.append(index + ".\t" + pathnode + LS);
            index++;
        }
        // Copies the whole buffer into a String.
        return toReturn.substring(0, toReturn.length());
    }

    /**
     * prints the path to the given output stream using the given print
     *   options
     *
     * @param options a PrintOptions object specifying the verbosity of this
     *  print output
     * @param out the Writer to write the output to
     * @throws IOException if checkError() on the PrintWriter returns true
     */
    public void print(PrintOptions options, Writer out) throws IOException {
       PrintWriter pw = new PrintWriter(out);
       if (options.getPrintPath()) {
           if (!isEmpty()) {
               PathNode lastNode = elementAt(length());
               Tuple lastTuple = lastNode.getTuple();
               for (int i = 0; i < lastTuple.getLength(); i++) {
                   IndexedFsaState currentIFsaState = lastTuple.getValueAt(i);
                   IndexedFsa currentIFsa = currentIFsaState.getIndexedFsa();
                   if (currentIFsaState instanceof IndexedPropertyState) {
                       IndexedPropertyState currentIPropertyState
                           = (IndexedPropertyState)currentIFsaState;
                       pw.print("Property " + i + ": "
                                       + currentIFsa.getName()
                                       + ", Violation: "
                                       + currentIPropertyState.isViolation());
                   } else {
                       pw.print("Constraint " + i + ": "
                                       + currentIFsa.getName());
                   }
                   pw.println("");
               }
               pw.println("");
               // Printed only when the path is not empty.
               pw.println("Path length: " + length());
               pw.println("");
           }

           Enumeration pathNodes = getPathNodes();
           while (pathNodes.hasMoreElements()) {
               PathNode nextNode = (PathNode)pathNodes.nextElement();
               pw.println(nextNode.print(options));
           }
       } else { //only print length:
           // An empty path prints a length of -1 here.
           pw.println("Path length:\t" + length());
       }
       // PrintWriter hides write failures, so checkError turns them into an IOException.
       if (pw.checkError()) throw new IOException();
    }

    /**
     * prints the path to the given output stream using default print
     *   options
     *
     * @param out the Writer to print to
     * @throws IOException if cannot write to specified Writer
     */
    public void print(Writer out) throws IOException {
        // Default PrintOptions decide whether full path nodes or only the length are printed.
        this.print(new PrintOptions(), out);
   }
}
