package laser2.flavers.ada.cfg;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringWriter;
import java.util.Enumeration;

import laser2.alphabet.Alphabet;
import laser2.cfg.Cfg;
import laser2.cfg.CfgError;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.util.AbstractIRSpec;
import laser2.flavers.util.IRInterface;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * An AdaCfg is a <code>Cfg</code> that has additional properties for
 * Ada.
 *
 */
public class AdaCfg extends Cfg implements IRInterface {
    private static final long serialVersionUID = 360998587555321925L;

    /**
     * The <code>AbstractCfgSpec</code> of this <code>AdaCfg</code>.
     */
    private AbstractCfgSpec cfgSpec_;


    /**
     * Creates an <code>AdaCfg</code> with the specified name.
     *
     * @param name the name of the <code>AdaCfg</code> to be created.
     */
    public AdaCfg(String name) {
        super(name);
    }

    /**
     * Creates an empty <code>AdaCfg</code>.
     *
     * @return A GraphInterface
     * @exception AdaCfgException when an error occurs creating the
     *                            <code>AdaCfg</code>
     */
    public GraphInterface createGraph() throws AdaCfgException {
        return new AdaCfg("newAdaCfg");
    }

    /**
     * Creates a node of this <code>AdaCfg</code>.
     *
     * @param kind An int specifying the kind of the node to be
     *             created.
     * @return A GraphNodeInterface
     * @exception AdaCfgException when an error occurs creating the
     *                            node
     */
    public GraphNodeInterface createNode(int kind) throws CfgError {
        GraphNodeInterface newNode = null;

        switch(kind) {
        case CfgNode.LOCAL:
            newNode = new AdaCfgNode(this);
            break;

        default: {
                String errorText = "Unknown node kind: " + kind;
                throw new AdaCfgException(errorText);
            }
        }
        return newNode;
    }


    /**
     * Returns the <code>AbstractCfgSpec</code> of this
     * <code>AdaCfg</code>.
     *
     * @return the <code>AbstractCfgSpec</code> of this
     *         <code>AdaCfg</code>.
     * @see laser2.flavers.util.IRInterface#getIRSpec()
     */
    public AbstractIRSpec getIRSpec() {
        return cfgSpec_;
    }


    /**
     * Sets the <code>AbstractCfgSpec</code> of this
     * <code>AdaCfg</code>.
     *
     * @param cfgSpec the new spec; must be an <code>AbstractCfgSpec</code>.
     */
    public void setIRSpec(AbstractIRSpec cfgSpec) {
        cfgSpec_ = (AbstractCfgSpec) cfgSpec;
    }


    /**
     * Returns the AdaCfgNode of this <code>AdaCfg</code> with the
     * specified PID.
     *
     * @return the AdaCfgNode of this <code>AdaCfg</code> with the
     *         specified PID.
     */
    public AdaCfgNode getNodeWithPID(int pid) {
        Enumeration allNodes = this.getAllNodes();
        for(AdaCfgNode currentNode;
            allNodes.hasMoreElements();) {
            currentNode = (AdaCfgNode)allNodes.nextElement();
            if(currentNode.getPID() == pid) {
                return currentNode;
            }
        }
        System.out.println(" Exception here node not defined.");
        return null;
    }


    /**
     * Returns this <code>AdaCfg</code>'s DOT representation.
     *
     * @return this <code>AdaCfg</code>'s DOT representation.
     * @exception VisualizableException whenever conversion fails.
     */
    protected String getDotGraphAttributes()
        throws VisualizableException {
        String toReturn = super.getDotGraphAttributes();

        // Adds the AdaCfg's alphabet
        try {
            EventManager evtManager = new EventManager();
            Alphabet theAlphabet = evtManager.getAlphabet(this);
            if (theAlphabet != null) {
                StringWriter sw = new StringWriter();
                theAlphabet.toDot(sw, true);
                toReturn += sw.getBuffer().toString();
            }
        } catch (IOException ioe) {
            throw new VisualizableException(ioe);
        }

        return toReturn;
    }


    /**
     * Return a string representing the type of this Visualizable.
     *
     * @return the type of this Visualizable
     * @see laser2.util.Visualizable#getArtifactType()
     */
    public String getArtifactType() {
        AbstractCfgSpec cfgSpec = (AbstractCfgSpec)getIRSpec();
        if(cfgSpec == null) {
            return super.getArtifactType();
        } else {
            return cfgSpec.getSpecPrefix();
        }
    }


    /**
     * Return a string representing the extension for this Visualizable.
     *
     * @return the extension for this Visualizable
     * @see laser2.util.Visualizable#getArtifactExtension()
     */
    public String getArtifactExtension() {
        AbstractCfgSpec cfgSpec = (AbstractCfgSpec)getIRSpec();
        if(cfgSpec == null) {
            return super.getArtifactExtension();
        } else {
            return cfgSpec.getSpecExtension();
        }
    }


    /**
     * Reads an AdaCfg from file.
     *
     * @param filename an filename of a persistent object to return.
     * @return the persistent object read.
     * @exception IOException when there is an error reading the file from
     * disk.
     * @exception PersistenceException when an error occurs converting
     * the object from disk.
     */
    public static Object readPersistent(String filename)
        throws IOException, PersistenceException {
        BufferedInputStream in =
            new BufferedInputStream(new FileInputStream(filename));

        Object toReturn = null;
        try {
            toReturn = AdaCfg.readPersistent(in);
        } finally {
            in.close();
        }

        return toReturn;
    }


    /**
     * Reads an AdaCfg from an InputStream.
     *
     * @param in an InputStream of a persistent object to return.
     * @return the persistent object read.
     * @exception IOException when there is an error reading the file from
     * disk.
     * @exception PersistenceException when an error occurs converting
     * the object from disk.
     */
    public static Object readPersistent(InputStream in)
        throws IOException, PersistenceException {
        ObjectInputStream objIn = new ObjectInputStream(in);
        Object toReturn = null;

        try {
            toReturn = objIn.readObject();
            if(!(toReturn instanceof AdaCfg)) {
                throw new PersistenceException("This is not an AdaCfg;" +
                                               " it is a " +
                                               (toReturn == null ? "null" : toReturn.getClass().getName()) +
                                               ".");
            }
        } catch (ClassNotFoundException cnfe) {
            throw new PersistenceException(cnfe);
        }

        return toReturn;
    }
}
