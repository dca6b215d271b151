/*
 * Never-modeled strategies keep no value for a location. define widens any incoming value to Top
 * of the location's type, though an error value is stored unchanged. Every test returns one
 * unknown boolean carrying the location's SeqFragment. Lock, wait and notify operations do
 * nothing. The static factory picks the nested strategy class from the runtime class of the
 * location. Reads return a clone of the stored value, and the clone gets a new SeqFragment built
 * from the location's. The initial and dead values are both a fresh Top.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Transformation;
import java.util.ArrayList;
import java.util.List;

/** Base class of the strategies of the locations that are never modeled: their value
 ** is always Top and their operations create no events. The nested classes are the
 ** strategies of each kind of location.
**/
public abstract class AbstractNeverPSLStrategy
    extends AbstractPSLStrategy
{
    protected AbstractNeverPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        super(primStoreLit);
    }

    /** Creates the never-modeled strategy of primStoreLit's type. */
    public static PSLStrategyInterface createPSLStrategy(AbstractPrimStoreLit primStoreLit) {
        // Checks run in this order, so a location of more than one of these classes gets the first
        // matching strategy.
        if (primStoreLit instanceof VCPrimStoreLit) {
            return new VC((VCPrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof OwnerSetPrimStoreLit) {
            return new OwnerSet((OwnerSetPrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof ReentrantCountPrimStoreLit) {
            return new ReentrantCount((ReentrantCountPrimStoreLit)primStoreLit);
        } else if (primStoreLit instanceof WaitingSetPrimStoreLit) {
            return new WaitingSet((WaitingSetPrimStoreLit)primStoreLit);
        }
        // Any location of another class is rejected, and the message shows its toString.
        throw new UnsupportedOperationException("PrimStoreLit, " + primStoreLit + ", is not supported.");
    }

    /** Returns Top carrying the SeqFragment of value, or value itself if it is an error. */
    protected PrimLitInterface top(PrimLitInterface value) {
        // An error value is stored as it is rather than widened to Top.
        if (value.isError()) {
            return value;
        }
        PrimLitInterface top = (PrimLitInterface)PrimLitFactory.createTopLit(getPrimStoreLit().getType());
        // The Top takes value's fragment object itself, so basicDefine then moves those nodes onto
        // the location.
        top.setSeqFragment(value.getSeqFragment());
        return top;
    }

    /** Returns a list holding an unknown boolean result carrying the SeqFragment of the location. */
    protected List unknownTest() {
        BoolTopLit result = new BoolTopLit();
        // The result starts with its own empty fragment, and the location's nodes are appended to
        // it, so the test result carries the nodes behind the location's value.
        result.getSeqFragment().addSeqFragment(getPrimStoreLit().getSeqFragment());
        List results = new ArrayList();
        results.add(result);
        return results;
    }

    /** Returns a copy of the current value carrying the SeqFragment of the location. */
    protected PrimLitInterface current() {
        // clone leaves the copy with an empty fragment. The copy is then given a new fragment
        // built from the location's, so the caller can extend it without touching the location's
        // fragment.
        PrimLitInterface value = (PrimLitInterface)getPrimStoreLit().getRValue().clone();
        value.setSeqFragment(new SeqFragment(getPrimStoreLit().getSeqFragment()));
        return value;
    }

    /**
     * Wraps one value in a one-element list, for operations that yield a single result.
     */
    protected List single(Object value) {
        List values = new ArrayList();
        values.add(value);
        return values;
    }

    public boolean isModeled() {
        return false;
    }

    public boolean tracksRValue() {
        // No r-value is tracked for these locations.
        return false;
    }

    public PrimLitInterface getInitValue() {
        // A fresh Top is created on each call, so callers never share one instance whose
        // SeqFragment they might change.
        return (PrimLitInterface)PrimLitFactory.createTopLit(getPrimStoreLit().getType());
    }

    public PrimLitInterface getDeadValue() {
        // On reset the location goes back to Top, the same as its initial value.
        return getInitValue();
    }

    /**
     * Nothing has to end with a transformation, because no value is kept.
     */
    public void completeTrans(Transformation trans) {
    }

    /** The strategy of a never-modeled location of a value-carrying type. */
    public static class VC extends AbstractNeverPSLStrategy implements VCPSLStrategyInterface {
        public VC(VCPrimStoreLit vcPrimStoreLit) {
            super(vcPrimStoreLit);
        }

        public VCPrimStoreLit getVCPrimStoreLit() {
            return (VCPrimStoreLit)getPrimStoreLit();
        }

        public List getActualValues(VCPrimLitInterface vcPrimLit) {
            // Unknown values are not split into known ones; the value is returned alone.
            return single(vcPrimLit);
        }

        public List choose() {
            // Chooses over the stored value, which is Top unless an error was defined.
            return ((VCPrimLitInterface)current()).choose();
        }

        public void define(VCPrimLitInterface vcPrimLit) {
            // For example, defining a known value stores Top of the location's type, and the
            // value's nodes move to the location.
            basicDefine(top(vcPrimLit));
        }

        public String toEvent() {
            return ((VCPrimLitInterface)getPrimStoreLit().getRValue()).toEvent();
        }

        public VCPrimLitInterface use() {
            return (VCPrimLitInterface)current();
        }
    }

    /** The strategy of a never-modeled lock owner set. */
    public static class OwnerSet extends AbstractNeverPSLStrategy implements OwnerSetPSLStrategyInterface {
        public OwnerSet(OwnerSetPrimStoreLit ownerSetPrimStoreLit) {
            super(ownerSetPrimStoreLit);
        }

        public OwnerSetPrimStoreLit getOwnerSetPrimStoreLit() {
            return (OwnerSetPrimStoreLit)getPrimStoreLit();
        }

        public void define(CCPrimLitInterface ccPrimLit) {
            basicDefine(top(ccPrimLit));
        }

        public List notAvailLock() {
            // With no owner set kept, lock availability is always unknown.
            return unknownTest();
        }

        public List hasLock(String threadName) {
            // Ownership is unknown for every thread name.
            return unknownTest();
        }

        /**
         * Lock and wait state is not kept, so these changes are ignored.
         */
        public void locks() {
        }

        public void unlocks() {
        }

        public void waits() {
        }

        public void unwaits() {
        }
    }

    /** The strategy of a never-modeled reentrant count. */
    public static class ReentrantCount extends AbstractNeverPSLStrategy implements ReentrantCountPSLStrategyInterface {
        public ReentrantCount(ReentrantCountPrimStoreLit reentrantCountPrimStoreLit) {
            super(reentrantCountPrimStoreLit);
        }

        public ReentrantCountPrimStoreLit getReentrantCountPrimStoreLit() {
            return (ReentrantCountPrimStoreLit)getPrimStoreLit();
        }

        public void define(CCPrimLitInterface ccPrimLit) {
            basicDefine(top(ccPrimLit));
        }

        public List eq(ReentrantCountLit op2) {
            // Comparisons with a count are always unknown.
            return unknownTest();
        }

        public List ne(ReentrantCountLit op2) {
            return unknownTest();
        }

        public List choose() {
            return ((ReentrantCountLitInterface)current()).choose();
        }

        public List notAvailLock() {
            return unknownTest();
        }

        public List decr() {
            // Decrementing yields the current value unchanged, normally Top.
            return single(current());
        }

        public void decrement(ReentrantCountLitInterface value) {
            // Storing a decremented value widens it to Top again.
            basicDefine(top(value));
        }

        public List incr() {
            // Incrementing yields the current value unchanged, normally Top.
            return single(current());
        }

        public void increment(ReentrantCountLitInterface value) {
            basicDefine(top(value));
        }

        public String toEvent() {
            // The event text comes from the stored value, Top or an error.
            return ((ReentrantCountLitInterface)getPrimStoreLit().getRValue()).toEvent();
        }

        public List getActualValues(ReentrantCountLitInterface value) {
            return single(value);
        }

        public ReentrantCountLitInterface use() {
            return (ReentrantCountLitInterface)current();
        }
    }

    /** The strategy of a never-modeled thread waiting set. */
    public static class WaitingSet extends AbstractNeverPSLStrategy implements WaitingSetPSLStrategyInterface {
        public WaitingSet(WaitingSetPrimStoreLit waitingSetPrimStoreLit) {
            super(waitingSetPrimStoreLit);
        }

        public WaitingSetPrimStoreLit getWaitingSetPrimStoreLit() {
            return (WaitingSetPrimStoreLit)getPrimStoreLit();
        }

        public void define(CCPrimLitInterface ccPrimLit) {
            basicDefine(top(ccPrimLit));
        }

        public List isWaiting(String lock, String thread) {
            // Whether a thread waits on a lock is unknown for every pair.
            return unknownTest();
        }

        /**
         * No waiting set is kept, so waits are ignored.
         */
        public void waits(String lock) {
        }

        /**
         * Notifications are ignored, whether for one thread or all.
         */
        public void notifies(String lock, String thread, boolean notifyAll) {
        }
    }
}
