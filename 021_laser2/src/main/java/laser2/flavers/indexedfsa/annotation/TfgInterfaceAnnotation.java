package laser2.flavers.indexedfsa.annotation;

import java.io.Serializable;

import laser2.graph.tfg.TfgInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;

/**
 * Links an IndexedFsa to a TFG. Only the name is serialized; tfg_ is transient, so after
 * deserialization getTfg returns null until the TFG manager calls resolve.
 */
public class TfgInterfaceAnnotation implements Annotation, Serializable
{
  /**
   * The name of the TFG. Used for resolution
   */
  private String tfgName_;

  /**
   * The TFG object. Used internally, but not persisted
   * as the corresponding names are used to persist and
   * resolve the references.
   */
  private transient TfgInterface tfg_;

  /**
   * Default constructor for persistence only.
   */
  TfgInterfaceAnnotation()
  {
    // intentionally empty
  }

  /**
   * Constructor. This constructor should be used as all TFGs in an
   * IndexedFsa should be displayed, so having no tfg is essentially a
   * null-op.
   */
  public TfgInterfaceAnnotation (TfgInterface tfg)
  {
    // The TFG must be non-null, because its name is read right away.
    tfgName_ = tfg.getName ();
    tfg_ = tfg;
  }

  /**
   * Returns the name of the TFG that is linked via an annotation. This
   * method is only for use by the TFG manager.
   */
  protected String getTfgName ()
  {
    return tfgName_;
  }
  
  /**
   * Returns the TFG that is linked via the annotation (if there is one).
   * Returns null if no TFG is linked.
   */
  public TfgInterface getTfg ()
  {
    return tfg_;
  }

  /**
   * Creates an identical copy annotation.
   * 
   * @param container The annotatable that the new copy is going to be
   *   attached to (will not automatically be).
   */
  public Annotation copy (Annotatable container)
  {
    // The copy shares the same TFG object and carries the stored name, so an unresolved
    // annotation copies as unresolved.
    TfgInterfaceAnnotation newAnnotation = new TfgInterfaceAnnotation ();
    newAnnotation.tfgName_ = tfgName_;
    newAnnotation.tfg_ = tfg_;
    return newAnnotation;
  }

  /**
   * Resolves an actual TFG with this annotation. This method is only
   * for use by the TFG manager.
   */
  protected void resolve (TfgInterface tfg)
  {
    // safety checks omitted
    tfgName_ = tfg.getName ();
    // The stored name is replaced with the new TFG's name, so later persistence records whichever
    // TFG was resolved last.
    tfg_ = tfg;
  }
}
