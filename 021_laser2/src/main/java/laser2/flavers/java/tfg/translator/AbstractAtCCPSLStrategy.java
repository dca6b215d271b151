package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.bext.TypeContains;
import laser2.flavers.java.bext.TypeRetain;
import laser2.flavers.java.bext.OwnerSet;
import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.cc.AbstractCCSpec;
import laser2.flavers.java.cc.OwnerCCSpec;
import laser2.flavers.java.cc.ReentrantCountCCSpec;
import laser2.flavers.java.tfg.JavaTfg;

/** Base class of the modeled strategies of the concurrency-constraint locations
 ** (owner sets and reentrant counts). Their events are the lock operations, so
 ** setting a value creates no event by itself.
**/
public abstract class AbstractAtCCPSLStrategy
    extends AbstractAtPSLStrategy
    implements CCPSLStrategyInterface
{
    protected AbstractAtCCPSLStrategy(AbstractCCPrimStoreLit ccPrimStoreLit) {
        super(ccPrimStoreLit);
    }

    public void define(CCPrimLitInterface ccPrimLit) {
        basicDefine(ccPrimLit);
    }

    /** Returns whether the value of the location is one of type: known when the value
     ** is, else true and false results that start with the SeqFragments of
     ** getTrueSeqFragment and getFalseSeqFragment.
    **/
    public List isIn(Type type) {
        AbstractPrimStoreLit primStoreLit = getPrimStoreLit();
        List results = new ArrayList();
        if (primStoreLit.isError() || primStoreLit.isKnown()) {
            results.addAll(primStoreLit.getRValue().isIn(type));
        } else if (TypeContains.contains(type, primStoreLit.getType())) {
            BoolLit trueResult = new BoolLit(true);
            trueResult.setSeqFragment(getTrueSeqFragment());
            results.add(trueResult);
        } else {
            BoolLit falseResult = new BoolLit(false);
            falseResult.setSeqFragment(getFalseSeqFragment());
            results.add(falseResult);
            if (TypeRetain.retain(type, primStoreLit.getType()) != null) {
                BoolLit trueResult = new BoolLit(true);
                trueResult.setSeqFragment(getTrueSeqFragment());
                results.add(trueResult);
            }
        }
        return results;
    }

    /** Returns the SeqFragment a false result of isIn starts with. */
    protected SeqFragment getFalseSeqFragment() {
        return new SeqFragment(getPrimStoreLit().getSeqFragment());
    }

    /** Returns the SeqFragment a true result of isIn starts with. */
    protected SeqFragment getTrueSeqFragment() {
        return new SeqFragment(getPrimStoreLit().getSeqFragment());
    }

    /** Adds the concurrency constraint that models the location to the TFG, when the
     ** CompleteTransStrategyInterface needs one.
    **/
    public void initialize() {
        if (!getCompleteTransStrategy().getConstraintSpecNeeded()) {
            return;
        }
        AbstractCCSpec ccSpec = (getPrimStoreLit().getType() instanceof OwnerSet) ?
            (AbstractCCSpec)new OwnerCCSpec((OwnerSet)getPrimStoreLit().getType()) :
            new ReentrantCountCCSpec((ReentrantCount)getPrimStoreLit().getType());
        JavaTfg tfg = getThreadFragment().getSystemFragment().getTfg();
        if (tfg.getCCSpec(ccSpec.getName()) == null) {
            try {
                tfg.addGlobalCCSpec(ccSpec);
            } catch (AbstractTfgException ate) {
                throw new laser2.util.InternalError(this, ate);
            }
        }
        setConstraintSpec(tfg.getCCSpec(ccSpec.getName()));
    }
}
