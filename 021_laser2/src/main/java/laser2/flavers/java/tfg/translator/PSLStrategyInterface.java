/*
 * Strategy attached to a primitive store literal. It supplies the store's name, constraint spec,
 * initial and dead values and type checks, and it handles setup through initialize and
 * completeTrans.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

import laser2.flavers.constraint.ConstraintSpecInterface;

public interface PSLStrategyInterface {
  /**
   * Both this and copy take the store literal that the new strategy is to be bound to.
   */
  public PSLStrategyInterface createPSLStrategyInterface(AbstractPrimStoreLit primStoreLit);
  public PSLStrategyInterface copy(AbstractPrimStoreLit primStoreLit);
  public AbstractPrimStoreLit getPrimStoreLit();
  public String getName();
  public boolean isModeled();
  public boolean tracksRValue();
  public ConstraintSpecInterface getConstraintSpec();
  public PrimLitInterface getInitValue();
  public PrimLitInterface getDeadValue();
  public List isIn(Type type);
  public void initialize();
  public void completeTrans(Transformation trans);
}
