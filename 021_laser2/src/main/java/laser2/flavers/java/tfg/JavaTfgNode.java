/*
 * Base class for Java TFG nodes. It builds edges by JavaEdgeKinds ID, creating a LocalEdge or a
 * MIPEdge, and makes every control-flow successor edge a local edge. It also keeps a visible flag
 * that copy carries over and dot export writes out, and a transient marked flag that is neither
 * serialized nor copied.
 */
package laser2.flavers.java.tfg;

import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphNodeInterface;
import laser2.util.VisualizableException;

public abstract class JavaTfgNode
    extends AbstractTfgNode
{
    private static final long serialVersionUID = 588775751398928820L;

    /**
     * Defaults to true, so a new node is exported as visible and coloured blue until
     * setVisible(false).
     */
    private boolean visible = true;
    /**
     * Transient, so a deserialized node has marked false, and copy does not carry it over.
     */
    private transient boolean marked;

    
    /* construction */

    protected JavaTfgNode(JavaTfg theTfg)
      throws AbstractTfgException
    {
        super(theTfg);
    }

    /* JavaTfg-specific methods */

    public GraphEdgeInterface createEdge(int kind, GraphNodeInterface destNode)
        throws AbstractTfgException
    {
        AbstractTfgEdge newEdge = null;

        // destNode is cast to JavaTfgNode, so a node of any other class fails with
        // ClassCastException.
        switch (kind)
        {
            case JavaEdgeKinds.LOCAL:
                newEdge = new LocalEdge(this, (JavaTfgNode)destNode);
                break;
            case JavaEdgeKinds.MIP:
                newEdge = new MIPEdge(this, (JavaTfgNode)destNode);
                break;
            default:
                throw new AbstractTfgException("Unknown edge kind: " + kind);
        }
        return newEdge;
    }

    /* helper methods */

    public AbstractTfgEdge createCFSuccessorEdge(
        AbstractTfgNode toNode)
        throws AbstractTfgException
    {
        // Control-flow successors are linked only by local edges, never by MIP edges.
        return (AbstractTfgEdge)createEdge(
            JavaEdgeKinds.LOCAL, toNode);
    }

    protected void setID(int value)
    {
        super.setID(value);
    }

    protected void setNodeKind(String kind)
      throws AbstractTfgException
    {
        // Converts a kind name to its ID without regard to case, so "thread" gives 4, and an
        // unknown name throws.
        super.setNodeKind(JavaNodeKinds.getNodeKindID(kind));
    }

    /* copying */

    public AbstractTfgNode copy(AbstractTfg tfg)
      throws AbstractTfgException
    {
        // super.copy builds the node in tfg, and only the visible flag is added here.
        JavaTfgNode newNode = (JavaTfgNode)super.copy(tfg);
        newNode.setVisible(getVisible());

        return newNode;
    }


    /* export support */

    protected String getDotNodeAttributes()
      throws VisualizableException
    {
      String toReturn = super.getDotNodeAttributes();

      // For example, a visible node gets ", visible = true, color = blue" after the inherited
      // attributes.
      toReturn += ", visible = " + getVisible();

      if (getVisible())
      {
          toReturn += ", color = blue";
      }

      return toReturn;
    }


    /* accessor methods */

    public boolean getVisible() { return visible; }
    public void setVisible(boolean val) { visible = val; }


    public boolean getMarked() { return marked; }
    public void setMarked(boolean val) { marked = val; }
}
