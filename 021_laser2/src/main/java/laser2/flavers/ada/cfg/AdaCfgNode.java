package laser2.flavers.ada.cfg;

import java.util.Enumeration;
import java.util.Hashtable;

import laser2.alphabet.Label;
import laser2.cfg.CfgError;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.Event;
import laser2.cfg.annotation.EventManager;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.annotation.SourceManager;
import laser2.graph.cfg.CfgException;
import laser2.util.SourceInfo;
import laser2.util.VisualizableException;

public class AdaCfgNode extends CfgNode {
    /**
     * The default <code>GraphNode</code> kind.
     * <p>
     * This is meant as a default value.  Subclasses should specify
     * their own node kinds to override this default.
     */
    public static final String DEFAULT_NODE_KIND = AdaStatementKinds.NULL_STMT;
    private static final long serialVersionUID = -6820109798874065425L;

    /**
     * The corresponding program ID of a node representing execution
     * flow in a Cfg.  The PID of each node is unique within an
     * AdaCfg.
     */
    private int          PID;

    /*
     * Multiple ENTRY nodes denote a single entry point to a single
     * structure. The rendezvousName gives the name of the entry
     * point on all entry nodes.
     */
    private String       rendezvousName;

    /**
     * The CfgNode from which an AdaCfgNode instance was copied, or
     * null if it was not created as a copy.
     */
    private CfgNode      createdFromCfgNode = null;


    /**
     * Creates a default <code>AdaCfgNode</code>.
     *
     */
    protected AdaCfgNode(AdaCfg theCfg)
        throws CfgError, AdaCfgException  {

        super(theCfg);
        this.setNodeKind(DEFAULT_NODE_KIND);
    }


    /**
     * Creates an edge as specified by the argument
     * <code>destinationNode</code>.
     *
     * @param kind the kind of <code>GraphEdge</code> to be created.
     * @param destinationNode the destination node of the edge.
     * @exception CfgError when an error occurs during the creation.
     */
    public GraphEdgeInterface createEdge(int kind,
                                         GraphNodeInterface destinationNode)
        throws CfgError {
        AdaCfgEdge newEdge = null;

        switch(kind) {
        case AdaCfgEdge.LOCAL:
            newEdge = new AdaCfgEdge(this, 
                                     (AdaCfgNode)destinationNode);
            break;

        default:
            String errorText = (new StringBuilder()).append("Unknown edge").
                append(" kind: ").append(kind).toString();
            throw new CfgError(errorText);
        }
        return newEdge;
    }


    /**
     * Sets the corresponding program ID of a node representing
     * execution flow in a Cfg, to another value.
     *
     * @param toWhat the new PID.
     */
    public void setPID(int toWhat) {
        this.PID = toWhat;
    }


    /**
     * Gets the corresponding program ID of a node representing
     * execution flow in a Cfg.
     *
     * @return the corresponding program ID of a node representing
     * execution flow in a Cfg.
     */
    public int getPID() {
        return this.PID;
    }


    protected void setCompoundEndID(int compoundEndID) {
        super.setCompoundEndID(compoundEndID);
    }

    /**
     * Sets the CFG node from which this AdaCFG node was created.
     *
     * @param theCfgNode the CfgNode from which this AdaCfgNode was created.
     */
    public void setCreatedFromCfgNode(CfgNode theCfgNode) {
        this.createdFromCfgNode = theCfgNode;
    }

    /**
     * Returns the CFG node from which this AdaCFG node was created,
     * or null if none was set.
     *
     * @return The CfgNode from which this AdaCfgNode was created.
     */
    public CfgNode getCreatedFromCfgNode() {
        return createdFromCfgNode;
    }

    /**
     * Sets the rendezvous name for this entry node.
     *
     * @param theName the rendezvous name.
     */
    public void setRendezvousName(String theName) {
        this.rendezvousName = theName;
    }

