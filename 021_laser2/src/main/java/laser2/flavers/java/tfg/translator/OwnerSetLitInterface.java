/*
 * Operations every OwnerSet literal form offers: its type, its literal view, and eq and ne against
 * a known literal.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public interface OwnerSetLitInterface extends CCPrimLitInterface {
  public OwnerSet getOwnerSet();
  public OwnerSetLitInterface getOwnerSetLitInterface();
  public List eq(OwnerSetLit op2);
  public List ne(OwnerSetLit op2);
}
