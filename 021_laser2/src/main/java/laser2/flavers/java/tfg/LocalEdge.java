package laser2.flavers.java.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.CFEdgeInterface;

public class LocalEdge extends AbstractTfgEdge implements CFEdgeInterface {
	private static final long serialVersionUID = 3502621604646474172L;

	/**
    * Initializes this object.  It is called by the constructors for this
    * class.
    *
    * @throws AbstractTfgException if a parameter is illegal.
    */
    private void init()
        throws AbstractTfgException
    {
        JavaTfgNode srcNode = (JavaTfgNode)getSourceNode();
        JavaTfgNode destNode = (JavaTfgNode)getDestinationNode();

        //Check to see if both nodes are in the same thread
        if (!srcNode.isInSameTask(destNode))
        {
            throw new AbstractTfgException("Source node and destination "
										   + "node must be in the same "
										   + "thread.");
        }

        return;
    }

    /**
     *
     * @param sourceNode
     * @param destinationNode
     * @throws AbstractTfgException
     */
    protected LocalEdge(JavaTfgNode sourceNode, JavaTfgNode destinationNode)
        throws AbstractTfgException
        {
        super(sourceNode, destinationNode, 0);
        // init runs after the superclass constructor, so the source and destination nodes are
        // already set when it checks them.
        init();
    }

} //end LocalEdge
