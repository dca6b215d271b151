/*
 * Models a reentrant-count state variable in the translator's store, where each lock, wait or
 * count operation returns a list of possible resulting store lits rather than changing this one.
 * Most operations clone this lit, append this lit's sequence fragment to the clone's, and ask the
 * clone's strategy to define, increment or decrement it. Comparisons, choice, use and event text
 * are passed to the strategy returned by getPSLStrategy, cast to its reentrant-count interface.
 * typeCheck compares the held type with a target store lit's type and yields this lit, a narrowed
 * copy or limit errors.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.ReentrantCount;
import laser2.flavers.java.bext.TypeEquals;
import laser2.flavers.java.bext.TypeRetain;

/**
 * A store lit whose type is a ReentrantCount, built with the state variable, name and type it
 * stands for.
 */
public class ReentrantCountPrimStoreLit extends AbstractCCPrimStoreLit implements ReentrantCountPrimStoreLitInterface {
    public ReentrantCountPrimStoreLit(StateVar stateVar, String name, ReentrantCount type) {
        super(stateVar, name, type);
    }
    
    /**
     * The cast assumes the strategy set on this lit implements the reentrant-count strategy
     * interface; any other strategy fails here with a ClassCastException.
     */
    public ReentrantCountPSLStrategyInterface getReentrantCountPSLStrategy() {
        return (ReentrantCountPSLStrategyInterface) getPSLStrategy();
    }
    
