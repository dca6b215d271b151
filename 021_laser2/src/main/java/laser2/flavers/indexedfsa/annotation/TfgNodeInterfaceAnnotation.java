package laser2.flavers.indexedfsa.annotation;

import java.io.Serializable;

import laser2.graph.GraphException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;

/**
 * Links an IndexedFsaState to a TFG node by integer ID. The node reference is transient, so
 * getTfgNode returns null after deserialization until resolve looks it up again by ID.
 */
public class TfgNodeInterfaceAnnotation implements Annotation, Serializable
{
  /**
   * The ID of the TFG Node. Used for resolution.
   */
  private int tfgNodeID_;

  /**
   * The TFG Node object. Used internally, but not persisted
   * as the corresponding IDs are used to persist and resolve
   * the references.
   */
  private transient TfgNodeInterface tfgNode_;

  /**
   * Default constructor for persistence only.
   */
  TfgNodeInterfaceAnnotation()
  {
    // intentionally empty
  }

  /**
   * Constructor. This constructor should be used as all TFG nodes in an
   * IndexedFsaState should be displayed, so having no TFG node is
   * essentially a null-op.
   */
  public TfgNodeInterfaceAnnotation (TfgNodeInterface tfgNode)
  {
    // assume a valid state was passed in
    tfgNodeID_ = tfgNode.getID ();
    tfgNode_ = tfgNode;
  }

  /**
   * Returns the ID of the TFG Node that is linked via an
   * annotation. This method is only for use by the TFG manager.
   */
  protected int getTfgNodeID ()
  {
    return tfgNodeID_;
  }
  
  /**
   * Returns the TFG node that is linked via the annotation.
   */
  public TfgNodeInterface getTfgNode ()
  {
    return tfgNode_;
  }

  /**
   * Creates an identical copy annotation.
   * 
   * @param container The annotatable that the new copy is going to be
   *   attached to (will not automatically be).
   */
  public Annotation copy (Annotatable container)
  {
    // The copy points at the same node and keeps the stored ID, even when it is not yet resolved.
    TfgNodeInterfaceAnnotation newAnnotation = new TfgNodeInterfaceAnnotation ();
    newAnnotation.tfgNodeID_ = tfgNodeID_;
    newAnnotation.tfgNode_ = tfgNode_;
    return newAnnotation;
  }

  /**
   * Resolves an actual TFG Node with this annotation. This method
   * is only for use by the TFG manager.
   */
  protected void resolve (TfgInterface tfg)
  {
    // safety checks omitted
    try
    {
      // Only the reference is refreshed and the stored ID stays the same, so the new TFG must
      // contain a node with that ID.
      tfgNode_ = (TfgNodeInterface) tfg.getNodeWithID (getTfgNodeID ());
    }
    catch (GraphException ge)
    {
      // resolve declares no checked exception, so a missing ID surfaces as this unchecked error.
      throw new laser2.util.InternalError (this, ge);
    }
  }
}
