package laser2.flavers.java.tfg.analysis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeSet;

import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.ArtifactBuildException;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.java.analysis.JavaArtifactBuilder;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.OwnerCCSpec;
import laser2.flavers.java.cc.ReentrantCountCCSpec;
import laser2.flavers.java.cc.ThreadStatusCCSpec;
import laser2.flavers.java.cc.WaitingCCSpec;
import laser2.flavers.java.cc.indexedcc.IndexedOwnerCC;
import laser2.flavers.java.cc.indexedcc.IndexedReentrantCountCC;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.nodetuplegraph.NodeTupleGraph;
import laser2.flavers.nodetuplegraph.NodeTupleGraphEdge;
import laser2.flavers.nodetuplegraph.NodeTupleGraphError;
import laser2.flavers.nodetuplegraph.NodeTupleGraphNode;
import laser2.flavers.tuple.Tuple;

/**
 * Class for building the CriticalRegionTable. 
 */
public class CriticalRegionTableBuilder implements Serializable {

   private static final long serialVersionUID = 3545238024763027769L;

   /**
     * Stores the builder for creating the CC instances from the specifications.
     */
    private transient JavaArtifactBuilder artifactBuilder_;  

    /**
     * Accessor for the builder for creating the CC instances from the 
     * specifications.
     */
    protected JavaArtifactBuilder getArtifactBuilder() {
        // The builder is transient, so after deserialization it is null and is created again on
        // first use.
        if (artifactBuilder_ == null) {
           artifactBuilder_ = new JavaArtifactBuilder();
        }
        return artifactBuilder_;
    }
  