    /**
     * Builds a literal of this lit's own ReentrantCount type, so the value is read against the
     * same range as the stored count.
     */
    protected ReentrantCountLit getReentrantCountLit(int intValue) {
        return new ReentrantCountLit(getReentrantCount(), intValue);
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  waits(int)
     */
    public List waits(int intValue) {
        // Only counts from 1 up to the type's maximum are accepted; with a maximum of 3, the
        // values 1, 2 and 3 pass and 0 or 4 throw.
        if (intValue <= 0 || intValue > getReentrantCount().getMaxVal().getValue()) {
            throw new IllegalArgumentException("The value, " + intValue + ", is illegal.");
        }
        List results = new ArrayList();
        
        // For a non-local state variable the clone is defined to count 0 whatever intValue is; for
        // a local one it is defined to intValue, so a wait at count 2 leaves a local at 2 and a
        // shared variable at 0.
        if (!getStateVar().isLocal()) {
            ReentrantCountLit minValueRCLit = getReentrantCountLit(0);
            ReentrantCountPrimStoreLit newRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
            
            // Appending this lit's fragment keeps the sequence that led to this state on the new
            // lit before the strategy redefines its value.
            newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
            newRCPrimStoreLit.getReentrantCountPSLStrategy().define(minValueRCLit);
            results.add(newRCPrimStoreLit);
        } else {
            ReentrantCountLit nonMinValueRCLit =
                new ReentrantCountLit(getReentrantCount(), intValue);
            ReentrantCountPrimStoreLit newRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
            
            newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
            newRCPrimStoreLit.getReentrantCountPSLStrategy().define(nonMinValueRCLit);
            results.add(newRCPrimStoreLit);
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  unwaits(int)
     */
    public List unwaits(int intValue) {
        // Same range check as waits: intValue must lie in 1 to the type's maximum.
        if (intValue <= 0 || intValue > getReentrantCount().getMaxVal().getValue()) {
            throw new IllegalArgumentException("The value, " + intValue + ", is illegal.");
        }
        List results = new ArrayList();
        
        // Mirrors waits: a non-local state variable is defined to intValue, for example 2, while a
        // local one is defined back to 0.
        if (!getStateVar().isLocal()) {
            ReentrantCountLit nonMinValueRCLit = getReentrantCountLit(intValue);
            ReentrantCountPrimStoreLit newRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
            
            newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
            newRCPrimStoreLit.getReentrantCountPSLStrategy().define(nonMinValueRCLit);
            results.add(newRCPrimStoreLit);
        } else {
            ReentrantCountLit minValueRCLit =
                new ReentrantCountLit(getReentrantCount(), 0);
            ReentrantCountPrimStoreLit newRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
        
            newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
            newRCPrimStoreLit.getReentrantCountPSLStrategy().define(minValueRCLit);
            results.add(newRCPrimStoreLit);
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  notAvailLock()
     */
    public List notAvailLock() {
        return getReentrantCountPSLStrategy().notAvailLock();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  locks()
     */
    public List locks() {
        // A lock always yields exactly one clone, defined to count 1.
        ReentrantCountLitInterface oneReentrantCountLit =
            getReentrantCountLit(1);
        ReentrantCountPrimStoreLit newRCPrimStoreLit =
            (ReentrantCountPrimStoreLit) clone();
        List results = new ArrayList();
        
        newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
        newRCPrimStoreLit.getReentrantCountPSLStrategy().define(oneReentrantCountLit);
        results.add(newRCPrimStoreLit);
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  unlocks()
     */
    public List unlocks() {
        // An unlock always yields exactly one clone, defined to count 0.
        ReentrantCountLitInterface noLockReentrantCountLit =
            getReentrantCountLit(0);
        ReentrantCountPrimStoreLit newRCPrimStoreLit =
            (ReentrantCountPrimStoreLit) clone();
        List results = new ArrayList();
        
        newRCPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
        newRCPrimStoreLit.getReentrantCountPSLStrategy().define(noLockReentrantCountLit);
        results.add(newRCPrimStoreLit);
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  decrement()
     */
    public List decrement() {
        // One store lit is produced per literal returned by decr, each from its own clone, so a
        // decr result holding an error and a value gives two store lits.
        List decrReentrantCountLits = decr();
        List reentrantCountPrimStoreLits = new ArrayList();
        
        for (int i = 0; i < decrReentrantCountLits.size(); i++) {
            ReentrantCountLitInterface currentDecrReentrantCountLit =
                (ReentrantCountLitInterface) decrReentrantCountLits.get(i);
            ReentrantCountPrimStoreLit currentRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
            
            // The strategy's decrement receives that candidate literal, so each clone carries one
            // possible outcome.
            currentRCPrimStoreLit.getReentrantCountPSLStrategy().decrement(currentDecrReentrantCountLit);
            reentrantCountPrimStoreLits.add(currentRCPrimStoreLit);
        }
        
        return reentrantCountPrimStoreLits;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface#
     *  increment()
     */
    public List increment() {
        // Same fan-out as decrement: each literal from incr becomes its own cloned store lit
        // passed through the strategy's increment.
        List incrReentrantCountLits = incr();
        List reentrantCountPrimStoreLits = new ArrayList();
        
        for (int i = 0; i < incrReentrantCountLits.size(); i++) {
            ReentrantCountLitInterface currentIncrReentrantCountLit =
                (ReentrantCountLitInterface) incrReentrantCountLits.get(i);
            ReentrantCountPrimStoreLit currentRCPrimStoreLit =
                (ReentrantCountPrimStoreLit) clone();
            
            currentRCPrimStoreLit.getReentrantCountPSLStrategy().increment(currentIncrReentrantCountLit);
            reentrantCountPrimStoreLits.add(currentRCPrimStoreLit);
        }
        
        return reentrantCountPrimStoreLits;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#getReentrantCount()
     */
    public ReentrantCount getReentrantCount() {
        // The stored type was given as a ReentrantCount in the constructor, so this cast relies on
        // getType returning that same type.
        return (ReentrantCount) getType();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#
     *  getReentrantCountLitInterface()
     */
    public ReentrantCountLitInterface getReentrantCountLitInterface() {
        // The held value is cast to the reentrant-count literal interface; typeCheck's else branch
        // delegates to it.
        return (ReentrantCountLitInterface) getRValue();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#eq(
     *  laser2.flavers.java.tfg.translator.ReentrantCountLit)
     */
    public List eq(ReentrantCountLit op2) {
        // Comparisons, choice, counting and event text go to the strategy, which decides how the
        // stored value answers them.
        return getReentrantCountPSLStrategy().eq(op2);
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#ne(
     *  laser2.flavers.java.tfg.translator.ReentrantCountLit)
     */
    public List ne(ReentrantCountLit op2) {
        return getReentrantCountPSLStrategy().ne(op2);
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#choose()
     */
    public List choose() {
        return getReentrantCountPSLStrategy().choose();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#decr()
     */
    public List decr() {
        return getReentrantCountPSLStrategy().decr();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#incr()
     */
    public List incr() {
        return getReentrantCountPSLStrategy().incr();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#toEvent()
     */
    public String toEvent() {
        return getReentrantCountPSLStrategy().toEvent();
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#typeCheck
     *  (laser2.flavers.java.tfg.translator.ReentrantCountPrimStoreLitInterface)
     */
    public List typeCheck(ReentrantCountPrimStoreLitInterface rcPrimStoreLit) {
        // Returns every possible outcome of fitting this lit's value into the type of
        // rcPrimStoreLit, one or two entries per result of isIn.
        ReentrantCount rcPrimStoreLitType = rcPrimStoreLit.getReentrantCount();
        List results = new ArrayList();
        
        // Only a lit that is neither an error nor known is checked here; a known or error lit is
        // checked by its held value in the else branch.
        if (!isError() && !isKnown()) {
        	/**
             * If the inclusion is not contained, this is a known error.
             */
            List isInResults = isIn(rcPrimStoreLitType);
            Iterator isInResultsItr = isInResults.iterator();
            while (isInResultsItr.hasNext()) {
                BoolLitInterface currentIsInResult =
                    (BoolLitInterface) isInResultsItr.next();
                
                // A known false inclusion means no value of this type fits the target, so only a
                // limit error is added, carrying that result's fragment.
                if (currentIsInResult.isKnown() &&
                        !((BoolLit) currentIsInResult.getPrimLit()).getBooleanValue()) {
                    ReentrantCountErrorLit errorLit =
                        ReentrantCountErrorLit.createReentrantCountLimitException(rcPrimStoreLit, this);
                    
                    errorLit.setSeqFragment(currentIsInResult.getSeqFragment());
                    results.add(errorLit);
                } else {
                    // For a true or unknown inclusion the type is cut down to the part retained
                    // against the target's type.
                    ReentrantCount type = getReentrantCount();
                    ReentrantCount retainedType =
                        (ReentrantCount) TypeRetain.retain(rcPrimStoreLitType, type);
                    
                    // If retaining changes nothing, this lit itself is kept and takes the
                    // inclusion result's fragment.
                    if (TypeEquals.equals(retainedType, type)) {
                        setSeqFragment(currentIsInResult.getSeqFragment());
                        results.add(this);
                    } else {
                    	/**
                         * Narrow this store lit to the retained type. An unknown inclusion
                         * also yields an error.
                         */
                        ReentrantCountPrimStoreLit narrowedRCPrimStoreLit =
                            (ReentrantCountPrimStoreLit) PrimLitFactory.createPrimStoreLit(getStateVar(), getName(), retainedType);
                        // The held value is rebuilt in the narrowed type, so the new store lit's
                        // value matches its own range.
                        ReentrantCountLitInterface oldRValue =
                            (ReentrantCountLitInterface) getRValue();
                        ReentrantCountLitInterface newRValue =
                            (ReentrantCountLitInterface) oldRValue.createLitInterface(retainedType);
                        
                        // An unknown inclusion may or may not fit, so a limit error is added next
                        // to the narrowed lit.
                        if (currentIsInResult.isUnknown()) {
                            ReentrantCountErrorLit errorLit =
                                ReentrantCountErrorLit.createReentrantCountLimitException(rcPrimStoreLit, this);
                        
                            errorLit.setSeqFragment(currentIsInResult.getSeqFragment());
                            results.add(errorLit);
                        }
                        // The narrowed lit takes this lit's store, parent and composite links and
                        // a copy of the strategy bound to the narrowed lit, so it sits in the same
                        // place in the store.
                        narrowedRCPrimStoreLit.setStore(getStore());
                        narrowedRCPrimStoreLit.setParentStoreLit(getParentStoreLit());
                        narrowedRCPrimStoreLit.setCompStoreLit(getCompStoreLit());
                        narrowedRCPrimStoreLit.setPSLStrategy((AbstractPSLStrategy)
                                getPSLStrategy().copy(narrowedRCPrimStoreLit));
                        narrowedRCPrimStoreLit.setRValue(newRValue);
                        narrowedRCPrimStoreLit.getSeqFragment().addSeqFragment(currentIsInResult.getSeqFragment());
                        results.add(narrowedRCPrimStoreLit);
                    }
                }
            }
        } else {
            // A known or error lit defers to its held value's own typeCheck and passes on all of
            // its results.
            results.addAll(getReentrantCountLitInterface().typeCheck(rcPrimStoreLit));
        }
        
        return results;
    }
    
    /* (non-Javadoc)
     * @see laser2.flavers.java.tfg.translator.ReentrantCountLitInterface#use()
     */
    public ReentrantCountLitInterface use() {
        return getReentrantCountPSLStrategy().use();
    }
}
