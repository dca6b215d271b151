/*
 * Modeled strategies hand value tracking, init and dead values, and the completion of
 * transformations to a CompleteTransStrategyInterface held in one field. createPSLStrategy chooses
 * the subclass from the class of the store literal. copy gives the new strategy its own complete
 * strategy. setCompleteTransStrategy must be called before tracksRValue, getInitValue,
 * getDeadValue or completeTrans, which use the field without a null check.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;
import laser2.graph.tfg.Variable;

/** Base class of the strategies of the locations that are modeled: their operations
 ** appear as events in the TFG and their value is tracked during the translation
 ** as long as the CompleteTransStrategyInterface keeps it.
**/
public abstract class AbstractAtPSLStrategy
    extends AbstractPSLStrategy
{
    /**
     * This field is null until it is set; copy tests for null before using it.
     */
    private CompleteTransStrategyInterface completeTransStrategy_;

    protected AbstractAtPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        super(primStoreLit);
    }

    /** Creates the modeled strategy of primStoreLit's type. */
    public static PSLStrategyInterface createPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        // The literal's class is matched in this order. A store literal of any other class cannot
        // be modeled and raises UnsupportedOperationException.
        if (primStoreLit instanceof RangePrimStoreLit) {
            return new AtRangePSLStrategy((RangePrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof VCPrimStoreLit) {
            return new AtVCPSLStrategy((VCPrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof OwnerSetPrimStoreLit) {
            return new AtOwnerSetPSLStrategy((OwnerSetPrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof ReentrantCountPrimStoreLit) {
            return new AtReentrantCountPSLStrategy((ReentrantCountPrimStoreLit)primStoreLit);
        }
        throw new UnsupportedOperationException("PrimStoreLit, " + primStoreLit + ", cannot be modeled.");
    }

    public PSLStrategyInterface copy(AbstractPrimStoreLit primStoreLit) {
        // The cast relies on super.copy returning a strategy of this kind. The complete strategy
        // is created anew for newStrategy, so the original and the copy do not share one.
        AbstractAtPSLStrategy newStrategy = (AbstractAtPSLStrategy)super.copy(primStoreLit);
        if (completeTransStrategy_ != null) {
            newStrategy.setCompleteTransStrategy(completeTransStrategy_.createCompleteTransStrategy(newStrategy));
        }
        return newStrategy;
    }

    public CompleteTransStrategyInterface getCompleteTransStrategy() {
        return completeTransStrategy_;
    }

    public void setCompleteTransStrategy(CompleteTransStrategyInterface completeTransStrategy) {
        completeTransStrategy_ = completeTransStrategy;
    }

    protected void setConstraintSpec(Variable variable) {
        super.setConstraintSpec(variable);
    }

    /**
     * Every strategy of this hierarchy answers true here.
     */
    public boolean isModeled() {
        return true;
    }

    public boolean tracksRValue() {
        return getCompleteTransStrategy().tracksRValue();
    }

    public PrimLitInterface getInitValue() {
        return getCompleteTransStrategy().getInitValue();
    }

    public PrimLitInterface getDeadValue() {
        return getCompleteTransStrategy().getDeadValue();
    }

    public void completeTrans(Transformation trans) {
        getCompleteTransStrategy().completeTrans(trans);
    }
}