    /**
     * Builds the CriticalRegionTable given a JavaTfg.
     * 
     * @param tfg 
     *    The tfg that is analyzed. 
     *    
     * @return the built critical region table.
     * 
     * @pre tfg != null
     */
    public CriticalRegionTable build(JavaTfg tfg) {
        SortedSet lockNames = new TreeSet();
        List lockingCCs = null;
        CriticalRegionTable criticalRegionTable = null;
        if (tfg == null) {
            throw new IllegalArgumentException(
				"The TFG must be non-null."
			);
        }
        
        // Extracts the locking ccs from the Tfg
        List ccSpecs = tfg.getCCSpecs();
        List lockingCCSpecs = new ArrayList();
        CriticalRegionTable.trace("Creating locking CC specifications...");
        CriticalRegionTable.trace("CCSpecs: " + ccSpecs);
        for (int i = 0; i < ccSpecs.size(); i++) {
           final AbstractCCSpec currentCCSpec = (AbstractCCSpec)ccSpecs.get(i);
           CriticalRegionTable.trace("\tCurrentCCSpecClass: " + currentCCSpec.getClass());
           CriticalRegionTable.trace("\tCurrentCCSpec: " + currentCCSpec);
           if (currentCCSpec instanceof OwnerCCSpec) {
              // Collects the lock name.
              lockNames.add(((OwnerCCSpec)currentCCSpec).getLockName());
              // Adds the the current Owner CC because it is a locking CC.
              lockingCCSpecs.add(currentCCSpec);
           } else if (currentCCSpec instanceof ReentrantCountCCSpec) {
              // Only lock objects contribute a lock name.
              if (((ReentrantCountCCSpec)currentCCSpec).isLock()) {
                 lockNames.add(((ReentrantCountCCSpec)currentCCSpec).getObjectName());
              }
              lockingCCSpecs.add(currentCCSpec);
           } else if (currentCCSpec instanceof ThreadStatusCCSpec ||
                      currentCCSpec instanceof WaitingCCSpec) {
              // ThreadState CCs and waiting CCs are not locking CCs and are skipped.
           } else {
              // Any spec kind other than the four handled ones is rejected, so a new CC kind must
              // be classified here as locking or non-locking.
              throw new IllegalArgumentException(
                 "AbstractCCSpec, " + currentCCSpec + ", is not supported."
              );
           }
        }

        // Builds the locking CCs from the locking CC specifications.
        try {
           // The built CCs come back in a list whose order follows lockingCCSpecs; the analysis
           // problem receives it together with lockNames.
           lockingCCs = getArtifactBuilder().buildConstraints(lockingCCSpecs);
        } catch (ArtifactBuildException abe) {
           throw new laser2.util.InternalError(
              "Locking CCs cannot be created.", this, abe
           );
        }
        CriticalRegionTable.trace("Lock names: " + lockNames);
        CriticalRegionTable.trace("Created locking CCs: " + lockingCCs);
        CriticalRegionTable.trace("");
        
        criticalRegionTable = new CriticalRegionTable(tfg);
        
        // If lock names, create the analysis problem.
        if (!lockNames.isEmpty()) {
            // Builds up the analysis problem.
            CriticalRegionTableAnalysisProblem analysisProblem = null;
            try {
               CriticalRegionTable.trace("Creating analysis problem...");
               analysisProblem = new CriticalRegionTableAnalysisProblem(lockNames, lockingCCs, tfg);
               CriticalRegionTable.trace("Created analysis problem: " + analysisProblem);
            } catch (AnalysisException ae) {
               throw new laser2.util.InternalError(
                  "The analysis problem cannot be created.", this, ae
               );
            }
            CriticalRegionTable.trace("");
            // The InSets are defined by means of a NodeTupleGraph
            Map inSets = getInSets(analysisProblem);
            // Iterates over all the nodes of every thread.
            Enumeration threadsEnum = tfg.getTasks();
            while (threadsEnum.hasMoreElements()) {
               final JavaThread currentThread = (JavaThread)threadsEnum.nextElement();
               CriticalRegionTable.trace("CurrentThread: " + currentThread.getName());
               final Enumeration currentTfgNodesEnum = currentThread.getAllNodes();
               while (currentTfgNodesEnum.hasMoreElements()) {
                  final LocalNode currentTfgNode = (LocalNode)currentTfgNodesEnum.nextElement();
                  // Every TFG node has an entry, possibly empty, because getInSets puts one in for
                  // each node before filling any, so this lookup is not expected to return null.
                  final Set inSet = (Set)inSets.get(currentTfgNode);
                  Set currentMustHaveLockNames = null;
                  Set currentMayHaveLockNames = null;
                  Set currentNotHaveLockNames = null;
                  CriticalRegionTable.trace("\tCurrentTfgNode: " + currentTfgNode);
                  CriticalRegionTable.trace("\tInSet: " + inSet);
                  // Unreachable nodes do not have must, may and not sets.
                  if (inSet.size() != 0) {
                     // MUST starts as the full lock set so that intersecting with each
                     // predecessor's held locks leaves only locks held on every incoming path;
                     // e.g. locks {a,b}, predecessors holding {a} and {a,b} give MUST {a} and MAY
                     // {a,b}.
                     currentMustHaveLockNames = new TreeSet(lockNames);
                     currentMayHaveLockNames = new TreeSet();
                     // Intersects (MUST) and unites (MAY) the lock names held in the
                     // predecessor tuples.
                     Iterator previousTuplesItr = inSet.iterator();
                     while (previousTuplesItr.hasNext()) {
                        Tuple previousTuple = (Tuple)previousTuplesItr.next();
                        Set previousLockNames = getHaveLockNames(previousTuple);
                        CriticalRegionTable.trace("\t\t\tPreviousTuple: " + previousTuple);
                        CriticalRegionTable.trace("\t\t\tPreviousLockNames: " + previousLockNames);
                        currentMustHaveLockNames.retainAll(previousLockNames);
                        currentMayHaveLockNames.addAll(previousLockNames);
                     }
                     // NOT is the complement of MAY within the lock names, so a lock held on any
                     // incoming path is never in NOT.
                     currentNotHaveLockNames = new TreeSet(lockNames);
                     currentNotHaveLockNames.removeAll(currentMayHaveLockNames);
                  } else {
                     currentMustHaveLockNames = new TreeSet();
                     currentMayHaveLockNames = new TreeSet();
                     currentNotHaveLockNames = new TreeSet();
                  }
                  CriticalRegionTable.trace("\tInTuples: " + inSet.size());
                  CriticalRegionTable.trace("\tCurrentMustHaveLockNames: " + currentMustHaveLockNames);
                  CriticalRegionTable.trace("\tCurrentMayHaveLockNames: " + currentMayHaveLockNames);
                  CriticalRegionTable.trace("\tMust equals May = " + currentMustHaveLockNames.equals(currentMayHaveLockNames));
                  CriticalRegionTable.trace("\tCurrentNotHaveLockNames: " + currentNotHaveLockNames);
                  if (currentMustHaveLockNames.isEmpty() &&
                      currentMayHaveLockNames.isEmpty() &&
                      currentNotHaveLockNames.isEmpty()) {
                     CriticalRegionTable.trace("\tUnreachable");
                  }

                  // It checks that MUST is a subset or equal to MAY.
                  if (!currentMayHaveLockNames.containsAll(currentMustHaveLockNames)) {
                     throw new RuntimeException(
                        "MUST must be a subset or equal to MAY."
                     );
                  }
                  // It checks that MUST and NOT are mutually exclusive.
                  final Set mustIntersectNot = new TreeSet(currentMustHaveLockNames);
                  mustIntersectNot.retainAll(currentNotHaveLockNames);
                  if (!mustIntersectNot.isEmpty()) {
                     throw new RuntimeException(
                        "MAY and NOT must be mutually exclusive."
                     );
                  }

                  // Updates the Critical Region for the current tfg node.
                  // Adds the node to the corresponding class in the corresponding lock.
                  Iterator currentMustLockNamesItr = currentMustHaveLockNames.iterator();
                  while (currentMustLockNamesItr.hasNext()) {
                     final String currentMustLockName = (String)currentMustLockNamesItr.next();
                     final CriticalRegion currentCriticalRegion = criticalRegionTable.getCriticalRegion(currentMustLockName);
                     currentCriticalRegion.addMUST(currentTfgNode);
                  }

                  Iterator currentMayLockNamesItr = currentMayHaveLockNames.iterator();
                  while (currentMayLockNamesItr.hasNext()) {
                     final String currentMayLockName = (String)currentMayLockNamesItr.next();
                     final CriticalRegion currentCriticalRegion = criticalRegionTable.getCriticalRegion(currentMayLockName);
                     currentCriticalRegion.addMAY(currentTfgNode);
                  }
                  
                  Iterator currentNotLockNamesItr = currentNotHaveLockNames.iterator();
                  while (currentNotLockNamesItr.hasNext()) {
                     final String currentNotLockName = (String)currentNotLockNamesItr.next();
                     final CriticalRegion currentCriticalRegion = criticalRegionTable.getCriticalRegion(currentNotLockName);
                     currentCriticalRegion.addNOT(currentTfgNode);
                  }
               }
            }
            CriticalRegionTable.trace("");
            
            // Runs only after every node has been classified, because the table is filled from the
            // node-tuple graph built on the TFG as this problem set it up.
            analysisProblem.postprocessTFG();
        }

        // Frozen even when there are no lock names, so callers always receive a table that no
        // longer accepts updates.
        criticalRegionTable.freeze();

        return criticalRegionTable;
    }


