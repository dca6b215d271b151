package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.lang.reflect.Constructor;
import java.util.List;
import laser2.flavers.constraint.ConstraintSpecInterface;

/** Base class of the strategies of primitive store locations (PSLs): how the value of
 ** a location is tracked during the translation and whether it is modeled in the TFG.
**/
public abstract class AbstractPSLStrategy
    implements PSLStrategyInterface
{
    private AbstractPrimStoreLit primStoreLit_;
    private ConstraintSpecInterface constraintSpec_;

    protected AbstractPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        primStoreLit_ = primStoreLit;
    }

    /** Creates a strategy of the same class for primStoreLit, through the constructor
     ** that takes the class of primStoreLit.
    **/
    public PSLStrategyInterface createPSLStrategyInterface(AbstractPrimStoreLit primStoreLit) {
        Constructor[] constructors = getClass().getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            Class[] params = constructors[i].getParameterTypes();
            if (params.length == 1 && params[0].isInstance(primStoreLit)) {
                try {
                    return (PSLStrategyInterface)constructors[i].newInstance(new Object[] {primStoreLit});
                } catch (Exception e) {
                    throw new laser2.util.InternalError(this, e);
                }
            }
        }
        throw new IllegalArgumentException("PSLStrategy, " + getName() + ", cannot be created for " + primStoreLit + ".");
    }

    /** Creates a strategy of the same class and state for primStoreLit. */
    public PSLStrategyInterface copy(AbstractPrimStoreLit primStoreLit) {
        AbstractPSLStrategy newStrategy = (AbstractPSLStrategy)createPSLStrategyInterface(primStoreLit);
        newStrategy.constraintSpec_ = constraintSpec_;
        return newStrategy;
    }

    public AbstractPrimStoreLit getPrimStoreLit() {
        return primStoreLit_;
    }

    public ThreadFragment getThreadFragment() {
        return getPrimStoreLit().getStore().getThreadFragment();
    }

    public String getName() {
        return laser2.util.ClassUtils.getSimpleName(getClass());
    }

    public ConstraintSpecInterface getConstraintSpec() {
        return constraintSpec_;
    }

    protected void setConstraintSpec(ConstraintSpecInterface constraintSpec) {
        constraintSpec_ = constraintSpec;
    }

    /** Returns whether the current value of the location is one of type. */
    public List isIn(Type type) {
        return getPrimStoreLit().getRValue().isIn(type);
    }

    /** Makes rValue the value of the location; its SeqFragment moves to the location. */
    protected void basicDefine(PrimLitInterface rValue) {
        AbstractPrimStoreLit primStoreLit = getPrimStoreLit();
        primStoreLit.getSeqFragment().addSeqFragment(rValue.getSeqFragment());
        rValue.setSeqFragment(new SeqFragment());
        primStoreLit.setRValue(rValue);
        primStoreLit.setDefined(true);
    }

    public void initialize() {
    }
}
