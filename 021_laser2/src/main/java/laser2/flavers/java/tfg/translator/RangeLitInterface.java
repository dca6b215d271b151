package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import java.util.List;

/**
 * Common operations of known, top, bottom, error and stored range values.
 */
public interface RangeLitInterface
    extends VCPrimLitInterface
{
    public Range getRange();

    /** Returns this cast to RangeLitInterface. */
    public RangeLitInterface getRangeLitInterface();

    /** Each returns the list of values that result from adding/subtracting one. */
    public List decr();
    public List incr();
}
