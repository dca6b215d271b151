package laser2.flavers.indexedfsa.annotation;

import java.util.Enumeration;

import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * The TFG manager is provides an easy-to-use API to set TFGs for
 * IndexedFsas and corresponding TFG nodes for each IndexedFsaState.
 * 
 * This way, it is possible to associate arbitrary TFGs with an FSA and
 * subsets of the TFG nodes with the corresponding nodes.
 * 
 */
public class TfgManager
{
  /**
   * The class of the Annotation object that links the IndexedFsa
   * with a TFG.
   */
  public static final Class TFG_ANNOTATION_CLASS =
                                                   new TfgInterfaceAnnotation (
                                                                               ).getClass ();

  /**
   * The class of the Annotation object that links the IndexedFsaState
   * with a TFG Node.
   */
  public static final Class TFGNODE_ANNOTATION_CLASS =
                                                       new TfgNodeInterfaceAnnotation (
                                                                                       ).getClass ();

  /**
   * Determines whether the FSA has a TFG attached to it.
   * 
   * @param ifsa the FSA to check for an attached TFG.
   */
  public boolean hasTfg (IndexedFsa ifsa)
  {
    boolean found = false;
    // Any annotation of this class counts, so this only tests presence and not whether the TFG is
    // resolved.
    Enumeration tfgAnnotations = ifsa.getAnnotations (TFG_ANNOTATION_CLASS,
                                                      false);
    found = tfgAnnotations.hasMoreElements ();
    return found;
  }

  /**
   * Adds a TFG to an IndexedFsa.
   * 
   * @param ifsa the IndexedFsa to add the TFG to.
   * @param tfg the TFG to add to the IndexedFsa.
   */
  public void addTfg (IndexedFsa ifsa,
                      TfgInterface tfg)
  {
    // only add a tfg if one is not already set
    TfgInterfaceAnnotation newAnnotation = null;
    // If a TFG is already attached, this call does nothing. To replace it, call removeTfg first.
    if (!hasTfg (ifsa))
    {
      newAnnotation = new TfgInterfaceAnnotation (tfg);
      ifsa.addAnnotation (newAnnotation);
    }
  }

  /**
   * Retrieves the TfgInterfaceAnnotation from the IndexedFsa.
   * 
   * @param ifsa the IndexedFsa to extract the annotation from.
   */
  TfgInterfaceAnnotation getTfgAnnotation (IndexedFsa ifsa)
  {
    TfgInterfaceAnnotation tfgAnnotation = null;
    if (hasTfg (ifsa))
    {
      Enumeration tfgAnnotations = ifsa.getAnnotations (TFG_ANNOTATION_CLASS,
                                                        false);
      // Only the first matching annotation is used. addTfg keeps it to one, as long as annotations
      // are added through this manager.
      tfgAnnotation = (TfgInterfaceAnnotation) tfgAnnotations.nextElement ();
    }
    return tfgAnnotation;
  }

  /**
   * Retrieves the TFG for an IndexedFsa.
   * 
   * @param ifsa the IndexedFsa to extract the TFG from.
   */
  public TfgInterface getTfg (IndexedFsa ifsa)
  {
    // Returns null both when no TFG is attached and when the annotation has not been resolved
    // since deserialization.
    TfgInterfaceAnnotation tfgAnnotation = getTfgAnnotation (ifsa);

    TfgInterface tfg = null;
    if (tfgAnnotation != null)
    {
      tfg = tfgAnnotation.getTfg ();
    }
    return tfg;
  }

  /**
   * Removes the TFG from an IndexedFsa if it has a TFG set.
   * 
   * @param ifsa the IndexedFsa to remove the TFG from.
   */
  public void removeTfg (IndexedFsa ifsa)
  {
    // Removes every TFG annotation, and does nothing if there are none. The TFG node annotations
    // on the states stay in place.
    ifsa.removeAnnotations (TFG_ANNOTATION_CLASS, false);
  }

  /**
   * Determines whether an IndexedFsaState has a TFG node linked
   * an attached to it.
   * 
   * @param ifsaState the IndexedFsaState to check for an attached TFG node.
   */
  public boolean hasTfgNode (IndexedFsaState ifsaState)
  {
    boolean found = false;
    Enumeration tfgNodeAnnotations = ifsaState.getAnnotations (
                                                               TFGNODE_ANNOTATION_CLASS,
                                                               false);
    found = tfgNodeAnnotations.hasMoreElements ();
    return found;
  }

