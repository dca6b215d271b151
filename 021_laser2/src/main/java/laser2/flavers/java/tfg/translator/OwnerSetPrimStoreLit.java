/*
 * Store literal for an OwnerSet-typed state variable. Lock queries are passed on to its PSL
 * strategy. Each of locks, unlocks, waits and unwaits clones the store, joins this store's
 * sequence fragment onto the clone, applies the matching strategy change to the clone and returns
 * it. eq and ne join fragments onto op2 and then pass the comparison to the current r-value.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class OwnerSetPrimStoreLit extends AbstractCCPrimStoreLit implements OwnerSetPrimStoreLitInterface {
  public OwnerSetPrimStoreLit(StateVar stateVar, String scopedName, OwnerSet ownerSet) {
    super(stateVar, scopedName, ownerSet);
  }
  /**
   * The cast throws ClassCastException if the strategy in use is not an OwnerSet strategy.
   */
  public OwnerSetPSLStrategyInterface getOwnerSetPSLStrategy() {
    return (OwnerSetPSLStrategyInterface)getPSLStrategy();
  }
  public List notAvailLock() {
    return getOwnerSetPSLStrategy().notAvailLock();
  }
  public List hasLock(String threadName) {
    return getOwnerSetPSLStrategy().hasLock(threadName);
  }
  public OwnerSetPrimStoreLitInterface locks() {
    // The strategy change is applied to the clone that clone() returns, not to this store, so the
    // caller must use the returned store.
    OwnerSetPrimStoreLit newOwnerSetPrimStoreLit = (OwnerSetPrimStoreLit)clone();
    newOwnerSetPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
    
    newOwnerSetPrimStoreLit.getOwnerSetPSLStrategy().locks();
    
    return newOwnerSetPrimStoreLit;
  }
  public OwnerSetPrimStoreLitInterface unlocks() {
    OwnerSetPrimStoreLit newOwnerSetPrimStoreLit = (OwnerSetPrimStoreLit)clone();
    newOwnerSetPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
    
    newOwnerSetPrimStoreLit.getOwnerSetPSLStrategy().unlocks();
    
    return newOwnerSetPrimStoreLit;
  }
  public OwnerSetPrimStoreLitInterface waits() {
    OwnerSetPrimStoreLit newOwnerSetPrimStoreLit = (OwnerSetPrimStoreLit)clone();
    newOwnerSetPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
    
    newOwnerSetPrimStoreLit.getOwnerSetPSLStrategy().waits();
    
    return newOwnerSetPrimStoreLit;
  }
  public OwnerSetPrimStoreLitInterface unwaits() {
    OwnerSetPrimStoreLit newOwnerSetPrimStoreLit = (OwnerSetPrimStoreLit)clone();
    newOwnerSetPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
    
    newOwnerSetPrimStoreLit.getOwnerSetPSLStrategy().unwaits();
    
    return newOwnerSetPrimStoreLit;
  }
  public OwnerSet getOwnerSet() {
    return (OwnerSet)getType();
  }
  public OwnerSetLitInterface getOwnerSetLitInterface() {
    // The r-value must be an OwnerSet literal, or the cast throws ClassCastException.
    return (OwnerSetLitInterface)getRValue();
  }
  public List eq(OwnerSetLit op2) {
    // The combined fragment is this store's followed by op2's. It is stored back into op2, so the
    // caller's op2 is changed before the r-value adds its own fragment and op2's.
    SeqFragment seqFragment = new SeqFragment(getSeqFragment());
    seqFragment.addSeqFragment(op2.getSeqFragment());
    op2.setSeqFragment(seqFragment);
    
    return getOwnerSetLitInterface().eq(op2);
  }
  public List ne(OwnerSetLit op2) {
    SeqFragment seqFragment = new SeqFragment(getSeqFragment());
    seqFragment.addSeqFragment(op2.getSeqFragment());
    op2.setSeqFragment(seqFragment);
    
    return getOwnerSetLitInterface().ne(op2);
  }
}
