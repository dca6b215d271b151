/*
 * Checks, for each persisted system, that every lock-related TFG node sits in the critical region
 * set its kind demands. The first argument names the variable heuristic class and sets up one
 * JavaFEOptions, which is shared by all systems. For each remaining argument, the tool builds a
 * JavaTfg and its CriticalRegionTable, then walks all TFG nodes. It prints each LockNode and
 * reports a warning or error whenever the node falls outside its lock's MAY/NOT sets or outside
 * the set its kind calls for.
 */
package laser2.flavers.java.tfg.analysis.test;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.flavers.java.tfg.analysis.CriticalRegionTableBuilder;
import laser2.flavers.java.util.JavaFEOptions;

public class LockNodeChecker {
        
        public static void main(String[] args) throws Exception {
                // At least two arguments are needed: the heuristic class name and one or more
                // system files.
                if(args.length < 2) {
                        System.err.println("The variable strategy and at least one BIR transition system must be specified!");
                        System.exit(1);
                }
                CriticalRegionTableBuilder CRTableBuilder = new CriticalRegionTableBuilder();
                String ftvHeuristicClassName = args[0];
                // The heuristic is loaded by name; if the class is missing, the exception leaves
                // main before any system is processed.
                Class ftvHeuristicClass = Class.forName(ftvHeuristicClassName);   
                JavaFEOptions config = new JavaFEOptions();
                config.setVariables(ftvHeuristicClass);
                // The loop starts at 1 because args[0] is the heuristic class name.
                for(int i = 1; i < args.length; i++) {
                        Bext currentSystem = (Bext)Bext.readPersistent(args[i]);
                        JavaTfg currentTFG = null;
                        CriticalRegionTable currentCRTable = null;
                        System.out.println("CurrentSystem: "+currentSystem.getName());
                        System.out.println();
                        // If the TFG or the table cannot be built, the exception is printed and
                        // that system is skipped.
                        try {
                                currentTFG = new JavaTfg(currentSystem,config);
                                currentCRTable = CRTableBuilder.build(currentTFG);
                        }
                        catch(Exception e) {
                                System.out.println(e);
                                System.out.println();
                                continue;
                        }
                        // All nodes are visited, but only LockNode instances are checked; the
                        // other nodes are passed over silently.
                        Enumeration tfgNodesEnum = currentCRTable.getTfg().getAllNodes();
                        while(tfgNodesEnum.hasMoreElements()) {
                                JavaTfgNode currentTfgNode = (JavaTfgNode)tfgNodesEnum.nextElement();
                                if(currentTfgNode instanceof LockNode) {
                                        LockNode currentLockNode = (LockNode)currentTfgNode;
                                        // The region is found through the node's own lock, so each
                                        // node is checked against the region for the lock it acts
                                        // on.
                                        CriticalRegion currentCR = currentCRTable.getCriticalRegion(currentLockNode.getLock());
                                        // Here the MAY and NOT sets are taken without a thread
                                        // argument, unlike the per-thread lookups in the report
                                        // test. A node in neither set counts as unreachable, and
                                        // no further check is made for it.
                                        Set currentALL = new LinkedHashSet();
                                        currentALL.addAll(currentCR.getMAY());
                                        currentALL.addAll(currentCR.getNOT());
                                        System.out.println("CurrentLockNode: "+currentLockNode); 
                                        System.out.println("\tCurrentLabel: "+currentLockNode.getLabel()); 
                                        if(!currentALL.contains(currentLockNode)) {
                                                System.out.println("CRT_WARNING: Lock-related is unreachable.");
                                                continue;
                                        }
                                        // Only the first matching kind is checked, because each
                                        // branch ends with continue. Lock, waiting and unwait
                                        // nodes are expected in NOT. Unlock, relock, reunlock,
                                        // notify, notifyAll and wait nodes are expected in MUST. A
                                        // node of none of these kinds prints only its name and
                                        // label.
                                        if(currentLockNode.isLock()) {
                                                if(!currentCR.getNOT().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Lock should be in NOT");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isUnlock()) {
                                                if(!currentCR.getMUST().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Unlock should be in MUST");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isRelock()) {
                                                if(!currentCR.getMUST().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Re-lock should be in MUST");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isReunlock()) {
                                                if(!currentCR.getMUST().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Re-unlock should be in MUST");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isNotify() || currentLockNode.isNotifyAll()) {
                                                if(!currentCR.getMUST().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Notification should be in MUST");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isWait()) {
                                                if(!currentCR.getMUST().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Wait should be in MUST");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isWaiting()){ 
                                                if(!currentCR.getNOT().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Waiting should be in NOT");
                                                }
                                                continue;
                                        }
                                        if(currentLockNode.isUnwait()) {
                                                if(!currentCR.getNOT().contains(currentLockNode)) {
                                                        System.out.println("CRT_ERROR: Unwait should be in NOT");
                                                }
                                                continue;
                                        }
                                }
                        }
                }
        }
}
