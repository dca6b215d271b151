package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;

/** This is used to create objects that know how to complete the transformation of
 *  a StoreLit that has been isolated with an AtPSLStrategy object.
 *  
 *  @see AbstractAtPSLStrategy
 */

public interface CompleteTransStrategyInterface {

  /** Method that creates a new CompleteTransStrategyInterface for the given AtPSLStrategy.
   *  
   *  @param atPSLStrategy the AtPSLStrategy the new CompleteTransStrategy is associated with.
   *  
   *  @return the new CompleteTransStrategyInterface.
   */
  public CompleteTransStrategyInterface createCompleteTransStrategy(AbstractAtPSLStrategy atPSLStrategy);
  
  
  /** Returns the AtPSLStrategy, and thus, the StoreLit being tracked in the transformation, associated with this
   *  CompleteTransStrategy.
   *  
   */
  public AbstractAtPSLStrategy getAtPSLStrategy();

  
  /** Returns the PrimStoreLit being tracked by this strategy.
   *  
   *  @return the PrimStoreLit being tracked in the current transformation.
   */
  public AbstractPrimStoreLit getPrimStoreLit();
  
  
  /** Whether or not the RValue of the isolated PrimStoreLit is tracked.
   *  
   *  @return whether or not the RValue of the isolated PrimStoreLit is tracked.
   */
  public boolean tracksRValue();
  
  
  /** Whether or not a constraint specification is needed.
   *  
   *  @return whether or not a constraint specification is needed.
   */
  public boolean getConstraintSpecNeeded();
  
  
  /** Returns the initialization value of the PrimStoreLit.
   *  
   *  @return the initialization value of the PrimStoreLit.
   */
  public PrimLitInterface getInitValue();
  
  
  /** Returns the value of the PrimStoreLit to be used when it is not live.
   *  
   *  @return the value of the PrimStoreLit to be used when it is not live.
   */
  public PrimLitInterface getDeadValue();
  
  
  /** This is responsible for any post-processing operations that may be necessary when using the
   ** CompleteTransStrategy to transform oldTransformation.
  **/
  public void completeTrans(Transformation oldTransformation);
  
  
} // CompleteTransStrategyInterface
