/*
 * Literal for an OwnerSet-typed value in the bottom form. Its eq and ne never look at the other
 * operand's value. Each returns a one-element list holding a new BoolBottomLit, so the bottom form
 * carries over into the boolean result.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class OwnerSetBottomLit extends AbstractCCBottomLit implements OwnerSetLitInterface {
  public OwnerSetBottomLit(OwnerSet ownerSet) {
    super(ownerSet);
  }
  public OwnerSet getOwnerSet() {
    return (OwnerSet)getType();
  }
  public OwnerSetLitInterface getOwnerSetLitInterface() {
    return this;
  }
  /**
   * The result's sequence fragment gets this literal's fragment first, then op2's, so the steps
   * behind both operands stay in that order.
   */
  public List eq(OwnerSetLit op2) {
    BoolBottomLit bottomLit = new BoolBottomLit();
    List results = new ArrayList();
    
    bottomLit.getSeqFragment().addSeqFragment(getSeqFragment());
    bottomLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(bottomLit);
    
    return results;
  }
  /**
   * Same as eq: the result is a bottom boolean whatever op2 holds.
   */
  public List ne(OwnerSetLit op2) {
    BoolBottomLit bottomLit = new BoolBottomLit();
    List results = new ArrayList();
    
    bottomLit.getSeqFragment().addSeqFragment(getSeqFragment());
    bottomLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(bottomLit);
    
    return results;
  }
  /**
   * The copy keeps no state from this literal besides its form; only the new OwnerSet type is
   * carried over.
   */
  public LitInterface createLitInterface(Type type) {
    return new OwnerSetBottomLit((OwnerSet)type);
  }
}
