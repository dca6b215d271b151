/*
 * Represents a reference-valued store slot as two child store literals: a collection index (an
 * IntSet part) and an instance index (a Range part). Most methods delegate to both children and
 * pair their results. getRefLit turns a pair of child values into one reference literal, or
 * returns this slot itself when the value is not decided. define, choose and typeCheck each return
 * a list of alternatives: every collection outcome is combined with its matching instance
 * outcomes, and each alternative merges the SeqFragments it came from. The children must be
 * installed through setCollect and setInst first, because most methods dereference them without
 * null checks.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.java.bext.TypeEquals;
import laser2.flavers.java.bext.TypeRetain;

/**
 * Also implements RefLitInterface, so a slot whose value is not decided can act as its own
 * reference literal (see the fallback in getRefLit and the instanceof RefPrimStoreLit checks
 * below).
 */
public class RefPrimStoreLit extends AbstractVCPrimStoreLit implements RefLitInterface {
	/**
	 * Collection-index part of the reference; installed only through setCollect, which also wires
	 * its store, parent, composite and l-value.
	 */
	private IntSetPrimStoreLit collectStoreLit;
	/**
	 * Instance-index part of the reference; installed only through setInst, which wires it the
	 * same way as the collection part.
	 */
	private RangePrimStoreLit instStoreLit;
	
	public RefPrimStoreLit(StateVar var, String name, Ref ref) {
		super(var, name, ref);
	}
	
	public IntSetPrimStoreLit getCollect() {
	    return collectStoreLit;
	}
	
	/**
	 * The child copies this slot's current store, composite store literal and l-value, and makes
	 * this slot its parent. Later setStore, setCompStoreLit and setLValue calls on this slot still
	 * reach the child. A null argument fails on the first setter call.
	 */
	protected void setCollect(IntSetPrimStoreLit collectStoreLit) {
	    this.collectStoreLit = collectStoreLit;
	    this.collectStoreLit.setStore(getStore());
	    this.collectStoreLit.setParentStoreLit(this);
	    this.collectStoreLit.setCompStoreLit(getCompStoreLit());
	    this.collectStoreLit.setLValue(getLValue());
	}
	
	public RangePrimStoreLit getInst() {
		return instStoreLit;
	}
	
	protected void setInst(RangePrimStoreLit instStoreLit) {
	    this.instStoreLit = instStoreLit;
	    this.instStoreLit.setStore(getStore());
	    this.instStoreLit.setParentStoreLit(this);
	    this.instStoreLit.setCompStoreLit(getCompStoreLit());
	    this.instStoreLit.setLValue(getLValue());
	}
	
	/**
	 * Combines a collection literal and an instance literal into a reference
	 * literal; falls back to this store literal when the value isn't decided.
	 */
	protected RefLitInterface getRefLit(IntSetLitInterface collect, RangeLitInterface inst) {
	    // The checks run in a fixed order. A collection error wins over an instance error. Both
	    // parts bottom gives bottom, and both parts top gives top. Two concrete values give a
	    // RefLit, for example collection 3 with instance 0 gives RefLit(getRef(), 3, 0). Any other
	    // mix, such as a top collection with a concrete instance, returns this slot.
	    RefLitInterface refLit = null;
	    if (collect instanceof IntSetErrorLit) {
	        IntSetErrorLit errorLit = (IntSetErrorLit) collect;
	        refLit = new RefErrorLit(errorLit.getName(), getRef(), errorLit.getMessage());
	    } else if (inst instanceof RangeErrorLit) {
	        RangeErrorLit errorLit = (RangeErrorLit) inst;
	        refLit = new RefErrorLit(errorLit.getName(), getRef(), errorLit.getMessage());
	    } else if (collect instanceof IntSetBottomLit && inst instanceof RangeBottomLit) {
	        refLit = new RefBottomLit(getRef());
	    } else if (collect instanceof IntSetTopLit && inst instanceof RangeTopLit) {
	        refLit = new RefTopLit(getRef());
	    } else if (collect instanceof IntSetLit && inst instanceof RangeLit) {
	        refLit = new RefLit(getRef(),
	                ((IntSetLit) collect).getIntValue(), ((RangeLit) inst).getIntValue());
	    } else {
	        refLit = this;
	    }
		return refLit;
	}
	
