package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.ThreadVector;
import java.util.Iterator;
import java.util.List;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.bext.Bext;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaEdgeKinds;
import laser2.flavers.java.tfg.JavaNodeKinds;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.ThreadNode;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.flavers.java.tfg.JavaTfgNode;

/**
 * Translates a Bext system into a JavaTfg: one JavaThread per thread of the
 * system, between the initial and the final node of the TFG, each built from
 * the states its thread can reach. Each thread begins and ends with the events
 * of its begin and its end; its end is an atomic block of its own. The main
 * thread is translated first, since the other threads start from its global
 * variables.
 */
public class FlaversTrans {
    /** Set the system property <code>laser2.flavers.java.tfg.translator.trace</code> to trace. */
    public static final boolean trace = Boolean.getBoolean("laser2.flavers.java.tfg.translator.trace");

    private SystemFragment systemFragment;

    public static void trace(String message) {
        if (trace) {
            System.out.println(message);
        }
    }

    /** Returns the name of the atomic block of thread that begins at loc. */
    public static String getLocString(BirThread thread, Location loc, ThreadStore store) {
        return thread.getName() + "_" + loc.getId();
    }

    /** Returns the SystemFragment of the last translation. */
    public SystemFragment getSystemFragment() {
        return systemFragment;
    }

    /** Translates system with config into tfg. */
    public void translate(Bext system, JavaTfg tfg, JavaFEOptions config)
        throws AbstractTfgException
    {
        tfg.setName(system.getName());
        systemFragment = new SystemFragment(system, tfg, config);

        JavaTfgNode initialNode = (JavaTfgNode) tfg.createNode(JavaNodeKinds.INITIAL);
        initialNode.setLabel(tfg.getTau());
        JavaTfgNode finalNode = (JavaTfgNode) tfg.createNode(JavaNodeKinds.FINAL);
        finalNode.setLabel(tfg.getTau());

        ThreadVector birThreads = system.getBirThreads();
        ThreadFragment mainThreadFragment = null;
        for (int i = 0; i < birThreads.size(); i++) {
            BirThread birThread = birThreads.elementAt(i);
            tfg.addTask(birThread.getName());
            JavaThread tfgThread = (JavaThread) tfg.getTask(birThread.getName());
            ThreadFragment threadFragment = new ThreadFragment(systemFragment, birThread, tfgThread);
            systemFragment.addThreadFragment(threadFragment);
            if (birThread.isMain()) {
                tfg.setMain(tfgThread);
                mainThreadFragment = threadFragment;
            }
        }
        if (mainThreadFragment == null) {
            throw new AbstractTfgException("System, " + system.getName() + ", has no main thread.");
        }

        List threadFragments = systemFragment.getThreadFragments();
        for (Iterator threadsItr = threadFragments.iterator(); threadsItr.hasNext();) {
            ThreadFragment threadFragment = (ThreadFragment) threadsItr.next();
            BirThread birThread = threadFragment.getBirThread();
            JavaThread tfgThread = threadFragment.getTfgThread();
            AtomicBlock atomicBlock = tfg.getAtomicBlock(tfgThread, getLocString(birThread, birThread.getStartLoc(), null));
            atomicBlock.setVisible(birThread.getStartLoc().isVisible());
            threadFragment.setAtomicBlock(tfg.getAtomicBlock(tfgThread, threadFragment.getName() + "_end"));
            ThreadNode exitNode = threadFragment.createThreadNode(threadFragment.getName() + ",end");
            threadFragment.setAtomicBlock(atomicBlock);
            ThreadNode startNode = threadFragment.createThreadNode(threadFragment.getName() + ",begin");
            tfgThread.setStartNode(startNode);
            tfgThread.setExitNode(exitNode);
            initialNode.createEdge(JavaEdgeKinds.LOCAL, startNode);
            exitNode.createEdge(JavaEdgeKinds.LOCAL, finalNode);
        }

        mainThreadFragment.translate();
        for (Iterator threadsItr = threadFragments.iterator(); threadsItr.hasNext();) {
            ThreadFragment threadFragment = (ThreadFragment) threadsItr.next();
            if (threadFragment != mainThreadFragment) {
                threadFragment.translate();
            }
        }

        List errorResults = systemFragment.getErrorResults();
        for (Iterator errorsItr = errorResults.iterator(); errorsItr.hasNext();) {
            systemFragment.warning(errorsItr.next().toString());
        }
        if (config.getStatistics()) {
            System.out.println("System " + system.getName() + ": " + tfg.numberOfTasks() + " threads, " +
                               tfg.numberOfNodes() + " nodes, " + systemFragment.numberOfCurrentThreadStores() + " stores");
        }
        trace("Translated: " + tfg);
    }
}
