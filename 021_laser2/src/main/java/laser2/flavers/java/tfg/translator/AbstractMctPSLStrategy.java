package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;
import java.util.ArrayList;
import java.util.List;

/** Base class of the strategies of the locations whose value is tracked exactly during
 ** the translation (by telling the states apart) but that are not modeled: their
 ** operations create no events. Only value-carrying locations are tracked this way;
 ** concurrency-constraint locations get the never-modeled strategy.
**/
public abstract class AbstractMctPSLStrategy
    extends AbstractPSLStrategy
{
    protected AbstractMctPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        super(primStoreLit);
    }

    /** Creates the tracking strategy of primStoreLit's type. */
    public static PSLStrategyInterface createPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        if (primStoreLit instanceof VCPrimStoreLit) {
            return new VC((VCPrimStoreLit)primStoreLit);
        }
        return AbstractNeverPSLStrategy.createPSLStrategy(primStoreLit);
    }

    public boolean isModeled() {
        return false;
    }

    public boolean tracksRValue() {
        return true;
    }

    public PrimLitInterface getInitValue() {
        return getPrimStoreLit().getInitValue();
    }

    public PrimLitInterface getDeadValue() {
        return getPrimStoreLit().getInitValue();
    }

    public void completeTrans(Transformation trans) {
    }

    /** The tracking strategy of a location of a value-carrying type. */
    public static class VC extends AbstractMctPSLStrategy implements VCPSLStrategyInterface {
        public VC(VCPrimStoreLit vcPrimStoreLit) {
            super(vcPrimStoreLit);
        }

        public VCPrimStoreLit getVCPrimStoreLit() {
            return (VCPrimStoreLit)getPrimStoreLit();
        }

        /** An unknown value is split into the known values of its type. */
        public List getActualValues(VCPrimLitInterface value) {
            List actualValues = new ArrayList();
            if (value.isUnknown()) {
                actualValues.addAll(value.choose());
            } else {
                actualValues.add(value);
            }
            return actualValues;
        }

        public List choose() {
            return use().choose();
        }

        public void define(VCPrimLitInterface rValue) {
            basicDefine(rValue);
        }

        public String toEvent() {
            return ((VCPrimLitInterface)getPrimStoreLit().getRValue()).toEvent();
        }

        /** Returns a copy of the current value carrying the SeqFragment of the location. */
        public VCPrimLitInterface use() {
            VCPrimLitInterface value = (VCPrimLitInterface)getPrimStoreLit().getRValue().clone();
            value.setSeqFragment(new SeqFragment(getPrimStoreLit().getSeqFragment()));
            getPrimStoreLit().setUsed(true);
            return value;
        }
    }
}
