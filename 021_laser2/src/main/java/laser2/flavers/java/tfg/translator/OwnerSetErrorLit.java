/*
 * Literal for an OwnerSet-typed value in the error form, with a name and a message. Its eq and ne
 * never look at op2's value. Each returns a one-element list with a BoolErrorLit that carries this
 * literal's name and message, so the error passes on into boolean results.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class OwnerSetErrorLit extends AbstractCCErrorLit implements OwnerSetLitInterface {
  public OwnerSetErrorLit(String name, OwnerSet ownerSet, String message) {
    super(name, ownerSet, message);
  }
  public OwnerSet getOwnerSet() {
    return (OwnerSet)getType();
  }
  public OwnerSetLitInterface getOwnerSetLitInterface() {
    return this;
  }
  /**
   * The fragments are added in order, this literal's first and then op2's. The error's name and
   * message come only from this literal, never from op2.
   */
  public List eq(OwnerSetLit op2) {
    BoolErrorLit errorLit = new BoolErrorLit(getName(), getMessage());
    List results = new ArrayList();
    
    errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
    errorLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(errorLit);
    
    return results;
  }
  public List ne(OwnerSetLit op2) {
    BoolErrorLit errorLit = new BoolErrorLit(getName(), getMessage());
    List results = new ArrayList();
    
    errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
    errorLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(errorLit);
    
    return results;
  }
  /**
   * The name and message stay the same; only the OwnerSet type changes.
   */
  public LitInterface createLitInterface(Type type) {
    return new OwnerSetErrorLit(getName(), (OwnerSet)type, getMessage());
  }
}
