/*
 * A stored VC primitive variable whose behaviour comes mostly from its VC strategy. Queries about
 * its value go to its r-value. Assigning a value runs `typeCheck` first: each value is checked
 * against the target store's type, and the outcome may be the value itself, a copy narrowed to the
 * shared type, or a limit error. `define` then makes one clone of this store for each actual value
 * the strategy yields. Each literal keeps a sequence fragment, and every derived result appends
 * the fragment it came from.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.TypeEquals;
import laser2.flavers.java.bext.TypeRetain;

public abstract class VCPrimStoreLit
    extends AbstractVCPrimStoreLit
{
    protected VCPrimStoreLit(StateVar stateVar,String name,Type type) {
        super(stateVar,name,type);
        setVCPSLStrategy(null);
    }

    protected abstract AbstractVCErrorLit 
        createLimitError(VCPrimStoreLitInterface vcPrimStoreLit);

    /**
     * Does not change this store. It returns clones, one for each pair of a type-checked value and
     * an actual value from the strategy. For example, two checked values that each give one actual
     * value produce two clones. Each clone's strategy is given its own value.
     */
    public List define(VCPrimLitInterface vcPrimLit) {
        List storeLits = new ArrayList();
        Iterator typeCheckedValuesItr =
            vcPrimLit.typeCheck(this).iterator();
        while (typeCheckedValuesItr.hasNext()) {
            VCPrimLitInterface currentTypeCheckedValue =
                (VCPrimLitInterface)typeCheckedValuesItr.next();
            List currentActualValues =
                getVCPSLStrategy().getActualValues(currentTypeCheckedValue);
            Iterator currentActualValuesItr = 
                currentActualValues.iterator();
            while (currentActualValuesItr.hasNext()) {
                // A fresh clone is needed for every value, because each value becomes a separate
                // store state.
                VCPrimStoreLit currentVCPrimStoreLit = 
                    (VCPrimStoreLit)clone();
                VCPrimLitInterface currentActualValue =
                    (VCPrimLitInterface)currentActualValuesItr.next();
                currentVCPrimStoreLit.getSeqFragment().addSeqFragment(
                    getSeqFragment());
                currentVCPrimStoreLit.
                    getVCPSLStrategy().define(currentActualValue);
                storeLits.add(currentVCPrimStoreLit);
            }
        }
        return storeLits;
    }

    public List choose() {
        return getVCPSLStrategy().choose();
    }

    public String toEvent() {
        return getVCPSLStrategy().toEvent();
    }

    /**
     * Checks this value for assignment into the given store. Error and known values let the
     * underlying literal decide. Unknown values use `isIn`: a known false result becomes a limit
     * error. Otherwise this value is kept when it already fits the store's type, or replaced by a
     * narrowed copy when it does not. An unknown answer that needs narrowing yields two results: a
     * limit error and the narrowed copy.
     */
    public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
        Type vcPrimStoreLitType = vcPrimStoreLit.getType();
        List results = new ArrayList();
        // Enumerated types must be the same instance. Other types only need the same class.
        if (getType().getClass() != vcPrimStoreLitType.getClass() ||
            (vcPrimStoreLitType instanceof Enumerated &&
             getType() != vcPrimStoreLitType))
        {        
            throw new IllegalArgumentException("Value, "+this+
                ", of Type, "+getType()+
                ", and VCPrimStoreLit, "+vcPrimStoreLit+", of Type, "+
                vcPrimStoreLitType+", are incompatible.");
        }
        if (isError() || isKnown()) {
            results.addAll(getVCPrimLit().typeCheck(vcPrimStoreLit));
        } else {
            List isInResults = isIn(vcPrimStoreLitType);
            Iterator isInResultsItr = isInResults.iterator();
            while (isInResultsItr.hasNext()) {
                BoolLitInterface currentIsInResult =
                    (BoolLitInterface)isInResultsItr.next();
                if (currentIsInResult.isKnown() &&
                    ((BoolLit)currentIsInResult.
                        getVCPrimLit()).getBooleanValue() == false)
                {
                    AbstractVCErrorLit errorLit =
                        createLimitError(vcPrimStoreLit);
                    errorLit.setSeqFragment(
                        currentIsInResult.getSeqFragment());
                    results.add(errorLit);
                } else {
                    Type retainedType = 
                        TypeRetain.retain(vcPrimStoreLitType,getType());
                    // Keeps this very object but replaces its sequence fragment with the one from
                    // the membership result.
                    if (TypeEquals.equals(retainedType,getType())) {
                        setSeqFragment(currentIsInResult.getSeqFragment());
                        results.add(this);
                    } else {
                        // The narrowed copy takes its store, parent, composite, a copy of the
                        // strategy and a converted r-value from this store, so it can stand in
                        // place of this one.
                        VCPrimStoreLit narrowedVCPrimStoreLit =
                            (VCPrimStoreLit)PrimLitFactory.createPrimStoreLit(
                                getStateVar(),getName(),retainedType);
                        VCPrimLitInterface oldRValue =
                            (VCPrimLitInterface)getRValue();
                        VCPrimLitInterface newRValue =
                            (VCPrimLitInterface)oldRValue.
                                createLitInterface(retainedType);
                        if (currentIsInResult.isUnknown()) {
                            AbstractVCErrorLit errorLit =
                                createLimitError(vcPrimStoreLit);
                            errorLit.setSeqFragment(
                                currentIsInResult.getSeqFragment());
                            results.add(errorLit);
                        }
                        // Copy attributes to narrowedVCPrimStoreLit.
                        narrowedVCPrimStoreLit.setStore(getStore());
                        narrowedVCPrimStoreLit.
                            setParentStoreLit(getParentStoreLit());
                        narrowedVCPrimStoreLit.
                            setCompStoreLit(getCompStoreLit());
                        narrowedVCPrimStoreLit.setPSLStrategy(
                            getPSLStrategy().copy(narrowedVCPrimStoreLit));
                        narrowedVCPrimStoreLit.setRValue(newRValue);
                        narrowedVCPrimStoreLit.getSeqFragment().
                            addSeqFragment(currentIsInResult.getSeqFragment());
                            results.add(narrowedVCPrimStoreLit);
                    }
                }
            }
        }
        return results;
    }

    /**
     * The strategy's `use` runs first. The store records this slot as used only when the used flag
     * is set.
     */
    public VCPrimLitInterface use() {
        VCPrimLitInterface vcPrimLit = getVCPSLStrategy().use();
        if (getUsed()) {
            getStore().markUsed(new Integer(getLValue()));
        }
        return vcPrimLit;
    }

    /**
     * A null strategy is replaced by a never strategy built for this literal, so the stored
     * strategy is never null.
     */
    protected void setPSLStrategy(PSLStrategyInterface pslStrategy) {
        if (pslStrategy == null) {
            pslStrategy = AbstractNeverPSLStrategy.createPSLStrategy(this);
        }
        super.setPSLStrategy(pslStrategy);
    }

    public boolean equalsByValue(PrimLitInterface primLit2) {
        PrimLitInterface primLit1 = getPrimLit();
        primLit2 = primLit2.getPrimLit();
        return primLit1.equals(primLit2);
    }

    public PrimLitInterface getPrimLit() {
        return getRValue().getPrimLit();
    }

    /**
     * Applies the same compatibility rule as `typeCheck`, then lets the strategy answer.
     */
    public List isIn(Type primType) {
        if (getType().getClass() != primType.getClass() ||
            (primType instanceof Enumerated &&
             getType() != primType))
        {
            throw new IllegalArgumentException("Value, "+this+
                ", of Type, "+getType()+
                ", and Type, "+primType+", are incompatible.");
        }
        return getVCPSLStrategy().isIn(primType);
    }

    public boolean isValueOf(Type type) {
        return getRValue().isValueOf(type);
    }

    public String toBriefString() {
        return getRValue().toBriefString();
    }

    public boolean isModeled() {
        return getVCPSLStrategy().isModeled();
    }

    public boolean tracksRValue() {
        return getVCPSLStrategy().isModeled();
    }

    /**
     * The initial value is defined before the strategy is initialized.
     */
    public void initialize() {
        getVCPSLStrategy().define((VCPrimLitInterface)getInitValue());
        getVCPSLStrategy().initialize();
    }

    /**
     * Does nothing unless reset-dead is set. Otherwise it gives the variable its dead value and
     * clears the defined and used marks, both on the literal and in the store for this slot.
     */
    public void resetDead() {
        if (getResetDead()) {
            getVCPSLStrategy().define(
                (VCPrimLitInterface)getVCPSLStrategy().getDeadValue());
            setDefined(false);
            getStore().unmarkDefined(new Integer(getLValue()));
            setUsed(false);
            getStore().unmarkUsed(new Integer(getLValue()));
            // Moves the accumulated fragment into the store, then starts this literal on an empty
            // one.
            getStore().getSeqFragment().addSeqFragment(getSeqFragment());
            setSeqFragment(new SeqFragment());
        }
    }

    public void completeTrans(Transformation trans) {
        getVCPSLStrategy().completeTrans(trans);
    }

    public LitInterface createLitInterface(Type type) {
        return PrimLitFactory.createPrimStoreLit(getStateVar(),getName(),type);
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
}
