package laser2.flavers.java.tfg.analysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.analysis.AnalysisBuildException;
import laser2.flavers.analysis.AnalysisPrerequisiteException;
import laser2.flavers.analysis.NoInterleavingConstraintBuilder;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.analysis.JavaAnalysisProblem;
import laser2.flavers.java.tfg.InitialNode;
import laser2.flavers.java.tfg.JavaEdgeKinds;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalEdge;
import laser2.flavers.java.tfg.LocalNode;

/**
 * Analysis problems for building the Critical Region Table. This problem will
 * prepare the Java TFG and set up appropriate No-Interleaving constraints to
 * make for a recursive algorithm to build the critical region table.
 */
public class CriticalRegionTableAnalysisProblem extends JavaAnalysisProblem
{
    /**
     * Constructor for the critical region analysis problem. This will preprocess the
     * associated TFG and build up the appropriate NOINT constraints.
     *
     * PRE: tfg != null
     *
     * @param lockNames The names of the locks of this problem.
     * @param lockingCCs The locking constraints of this problem.
     * @param tfg The JavaTfg for which the associated CRTable will be created.
     */
    public CriticalRegionTableAnalysisProblem(SortedSet lockNames, List lockingCCs, JavaTfg tfg) throws AnalysisPrerequisiteException, AnalysisBuildException
    {
        // getIndexedConstraints is static because it must run inside the super call, before this
        // object is initialized. The first list is always empty, so only the locking constraints
        // are passed.
        super(Collections.EMPTY_LIST, lockingCCs, getIndexedConstraints(tfg), tfg);

        // These are sorted and list copies, so later changes to the caller's collections do not
        // show here. A null lock name throws during the TreeSet copy.
        this.lockNames_ = Collections.unmodifiableSortedSet(new TreeSet(lockNames));
        this.lockingCCs_ = Collections.unmodifiableList(new ArrayList(lockingCCs));

        // Preprocessing runs only after the superclass constructor has finished. An override in a
        // subclass would run before that subclass's own fields are set.
        this.preprocessTFG();
    }

    public Set getLockNames()
    {
        return this.lockNames_;
    }

    public List getLockingCCs()
    {
        return this.lockingCCs_;
    }

    protected void preprocessTFG()
    {
        JavaTfg tfg = (JavaTfg) this.getTfg();

        this.initialEdges_ = new ArrayList();

        CriticalRegionTable.trace("Preprocessing TFG...");

        CriticalRegionTable.trace("Adding required initial edges...");

        // For each thread whose start node has no edge from the initial node,
        // add an edge from the initial node to that thread's start node.
        InitialNode initialNode = (InitialNode) tfg.getInitialNode();
        // Each thread ends up with at least one edge from the initial node. Only the edges added
        // here are recorded, so postprocessTFG() removes exactly those and leaves existing ones.
        Enumeration threadsEnum = tfg.getTasks();
        while(threadsEnum.hasMoreElements())
        {
            JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
            LocalNode currentInitialNode = (LocalNode) currentThread.getStartNode();

            boolean existsInitialEdge = false;

            CriticalRegionTable.trace("CurrentThread: " + currentThread.getName());

            Enumeration currentPredNodesEnum = currentInitialNode.getPredecessorNodes();
            while(currentPredNodesEnum.hasMoreElements())
            {
                JavaTfgNode currentPredNode = (JavaTfgNode) currentPredNodesEnum.nextElement();
                // Any initial predecessor is enough, though the loop still visits every
                // predecessor.
                if(currentPredNode.isInitialNode())
                {
                    existsInitialEdge = true;
                }
            }

            if(!existsInitialEdge)
            {
                try
                {
                    LocalEdge currentInitialEdge = (LocalEdge) initialNode.createEdge(JavaEdgeKinds.LOCAL, currentInitialNode);

                    CriticalRegionTable.trace("\tAdded initial edge: " + currentInitialEdge);

                    this.initialEdges_.add(currentInitialEdge);
                }
                catch(AbstractTfgException ate)
                {
                    // A failure to create the edge is treated as an internal error and aborts
                    // construction.
                    throw new laser2.util.InternalError("Thread with name " + currentThread.getName() + " cannot create initial edge.", this, ate);
                }
            }
        }

        CriticalRegionTable.trace("");
    }

    /**
     * Cleans the TFG by deleting the temporal edges added during the preprocessing.
     */
    public void postprocessTFG()
    {
        // The list is null before preprocessing and after a previous call, so calling this again
        // does nothing.
        if(this.initialEdges_ != null)
        {
            JavaTfg tfg = (JavaTfg) this.getTfg();
            InitialNode initialNode = (InitialNode) tfg.getInitialNode();

            CriticalRegionTable.trace("Postprocessing the TFG...");

            CriticalRegionTable.trace("Removing added initial edges...");
            for(int j = 0; j < this.initialEdges_.size(); j++)
            {
                LocalEdge currentInitialEdge = (LocalEdge) this.initialEdges_.get(j);
                initialNode.removeEdge(currentInitialEdge);

                CriticalRegionTable.trace("Removed initial edge: " + currentInitialEdge);
            }

            CriticalRegionTable.trace("");

            this.initialEdges_ = null;
        }
    }

    /**
     * Obtain the Critical Region Table as built by this problem.
     *
     * POST: return != null
     *
     * @return The builded Critical Region Table.
     */
    @Override
    public CriticalRegionTable getCriticalRegionTable()
    {
        // The table is built and frozen once on first request, then cached. Later calls return
        // that same frozen table even if the tfg has changed since.
        if(this.CRTable == null)
        {
            this.CRTable = new CriticalRegionTable((JavaTfg) this.getTfg());
            this.CRTable.freeze();
        }
        return this.CRTable;
    }

    public static List getIndexedConstraints(JavaTfg tfg) throws AnalysisBuildException
    {
        List indexedConstraints = null;

        // The no-interleaving constraint is built only when the tfg has MIP edges; otherwise the
        // list of indexed constraints is empty.
        if(tfg.numberOfMIPEdges() > 0)
        {
            try
            {
                IndexedConstraint noInterleavingConstraint = NoInterleavingConstraintBuilder.build(tfg);
                indexedConstraints = Collections.singletonList(noInterleavingConstraint);
            }
            catch(IndexedFsaError ife)
            {
                // The IndexedFsaError is rethrown as AnalysisBuildException, which the constructor
                // declares.
                throw new AnalysisBuildException(ife);
            }
        }
        else
        {
            indexedConstraints = Collections.EMPTY_LIST;
        }

        return indexedConstraints;
    }

    // Attributes
    private final Set lockNames_;
    private final List lockingCCs_;
    private List initialEdges_;

    /**
     * Critical Region Table, built and frozen on first request.
     */
    private CriticalRegionTable CRTable = null;
}
