package laser2.flavers.ada.tfg;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Enumeration;
import java.util.Set;

import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.tfg.analysis.BasicMIPStrategy;
import laser2.flavers.ada.tfg.generator.CfgToTfgGenerator;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.util.PersistenceException;

/**
 * Specific TFG for the Ada programming language. Tasks
 * are Ada tasks, and nodes and edges are defined specifically for the Ada
 * language too.
 *
 */
public class AdaTfg extends AbstractTfg {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = 18031890582859117L;

//**********************************************************************
//Initialisation
//**********************************************************************

    /**
     * Initialisations common to all the constructors.
     */
    private void init() {
        // Passing null selects BasicMIPStrategy, so every new TFG starts with the basic MIP
        // algorithm.
        setMIPStrategy(null);
    }

    /**
     * Constructor
     */
    public AdaTfg() throws AbstractTfgException {
        super();
        init();
    }

    /**
     * Constructor
     */
    public AdaTfg(Set theTasks, Set theCfgs) throws AbstractTfgException {
        // Initialisations for AdaTfg
        this();
        // Then, generate the TFG
        CfgToTfgGenerator generator = new CfgToTfgGenerator();
        // Runs after this() so the MIP strategy is already set when the generator fills the graph.
        generator.generateTfgFromCfgs(this, theTasks, theCfgs);
    }

    /**
     * Creates a new graph.
     *
     * @return A new AdaTfg.
     */
    public GraphInterface createGraph() throws AbstractTfgException {
        // Returns an empty AdaTfg, so graphs built from this one keep the Ada node and edge kinds.
        return new AdaTfg();
    }

    /**
     * Creates a new node of kind kind.
     *
     * @param kind the kind number (INITIAL, FINAL, LOCAL, COM, or COMEND).
     * @return The new node.
     */
    public GraphNodeInterface createNode(int kind) throws AbstractTfgException {
        GraphNodeInterface newNode = null;
        switch (kind) {
            case AdaNodeKinds.INITIAL:
                // A TFG holds at most one initial node; a second request fails instead of
                // replacing it.
                if (getInitialNode() != null) {
                    throw new AbstractTfgException("Initial node already exists!");
                }
                newNode = new InitialNode(this);
                break;
            case AdaNodeKinds.FINAL:
                // A TFG holds at most one final node, under the same rule as the initial node.
                if (getFinalNode() != null) {
                    throw new AbstractTfgException("Final node already exists!");
                }
                newNode = new FinalNode(this);
                break;
            case AdaNodeKinds.LOCAL:
                newNode = new LocalNode(this);
                break;
            case AdaNodeKinds.COM:
                // Com and ComEnd share the ComNode class; the flag tells the end-of-communication
                // node apart.
                newNode = new ComNode(this, false);
                break;
            case AdaNodeKinds.COMEND:
                newNode = new ComNode(this, true);
                break;
            default:
                throw new AbstractTfgException("Unknown node kind: " + kind);
        }
        return newNode;
    }

    /**
     * Creates a new task named taskname.
     *
     * @param taskname The name of the task to create.
     * @return The new task, named taskname.
     */
    protected TaskInterface createTask(String taskname) throws AbstractTfgException {
        // The new task gets the current task count as its number, so tasks are numbered 0, 1, 2 in
        // order of creation.
        return new Task(taskname, numberOfTasks(), this);
    }

    /**
     * Returns the refinement policy of the TFG, ie the rules to keep an edge or
     * nodes when a node is replaced by a TFG.
     *
     * @return The refinement policy of the TFG.
     */
    protected RefinementPolicy getRefinementPolicy() {
        return super.getRefinementPolicy();
    }

    /**
     * Informs the MIP algorithm that we have finished connecting the MIP edges.
     *
     * @param value True if we have terminated with the MIP edges, false otherwise.
     */
    protected void setDoneMIPEdges(boolean value) {
        super.setDoneMIPEdges(value);
    }

    /**
     * Sets the algorithm to use when computing MIP edges. To use the basic
     * algorithm, set its parameter to null.
     *
     * @param algorithm The algorithm to use.
     */
    public void setMIPStrategy(MIPStrategyInterface algorithm) {
        // Null means the basic algorithm, so the strategy handed to the superclass is never null.
        if (algorithm == null) {
            algorithm = new BasicMIPStrategy();
        }
        super.setMIPStrategy(algorithm);
    }