    /**
     * Gets the names of the locks that the states of a tuple have.
     */
    protected Set getHaveLockNames(Tuple nextTuple) {
       final Set nextLockNames = new TreeSet();
       for (int i = 0; i < nextTuple.getLength(); i++) {
          final IndexedFsaState nextState = nextTuple.getValueAt(i);
          final IndexedFsa nextFSA = nextState.getIndexedFsa();
          if (nextFSA instanceof IndexedOwnerCC) {
             final IndexedOwnerCC nextCC = (IndexedOwnerCC)nextFSA;
             // A lock counts as held when its CC has left the start state and is not in the crash
             // state; the start state is compared by identity.
             if (nextCC.getStartState() != nextState &&
                 !nextState.isCrashState()) {
                nextLockNames.add(nextCC.getLockName());
             }
          } else if (nextFSA instanceof IndexedReentrantCountCC) {
             final IndexedReentrantCountCC nextCC = (IndexedReentrantCountCC)nextFSA;
             // Reentrant-count CCs for non-lock objects never contribute a name, matching the
             // filter used when lockNames is collected in build.
             if (nextCC.isLock() &&
                 nextCC.getStartState() != nextState &&
                 !nextState.isCrashState()) {
                nextLockNames.add(nextCC.getObjectName());
             }
          }
       }
       return nextLockNames;
    }

