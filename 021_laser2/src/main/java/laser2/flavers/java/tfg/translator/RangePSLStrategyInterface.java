package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * Strategy of a store location of range type.
 */
public interface RangePSLStrategyInterface
    extends VCPSLStrategyInterface
{
    public List decr();
    public void decrement(RangeLitInterface decrValue);
    public List incr();
    public void increment(RangeLitInterface incrValue);
}
