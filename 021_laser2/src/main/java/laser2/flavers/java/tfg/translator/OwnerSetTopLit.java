/*
 * Literal for an OwnerSet-typed value in the top form. Its eq and ne never look at op2's value.
 * Each returns a one-element list holding a new BoolTopLit, so the top form carries over into
 * boolean results.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class OwnerSetTopLit extends AbstractCCTopLit implements OwnerSetLitInterface {
  public OwnerSetTopLit(OwnerSet ownerSet) {
    super(ownerSet);
  }
  public OwnerSet getOwnerSet() {
    return (OwnerSet)getType();
  }
  public OwnerSetLitInterface getOwnerSetLitInterface() {
    return this;
  }
  /**
   * The result's fragment gets this literal's fragment first, then op2's.
   */
  public List eq(OwnerSetLit op2) {
    BoolTopLit topLit = new BoolTopLit();
    List results = new ArrayList();
    
    topLit.getSeqFragment().addSeqFragment(getSeqFragment());
    topLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(topLit);
    
    return results;
  }
  public List ne(OwnerSetLit op2) {
    BoolTopLit topLit = new BoolTopLit();
    List results = new ArrayList();
    
    topLit.getSeqFragment().addSeqFragment(getSeqFragment());
    topLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(topLit);
    
    return results;
  }
  /**
   * Only the type changes; nothing else is carried from this literal.
   */
  public LitInterface createLitInterface(Type type) {
    return new OwnerSetTopLit((OwnerSet)type);
  }
}