	protected RefLitInterface getRefLit() {
	    // getCollectIntSetLit and getInstRangeLit can return a child store literal itself, and
	    // that case reaches the fallback branch that returns this.
	    return getRefLit(getCollectIntSetLit(), getInstRangeLit());
	}
	
	public TransSystem getSystem() {
	    return getRef().getSystem();
	}

	/** @pre The r-value is a RefLitInterface, i.e., a RefLit, RefTopLit,
	 * RefBottomLit, or an RefErrorLit.
	 */
	protected List deref() {
	    // choose yields a RefLit for each known value and a RefErrorLit where the collection or the
	    // instance is an error. Such an error takes the place of a target, as a null one does.
	    List refLits = choose();
	    // Each entry is either an error literal or the store literal that the reference points to.
	    List targets = new ArrayList();
	    Iterator refLitsItr = refLits.iterator();
	    while (refLitsItr.hasNext()) {
	        RefLitInterface currentChoice = (RefLitInterface) refLitsItr.next();
	        if (currentChoice.isError()) {
	            targets.add(currentChoice);
	            continue;
	        }
	        RefLit currentRefLit = (RefLit) currentChoice;
	        // A null reference becomes a NullPointerException error literal in place of a target.
	        if (currentRefLit.isNull()) {
	            RefErrorLit errorLit = RefErrorLit.createNullPointerException(this, currentRefLit);
	            targets.add(errorLit);
	        } else {
	            StateVar currentTargetVar = currentRefLit.getStateVar();
	            // The target slot is looked up in this slot's store, and the reference's
	            // SeqFragment is merged into that target's fragment. This changes the target
	            // object.
	            StoreLitInterface currentTarget = getStore().getStoreLit2(currentTargetVar);
	            currentTarget.getSeqFragment().addSeqFragment(currentRefLit.getSeqFragment());
	            // For a collection, the target is a CollectCompStoreLit, and the element is picked
	            // by the instance index. The cast expects the instance part to be a concrete
	            // RangeLit.
	            if (currentRefLit.isCollection()) {
	                CollectCompStoreLit collectCompStoreLit = (CollectCompStoreLit) currentTarget;
	                currentTarget = collectCompStoreLit.
	                    getInstance2(((RangeLit) currentRefLit.getInstRangeLit().getPrimLit()).getIntValue());
	            }
	            targets.add(currentTarget);
	        }
	    }
		return targets;
	}
	
	public IntSetLitInterface getCollectIntSetLit() {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    IntSetLitInterface collectLit = null;
	    // The first and last branches both return the r-value. Only a modeled child that is
	    // neither an error nor known is returned as itself, which keeps the value undecided.
	    if (collectStoreLit.isError() || collectStoreLit.isKnown()) {
	        collectLit = (IntSetLitInterface) collectStoreLit.getRValue();
	    } else if (collectStoreLit.isModeled()) {
	        collectLit = collectStoreLit;
	    } else {
	        collectLit = (IntSetLitInterface) collectStoreLit.getRValue();
	    }
	    return collectLit;
	}
	
	public RangeLitInterface getInstRangeLit() {
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    RangeLitInterface instLit = null;
	    // Follows the same rule as getCollectIntSetLit: only a modeled child that is neither an
	    // error nor known stands in for its own value.
	    if (instStoreLit.isError() || instStoreLit.isKnown()) {
	        instLit = (RangeLitInterface) instStoreLit.getRValue();
	    } else if (instStoreLit.isModeled()) {
	        instLit = instStoreLit;
	    } else {
	        instLit = (RangeLitInterface) instStoreLit.getRValue();
	    }
	    return instLit;
	}
	
	public Ref getRef() {
	    return (Ref) getType();
	}
	
	/** @return the results of testing whether the collection of this
	 * reference is in the non-null collection type of refType.
	 */
	public List isInstanceOf(Ref refType) {
	    // Tests against RefLit.getNonNullCollectType, whereas isIn uses RefLit.getCollectType for
	    // the same reference type.
	    return getCollect().isIn(RefLit.getNonNullCollectType(refType));
	}
	
