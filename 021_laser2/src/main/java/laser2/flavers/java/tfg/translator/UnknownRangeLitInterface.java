package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import java.util.ArrayList;
import java.util.List;

/** The Range members of the unknown Range values, Top and Bottom.
**/
public interface UnknownRangeLitInterface
    extends RangeLitInterface
{
    default Range getRange() {
        return (Range)getType();
    }

    default RangeLitInterface getRangeLitInterface() {
        return this;
    }

    /** An unknown value stays unknown. */
    default List decr() {
        return incr();
    }

    /** An unknown value stays unknown. */
    default List incr() {
        RangeLitInterface value = (RangeLitInterface)clone();
        value.getSeqFragment().addSeqFragment(getSeqFragment());
        List results = new ArrayList();
        results.add(value);
        return results;
    }
}
