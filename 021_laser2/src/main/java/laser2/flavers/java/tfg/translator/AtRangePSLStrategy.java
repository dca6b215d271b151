/*
 * Range-typed store strategy whose incr and decr build candidate literals from the store's current
 * value. increment and decrement then record the chosen candidate as an event and define the store
 * with it.
 */
package laser2.flavers.java.tfg.translator;

import java.util.List;

public class AtRangePSLStrategy extends AtVCPSLStrategy implements RangePSLStrategyInterface {

  public AtRangePSLStrategy(RangePrimStoreLit rangePrimStoreLit) {
    super(rangePrimStoreLit);
  }

  public List decr() {
    RangeLitInterface rangeLit =
      getRangePrimStoreLit().getRangeLitInterface();

    // Chains the store's sequence fragment onto the literal's own fragment before decr() computes
    // its results from that literal.
    rangeLit.getSeqFragment().addSeqFragment(getRangePrimStoreLit().getSeqFragment());

    return rangeLit.decr();
  }

  public void decrement(RangeLitInterface decrValue) {
    // Known values log an assignment "=" event, and unknown ones log a bare "--". A value that is
    // neither gets no node but is still defined.
    if(decrValue.isKnown())
      decrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(toEvent("=", decrValue), false));
    else if(decrValue.isUnknown())
      decrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(toEvent("--"), false));

    basicDefine(decrValue);
  }

  public List incr() {
    RangeLitInterface rangeLit =
      getRangePrimStoreLit().getRangeLitInterface();

    rangeLit.getSeqFragment().addSeqFragment(getRangePrimStoreLit().getSeqFragment());

    return rangeLit.incr();
  }

  public void increment(RangeLitInterface incrValue) {
    // Mirrors decrement: "=" for a known value, "++" for an unknown one.
    if(incrValue.isKnown())
      incrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(toEvent("=", incrValue), false));
    else if(incrValue.isUnknown())
      incrValue.getSeqFragment().
  addTfgNode(getThreadFragment().createLocalNode(toEvent("++"), false));

    basicDefine(incrValue);
  }

  public RangePrimStoreLit getRangePrimStoreLit() {
    return (RangePrimStoreLit)getPrimStoreLit();
  }
}