	public List define(VCPrimLitInterface vcPrimLit) {
        // Works in three nested stages: type-check the incoming value into alternatives, define
        // the collection part for each, then define the instance part for each collection outcome.
        // It returns one cloned slot per resulting pair.
        IntSetPrimStoreLit collectStoreLit = getCollect();
        RangePrimStoreLit instStoreLit = getInst();
        RefLitInterface refLit = (RefLitInterface) vcPrimLit;
        List typeCheckedValues = null;
        List storeLits = new ArrayList();
        // Make sure that we aren't defining this to have value of another reference
        // type.
        typeCheckedValues = refLit.typeCheck(this); // Produces exceptions.
        Iterator typeCheckedValuesItr = typeCheckedValues.iterator();
        while (typeCheckedValuesItr.hasNext()) {
            RefLitInterface currentTypeCheckedValue = (RefLitInterface) typeCheckedValuesItr.next();
            IntSetLitInterface currentCollectIntSetLit = currentTypeCheckedValue.getCollectIntSetLit();
            RangeLitInterface currentInstRangeLit = currentTypeCheckedValue.getInstRangeLit();
            List collectStoreLits = null;
            // Defining the collection part can itself split into several outcomes, some of which
            // may be errors.
            collectStoreLits = collectStoreLit.define(currentCollectIntSetLit);
            Iterator collectStoreLitsItr = collectStoreLits.iterator();
            while (collectStoreLitsItr.hasNext()) {
                IntSetPrimStoreLit currentCollectStoreLit = (IntSetPrimStoreLit) collectStoreLitsItr.next();
                List instStoreLits = new ArrayList();
                // A collection error is copied into the instance part as a RangeErrorLit with the
                // same name and message, so both halves of that alternative carry the error.
                if (currentCollectStoreLit.isError()) {
                    ErrorLitInterface errorLit = (ErrorLitInterface) currentCollectStoreLit.getPrimLit();
                    instStoreLits = instStoreLit.define(new RangeErrorLit(errorLit.getName(),
                                    currentInstRangeLit.getRange(), errorLit.getMessage()));
                } else {
                    Range newInstType = null;
                    // A known collection index names the target state variable, and the instance
                    // index must fit that target's instance range. With an unknown collection, the
                    // slot's own declared range is used instead.
                    if (currentCollectStoreLit.isKnown()) {
                        StateVar target = RefLit.getStateVar(getSystem(), ((IntSetLit) currentCollectStoreLit.getPrimLit()).getIntValue());
                        newInstType = RefLit.getInstType(target);
                    } else {
                        newInstType = instStoreLit.getRange();
                    }
                    // An error, or a known instance value inside newInstType, is defined directly
                    // on the original instance part. A known value outside that range matches no
                    // branch, so this collection outcome adds no results.
                    if (currentInstRangeLit.isError()
                            || (currentInstRangeLit.isKnown() && currentInstRangeLit.isValueOf(newInstType))) {
                        instStoreLits = instStoreLit.define(currentInstRangeLit);
                    } else if (currentInstRangeLit.isUnknown()) { // Extends type if necessary and defines these dynamically.
                        // An unknown instance is defined on a temporary store literal whose type
                        // is narrowed to newInstType. It copies the original's wiring, initial
                        // value, strategy and fragment so that its definition behaves like the
                        // original's.
                        RangePrimStoreLit narrowedInstStoreLit = (RangePrimStoreLit) 
                        	PrimLitFactory.createPrimStoreLit(
                        			instStoreLit.getStateVar(), instStoreLit.getName(), newInstType);
                            narrowedInstStoreLit.setStore(getStore());
                            narrowedInstStoreLit.setParentStoreLit(this);
                            narrowedInstStoreLit.setCompStoreLit(getCompStoreLit());
                            narrowedInstStoreLit.setLValue(getLValue());
                            narrowedInstStoreLit.setInitValue(instStoreLit.getInitValue());
                            narrowedInstStoreLit.setPSLStrategy(instStoreLit.getPSLStrategy().copy(narrowedInstStoreLit));
                            narrowedInstStoreLit.getSeqFragment().addSeqFragment(instStoreLit.getSeqFragment());
                        instStoreLits = new ArrayList();
                        Iterator instStoreLitsItr =
                            narrowedInstStoreLit.define(currentInstRangeLit).iterator();
                        while (instStoreLitsItr.hasNext()) {
                            RangePrimStoreLit currentInstStoreLit = (RangePrimStoreLit) instStoreLitsItr.next();
                            // Error outcomes from the narrowed definition are not returned. They
                            // are logged as a false BoolLit error result in the system fragment,
                            // carrying the collection and instance fragments that led there.
                            if (currentInstStoreLit.isError()) {
                                // An illegal definition is recorded as an error result.
                                BoolLit illegalDef = new BoolLit(false);
                                SeqFragment seqFragment = illegalDef.getSeqFragment();
                                seqFragment.addSeqFragment(currentCollectStoreLit.getSeqFragment());
                                seqFragment.addSeqFragment(currentInstStoreLit.getSeqFragment());
                                getStore().getSystemFragment().addErrorResult(illegalDef);
                            } else {
                                // A successful outcome is copied onto a clone of the original,
                                // wider instance part, so the stored slot keeps its declared range
                                // and only takes the value, flags and fragment.
                                RangePrimStoreLit broadenedInstStoreLit =
                                	(RangePrimStoreLit) instStoreLit.clone(); 
                                broadenedInstStoreLit.setLValue(currentInstStoreLit.getLValue());
                                broadenedInstStoreLit.setRValue(currentInstStoreLit.getRValue());
                                broadenedInstStoreLit.setDefined(currentInstStoreLit.getDefined());
                                broadenedInstStoreLit.setUsed(currentInstStoreLit.getUsed());
                                broadenedInstStoreLit.setSeqFragment(currentInstStoreLit.getSeqFragment());
                                instStoreLits.add(broadenedInstStoreLit);
                            }
                        }
                    }
                }
                Iterator instStoreLitsItr = instStoreLits.iterator();
                while (instStoreLitsItr.hasNext()) {
                    RangePrimStoreLit currentInstStoreLit =
                        (RangePrimStoreLit) instStoreLitsItr.next();
                    // Each pair becomes a clone of this slot. setCollect and setInst then rewire
                    // the children to the clone's store, composite and l-value.
                    RefPrimStoreLit currentRefPrimStoreLit = (RefPrimStoreLit) clone();
                    currentRefPrimStoreLit.setCollect(currentCollectStoreLit);
                    currentRefPrimStoreLit.setInst(currentInstStoreLit);
                    // The new slot's fragment gathers four sources: this slot, the type-checked
                    // value, the collection outcome and the instance outcome.
                    currentRefPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
                    currentRefPrimStoreLit.getSeqFragment().addSeqFragment(currentTypeCheckedValue.getSeqFragment());
                    currentRefPrimStoreLit.getSeqFragment().addSeqFragment(currentCollectStoreLit.getSeqFragment());
                    currentRefPrimStoreLit.getSeqFragment().addSeqFragment(currentInstStoreLit.getSeqFragment());
                    // The slot counts as defined when either part was defined.
                    currentRefPrimStoreLit.setDefined(
                        currentRefPrimStoreLit.getCollect().getDefined() ||
                        currentRefPrimStoreLit.getInst().getDefined());
                    storeLits.add(currentRefPrimStoreLit);
                }
            } // Collections
        } // Values
		return storeLits;
	}
	
