package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * A store location of range type.
 */
public interface RangePrimStoreLitInterface
    extends VCPrimStoreLitInterface, RangeLitInterface
{
    /** Each returns the store locations that result from the update. */
    public List decrement();
    public List increment();
}
