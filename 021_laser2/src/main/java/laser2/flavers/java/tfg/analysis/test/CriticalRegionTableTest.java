/*
 * Builds a critical region table for each persisted system under two variable heuristics and
 * writes a readable report of it for each pairing. main reads every system named on the command
 * line and builds a JavaTfg for each configuration. It saves a TFG visualization, passes the TFG
 * to CriticalRegionTableBuilder, and hands the resulting table to the print methods. The report
 * lists each lock's region broken down by thread into MUST, MAY-only, NOT, WAITUNWAIT and NOTUPLES
 * node sets.
 */
package laser2.flavers.java.tfg.analysis.test;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;
import laser2.flavers.java.tfg.analysis.CriticalRegionTableBuilder;
import laser2.flavers.java.tfg.translator.LiveATFlaversTransVarHeuristic;
import laser2.flavers.java.tfg.translator.TransATFlaversTransVarHeuristic;
import laser2.flavers.java.util.JavaFEOptions;

/**
 * A class for testing the CriticalRegionTable construction
 */
public class CriticalRegionTableTest {
        
        /**
         * Platform line separator; every line written to the report ends with it.
         */
        public final static String LS = System.getProperty("line.separator");

        /**
         * A method to print sorted sets of local nodes
         */
        protected static void print(BufferedWriter out, String indent, SortedSet localNodeSet) throws IOException {
                // Writes one node per line, each prefixed by indent, in the set's own iteration
                // order; an empty set writes nothing, so its heading stands alone.
                Iterator localNodeItr = localNodeSet.iterator();
                while(localNodeItr.hasNext()) {
                        LocalNode currentLocalNode = (LocalNode)localNodeItr.next();
                        out.write(indent+currentLocalNode+LS);
                }
        }

        /**
         * A method to print a CriticalRegionTable
         */
        protected static void print(Bext system, JavaFEOptions config, CriticalRegionTable CRTable, String outputFileName) throws IOException {
                // The output file is created or overwritten; the finally block flushes and closes
                // it even when a write throws.
                BufferedWriter outputWriter = new BufferedWriter(new FileWriter(outputFileName));
                try {
                        outputWriter.write("System: "+system.getName()+LS+LS);
                        outputWriter.write("Config:");
                        outputWriter.write(config+LS);
                        outputWriter.write("CriticalRegionTable:"+LS);
                        Iterator criticalRegionItr = CRTable.getCriticalRegions().iterator();
                        while(criticalRegionItr.hasNext()) {
                                CriticalRegion currentCR = (CriticalRegion)criticalRegionItr.next();
                                // Two tabs nest the node lines beneath the one-tab thread headings
                                // written below.
                                String indent = "\t\t";
                                outputWriter.write("CriticalRegion for lock: "+currentCR.getLock().getName()+LS);
                                // Every task of the table's TFG is listed under every region, so a
                                // thread with no nodes in a region still gets all its headings,
                                // with nothing beneath them.
                                Enumeration threadsEnum = CRTable.getTfg().getTasks(); 
                                while(threadsEnum.hasMoreElements()) {
                                        JavaThread currentThread  = (JavaThread)threadsEnum.nextElement();
                                        outputWriter.write("\tThread: "+currentThread.getName()+LS);
                                        outputWriter.write("\tMUST:"+LS);
                                        SortedSet currentMUST = currentCR.getMUST(currentThread);
                                        print(outputWriter, indent, currentMUST);
                                        outputWriter.write("\tMAY without MUST:"+LS);
                                        // A new TreeSet is built here so that removeAll on the
                                        // next line only changes this printout and leaves the set
                                        // returned by getMAY untouched.
                                        SortedSet currentMAYWithoutMUST = new TreeSet(currentCR.getMAY(currentThread));
                                        currentMAYWithoutMUST.removeAll(currentMUST);
                                        print(outputWriter, indent, currentMAYWithoutMUST);
                                        outputWriter.write("\tNOT:"+LS);
                                        SortedSet currentNOT = currentCR.getNOT(currentThread);
                                        print(outputWriter, indent, currentNOT);
                                        outputWriter.write("\tWAITUNWAIT:"+LS);
                                        SortedSet currentWAITUNWAIT = currentCR.getWAITUNWAIT(currentThread);
                                        print(outputWriter, indent, currentWAITUNWAIT);
                                        // NOTUPLES holds every local node of the thread that is in
                                        // none of MUST, MAY-without-MUST or NOT. For example,
                                        // nodes {a,b,c,d} with MUST {a}, MAY {a,b} and NOT {c}
                                        // leave {d}.
                                        SortedSet currentNOTUPLES = new TreeSet(new TfgNodeComparator());
                                        Enumeration currentLocalNodesEnum = currentThread.getAllNodes();
                                        while(currentLocalNodesEnum.hasMoreElements()) {
                                                LocalNode currentLocalNode = (LocalNode)currentLocalNodesEnum.nextElement();
                                                currentNOTUPLES.add(currentLocalNode);
                                        }
                                        currentNOTUPLES.removeAll(currentMUST);
                                        currentNOTUPLES.removeAll(currentMAYWithoutMUST);
                                        currentNOTUPLES.removeAll(currentNOT);
                                        outputWriter.write("\tNOTUPLES:"+LS);
                                        print(outputWriter, indent, currentNOTUPLES);
                                        outputWriter.write(LS);
                                }
                                outputWriter.write(LS);
                        }
                } 
                finally {
                        outputWriter.flush();
                        outputWriter.close();
                }
        }

        /**
         * Two configurations are tried for each system: index 0 uses the Live heuristic and index
         * 1 the Trans heuristic. The index becomes part of the output names, so a TFG named T
         * produces T_0.tfg, T_0.crt, T_1.tfg and T_1.crt.
         */
        public static void main(String[] args) throws Exception {
                CriticalRegionTableBuilder CRTableBuilder = new CriticalRegionTableBuilder();
                JavaFEOptions config = null;
                List configList = new ArrayList();
                config = new JavaFEOptions();
                config.setVariables(LiveATFlaversTransVarHeuristic.class);
                configList.add(config);
                config = new JavaFEOptions();
                config.setVariables(TransATFlaversTransVarHeuristic.class);
                configList.add(config);
                for(int i = 0; i < args.length; i++) {
                        // This read is outside the try below, so an unreadable system file ends
                        // the whole run, not just one configuration.
                        Bext currentSystem = (Bext)Bext.readPersistent(args[i]);
                        System.out.println("System: "+currentSystem.getName());
                        for(int j = 0; j < configList.size(); j++) {
                                JavaFEOptions currentConfig = (JavaFEOptions)configList.get(j);
                                String currentNamePrefix = null;
                                JavaTfg currentTfg = null;
                                CriticalRegionTable currentCRTable = null;
                                System.out.println("\tConfig: "+currentConfig);
                                // A failure while building, visualizing or printing is only
                                // printed, and the loop moves on to the next configuration and
                                // system.
                                try {
                                        currentTfg = new JavaTfg(currentSystem,currentConfig);
                                        currentNamePrefix = currentTfg.getName()+"_"+j;
                                        currentTfg.visualize(currentNamePrefix+".tfg");
                                        currentCRTable = CRTableBuilder.build(currentTfg);
                                        print(currentSystem, currentConfig, currentCRTable, currentNamePrefix+".crt");
                                }
                                catch(Exception e) {
                                        System.out.println(e);
                                }
                                System.out.println("");
                        }
                        System.out.println("");
                }
        }
}
