package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Base class of the store locations that hold one value (their r-value) at one
 ** index of the ThreadStore (their l-value). How the value is tracked and modeled
 ** is left to the location's PSLStrategyInterface.
**/
public abstract class AbstractPrimStoreLit
    extends AbstractStoreLit
    implements PrimStoreLitInterface
{
    private int lValue_ = -1;
    private PrimLitInterface rValue_;
    private PrimLitInterface initValue_;
    private boolean defined_;
    private boolean used_;
    private boolean resetDead_;
    private PSLStrategyInterface pslStrategy_;

    protected AbstractPrimStoreLit(StateVar stateVar, String name, Type type) {
        super(stateVar, name, type);
    }

    public int getLValue() {
        return lValue_;
    }

    public void setLValue(int lValue) {
        lValue_ = lValue;
    }

    public PrimLitInterface getRValue() {
        return rValue_;
    }

    public void setRValue(PrimLitInterface rValue) {
        rValue_ = rValue;
    }

    public PrimLitInterface getInitValue() {
        return initValue_;
    }

    public void setInitValue(PrimLitInterface initValue) {
        initValue_ = initValue;
    }

    public boolean getDefined() {
        return defined_;
    }

    public void setDefined(boolean defined) {
        defined_ = defined;
    }

    public boolean getUsed() {
        return used_;
    }

    public void setUsed(boolean used) {
        used_ = used;
    }

    /** Returns whether the value is reset when the variable becomes dead. */
    public boolean getResetDead() {
        return resetDead_;
    }

    public void setResetDead(boolean resetDead) {
        resetDead_ = resetDead;
    }

    public PSLStrategyInterface getPSLStrategy() {
        return pslStrategy_;
    }

    protected void setPSLStrategy(PSLStrategyInterface pslStrategy) {
        pslStrategy_ = pslStrategy;
    }

    /** A primitive location is its only primitive location. */
    public List getPrimStoreLits() {
        List primStoreLits = new ArrayList();
        primStoreLits.add(this);
        return primStoreLits;
    }

    /** The copy has its own strategy, which refers to the copy. */
    public Object clone() {
        AbstractPrimStoreLit newPrimStoreLit = (AbstractPrimStoreLit)super.clone();
        if (pslStrategy_ != null) {
            newPrimStoreLit.pslStrategy_ = pslStrategy_.copy(newPrimStoreLit);
        }
        return newPrimStoreLit;
    }

    /** Two primitive locations are equal when they are at the same l-value with equal r-values. */
    public boolean equals(Object other) {
        if (!super.equals(other)) {
            return false;
        }
        AbstractPrimStoreLit otherStoreLit = (AbstractPrimStoreLit)other;
        if (getLValue() != otherStoreLit.getLValue()) {
            return false;
        }
        return (getRValue() == null) ? (otherStoreLit.getRValue() == null) : getRValue().equals(otherStoreLit.getRValue());
    }

    public String toString() {
        return super.toString() + ", l-value, " + getLValue() + ", and strategy, " +
            ((pslStrategy_ == null) ? null : pslStrategy_.getName());
    }
}
