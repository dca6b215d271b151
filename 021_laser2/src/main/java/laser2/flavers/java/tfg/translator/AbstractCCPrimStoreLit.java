/*
 * Concurrency-constraint store locations hand their value queries to the current r-value and their
 * tracking decisions to the location's PSL strategy. initialize and resetDead write values through
 * the CC strategy's define. That define goes through basicDefine, which moves the value's
 * SeqFragment onto the location and marks it defined. A strategy must be set before any of these
 * calls.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;

/** Base class of the store locations whose type is a concurrency-constraint type
 ** (owner sets, reentrant counts and waiting sets).
**/
public abstract class AbstractCCPrimStoreLit
    extends AbstractPrimStoreLit
    implements CCPrimStoreLitInterface
{
    protected AbstractCCPrimStoreLit(StateVar stateVar, String name, Type type) {
        super(stateVar, name, type);
    }

    public CCPSLStrategyInterface getCCPSLStrategy() {
        // The cast throws ClassCastException if the location was given a strategy that is not a
        // CCPSLStrategyInterface.
        return (CCPSLStrategyInterface)getPSLStrategy();
    }

    public boolean isModeled() {
        return getPSLStrategy().isModeled();
    }

    public boolean tracksRValue() {
        return getPSLStrategy().tracksRValue();
    }

    public boolean isValueOf(Type type) {
        return getRValue().isValueOf(type);
    }

    public List isIn(Type type) {
        return getPSLStrategy().isIn(type);
    }

    public boolean equalsByValue(PrimLitInterface primLit2) {
        // Compares the values the two hold, not the locations, so locations with different names
        // or l-values can be equal by value.
        return getPrimLit().equals(primLit2.getPrimLit());
    }

    public PrimLitInterface getPrimLit() {
        return getRValue().getPrimLit();
    }

    public String toBriefString() {
        return getRValue().toBriefString();
    }

    public boolean isError() {
        return getRValue().isError();
    }

    public boolean isKnown() {
        return getRValue().isKnown();
    }

    public boolean isUnknown() {
        return getRValue().isUnknown();
    }

    public void initialize() {
        // The initial value is defined before the strategy's initialize runs. A never-modeled
        // strategy stores Top here instead of the initial value.
        getCCPSLStrategy().define((CCPrimLitInterface)getInitValue());
        getPSLStrategy().initialize();
    }

    public void resetDead() {
        if (getResetDead()) {
            // The dead value comes from the strategy, for example a fresh Top for never-modeled
            // strategies. Clearing the flags afterwards undoes the defined flag that basicDefine
            // just set.
            getCCPSLStrategy().define((CCPrimLitInterface)getPSLStrategy().getDeadValue());
            setDefined(false);
            setUsed(false);
        }
    }

    public void completeTrans(Transformation trans) {
        getPSLStrategy().completeTrans(trans);
    }

    public LitInterface createLitInterface(Type type) {
        // The new location keeps this location's state variable and name but takes the given type.
        return PrimLitFactory.createPrimStoreLit(getStateVar(), getName(), type);
    }
}