    /**
     * Builder for creating the IN sets for all nodes. The IN set of a node holds
     * the tuples of the predecessors of its node-tuples from which a final
     * node-tuple can be reached.
     * 
     * @param analysisProblem
     *    The analysis problem for which the node-tuple graph and the final tuples 
     *    are created. 
     */
    private Map getInSets(CriticalRegionTableAnalysisProblem analysisProblem) {
        NodeTupleGraph ntg = null; // the CRT analysis problem node-tuple graph
      
        // Creates the node-tuple graph.
        try {
           ntg = new NodeTupleGraph(analysisProblem);
        } catch (NodeTupleGraphError e) {
           throw new laser2.util.InternalError(
              "Node-tuple Graph could not be built",
              analysisProblem,
              e
           );
        }

        // Bits are indexed by node-tuple ID, so IDs are assumed to be below numberOfNodes().
        BitSet canReachFinal = new BitSet(ntg.numberOfNodes());
        // Performs a backward search from the final node-tuples to check as reachable all the
        // nodes from which a final node-tuple can be reached.
        Stack worklist = new Stack();
        Iterator finalNodesItr = ntg.getFinalNodes().iterator();
        while (finalNodesItr.hasNext()) {
           NodeTupleGraphNode finalNode = (NodeTupleGraphNode)finalNodesItr.next();
           canReachFinal.set(finalNode.getID());
           worklist.push(finalNode);
        }
        while (!worklist.isEmpty()) {
           NodeTupleGraphNode currentNode = (NodeTupleGraphNode)worklist.pop();
           Iterator predecessorEdgesItr = currentNode.getPredecessorEdges().iterator();
           while (predecessorEdgesItr.hasNext()) {
              NodeTupleGraphEdge predecessorEdge = (NodeTupleGraphEdge)predecessorEdgesItr.next();
              NodeTupleGraphNode predecessorNode = predecessorEdge.getSourceNode();
              if (!canReachFinal.get(predecessorNode.getID())) {
                 canReachFinal.set(predecessorNode.getID());
                 worklist.push(predecessorNode);
              }
           }
        }
        
        // Collects the information of the predecessors of nodes that are reachable.
        Map toReturn = new LinkedHashMap();
        Enumeration tfgNodes = analysisProblem.getTfg().getAllNodes();
        while (tfgNodes.hasMoreElements()) {
           JavaTfgNode tfgNode = (JavaTfgNode)tfgNodes.nextElement();
           // Pre-filling every TFG node with an empty set lets nodes with no reachable node-tuple
           // show up as unreachable instead of missing.
           toReturn.put(tfgNode, new LinkedHashSet());
        }
        Iterator currentNodesItr = ntg.getAllNodes().iterator();
        while (currentNodesItr.hasNext()) {
           NodeTupleGraphNode currentNode = (NodeTupleGraphNode)currentNodesItr.next();
           final JavaTfgNode currentTfgNode = (JavaTfgNode)currentNode.getTfgNode();
           Set inSet = (Set)toReturn.get(currentTfgNode);
           // Only node-tuples that lead to a final node-tuple add predecessors, so tuples on paths
           // that can never finish are left out of the MUST and MAY computation.
           if (canReachFinal.get(currentNode.getID())) {
              Iterator predecessorEdgesItr = currentNode.getPredecessorEdges().iterator();
              while (predecessorEdgesItr.hasNext()) {
                 NodeTupleGraphEdge predecessorEdge = (NodeTupleGraphEdge)predecessorEdgesItr.next();
                 NodeTupleGraphNode predecessorNode = predecessorEdge.getSourceNode();
                 // The predecessor's tuple, not this node-tuple's own tuple, is recorded, so the
                 // sets describe the locks held on arrival at the node; equal tuples from
                 // different edges collapse into one entry.
                 inSet.add(predecessorNode.getTuple());
              }
           }
        }
        // The map is read-only for callers; the sets inside it can still be changed.
        return Collections.unmodifiableMap(toReturn);
    }
}
