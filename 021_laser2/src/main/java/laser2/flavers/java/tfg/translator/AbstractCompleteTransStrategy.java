package laser2.flavers.java.tfg.translator;

import java.util.function.Function;

/** Base class of the strategies that decide, for a modeled location, how long its
 ** value stays known after it is set (the end of a transformation, of an atomic
 ** block, or of the variable's life).
**/
public abstract class AbstractCompleteTransStrategy
    implements CompleteTransStrategyInterface
{
    private AbstractAtPSLStrategy atPSLStrategy_;

    /** Creates the modeled strategy of primStoreLit with the strategy that create makes for it. */
    protected static PSLStrategyInterface createPSLStrategy(AbstractPrimStoreLit primStoreLit,
            Function<AbstractAtPSLStrategy, CompleteTransStrategyInterface> create) {
        AbstractAtPSLStrategy atPSLStrategy =
            (AbstractAtPSLStrategy)AbstractAtPSLStrategy.createPSLStrategy(primStoreLit);
        atPSLStrategy.setCompleteTransStrategy(create.apply(atPSLStrategy));
        return atPSLStrategy;
    }

    protected AbstractCompleteTransStrategy(AbstractAtPSLStrategy atPSLStrategy) {
        atPSLStrategy_ = atPSLStrategy;
    }

    public AbstractAtPSLStrategy getAtPSLStrategy() {
        return atPSLStrategy_;
    }

    public AbstractPrimStoreLit getPrimStoreLit() {
        return getAtPSLStrategy().getPrimStoreLit();
    }

    public boolean tracksRValue() {
        return true;
    }

    public boolean getConstraintSpecNeeded() {
        return true;
    }

    public PrimLitInterface getInitValue() {
        return getPrimStoreLit().getInitValue();
    }

    public PrimLitInterface getDeadValue() {
        return getPrimStoreLit().getInitValue();
    }

    /** Forgets the value of the location: it becomes Top without an event. */
    protected void forget() {
        AbstractPrimStoreLit primStoreLit = getPrimStoreLit();
        if (!primStoreLit.getRValue().isError()) {
            primStoreLit.setRValue((PrimLitInterface)PrimLitFactory.createTopLit(primStoreLit.getType()));
        }
    }
}
