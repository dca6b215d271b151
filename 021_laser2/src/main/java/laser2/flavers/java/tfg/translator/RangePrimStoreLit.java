/*
 * Store location of a Range type that steps its value by one. decr and incr compute the candidate
 * values, going through the strategy when it is a RangePSLStrategyInterface and otherwise through
 * a copy of the current value. decrement and increment then turn each candidate into its own clone
 * of this location that holds that value.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.StateVar;
import java.util.ArrayList;
import java.util.List;

/** Class that represents a store location of a Range type.
 **/
public class RangePrimStoreLit extends VCPrimStoreLit
                               implements RangePrimStoreLitInterface
{
  public RangePrimStoreLit(StateVar stateVar, String name, Range range) {
    super(stateVar, name, range);
  }

  public Range getRange() {
    return (Range)getType();
  }

  public RangeLitInterface getRangeLitInterface() {
    return (RangeLitInterface)getRValue();
  }

  /** Returns the values one less than the current value. */
  public List decr() {
    if (getPSLStrategy() instanceof RangePSLStrategyInterface) {
      return ((RangePSLStrategyInterface)getPSLStrategy()).decr();
    }
    // Stepping a clone leaves the stored value untouched. The location's sequence fragment is
    // appended so that the results carry it too; for example, stepping 5 upward in a range that
    // lacks 6 yields a single RangeErrorLit.
    RangeLitInterface rangeLit = (RangeLitInterface)getRangeLitInterface().clone();
    rangeLit.getSeqFragment().addSeqFragment(getSeqFragment());
    return rangeLit.decr();
  }

  /** Returns the values one more than the current value. */
  public List incr() {
    if (getPSLStrategy() instanceof RangePSLStrategyInterface) {
      return ((RangePSLStrategyInterface)getPSLStrategy()).incr();
    }
    RangeLitInterface rangeLit = (RangeLitInterface)getRangeLitInterface().clone();
    rangeLit.getSeqFragment().addSeqFragment(getSeqFragment());
    return rangeLit.incr();
  }

  public List decrement() {
    return update(decr(), false);
  }

  public List increment() {
    return update(incr(), true);
  }

  /** Returns a copy of this store location for each new value. */
  private List update(List newValues, boolean increment) {
    // Results follow the order of newValues, and an empty list gives no locations.
    List rangePrimStoreLits = new ArrayList();
    for (int i = 0; i < newValues.size(); i++) {
      RangeLitInterface currentValue = (RangeLitInterface)newValues.get(i);
      // Each candidate gets a fresh clone, so this location itself never changes.
      RangePrimStoreLit currentRangePrimStoreLit = (RangePrimStoreLit)clone();
      // The strategy type is checked on this location, but the update is applied through the
      // clone's own strategy.
      if (getPSLStrategy() instanceof RangePSLStrategyInterface) {
        RangePSLStrategyInterface strategy = (RangePSLStrategyInterface)currentRangePrimStoreLit.getPSLStrategy();
        if (increment) {
          strategy.increment(currentValue);
        } else {
          strategy.decrement(currentValue);
        }
      } else {
        // Without a range strategy, the candidate value is simply defined into the clone.
        currentRangePrimStoreLit.getVCPSLStrategy().define(currentValue);
      }
      rangePrimStoreLits.add(currentRangePrimStoreLit);
    }
    return rangePrimStoreLits;
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }
} // end class RangePrimStoreLit