  /**
   * Adds a TFG node to an IndexedFsaState.
   * 
   * @param ifsaState the IndexedFsa to add the TFG node to.
   * @param tfgNode the TFG node to add to the IndexedFsaState.
   */
  public void addTfgNode (IndexedFsaState ifsaState,
                          TfgNodeInterface tfgNode)
  {
    // only add a tfgNode if one is not already set
    TfgNodeInterfaceAnnotation newAnnotation = null;
    // If a node is already attached, this call does nothing. Call removeTfgNode first to replace
    // it.
    if (!hasTfgNode (ifsaState))
    {
      // create the new annotation
      newAnnotation = new TfgNodeInterfaceAnnotation (tfgNode);
      // add it to the state
      ifsaState.addAnnotation (newAnnotation);
    }
  }

  /**
   * Retrieves the TfgNodeInterfaceAnnotation from the IndexedFsaState.
   * 
   * @param ifsaState the IndexedFsaState to extract the annotation from.
   */
  TfgNodeInterfaceAnnotation getTfgNodeAnnotation (IndexedFsaState ifsaState)
  {
    TfgNodeInterfaceAnnotation tfgNodeAnnotation = null;
    if (hasTfgNode (ifsaState))
    {
      Enumeration tfgNodeAnnotations = ifsaState.getAnnotations (
                                                                 TFGNODE_ANNOTATION_CLASS,
                                                                 false);
      tfgNodeAnnotation =
                          (TfgNodeInterfaceAnnotation) tfgNodeAnnotations.nextElement ();
    }
    return tfgNodeAnnotation;
  }

  /**
   * Retrieves the TFG node for an IndexedFsaState.
   * 
   * @param ifsaState the IndexedFsaState to extract the TFG node from.
   */
  public TfgNodeInterface getTfgNode (IndexedFsaState ifsaState)
  {
    TfgNodeInterfaceAnnotation tfgNodeAnnotation = getTfgNodeAnnotation (
                                                                         ifsaState);
    TfgNodeInterface tfgNode = null;
    if (tfgNodeAnnotation != null)
    {
      // Extract the actual tfg node from the annotation
      tfgNode = tfgNodeAnnotation.getTfgNode ();
    }
    return tfgNode;
  }

  /**
   * Removes the TFG node from an IndexedFsaState if it has a TFG node
   * set.
   * 
   * @param ifsaState the IndexedFsaState to remove the TFG node from.
   */
  public void removeTfgNode (IndexedFsaState ifsaState)
  {
    ifsaState.removeAnnotations (TFGNODE_ANNOTATION_CLASS, false);
  }

  /**
   * Resolves (or updates) all of the TFGs and TFG nodes
   * to be valid. This is a safety call to ensure that if
   * the TFGs are somehow altered between persistence sessions,
   * that the annotations will not be kept alive.
   * 
   * This method runs absolutely minimal safety checks and
   * assumes that it is given a completely valid set of inputs.
   * 
   * @param ifsa the IndexedFSA to extract the resolved TFG from.
   * @param tfg the TFG to set as the new TFG for the IndexedFSA,
   *   as well as the TFG from which to extract new TFG nodes from.
   */
  public void resolve (IndexedFsa ifsa,
                       TfgInterface tfg)
  {
    // With no TFG annotation on the FSA, nothing is resolved, including the node annotations on
    // its states.
    if (hasTfg (ifsa))
    {
      TfgInterfaceAnnotation tfgAnnotation = getTfgAnnotation (ifsa);
      // The FSA is relinked to whatever TFG is passed, whether or not its name matches the stored
      // one.
      tfgAnnotation.resolve (tfg);
      
      // next do all of the nodes for the tfg
      TfgNodeInterfaceAnnotation tfgNodeAnnotation = null;
      
      Enumeration allIfsaStates = ifsa.getAllStates ();
      IndexedFsaState currentIfsaState = null;
      while (allIfsaStates.hasMoreElements ())
      {
        currentIfsaState = (IndexedFsaState) allIfsaStates.nextElement ();
        
        if (hasTfgNode (currentIfsaState))
        {
          tfgNodeAnnotation = getTfgNodeAnnotation (currentIfsaState);
          // Each node is looked up in tfg by its stored ID. An ID that is missing throws from
          // inside the loop, which leaves the states visited earlier already resolved.
          tfgNodeAnnotation.resolve (tfg);
        }
      }
    }
  }
}