    /**
     * Returns the rendezvous name for this entry node.
     *
     * @return the rendezvous name for this entry node.
     */
    public String getRendezvousName() {
        return this.rendezvousName;
    }


    /**
     * Gets this <code>AdaCfgNode</code>'s filters, including the
     * <code>Event</code> annotation class.
     *
     * @return this <code>AdaCfgNode</code>'s filters.
     * @see laser2.cfg.annotation.Event
     */
    public Hashtable getFilters() {
	Hashtable filters = super.getFilters();
	filters.put(EventManager.EVT_ANN_CLASS, EventManager.EVT_ANN_CLASS);

	return filters;
    }


    /**
     * Creates and returns a copy of this <code>AdaCfgNode</code>.
     *
     * @exception CfgError when an error occurs during the creation of
     *                        the copy.
     */
    public GraphNodeInterface copy(GraphInterface newGraph) 
        throws CfgError {
	    AdaCfg newCfg = (AdaCfg)newGraph;
	    AdaCfgNode newNode = null;

	    if(this.getGraph() == newCfg) {
		String errorText = "CfgNode, " + this +
		    ", cannot be copied. " +
		    "This Cfg and the given Cfg, " + newCfg +
		    ", cannot be the same Cfg.";
		throw new CfgError(errorText);
	    }

	    newNode = (AdaCfgNode)super.copy(newCfg);
        newNode.setPID(this.getPID());
        newNode.setCreatedFromCfgNode(this);

	/*
	 * add any entry names
	 */
        newNode.setRendezvousName(this.getRendezvousName());

        /*
         * Copy over all the events
         */
        EventManager evtManager = new EventManager();
        Enumeration allEvents = evtManager.getEvents(this);
        while (allEvents.hasMoreElements()) {
            Event currentEvent = (Event) allEvents.nextElement();
            Label equalLabel = evtManager.getEqualLabel(newCfg, 
                                                        currentEvent.getLabel());
            // Only add event if it exists already in the new cfg
            if (equalLabel != null) {
                try {
                    evtManager.addEvent(newNode, 
                                        (Event)currentEvent.copy(newNode));
                } catch (CfgException ce) {
                    throw new laser2.util.InternalError(this, ce);
                }
            }
        }

        return newNode;
    }


    /**
     * Retrieves the human readable label of this CfgNode.
     *
     * @return the human readable label of this CfgNode.
     */
    public String getReadableLabel() {
        String toReturn = super.getReadableLabel();

        // Write all events first on this line
        EventManager evtManager = new EventManager();
        Enumeration events = evtManager.getEvents(this);
        while (events.hasMoreElements()) {
            Event evt = (Event)events.nextElement();
            toReturn += " " + evt.getLabel();
        }

        return toReturn;
    }

    
    /**
     * Outputs a representation of this graph node suitable for dot.
     *
     * @return representation of this graph as a <code>String</code> suitable
     *         for dot.
     * @exception VisualizableException whenever conversion fails.
     *
     */
    protected String getDotNodeAttributes()
	throws VisualizableException {
	String toReturn = super.getDotNodeAttributes();
	toReturn += ", PID = " + getPID();
	if (this.rendezvousName != null) {
	    toReturn += ", rendezvous_name = \"" + this.rendezvousName + "\"";
        }

	// Include any events on this statement in the dot file
	EventManager evtManager = new EventManager();
        Enumeration eventEnum = evtManager.getEvents(this);
        while (eventEnum.hasMoreElements()) {
            Event event = (Event)eventEnum.nextElement();
            toReturn += ", " + event.toDot();
        }

        // Include the source code regions for this AdaCfgNode
        SourceManager srcManager = new SourceManager();
        Enumeration srcInfoEnum = srcManager.getAllSourceInfo(this);
        while(srcInfoEnum.hasMoreElements()) {
            SourceInfo srcInfo = (SourceInfo)srcInfoEnum.nextElement();
            toReturn += ", " + srcInfo.toDot();
        }

	return toReturn;
    }


}
