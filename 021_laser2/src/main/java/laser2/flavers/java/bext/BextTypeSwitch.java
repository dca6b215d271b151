package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.TypeSwitch;

/**
 * Bandera extensions for BIR's type switch.
 */
public interface BextTypeSwitch extends TypeSwitch {

  /**
   * Handles the <tt>IntSet</tt> type.
   *
   * @param intSet the <tt>IntSet</tt> type
   * @param arg extra argument
   */
  public abstract void caseIntSet(IntSet intSet, Object arg);

  /**
   * Handles the <tt>OwnerSet</tt> type.
   *
   * @param ownerSet the <tt>OwnerSet</tt> type
   * @param arg extra argument
   */
  public abstract void caseOwnerSet(OwnerSet ownerSet, Object arg);

  /**
   * Handles the <tt>ReentrantCount</tt> type.
   *
   * @param reentrantCount the <tt>ReentrantCount</tt> type
   * @param arg extra argument
   */
  public abstract void caseReentrantCount(ReentrantCount reentrantCount, Object arg);

  /**
   * Handles the <tt>WaitingSet</tt> type.
   *
   * @param waitingSet the <tt>WaitingSet</tt> type
   * @param arg extra argument
   */
  public abstract void caseWaitingSet(WaitingSet waitingSet, Object arg);
}
