package laser2.flavers.java.tfg.translator;

/** Base class of the strategies that decide, for a modeled location, how long its
 ** value stays known after it is set (the end of a transformation, of an atomic
 ** block, or of the variable's life).
**/
public abstract class AbstractCompleteTransStrategy
    implements CompleteTransStrategyInterface
{
    private AbstractAtPSLStrategy atPSLStrategy_;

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