    /**
     * Returns the algorithm to use when computing MIP edges.
     *
     * @return The algorithm to use.
     */
    protected MIPStrategyInterface getMIPStrategy() {
        return super.getMIPStrategy();
    }

//**********************************************************************
//Copying the graph, for shallow or deep copies
//**********************************************************************
    /**
     * Copies values from this graph into a new graph. Especially important are
     * the synchronisation edges between communication nodes.
     *
     * @return A new copy of the graph
     */
    public GraphInterface copy() throws TfgException {
        // Partner links between Com nodes are set again below for the copy, with nodes looked up
        // by ID.
        AdaTfg newTfg = (AdaTfg) super.copy();
        // The synchronisation between Com nodes of the new graph has to be
        // set by hand.
        Enumeration allNodes = getAllNodes();
        while (allNodes.hasMoreElements()) {
            AbstractTfgNode currentNode = (AbstractTfgNode) allNodes.nextElement();
            // Notice that as we want to change the sync edges in the new TFG,
            // the nodes can be from this TFG since all the nodes still exist in
            // the old TFG.
            if (currentNode instanceof ComNode) {
                ComNode comNode = (ComNode) currentNode;
                ComNode partnerNode = comNode.getPartnerNode();
                if (partnerNode != null) {
                    // Lookup by ID relies on the copy keeping every node ID of this graph.
                    ComNode newComNode = (ComNode) newTfg.getNodeWithID(comNode.getID());
                    ComNode newPartnerNode = (ComNode) newTfg.getNodeWithID(partnerNode.getID());
                    newComNode.setPartnerNode(newPartnerNode);
                }
            }
        }
        return newTfg;
    }

//**********************************************************************
//Reading the TFG from a persistent, binary format.
//**********************************************************************
    /**
     * Reads a previously saved Ada TFG from disk. This method takes one
     * parameter: the file name from which the TFG is read.
     *
     * @param filename The file to read from.
     */
    public static Object readPersistent(String filename)
            throws IOException, PersistenceException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));
        Object toReturn = null;
        try {
            // The stream is closed in the finally block even when reading or type checking fails.
            toReturn = readPersistent(in);
        } finally {
            in.close();
        }
        return toReturn;
    }

    /**
     * Reads a previously saved Ada TFG from an input stream.
     *
     * @param in The input stream to read from.
     */
    public static Object readPersistent(InputStream in)
            throws IOException, PersistenceException {
        ObjectInputStream objIn = new ObjectInputStream(in) {
            protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // Every class in the stream is checked before it is loaded, so only names accepted
                // by isPersistentClassName can be built.
                if (!isPersistentClassName(desc.getName())) {
                    throw new InvalidClassException(desc.getName(),
                            "Unexpected class in a persistent TFG");
                }
                return super.resolveClass(desc);
            }
        };
        Object toReturn = null;
        try {
            toReturn = objIn.readObject();
            // A valid stream holding some other object is rejected, so callers always receive an
            // AdaTfg.
            if (!(toReturn instanceof AdaTfg)) {
                throw new PersistenceException("This is not an AdaTfg; it is a "
                        + (toReturn == null ? "null" : toReturn.getClass().getName()) + ".");
            }
        } catch (ClassNotFoundException e) {
            // Wraps the missing class error so callers only handle IOException and
            // PersistenceException.
            throw new PersistenceException(e);
        }
        return toReturn;
    }

    /**
     * Tells whether a class may appear in a persistent TFG: classes of LASER
     * and of the Java platform, and arrays of these or of primitive types.
     *
     * @param name The name of the class, as given by the stream.
     * @return True if the class may be read, false otherwise.
     */
    private static boolean isPersistentClassName(String name) {
        int i = 0;
        // Counts leading '[' characters, one per array dimension in the stream class name.
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            if (i >= name.length() || name.charAt(i) != 'L') {
                // Arrays of primitive types, such as "[I" or "[[D", are accepted; a name made only
                // of '[' is refused.
                return i < name.length();
            }
            // Strips the 'L' and the trailing ';' from object array names, so
            // "[Ljava.lang.String;" is checked as "java.lang.String".
            name = name.substring(i + 1, name.length() - 1);
        }
        // Only the laser2 and java package prefixes pass; any other class makes resolveClass
        // throw.
        return name.startsWith("laser2.") || name.startsWith("java.");
    }
}