	public void setStore(ThreadStore store) {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    // The children are read before the superclass call and updated after it. The null checks
	    // let this run before setCollect and setInst have installed any children.
	    super.setStore(store);
	    if (collectStoreLit != null) {
	        collectStoreLit.setStore(store);
	    }
	    if (instStoreLit != null) {
	        instStoreLit.setStore(store);
	    }
	}
	
	public void setCompStoreLit(CompStoreLitInterface compStoreLit) {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    // Passes the composite to both children the same way setStore passes the store.
	    super.setCompStoreLit(compStoreLit);
	    if (collectStoreLit != null) {
	        collectStoreLit.setCompStoreLit(compStoreLit);
	    }
	    if (instStoreLit != null) {
	        instStoreLit.setCompStoreLit(compStoreLit);
	    }
	}
	
	public void setLValue(int lValue) {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    // The children share this slot's l-value, which is why the setters also copy it when a
	    // child is installed.
	    super.setLValue(lValue);
	    if (collectStoreLit != null) {
	        collectStoreLit.setLValue(lValue);
	    }
	    if (instStoreLit != null) {
	        instStoreLit.setLValue(lValue);
	    }
	}
	
	public PrimLitInterface getRValue() {
	    // No r-value field is kept here; the value is always rebuilt from the two children and may
	    // be this slot itself.
	    return getRefLit();
	}
	
	public void setRValue(PrimLitInterface rValue) {
        IntSetPrimStoreLitInterface collectStoreLit = getCollect();
        RangePrimStoreLitInterface instStoreLit = getInst();
        // Splits the incoming reference literal into its collection and instance literals and
        // stores each in its child; this slot keeps no value of its own.
        RefLitInterface refLit = (RefLitInterface) rValue;
        if (collectStoreLit != null) {
            collectStoreLit.setRValue(refLit.getCollectIntSetLit().getPrimLit());
        }
        if (instStoreLit != null) {
            instStoreLit.setRValue(refLit.getInstRangeLit().getPrimLit());
        }
	}
	
	public List choose() {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    List values = new ArrayList();
	    // Lists every decided reference this slot could hold, by enumerating collection indices
	    // and then, for each one, the instance indices valid for it.
	    Iterator collectIndicesItr = collectStoreLit.choose().iterator();
	    while (collectIndicesItr.hasNext()) {
	        IntSetLitInterface currentCollectIndex = (IntSetLitInterface) collectIndicesItr.next();
	        List instIndices = new ArrayList();
	        // With an error collection, the instance part itself is the only instance entry, and
	        // getRefLit then turns the pair into a RefErrorLit.
	        if (currentCollectIndex.isError()) {
	            instIndices.add(instStoreLit);
	        } else {
	            // A non-error collection choice is cast to a concrete IntSetLit to find the target
	            // state variable and that target's instance range.
	            StateVar target = RefLit.getStateVar(getSystem(), ((IntSetLit) currentCollectIndex.getPrimLit()).getIntValue());
	            Range newInstType = RefLit.getInstType(target);
	            if (instStoreLit.isError() || (instStoreLit.isKnown() && instStoreLit.isValueOf(newInstType))) {
	                instIndices = instStoreLit.choose();
	            } else if (instStoreLit.isUnknown()) {
	                VCPrimLitInterface oldRValue = (VCPrimLitInterface) instStoreLit.getRValue();
	                VCPrimLitInterface newRValue =
	                    (VCPrimLitInterface) oldRValue.createLitInterface(newInstType);
	                instStoreLit.setRValue(newRValue);
	                instIndices = instStoreLit.choose();
	                instStoreLit.setRValue(oldRValue);
	            }
	        }
	        Iterator instIndicesItr = instIndices.iterator();
	        while (instIndicesItr.hasNext()) {
	            RangeLitInterface currentInstIndex =
	                (RangeLitInterface) instIndicesItr.next();
	            RefLitInterface currentRefLit = getRefLit(currentCollectIndex, currentInstIndex);
	            // Each alternative gets a new SeqFragment built from this slot's fragment, so the
	            // per-choice additions do not change this slot's fragment.
	            currentRefLit.setSeqFragment(new SeqFragment(getSeqFragment()));
	            currentRefLit.getSeqFragment().addSeqFragment(currentCollectIndex.getSeqFragment());
	            currentRefLit.getSeqFragment().addSeqFragment(currentInstIndex.getSeqFragment());
	            values.add(currentRefLit);
	        }
	    }
	    return values;
	}
	
    public String toEvent() {
        RefLitInterface rValue = (RefLitInterface) getRValue();
        String event = null;
        // An undecided value is shown as the two children's brief r-values joined by "-"; a
        // decided one uses its own event text.
        if (rValue instanceof RefPrimStoreLit) {
            event =
                getCollect().getRValue().toBriefString() + "-" +
                getInst().getRValue().toBriefString();
        } else {
            event = rValue.toEvent();
        }
        return event;
    }
    
	/** @return a list of RefPrimStoreLits and RefErrorLits resulting from
	 * type checking this RefPrimStoreLit, whose r-value might be unknown,
	 * against vcPrimStoreLit, a type-narrowed RefPrimStoreLit.
	 */
	public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
	    RefPrimStoreLit refPrimStoreLit = this;
	    Ref refPrimStoreLitType = getRef();
	    RefPrimStoreLit refPrimStoreLit2 = (RefPrimStoreLit) vcPrimStoreLit;
	    Ref refPrimStoreLit2Type = refPrimStoreLit2.getRef();
	    RefLitInterface rValue = (RefLitInterface) getRValue();
	    List results = new ArrayList();
	    // A decided or error value delegates to the literal's own typeCheck. Otherwise, each isIn
	    // outcome for the target type is handled on its own.
	    if (rValue.isError() || rValue.isKnown()) {
            results.addAll(rValue.typeCheck(refPrimStoreLit2));
	    } else {
	        List isInResults = isIn(refPrimStoreLit2Type);
	        Iterator isInResultsItr = isInResults.iterator();
	        while (isInResultsItr.hasNext()) {
	            BoolLitInterface currentIsInResult = (BoolLitInterface) isInResultsItr.next();
	            // A known false membership result becomes a ClassCastException error alternative.
	            if (currentIsInResult.isKnown() && !((BoolLit) currentIsInResult.getPrimLit()).getBooleanValue()) {
	                RefErrorLit errorLit = RefErrorLit.createClassCastException(refPrimStoreLit2, rValue);
                    errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
	                errorLit.getSeqFragment().addSeqFragment(currentIsInResult.getSeqFragment());
	                results.add(errorLit);
	            } else {
	                // TypeRetain.retain gives the part of the target type this slot's type keeps.
	                // If that equals this slot's type, this slot is returned unchanged, apart from
	                // having the membership result's fragment added.
	                Ref retainedType = (Ref) TypeRetain.retain(refPrimStoreLit2Type, refPrimStoreLitType);
	                if (TypeEquals.equals(retainedType, refPrimStoreLitType)) {
	                    refPrimStoreLit.getSeqFragment().addSeqFragment(currentIsInResult.getSeqFragment());
	                    results.add(refPrimStoreLit);
	                } else {
	                    RefPrimStoreLit narrowedRefPrimStoreLit =
	                        new RefPrimStoreLit(getStateVar(), getName(), retainedType);
	                    IntSetPrimStoreLit collectStoreLit = getCollect();
	                    RangePrimStoreLit instStoreLit = getInst();
	                    // An unknown membership result produces both a ClassCastException
	                    // alternative and the narrowed slot below, so the cast may either fail or
	                    // succeed.
	                    if (currentIsInResult.isUnknown()) {
	                        RefErrorLit errorLit = RefErrorLit.createClassCastException(refPrimStoreLit2, rValue);
	                        errorLit.getSeqFragment().addSeqFragment(getSeqFragment());
	                        errorLit.getSeqFragment().addSeqFragment(currentIsInResult.getSeqFragment());
	                        results.add(errorLit);
	                    }
	                    narrowedRefPrimStoreLit.setStore(getStore());
	                    narrowedRefPrimStoreLit.setParentStoreLit(getParentStoreLit());
                        narrowedRefPrimStoreLit.setCompStoreLit(getCompStoreLit());
	                    // The narrowed slot gets new children whose types come from the retained
	                    // reference type. Each child keeps the original child's state variable and
	                    // name and gets a copy of its strategy.
	                    narrowedRefPrimStoreLit.setCollect((IntSetPrimStoreLit)
	                        PrimLitFactory.createPrimStoreLit(
	                            collectStoreLit.getStateVar(),
	                            collectStoreLit.getName(),
	                            RefLit.getCollectType(retainedType)));
	                    narrowedRefPrimStoreLit.getCollect().setPSLStrategy(
	                        collectStoreLit.getPSLStrategy().copy(narrowedRefPrimStoreLit.getCollect()));
	                    narrowedRefPrimStoreLit.setInst((RangePrimStoreLit)
	                        PrimLitFactory.createPrimStoreLit(
	                            instStoreLit.getStateVar(),
	                            instStoreLit.getName(),
	                            RefLit.getInstType(retainedType)));
	                    narrowedRefPrimStoreLit.getInst().setPSLStrategy(
	                        instStoreLit.getPSLStrategy().copy(narrowedRefPrimStoreLit.getInst()));
	                    narrowedRefPrimStoreLit.getSeqFragment().addSeqFragment(getSeqFragment());
	                    narrowedRefPrimStoreLit.getSeqFragment().addSeqFragment(currentIsInResult.getSeqFragment());
	                    results.add(narrowedRefPrimStoreLit);
	                }
	            }
	        }
	    }
	    return results;
	}

	public VCPrimLitInterface use() {
	    // Both children are used, their values are combined through getRefLit, and the used flag
	    // is rolled up from the children.
	    IntSetLitInterface collectIndex = (IntSetLitInterface) getCollect().use();
	    RangeLitInterface instIndex = (RangeLitInterface) getInst().use();
	    RefLitInterface refLit = getRefLit(collectIndex, instIndex);
	    refLit.setSeqFragment(new SeqFragment(getSeqFragment()));
	    refLit.getSeqFragment().addSeqFragment(collectIndex.getSeqFragment());
	    refLit.getSeqFragment().addSeqFragment(instIndex.getSeqFragment());
        setUsed(getCollect().getUsed() || getInst().getUsed());
	    return refLit;
	}
	
	public boolean equalsByValue(PrimLitInterface primLit2) {
	    // Compares the collection literals first and stops early on a difference. The instance
	    // literals are compared only when the collections match.
	    RefLitInterface refLit1 = (RefLitInterface) getPrimLit();
	    RefLitInterface refLit2 = (RefLitInterface) primLit2.getPrimLit();
	    IntSetLitInterface collectLit1 = refLit1.getCollectIntSetLit();
	    IntSetLitInterface collectLit2 = refLit2.getCollectIntSetLit();
	    if (!collectLit1.equalsByValue(collectLit2)) {
	        return false;
	    }
	    RangeLitInterface instLit1 = refLit1.getInstRangeLit();
	    RangeLitInterface instLit2 = refLit2.getInstRangeLit();
	    return instLit1.equalsByValue(instLit2);
	}
	
	public PrimLitInterface getPrimLit() {
	    PrimLitInterface rValue = getRValue();
	    PrimLitInterface valueLit = null;
	    // An undecided slot is its own primitive literal; otherwise the decided literal's
	    // primitive form is returned.
	    if (rValue instanceof RefPrimStoreLit) {
	        valueLit = rValue;
	    } else {
	        valueLit = rValue.getPrimLit();
	    }
		return valueLit;
	}
	
	/** @return the results of testing whether the collection of this
	 * reference is in the collection type of the given reference type.
	 */
	public List isIn(Type type) {
	    Ref refType = (Ref) type;
		return getCollect().isIn(RefLit.getCollectType(refType));
	}
	
	public boolean isValueOf(Type type) {
	    PrimLitInterface rValue = getRValue();
	    boolean valueOf = false;
	    // An undecided slot never counts as a value of any type.
	    if (rValue instanceof RefPrimStoreLit) {
	        valueOf = false;
	    } else {
	        valueOf = rValue.isValueOf(type);
	    }
		return valueOf;
	}
	
	public String toBriefString() {
	    RefLitInterface rValue = (RefLitInterface) getRValue();
	    String toReturn = null;
	    if (rValue instanceof RefPrimStoreLit) {
	        // An undecided value is shown as the two children's brief r-values joined by "#".
	        toReturn =
	            getCollect().getRValue().toBriefString() + "#" +
	            getInst().getRValue().toBriefString();
	    } else {
	        toReturn = rValue.toBriefString();
	    }
	    return toReturn;
	}
	
	public boolean isModeled() {
	    // The slot is modeled when either part is modeled.
	    return getCollect().isModeled() || getInst().isModeled();
	}

    public boolean tracksRValue() {
        // The slot tracks its r-value when either child does.
        if (getCollect().tracksRValue() || getInst().tracksRValue()) {
            return true;
        } else {
            return false;
        }
    }

	public void initialize() {
	    IntSetPrimStoreLitInterface collectStoreLit = getCollect();
	    RangePrimStoreLitInterface instStoreLit = getInst();
	    // Both children are initialized first, then their defined and used flags are rolled up
	    // into this slot.
	    collectStoreLit.initialize();
	    instStoreLit.initialize();
	    setDefined(collectStoreLit.getDefined() || instStoreLit.getDefined());
	    setUsed(collectStoreLit.getUsed() || instStoreLit.getUsed());
	    // Each child's fragment is moved into this slot's fragment and the child gets an empty
	    // one, so the same steps are not counted twice later.
	    getSeqFragment().addSeqFragment(collectStoreLit.getSeqFragment());
	    collectStoreLit.setSeqFragment(new SeqFragment());
	    getSeqFragment().addSeqFragment(instStoreLit.getSeqFragment());
	    instStoreLit.setSeqFragment(new SeqFragment());
	}

    public void resetDead() {
        // Both children are reset together, and only when getResetDead allows it.
        if (getResetDead()) {
            IntSetPrimStoreLitInterface collectStoreLit = getCollect();
            RangePrimStoreLitInterface instStoreLit = getInst();
            collectStoreLit.resetDead();
            instStoreLit.resetDead();
        }
    }

    public void completeTrans(Transformation trans) {
        IntSetPrimStoreLitInterface collectStoreLit = getCollect();
        RangePrimStoreLitInterface instStoreLit = getInst();
        // The transformation is completed on the collection part first, then on the instance part.
        collectStoreLit.completeTrans(trans);
        instStoreLit.completeTrans(trans);
    }
	
	public LitInterface createLitInterface(Type type) {
	    // Creates a new slot for the given reference type with no children installed; setCollect
	    // and setInst must be called before most methods are used.
	    return new RefPrimStoreLit(getStateVar(), getName(), (Ref) type);
	}

	public Object clone() {
	    // The superclass clone still refers to this slot's children. Replacing them with child
	    // clones through the setters gives the copy its own children, wired to the copy.
	    RefPrimStoreLit toReturn = (RefPrimStoreLit) super.clone();
	    toReturn.setCollect((IntSetPrimStoreLit) getCollect().clone());
	    toReturn.setInst((RangePrimStoreLit) getInst().clone());
	    return toReturn;
	}
	
	public boolean isError() {
	    // An error in either part makes the whole reference an error.
	    return getCollect().isError() || getInst().isError();
	}

	public boolean isKnown() {
        // Known only when both parts are known.
        return getCollect().isKnown() && getInst().isKnown();
	}
	
	public boolean isUnknown() {
	    boolean unknown = false;
	    // An error slot is never reported as unknown, even if one of its parts is unknown.
	    if (!isError()) {
            unknown = getCollect().isUnknown() || getInst().isUnknown();
	    }
	    return unknown;
	}

    public boolean equals(Object obj2) {
        // Requires superclass equality, the same class, and equal collection and instance
        // children, checked in that order.
        if (super.equals(obj2)) {
            if (!(obj2 instanceof RefPrimStoreLit)) {
                return false;
            }
            RefPrimStoreLit refPrimStoreLit2 = (RefPrimStoreLit) obj2;
            if (!getCollect().equals(refPrimStoreLit2.getCollect())) {
                return false;
            }
            if (!getInst().equals(refPrimStoreLit2.getInst())) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public String toString() {
        RefLitInterface rValue = getRefLit();
        String rValueString = null;
        String toReturn = null;
        // Prints an undecided value as the children's full r-values joined by "#", after the
        // superclass description.
        if (rValue instanceof RefPrimStoreLit) {
            rValueString =
                getCollect().getRValue().toString() + "#" +
                getInst().getRValue().toString();
        } else {
            rValueString = rValue.toString();
        }
        toReturn = super.toString() + ", and r-value, " + rValueString;
        return toReturn;
    }
}
