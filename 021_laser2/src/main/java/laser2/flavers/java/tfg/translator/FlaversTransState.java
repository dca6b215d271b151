/*
 * Translates one thread of a BIR system into TFG fragments by walking its locations,
 * transformations and actions over an abstract thread store, acting as the expression and action
 * visitor itself. translateLoc clones the state for each outgoing transformation, and
 * translateTrans threads a list of states through that transformation's actions. Each action or
 * expression is dispatched through apply to a case method, which leaves a list of successor states
 * or abstract literal values in the inherited result slot for translateExpr or translateAction to
 * read back. Every literal carries a SeqFragment of TFG nodes, and error outcomes are handed to
 * the shared SystemFragment rather than returned. The lhs flag, which callers save and restore
 * around nested translations, decides whether lookups yield assignable store lits or used values.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.AddExpr;
import edu.ellavo.cis.bandera.bir.AndExpr;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.AssignAction;
import edu.ellavo.cis.bandera.bir.BinaryExpr;
import edu.ellavo.cis.bandera.bir.ChooseExpr;
import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.DerefExpr;
import edu.ellavo.cis.bandera.bir.DivExpr;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.InstanceOfExpr;
import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.LeExpr;
import edu.ellavo.cis.bandera.bir.LengthExpr;
import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.LockTest;
import edu.ellavo.cis.bandera.bir.LtExpr;
import edu.ellavo.cis.bandera.bir.MulExpr;
import edu.ellavo.cis.bandera.bir.NeExpr;
import edu.ellavo.cis.bandera.bir.NewArrayExpr;
import edu.ellavo.cis.bandera.bir.NewExpr;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.NullExpr;
import edu.ellavo.cis.bandera.bir.OrExpr;
import edu.ellavo.cis.bandera.bir.PrintAction;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.Ref;
import edu.ellavo.cis.bandera.bir.RefExpr;
import edu.ellavo.cis.bandera.bir.RemExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.SubExpr;
import edu.ellavo.cis.bandera.bir.ThreadAction;
import edu.ellavo.cis.bandera.bir.ThreadLocTest;
import edu.ellavo.cis.bandera.bir.ThreadTest;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.flavers.java.bext.AbstractBextExprSwitch;
import laser2.flavers.java.bext.BextConstants;
import laser2.flavers.java.bext.BextLockAction;
import laser2.flavers.java.bext.BextUtils;
import laser2.flavers.java.bext.CollectionExpr;
import laser2.flavers.java.bext.GeExpr;
import laser2.flavers.java.bext.GotoAction;
import laser2.flavers.java.bext.GtExpr;
import laser2.flavers.java.bext.GuardAction;
import laser2.flavers.java.bext.Predicate;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.util.JavaFlaversConstants;

/** 
 * The abstract state for FLAVERSTrans.
 *
 */

public class FlaversTransState
    extends AbstractBextExprSwitch
    implements BextConstants, Cloneable, JavaFlaversConstants
{
    /**
     * Matched with equals against the second operand in isIncrement and isDecrement, so only a
     * literal 1 written on the right-hand side counts.
     */
    public static final IntLit ONE_LIT = new IntLit(1);

    /**
     * The current system fragment.  The system fragment is common to
     * all "FT" states and hence is not included in "ST".
     */
    private SystemFragment currentSystem;

    /**
     * The current thread fragment.  The thread fragment is common to
     * all "FT" states and hence is not included in "ST".
     */
    private ThreadFragment currentThread;

    /**
     * Flag indicating whether virtual coarsening is performed; its
     * value is constant for a given run of FLAVERSTrans.  The flag is
     * included in "AT" for convenience.
     */
    private boolean virtualCoarsening;

    /**
     * The current atomic block; null if none.  The current atomic
     * block is included in "AT" for convenience.
     */
    private AtomicBlock currentBlock;
    
    /**
     * The location before a begin atomic action; null if none.  The
     * begin atomic location is included in "AT" for convenience.
     */
    private Location beginLoc;
    
    /**
     * The current location.  The location is included in "AT" for
     * convenience.
     */
    private Location currentLoc;

    /**
     * The current transformation.  The transformation is included in
     * "AT" for convenience.
     */
    private Transformation currentTrans;

    /**
     * The current action.  The current action is included in "AT" for
     * convenience.
     */
    private Action currentAction;

    /**
     * The current thread store.  The current thread store is the main
     * portion of "AT".
     */
    private ThreadStore currentStore;

    /**
     * The TFG fragment from the beginning location to the current
     * location.  The sequential TFG fragment is included in "AT" for
     * convenience.
     */
    private SeqFragment currentSeq;

    /**
     * When true, state variables, record fields, array elements and lengths translate to their
     * store lits, which can be assigned or dereferenced. When false, they translate to the value
     * returned by use(). Methods that change it save the old value and restore it after the nested
     * translation.
     */
    private boolean lhs = false;

    /**
     * Statement numbers this state has defined and used, kept as ordered sets. Getters and setters
     * copy them, so no caller shares these sets with the state.
     */
    private Set defined = new TreeSet();
    private Set used = new TreeSet();

    /*
     * Constructs a flavers trans state.
     */
    public FlaversTransState(ThreadStore store) {
        // The system and thread fragments come from the store, so every state built on the same
        // store shares them. All other fields keep their defaults, and clone and initialState fill
        // them in afterwards.
        this.currentSystem = store.getSystemFragment();
        this.currentThread = store.getThreadFragment();
        this.currentStore = store;
        // A fresh state starts with an empty sequence. clone then replaces it with one anchored at
        // the source state's end node.
        this.currentSeq = new SeqFragment();
        this.defined = new TreeSet();
        this.used = new TreeSet();
    }
        
    /**
     * Returns the system fragment associated with this flavers trans
     * state.
     */
    public SystemFragment getSystem() {
	return this.currentSystem;
    }

    /**
     * Retruns the thread fragment associated with this flavers trans
     * state.
     */
    public ThreadFragment getThread() {
	return this.currentThread;
    }

    /**
     * Returns true if FLAVERSTrans is performing virtual coarsening;
     * otherwise, returns false.
     */
    public boolean getVirtualCoarsening() {
	return this.virtualCoarsening;
    }

    /**
     * Returns the current atomic block if there is one; otherwise,
     * return null.
     */
    public AtomicBlock getAtomicBlock() {
        return this.currentBlock;
    }

    /**
     * Passing null throws NullPointerException from the trace call. The block is also pushed into
     * the shared thread fragment, so that fragment always reports the block most recently set by
     * any state.
     */
    public void setAtomicBlock(AtomicBlock block) {
        FlaversTrans.trace("Set atomic block with name: " + block.getName());
        this.currentBlock = block;
        this.getThread().setAtomicBlock(block);
    }

    /** 
     * Returns the begin location of an atomic action; null if none.
     */
    public Location getBeginLoc() {
	return this.beginLoc;
    }

    /**
     * Sets the begin location of an atomic action.
     */
    protected void setBeginLoc(Location loc) {
	this.beginLoc = loc;
    }
	
    /**
     * Returns the current location.
     */
    public Location getLoc() {
	return this.currentLoc;
    }

    /**
     * Sets the current location.
     */
    public void setLoc(Location loc) {
	this.currentLoc = loc;

        // The thread fragment is shared by all states, and completeTrans restores an older block
        // on it. Setting the block again brings the fragment back in line with this state before
        // predicates are translated.
        AtomicBlock block = getAtomicBlock();
        if (block != null) {
            setAtomicBlock(block);
        }
        
        /*
         * Get predicates assocaited with this location.
         */
        List preds = getSystem().getPreds(currentLoc);
        
        /*
         * Translate predicates.
         */
        if (preds != null && preds.size() > 0) {
            FlaversTrans.trace("There are predicates.");
            
            for (Iterator predsItr = preds.listIterator();
                 predsItr.hasNext();)
            {
                Predicate nextPred = (Predicate)predsItr.next();

                // Each predicate may replace currentSeq with a new begin-to-end fragment.
                // Predicates are therefore applied one after another, in list order.
                translatePred(nextPred);
            }
        }
        
        /*
         * Translate end location (i.e., location without exit transitions).
         */
        if (currentLoc.getOutTrans().size() == 0) {
            FlaversTrans.trace("This is an end location.");

            LocalNode exitNode =
                (LocalNode)getThread().getTfgThread().getExitNode();
            getSeq().addTfgNode(exitNode);
        }
    }

    /**
     * Returns the current transition.
     */
    public Transformation getTrans() {
	return this.currentTrans;
    }

    /**
     * Sets the current transition.
     */
    public void setTrans(Transformation trans) {
	this.currentTrans = trans;
    }

    /**
     * Returns the current action.
     */
    public Action getAction() {
	return this.currentAction;
    }

    /**
     * Sets the current action.
     */
    public void setAction(Action action) {
	// Bext and source info are recorded before the action is applied. Nodes and traces produced
	// while it is translated therefore see this action's info.
	this.currentAction = action;
        setBextInfo(currentAction);
        setSourceInfo(currentAction);
    }

    public void setBextInfo(Action action) {
        this.currentSystem.setBextInfo(action);
    }

    public void setSourceInfo(Action action) {
        this.getThread().setSourceInfo(
            this.getSystem().getSystem().getSourceInfoTable().
                getSourceInfo(action));
    }

    protected void setSourceInfo(TransVector allTrans) {
        // With two or more candidate transformations, or none, source info is left unchanged. For
        // example, a single transformation with actions [a0, a1, a2] supplies a1's info, while one
        // with only two actions supplies nothing.
        if (allTrans.size() == 1) {
            Transformation trans =
                allTrans.elementAt(0);
            ActionVector allActions = trans.getActions();

            /*
             * Only a transformation with exactly three actions is
             * used; its middle action supplies the source info.
             */
            if (allActions.size() == 3) {
                Action action = allActions.elementAt(1);
                setSourceInfo(action);
            }
        }
    }

    /**
     * Returns the current thread state.
     */
    public ThreadStore getThreadStore() {
	return this.currentStore;
    }

    /**
     * Sets the current thread state.
     */
    public void setThreadStore(ThreadStore nextStore) {
        // All later steps use the store that ThreadStore.getStore returns, not necessarily the
        // argument.
        nextStore = ThreadStore.getStore(nextStore);
        // The store's pending fragment and def/use sets move into this state, and the store's
        // copies are reset. A store reached again therefore does not contribute the same nodes or
        // sets a second time.
        getSeq().addSeqFragment(nextStore.getSeqFragment());
        nextStore.setSeqFragment(new SeqFragment());
        setDefined(nextStore.getDefined());
        nextStore.setDefined(new TreeSet());
        setUsed(nextStore.getUsed());
        nextStore.setUsed(new TreeSet());
        // A new store's TFG node is always appended. It is made visible only when this state's
        // begin location is visible and the two stores start at different begin locations.
        if (nextStore.isNew()) {
            if (BextUtils.isVisible(getBeginLoc()) &&
                currentStore.getBeginLoc() != nextStore.getBeginLoc()) {
                nextStore.getTfgNode().setVisible(true);
            }
            getSeq().addTfgNode(nextStore.getTfgNode());
        }
        else {
            ThreadStoreComparator threadStoreCmp =
                ThreadStoreComparator.getThreadStoreComparator();
            // For a store that already exists, its node is appended only when the comparator finds
            // it different from the current store. A step that leaves the store unchanged adds no
            // node.
            if (threadStoreCmp.compare(currentStore, nextStore) != 0) {
                getSeq().addTfgNode(nextStore.getTfgNode());
            }
        }
        // The current store is replaced last, because the visibility and comparator checks above
        // both read the old one.
        this.currentStore = nextStore;
    }

    /**
     * Returns: 
     * true, if the current store is an error store; 
     * otherwise, returns false. 
     */
    public boolean isError() {
        return getThreadStore().isError();
    }
            
    /**
     * Returns: 
     * true, if the current store is new;
     * otherwise, returns false.
     */
    public boolean isNew() {
        return getThreadStore().isNew();
    }
            
    /**
     * Marks the current store as visited.
     */
    public void markVisited() {
        getThreadStore().markVisited();
    }
            
    /**
     * Returns: 
     * true, if the current store is visited;
     * otherwise, returns false.
     */
    public boolean isVisited() {
        return getThreadStore().isVisited();
    }
            
    /**
     * Returns the sequential TFG fragment for the current processed
     * transition, i.e., the flat sequence of TFG nodes from the
     * beginning location to the current location.
     */
    public SeqFragment getSeq() {
        return this.currentSeq;
    }

    public void setSeq(SeqFragment seq) {
        this.currentSeq = seq;
    }

    public boolean isDefined(Integer def) {
        return this.defined.contains(def);
    }

    public Set getDefined() {
        return new TreeSet(this.defined);
    }

    /**
     * Sets the defined statement numbers.
     */
    protected void setDefined(Set defined) {
        this.defined = new TreeSet(defined);
    }

    public boolean isUsed(Integer use) {
        return this.used.contains(use);
    }

    public Set getUsed() {
        return new TreeSet(this.used);
    }

    /**
     * Sets the used statement numbers.
     */
    protected void setUsed(Set used) {
        this.used = new TreeSet(used);
    }

    /**
     * Completes the given transformation and returns the state
     * after the transformation.
     *
     * @param trans the transformation to complete.
     * @return the state after the transformation.
     */
    public FlaversTransState completeTrans(Transformation trans) {
        // Both the store and the state are cloned first, so this state stays usable for its other
        // transformations. The result still refers to this state's store until setThreadStore
        // below swaps it.
        ThreadStore nextStore = (ThreadStore)getThreadStore().clone();
        FlaversTransState result = (FlaversTransState) clone();

        nextStore.completeTrans(trans);

        // The shared thread fragment's block is changed temporarily while the exterior store is
        // processed. It is put back at the end so other states built from this one still see the
        // old block.
        AtomicBlock oldAtomicBlock = getThread().getAtomicBlock();
        AtomicBlock newAtomicBlock = null;

        try {
            JavaTfg tfg = (JavaTfg)getThread().getTfgThread().getTfg();
            // Only an EXTERIOR store gets an atomic ID and a block looked up by the string of its
            // begin location. Any other kind keeps the previous block, which may be null.
            if (nextStore.getKind() == ThreadStore.EXTERIOR) {
                nextStore.setAtomicID(this.currentSystem.getAtomicID(nextStore));
                String locString = FlaversTrans.getLocString(getThread().getBirThread(),
                    nextStore.getBeginLoc(), nextStore);
                newAtomicBlock = tfg.getAtomicBlock(getThread().getTfgThread(), locString);
                newAtomicBlock.setVisible(nextStore.getBeginLoc().isVisible());
            }
            else if (oldAtomicBlock != null) {
                newAtomicBlock = oldAtomicBlock;
            }
            getThread().setAtomicBlock(newAtomicBlock);
        } catch (AbstractTfgException ate) {
            // The checked TFG exception is rethrown unchecked, because completeTrans is reached
            // through visitor methods that declare no exceptions.
            throw new RuntimeException(ate);
        }

        // The new state begins at the completed store's begin location with no current
        // transformation or action. The next translateLoc on it starts a fresh walk.
        result.beginLoc = nextStore.getBeginLoc();
        result.currentLoc = nextStore.getCurrentLoc();
        result.currentBlock = newAtomicBlock;
        result.currentTrans = null;
        result.currentAction = null;
        // Called after beginLoc is set, so the visibility check in setThreadStore uses the new
        // begin location. The comparison is made against this state's store, which result still
        // holds.
        result.setThreadStore(nextStore);
        // A self-loop that leaves the store unchanged still records its node.
        if(getBeginLoc() == getLoc() && getLoc() == trans.getToLoc()
            && this.getThreadStore().equals(nextStore))
            result.getSeq().addTfgNode(result.getThreadStore().getTfgNode());

        // Restores the block saved above, so the shared thread fragment is not left pointing at
        // the new block.
        getThread().setAtomicBlock(oldAtomicBlock);
        return result;
    }

    /**
     * Clones this state to return the cloned state.
     *
     * @return the cloned state.
     */
    public Object clone() {
        // The clone shares the same ThreadStore object rather than a copy. Callers that need a
        // distinct store, such as completeTrans and caseGuardAction, clone the store themselves.
        FlaversTransState state =
            new FlaversTransState(getThreadStore());

        // virtualCoarsening is copied explicitly because the constructor leaves it false.
        state.virtualCoarsening = getVirtualCoarsening();
        state.currentBlock = getAtomicBlock();
        state.beginLoc = getBeginLoc();

        // copy current location, transformation and action.
        state.currentLoc = getLoc();
        state.currentTrans = getTrans();
        state.currentAction = getAction();

        // copy current Seq.
        state.currentSeq = new SeqFragment(getSeq().getEndNode());

        // copy Defined, Used data.
        state.setDefined(getDefined());
        state.setUsed(getUsed());
        return state;
    }

    /**
     * Decides whether the given state is equal to this state.
     * 
     * @param obj2 the given state to be compared.
     * @return true, if the given state is equal to this state; 
     *         otherwise, returns false.
     */
    public boolean equals(Object obj2) {
        if (obj2 == null) {
            return false;
        }
        if (!(obj2 instanceof FlaversTransState)) {
            return false;
        }
        FlaversTransState state2 = (FlaversTransState)obj2;
        // Locations, transformation, action and store are compared by identity. The sequence,
        // atomic block and def/use sets take no part in equality.
        if (getVirtualCoarsening() != state2.getVirtualCoarsening()) {
            return false;
        }
        if (getBeginLoc() != state2.getBeginLoc()) {
            return false;
        }
        if (getLoc() != state2.getLoc()) {
            return false;
        }
        if (getTrans() != state2.getTrans()) {
            return false;
        }
        if (getAction() != state2.getAction()) {
            return false;
        }
        if (getThreadStore() != state2.getThreadStore()) {
            return false;
        }
        return true;
    }

    /**
     * Returns:
     * the String representation of the given state.
     *
     * @return the String representation of the given state.
     */
    public String toString() {
        // Uses the platform line separator, falling back to a newline. The store is printed in its
        // brief form to keep trace output short.
        String LS = System.getProperty("line.separator", "\n");
        StringBuffer toReturn = new StringBuffer();
        toReturn.append("FLAVERSTransState: " + LS);
        toReturn.append("\tVirtualCoarsening: " + 
            getVirtualCoarsening() + LS);
        toReturn.append("\tBeginLoc: " + getBeginLoc() + LS);
        toReturn.append("\tLoc: " + getLoc() + LS); 
        toReturn.append("\tTrans: " + getTrans() + LS); 
        toReturn.append("\tAction: " + getAction() + LS); 
        toReturn.append("\tThreadStore: " + 
            getThreadStore().toBriefString() + LS); 
        toReturn.append("\tDef: " + getDefined() + LS); 
        toReturn.append("\tUse: " + getUsed() + LS); 
        return toReturn.toString();
    }

    /**
     * Translates the given location.
     * 
     * @param loc the location to translate.
     * @return a list of resulting states.
     */
    public List translateLoc(Location loc) {
        // Returns an empty list for a location with no outgoing transformations.
        List outStates = new ArrayList();
        FlaversTrans.trace("Location: " + loc);
        // setLoc runs before cloning, so predicate nodes and any exit node land in this state's
        // sequence. Every clone then inherits that sequence's end node.
        setLoc(loc);

	TransVector allTrans = this.getLoc().getOutTrans();
	for (int i = 0; i < allTrans.size(); i++) {
	    Transformation nextTrans =
                allTrans.elementAt(i);
            // Each transformation is translated on its own clone, so changes made along one
            // transformation do not reach its siblings.
            FlaversTransState currentInState =
                (FlaversTransState)clone();

            List currentOutStates =
                currentInState.translateTrans(nextTrans);

            outStates.addAll(currentOutStates);
	}

        return outStates;
    }

    /**
     * Translates the given predicate.  
     *
     * @param pred the Predicate to translate.
     */
    public void translatePred(Predicate pred) {
        FlaversTrans.trace("Predicate: " + pred);

        List errorResults = new ArrayList();

        // When the thread has no source info yet, it is looked up first from incoming
        // transformations and then from outgoing ones. Each attempt uses setSourceInfo, which acts
        // only on a single transformation with three actions.
        if (this.getThread().getSourceInfo() == null) {
            setSourceInfo(this.getLoc().getInTrans());
        }
        if (this.getThread().getSourceInfo() == null) {
            setSourceInfo(this.getLoc().getOutTrans());
        }

        List predExprResults = translateExpr(pred.getExpr());

        if (predExprResults.size() != 0) {
            List falseResults = new ArrayList();
            List trueResults = new ArrayList();

            // Known values go to the true or false list, and unknown values go to both. For
            // example, results [known true, unknown] give two true entries and one false entry,
            // and any other kind of result throws.
            for (int i = 0; i < predExprResults.size(); i++) {
                BoolLitInterface currentPredExprResult =
                    (BoolLitInterface)predExprResults.get(i);

                if (currentPredExprResult.isError()) {
                    errorResults.add(currentPredExprResult);
                }
                else if (currentPredExprResult.isKnown()) {
                    BoolLit currentBoolLit =
                        (BoolLit)currentPredExprResult.
                            getBoolLitInterface();

                    if (!currentBoolLit.getBooleanValue()) {
                        falseResults.add(currentPredExprResult);
                    }
                    else {
                        trueResults.add(currentPredExprResult);
                    }
                }
                else if (currentPredExprResult.isUnknown()) {
                    falseResults.add(currentPredExprResult);
                    trueResults.add(currentPredExprResult);
                }
                else {
                    throw new RuntimeException("Predicate expression, " +
                        currentPredExprResult +
                        ", is not handled.");
                }
            }

            // When some result can be true, a predicate node is created and becomes the end node.
            // If some result can also be false, a tau node after the predicate node becomes the
            // end. The sequence is then replaced by a fragment from its begin node to that end
            // node.
            if(trueResults.size() > 0) {

                Label predLabel =
                    getThread().createLabel(pred);
                LocalNode predNode =
                    getThread().createLocalNode(predLabel, false);
                LocalNode endNode = predNode;

                // Builds, for each true result, a fragment running from the current end through
                // the result's own nodes to the predicate node.
                for (int j = 0; j < trueResults.size(); j++) {
                    BoolLitInterface currentTrueResult =
                        (BoolLitInterface)trueResults.get(j);
                    SeqFragment trueSeqFragment = new SeqFragment();
                    trueSeqFragment.addTfgNode(getSeq().getEndNode());
                    trueSeqFragment.addSeqFragment(currentTrueResult.getSeqFragment());
                    trueSeqFragment.addTfgNode(predNode);
                }

                if (falseResults.size() > 0) {
                    SeqFragment trueSeqFragment = new SeqFragment();
                    endNode = this.currentThread.createTauNode(false);
                    trueSeqFragment.addTfgNode(predNode);
                    trueSeqFragment.addTfgNode(endNode);

                    for (int k = 0; k < falseResults.size(); k++) {
                        BoolLitInterface currentFalseResult =
                            (BoolLitInterface)falseResults.get(k);
                        SeqFragment falseSeqFragment = new SeqFragment();
                        falseSeqFragment.addTfgNode(getSeq().getEndNode());
                        falseSeqFragment.addSeqFragment(currentFalseResult.getSeqFragment());
                        falseSeqFragment.addTfgNode(endNode);
                    }
                }
                setSeq(new SeqFragment(getSeq().getBeginNode(),
                    endNode));
            }
            else {
                // When no result can be true, each false result is reported to the system as an
                // error.
                for (int k = 0; k < falseResults.size(); k++) {
                    BoolLitInterface currentFalseResult =
                        (BoolLitInterface)falseResults.get(k);
                    getSystem().addErrorResult(currentFalseResult);
                }
            }
        }
        else {
            // An empty result list is treated as a false predicate anchored at the current end
            // node and recorded as an error.
            BoolLitInterface predExprResult =
                new BoolLit(false);
            predExprResult.getSeqFragment().
                addTfgNode(getSeq().getEndNode());
            errorResults.add(predExprResult);
        }

        /*
         * Store error results into Atomic Transformations.
         */
	currentSystem.addErrorResults(errorResults);
    }

    /**
     * Translates the given transformation.
     * 
     * @param trans the transformation to translate.
     * @return the outgoing states of the transformation.
     */
    public List translateTrans(Transformation trans) {
        FlaversTrans.trace("Transformation: " + trans);
        setTrans(trans);
        // Each action consumes the states produced by the one before it, starting from a list
        // holding only this state.
        ActionVector allActions = this.currentTrans.getActions();
        List inStates = new ArrayList();
        List outStates = inStates;

        inStates.add(this);

        for (int i = 0; i < allActions.size(); i++) {
            Action nextAction = allActions.elementAt(i);

            inStates = outStates;
            outStates = translateAction(inStates, nextAction);
            // Stops as soon as an action leaves no state. For example, a guard that can only be
            // false ends the walk, and the empty list is returned.
            if (outStates.size() == 0) {
                break;
            }
        }
        return outStates;
    }

    /**
     * Translates the given action.
     *
     * @param inStates the incoming states of the action.
     * @param action the action to translate.
     * @return the outgoing states of the action.
     */
    public List translateAction(List inStates, Action action) {
        // Successors are deduplicated by the TFG node their sequence ends at. When two in-states
        // reach the same end node, only the first state found is kept.
        Set outNodes = new TreeSet(new TfgNodeComparator());
        List outStates = new ArrayList();

        FlaversTrans.trace("Action: " + action);
        FlaversTrans.trace("BextInfo: " + this.currentSystem.getSystem().getBextInfo(action));
        FlaversTrans.trace("SourceInfo: " + this.currentSystem.getSystem().getSourceInfoTable().getSourceInfo(action));

        for (int i = 0; i < inStates.size(); i++) {
            FlaversTransState currentInState =
                (FlaversTransState)inStates.get(i);

            FlaversTrans.trace("CurrentInState: " + currentInState);
            List currentOutStates =
                currentInState.translateAction(action);

            for (int j = 0; j < currentOutStates.size(); j++) {
                FlaversTransState currentOutState =
                    (FlaversTransState)currentOutStates.get(j);

                FlaversTrans.trace("CurrentOutState: " + currentOutState);
                // A null entry is a placeholder from a false guard or an illegal definition. It is
                // dropped here, so it never reaches the next action.
                if (currentOutState == null) {
                    FlaversTrans.trace("Action has no reachable next action.");
                    continue;
                }
                LocalNode currentOutNode = currentOutState.getSeq().getEndNode();

                if (!outNodes.contains(currentOutNode)) {
                    outNodes.add(currentOutNode);
                    outStates.add(currentOutState);
                }
            }
        }

        return outStates;
    }

    /*
     * Translates the given action.
     *
     * @return a list of FlaversTransStates resulting from translating the given action.
     */
    public List translateAction(Action action) {
	setAction(action);
        // Pushes this state's def/use sets into the store before dispatch, so store operations
        // made while translating the action start from them. setThreadStore later moves them back
        // into the resulting state.
        getThreadStore().setDefined(getDefined());
        getThreadStore().setUsed(getUsed());

	// The matching case method stores a list of successor states, possibly with null entries, as
	// the visitor result.
	action.apply(this);
        return (List)getResult();
    }
		
    /*
     * Translates the given arithmetic expression.
     *
     * @return a list of the non-error results of the given
     * arithmetic expression.
     */
    public List translateArithmeticExpr(BinaryExpr ariExpr) {
        // Only non-error results are returned, and every error result goes to the system. For each
        // non-error value of op1, op2 is translated again and evaluated against it. Two op1 values
        // and three op2 values therefore give six evaluations.
        ArithmeticExprEvaluator evaluator =
            getSystem().getArithmeticExprEvaluator();
        List op1Results = translateExpr(ariExpr.getOp1());
        List errorResults = new ArrayList();
        List results = new ArrayList();

        for (int i = 0; i < op1Results.size(); i++) {
            RangeLitInterface op1 =
                (RangeLitInterface)op1Results.get(i);
            SeqFragment op1SeqFragment =
                new SeqFragment(op1.getSeqFragment());

            if (!op1.isError()) {
                List op2Results =
                    translateExpr(ariExpr.getOp2());

                for (int j = 0; j < op2Results.size(); j++) {
                    RangeLitInterface op2 =
                        (RangeLitInterface)op2Results.get(j);
                    // The evaluator is reused between pairs, so it is reset before each one to
                    // keep earlier results from mixing in.
                    evaluator.reinit();
                    evaluator.evaluate(ariExpr, op1, op2);
                    // op1's fragment is reset to the saved copy after each pair, so every op2
                    // pairing starts from op1's original nodes. op2's fragment is cleared once it
                    // has been used.
                    op1.setSeqFragment(
                        new SeqFragment(op1SeqFragment));
                    op2.setSeqFragment(new SeqFragment());
                    errorResults.addAll(evaluator.getErrorResults());
                    results.addAll(evaluator.getNonErrorResults());
	        }
                op1.setSeqFragment(new SeqFragment());
            }
            else {
                errorResults.add(op1);
            }
        }
        this.currentSystem.addErrorResults(errorResults);

        return results;
    }

    /**
     * Translates the given logical expression.
     *
     * @param logExpr the logical expression to translate.
     * @param shortCircuit the value of the first operand that decides
     * the whole expression.
     * @return a list of the non-error results of the given logical expression.
     */
    public List translateLogicalExpr(BinaryExpr logExpr,
                                            boolean shortCircuit)
    {
        // shortCircuit is false for AND and true for OR. If op1 is known to equal it, the result
        // is that constant carrying op1's nodes, and op2 is never translated. For example, in a &&
        // b with a known false, the result is a single false value.
        LogicalExprEvaluator evaluator =
            getSystem().getLogicalExprEvaluator();
        List op1Results = translateExpr(logExpr.getOp1());
        List errorResults = new ArrayList();
        List results = new ArrayList();

        for (int i = 0; i < op1Results.size(); i++) {
            BoolLitInterface op1 =
                (BoolLitInterface)op1Results.get(i);
            SeqFragment op1SeqFragment =
                    new SeqFragment(op1.getSeqFragment());

            // An error in op1 is forwarded as an error and no evaluation is made for it.
            if (op1.isError()) {
                errorResults.add(op1);
            }
            else if (op1.isKnown() &&
                     ((BoolLit)op1.getPrimLit()).
                        getBooleanValue() == shortCircuit)
            {
                BoolLit boolLit = new BoolLit(shortCircuit);
                boolLit.getSeqFragment().
                    addSeqFragment(op1.getSeqFragment());
                results.add(boolLit);
            }
            else {
                List op2Results =
                    translateExpr(logExpr.getOp2());

                for (int j = 0; j < op2Results.size(); j++) {
                    BoolLitInterface op2 =
                        (BoolLitInterface)op2Results.get(j);

                    evaluator.reinit();
                    evaluator.evaluate(logExpr, op1, op2);
                    op1.setSeqFragment(new SeqFragment(op1SeqFragment));
                    op2.setSeqFragment(new SeqFragment());
                    errorResults.addAll(evaluator.getErrorResults());
                    results.addAll(evaluator.getNonErrorResults());
                }
                op1.setSeqFragment(new SeqFragment());
            }
        }
        this.currentSystem.addErrorResults(errorResults);

        return results;
    }

    /*
     * Translates the given relational expression.
     *
     * @return a list of the non-error results of the given
     * relational expression.
     */
    public List translateRelationalExpr(BinaryExpr relExpr) {
        // Each pair of op1 and op2 values is given to the relational evaluator. Its error and
        // non-error results are split the same way as in the arithmetic case.
        RelationalExprEvaluator evaluator =
            this.currentSystem.getRelationalExprEvaluator();
        List op1Results = translateExpr(relExpr.getOp1());
        List errorResults = new ArrayList();
        List results = new ArrayList();

        for (int i = 0; i < op1Results.size(); i++) {
            VCPrimLitInterface op1 =
                (VCPrimLitInterface)op1Results.get(i);
            SeqFragment op1SeqFragment =
                new SeqFragment(op1.getSeqFragment());

            if (op1.isError()) {
                errorResults.add(op1);
            }
            // op2 is translated once for each op1 value, so side effects of translating op2 repeat
            // that many times.
            List op2Results = translateExpr(relExpr.getOp2());

            for (int j = 0; j < op2Results.size(); j++) {
                VCPrimLitInterface op2 =
                    (VCPrimLitInterface)op2Results.get(j);
                evaluator.reinit();
                evaluator.evaluate(relExpr, op1, op2);
                op1.setSeqFragment(
                    new SeqFragment(op1SeqFragment));
                op2.setSeqFragment(new SeqFragment());
                errorResults.addAll(evaluator.getErrorResults());
                results.addAll(evaluator.getNonErrorResults());
            }
            op1.setSeqFragment(new SeqFragment());
        }
        this.currentSystem.addErrorResults(errorResults);
        return results;
    }

    /**
     * Translates the given expression.
     *
     * @param expr the Expr to translate.
     * @return the list of results of the translation.
     */
    public List translateExpr(Expr expr) {
        // Returns whatever list the dispatched case method stored. Whether its entries are store
        // lits or values depends on lhs at the time of the call.
        expr.apply(this);
        return (List)getResult();
    }

    /*
     * Translates the given AddExpr.
     */
    public void caseAddExpr(AddExpr expr) {
        List results = translateArithmeticExpr(expr);
        setResult(results);
    }

    /**
     * Translates the given AndExpr.
     *
     * @param expr the AndExpr to translate.
     */
    public void caseAndExpr(AndExpr expr) {
        // false is the AND value that decides the whole expression without op2.
        List results = translateLogicalExpr(expr, false);
        setResult(results);
    }

    /*
     * Translates the given ArrayExpr.
     */
    public void caseArrayExpr(ArrayExpr expr) {
	boolean saveLhs = false;
        List arrayResults = null;
        List errorResults = new ArrayList();
        List results = new ArrayList();

	// The array operand is translated with lhs true, so it yields array store lits rather than
	// values.
	saveLhs = this.lhs;
	this.lhs = true;
	arrayResults = translateExpr(expr.getArray());
	this.lhs = saveLhs;

	for (int i = 0; i < arrayResults.size(); i++) {
	    ArrayCompStoreLit currentArray =
                (ArrayCompStoreLit)arrayResults.get(i);
	    List indexResults = null;

	    saveLhs = this.lhs;
	    // The index is always translated as a value, whatever the enclosing lhs.
	    this.lhs = false;
	    indexResults = translateExpr(expr.getIndex());
	    this.lhs = saveLhs;

	    for (int j = 0; j < indexResults.size(); j++) {
		RangeLitInterface currentIndex =
		    (RangeLitInterface)indexResults.get(j);
                // One array and one index value may yield several elements. Every array, index and
                // element combination contributes its own result or error.
                List elements =
                    currentArray.getElement2(currentIndex);

                for (Iterator elementsItr = elements.iterator();
                     elementsItr.hasNext();)
                {
                    LitInterface currentElement =
                        (LitInterface)elementsItr.next();
                    if (currentElement.isError()) {
                        getSystem().warning(currentElement.
                            toString());
                        errorResults.add(currentElement);
                    }
                    else {
                        StoreLitInterface currentElementStoreLit =
                            (StoreLitInterface)currentElement;
                        // On a right-hand side, an element whose type is not kind 48 is turned
                        // into a value by use(). Otherwise the element's store lit is returned.
                        if (!this.lhs &&
                            !expr.getType().isKind(48)) {
                            VCPrimLitInterface
                                currentElementLit =
                                ((VCPrimStoreLitInterface)
                                    currentElementStoreLit).use();
                            results.add(currentElementLit);
                        }
                        else {
                            results.
                                add(currentElementStoreLit);
                        }
                    }
                }
            }
        }
        this.currentSystem.addErrorResults(errorResults);
        setResult(results);
    }

    /**
     * @return true if AssignAction is an array allocation; otherwise,
     * return false. 
     */
    protected boolean isArrayAllocation(AssignAction assign) {
        Expr rhs = assign.getRhs();
        boolean arrayAllocation = false;

        // Only a NewArrayExpr right-hand side counts, whatever the left-hand side is.
        if (rhs instanceof NewArrayExpr) {
            arrayAllocation = true;
        }
        return arrayAllocation;
    }

    /**
     * @return true if AssignAction is a record allocation;
     * otherwise, return false.
     */
    protected boolean isRecordAllocation(AssignAction assign) {
        Expr rhs = assign.getRhs();
        boolean recordAllocation = false;

        if (rhs instanceof NewExpr) {
            recordAllocation = true;
        }
        return recordAllocation;
    }
    
    /**
     * @return true if AssignAction complements a boolean LHS;
     * otherwise, return false.
     */
    protected boolean isComplement(AssignAction assign) {
        Expr lhs = assign.getLhs();
        Expr rhs = assign.getRhs();
        boolean complement = false;

        // Matches only "x = !x", with the negated operand equal to the left-hand side.
        if (rhs instanceof NotExpr) {
            NotExpr notExpr = (NotExpr)rhs;

            if (lhs.equals(notExpr.getOp())) {
                complement = true;
            }
        }
        return complement;
    }

    /**
     * @return true if AssignAction has the form "i = i - 1";
     * otherwise, return false. 
     */
    protected boolean isDecrement(AssignAction assign) {
        Expr lhs = assign.getLhs();
        Expr rhs = assign.getRhs();
        boolean decrement = false;
            
        if (rhs instanceof SubExpr) {
            SubExpr subExpr = (SubExpr)rhs;

            // "i = 1 - i" does not match, because the literal must be the second operand.
            if (subExpr.getOp2().equals(ONE_LIT) &&
                lhs.equals(subExpr.getOp1())) {
                decrement = true;
            }
        }
        return decrement;
    }

    /**
     * @return true if AssignAction has the form "i = i + 1";
     * otherwise, return false. 
     */
    protected boolean isIncrement(AssignAction assign) {
        Expr lhs = assign.getLhs();
        Expr rhs = assign.getRhs();
        boolean increment = false;
            
        if (rhs instanceof AddExpr) {
            AddExpr addExpr = (AddExpr)rhs;

            // "i = 1 + i" is not recognized here and falls through to the general assignment path.
            if (addExpr.getOp2().equals(ONE_LIT) &&
                lhs.equals(addExpr.getOp1())) {
                increment = true;
            }
        }
        return increment;
    }

    /**
     * Defines the left value by the given next stores.
     */
    protected void basicDefine(VCPrimStoreLitInterface currentLValue,
        List nextStores, List errorResults, List results)
    {
        // Adds one entry to results per next store, in order: a cloned state for a legal
        // definition, or null for an illegal one. Entries therefore line up with nextStores.
        for (int i = 0; i < nextStores.size(); i++) {
            ThreadStore nextStore =
                (ThreadStore)nextStores.get(i);
            // The left-hand value is looked up again in the next store, because the definition's
            // legality is recorded there and not in the current store.
            VCPrimStoreLitInterface nextPrimStoreLit =
                (VCPrimStoreLitInterface)nextStore.
                    getPrimStoreLit(currentLValue.getLValue());

            if (!nextPrimStoreLit.isError()) {
                FlaversTransState result =
                    (FlaversTransState)clone();

                FlaversTrans.trace("Legal definition: " + nextPrimStoreLit);

                /*
                 * Handles normal stores.
                 */
                result.setThreadStore(nextStore);
                results.add(result);
            }
            else {
                ErrorLitInterface errorLit = (ErrorLitInterface)
                    nextPrimStoreLit.getRValue();
                // An illegal definition becomes an error whose fragment runs from the current end
                // node through the next store's pending nodes. This places the error where the
                // definition was attempted.
                SeqFragment seqFragment = new SeqFragment();

                FlaversTrans.trace("Illegal definition: " + nextPrimStoreLit);

                getSystem().warning(errorLit.report());
                seqFragment.addTfgNode(getSeq().getEndNode());
                seqFragment.addSeqFragment(nextStore.getSeqFragment());
                nextPrimStoreLit.setSeqFragment(seqFragment);
                errorResults.add(nextPrimStoreLit);
                results.add(null);
            }
        }
    }

    /**
     * Translates the given AssignAction.
     *
     * @param assign the AssignAction to translate.
     */
    public void caseAssignAction(AssignAction assign) {
        List errorResults = new ArrayList();
        List results = new ArrayList();

        FlaversTrans.trace("LHS: " + assign.getLhs());
        // The left-hand side is translated with lhs true to get assignable store lits. lhs is set
        // back to false, not to a saved value, before the right-hand side is handled.
        this.lhs = true;
        List lhsResults = translateExpr(assign.getLhs());
        this.lhs = false;

        if (lhsResults.size() != 0) {
            // Each possible left-hand location is handled separately. The special forms are tested
            // in order: array allocation, record allocation, complement, decrement, increment, and
            // then the general case.
            for (int i = 0; i < lhsResults.size(); i++) {
                VCPrimStoreLitInterface currentLValue =
                    (VCPrimStoreLitInterface)lhsResults.get(i);

                if (isArrayAllocation(assign)) {
                    List nextStores;
                    NewArrayExpr newArrayExpr =
                        (NewArrayExpr)assign.getRhs();

                    FlaversTrans.trace("Array Allocation");

                    List newLength = translateExpr(newArrayExpr.getLength());

                    // The allocation length must be a single value, otherwise a RuntimeException
                    // is thrown.
                    if (newLength.size() != 1) {
                        throw new RuntimeException("Length must be single-valued.");
                    }
                    nextStores = getThreadStore().allocate(
                        (RefPrimStoreLit)currentLValue,
                        newArrayExpr, (RangeLitInterface)newLength.get(0));
                    basicDefine(currentLValue, nextStores,
                        errorResults, results);
                }
                else if (isRecordAllocation(assign)) {
                    List nextStores;
                    NewExpr newExpr = (NewExpr)assign.getRhs();

                    FlaversTrans.trace("Record Allocation");

                    // Record allocation passes null as the length.
                    nextStores = getThreadStore().allocate(
                        (RefPrimStoreLit)currentLValue, newExpr, null);

                    basicDefine(currentLValue, nextStores,
                        errorResults, results);
                }
                else if (isComplement(assign)) {
                    List nextStores;

                    FlaversTrans.trace("Complement");

                    nextStores = getThreadStore().
                        complement((BoolPrimStoreLitInterface) currentLValue);
                    basicDefine(currentLValue, nextStores,
                        errorResults, results);
                }
                else if (isDecrement(assign)) {
                    List nextStores;

                    FlaversTrans.trace("Decrement");

                    nextStores = getThreadStore().
                        decrement((RangePrimStoreLitInterface) currentLValue);
                    basicDefine(currentLValue, nextStores,
                        errorResults, results);
                }
                else if (isIncrement(assign)) {
                    List nextStores;

                    FlaversTrans.trace("Increment");

                    nextStores = getThreadStore().
                        increment((RangePrimStoreLitInterface) currentLValue);
                    basicDefine(currentLValue, nextStores,
                        errorResults, results);
                }
                else {
		    FlaversTrans.trace("Normal");
                    FlaversTrans.trace("RHS: " + assign.getRhs());
                    List rhsResults = translateExpr(assign.getRhs());
                    if (rhsResults.size() != 0) {
                        // Each possible right-hand value is defined separately, so n values can
                        // give up to n successor states per left-hand location.
                        for (int j = 0; j < rhsResults.size(); j++) {
                            VCPrimLitInterface currentRValue =
                                (VCPrimLitInterface)rhsResults.get(j);
                            List nextStores =
                                getThreadStore().define(currentLValue, currentRValue);

                            basicDefine(currentLValue, nextStores, errorResults, results);
                        }
                    }
                    else {
                        // When the right-hand side yields nothing, an error anchored at the
                        // current end is recorded and no state is added. If this holds for every
                        // location, results stay empty and translateTrans stops.
                        FlaversTrans.trace("RHS evaluated to an error");
                        VCPrimStoreLitInterface nextPrimStoreLit =
                            (VCPrimStoreLitInterface)getThreadStore().
                                getPrimStoreLit2(currentLValue.getLValue());
                        SeqFragment seqFragment = new SeqFragment();

                        seqFragment.addTfgNode(getSeq().getEndNode());
                        seqFragment.addSeqFragment(nextPrimStoreLit.getSeqFragment());
                        nextPrimStoreLit.setSeqFragment(seqFragment);
                        errorResults.add(nextPrimStoreLit);
                    }
                }
            }
        }
        else {
            // An empty left-hand result becomes a false error literal at the current end node, and
            // the assignment produces no state.
            FlaversTrans.trace("LHS evaluated to an error");

            BoolLitInterface assignResult = new BoolLit(false);
            assignResult.getSeqFragment().
                addTfgNode(getSeq().getEndNode());
            errorResults.add(assignResult);
        }

	this.currentSystem.addErrorResults(errorResults);
        setResult(results);
    }

    /**
     * Handle non primitive lit lock stores.
     */
    public void caseBextLockAction(BextLockAction expr){
        List nextStores = new ArrayList();
        List errorResults = new ArrayList();
        List results = new ArrayList();

        FlaversTrans.trace("Lock is performing " +
            BextLockAction.operationName(expr.getOperation()));

        boolean saveLhs = this.lhs;
        this.lhs = true;
        // The lock expression is translated with lhs true, so it yields lock store lits.
        List lockExprResults = translateExpr(expr.getLockExpr());
        this.lhs = saveLhs;

        if (lockExprResults.size() != 0) {
            /*
             * We set the number of locks that this atomic block
             * competes for.
             */
            getAtomicBlock().setLockCount(lockExprResults.size());

            for (int i = 0; i < lockExprResults.size(); i++) {
                LockCompStoreLit currentLockCompStoreLit =
                    (LockCompStoreLit)lockExprResults.get(i);

                FlaversTrans.trace("Lock, " + 
                    currentLockCompStoreLit.getName() +
                    ", is performing " +
                    BextLockAction.operationName(expr.
                        getOperation()));

                // Only the waiting operation is handled here, and any other operation throws.
                if (expr.isWaiting()) {
                    nextStores.addAll(currentLockCompStoreLit.waiting());
                }
                else {
                    throw new RuntimeException("LockAction with operation, " +
                        BextLockAction.operationName(expr.getOperation()) +
                        ", is not supported.");
                }
            }
            // Each store produced by any lock becomes its own successor state, cloned from this
            // one.
            for (int i=0; i < nextStores.size(); i++) {
                ThreadStore nextStore =
                  (ThreadStore)nextStores.get(i);
                FlaversTransState result =
                  (FlaversTransState)clone();

                result.setThreadStore(nextStore);
                results.add(result);
            }
        }
        else {
            FlaversTrans.trace("LockExpr evaluated to an error.");

            BoolLitInterface lockResult = new BoolLit(false);
            lockResult.getSeqFragment().addTfgNode(getSeq().getEndNode());
            errorResults.add(lockResult);
        }
        this.currentSystem.addErrorResults(errorResults);
	setResult(results);
    }

    /*
     * Translates the given BoolLit.
     */
    public void caseBoolLit(edu.ellavo.cis.bandera.bir.BoolLit boolLit) {
        List results = new ArrayList();

        // The factory builds the abstract value for the literal's type.
        results.add(PrimLitFactory.createPrimLit(boolLit.getType(), boolLit));
        setResult(results);
    }

    public void caseChooseExpr(ChooseExpr expr) {
        // Each choice must translate to exactly one value. The results list holds one alternative
        // per choice, so a choice of three literals gives three values.
        List choices = expr.getChoices();
        List results = new ArrayList();

        for (int i = 0; i < choices.size(); i++) {
            Literal choice = (Literal)choices.get(i);
            List choiceResults = translateExpr(choice);
            if (choiceResults.size() != 1) {
                throw new RuntimeException("Choice must be single-valued.");
            }
            results.add((PrimLitInterface)choiceResults.get(0));
        }
        setResult(results);
    }

    /*
     * Translates the given CollectionExpr.
     */
    public void caseCollectionExpr(CollectionExpr expr) {
	boolean saveLhs = false;
        List collectResults = null;
        List results = new ArrayList();
        
	saveLhs = this.lhs;
	// The collection is translated with lhs true, and it must resolve to exactly one collection
	// store lit, otherwise a RuntimeException is thrown.
	this.lhs = true;
	collectResults = translateExpr(expr.getCollection());
	this.lhs = saveLhs;

        if (collectResults.size() == 1) {
            CollectCompStoreLit collectCompStoreLit =
                (CollectCompStoreLit)collectResults.get(0);
            // The instance at the expression's index is returned as a store lit, whatever the
            // enclosing lhs.
            results.add(collectCompStoreLit.getInstance2(expr.getIndex()));
            setResult(results);
        }
        else {
            throw new RuntimeException("Collection must be single-valued.");
        }
    }

    public void caseConstant(Constant constant) {
        List results = new ArrayList();

        results.add(PrimLitFactory.createPrimLit(constant.getType(), constant));
        setResult(results);
    }

    public void caseDerefExpr(DerefExpr derefExpr) {
	boolean saveLhs = false;
        List targetResults = null;
        List errorResults = new ArrayList();
        List results = new ArrayList();

	saveLhs = this.lhs;
	// The target is translated with lhs true so each result is a reference store lit that can be
	// dereferenced.
	this.lhs = true;
	targetResults = translateExpr(derefExpr.getTarget());
	this.lhs = saveLhs;

	for (int i = 0; i < targetResults.size(); i++) {
	    RefPrimStoreLit currentRefPrimStoreLit =
                (RefPrimStoreLit)targetResults.get(i);
            // One reference may point to several targets. Error targets are warned about and
            // collected, while the rest are returned as store lits for the caller to use or
            // assign.
            List currentTargets = currentRefPrimStoreLit.deref();

            for (Iterator currentTargetsItr = currentTargets.iterator();
                 currentTargetsItr.hasNext();)
            {
                LitInterface currentTarget = (LitInterface)currentTargetsItr.next();

                if (currentTarget.isError()) {
                    getSystem().warning(currentTarget.toString());
                    errorResults.add(currentTarget);
                }
                else {
                    StoreLitInterface currentTargetStoreLit =
                        (StoreLitInterface)currentTarget;
                    results.add(currentTargetStoreLit);
                }
            }
        }
        this.currentSystem.addErrorResults(errorResults);
        setResult(results);
    }

    /*
     * Translates the given DivExpr.
     */
    public void caseDivExpr(DivExpr expr) {
	List results = translateArithmeticExpr(expr);
        setResult(results);
    }

    /*
     * Translates the given EqExpr.
     */
    public void caseEqExpr(EqExpr expr) {
        List results = translateRelationalExpr(expr);
        setResult(results);
    }

    /**
     * Translates the given GeExpr.
     *
     * @param expr the GeExpr to translate.
     */
    public void caseGeExpr(GeExpr expr) {
        List results = translateRelationalExpr(expr);
        setResult(results);
    }

    public void caseGotoAction(GotoAction goTo){
        Transformation trans = goTo.getTrans();
        List results = new ArrayList();

        // The single result is the state after the whole transformation has been completed.
        results.add(completeTrans(trans));
        setResult(results);
    }
		
    /**
     * Translates the given GtExpr.
     *
     * @param expr the GtExpr to translate.
     */
    public void caseGtExpr(GtExpr expr) {
        List results = translateRelationalExpr(expr);
        setResult(results);
    }

    /**
     * Translates the given GuardAction.
     *
     * @param guard the GuardAction to translate.
     */
    public void caseGuardAction(GuardAction guard) {
        List errorResults = new ArrayList();
        List results = new ArrayList();
        Transformation trans = guard.getTrans();
        ActionVector allActions = trans.getActions();

        // Source info is taken from the transformation's second action, when there is one.
        if (allActions.size() > 1) {
            Action firstAction = allActions.elementAt(1);
            setSourceInfo(firstAction);
        }

        List guardResults = translateExpr(guard.getGuard());
        List reachableResults = new ArrayList();

        if (guardResults.size() != 0) {
            for (int i = 0; i < guardResults.size(); i++) {
                BoolLitInterface guardResult =
                    (BoolLitInterface)guardResults.get(i);

                // An error guard is prefixed with the current end node and recorded as an error.
                // Unknown or known-true guards become reachable.
                if (guardResult.isError()) {
                    SeqFragment seqFragment = new SeqFragment();
                    seqFragment.addTfgNode(getSeq().getEndNode());
                    seqFragment.addSeqFragment(guardResult.getSeqFragment());
                    guardResult.setSeqFragment(seqFragment);
                    errorResults.add(guardResult);
                }
                else if (guardResult.isUnknown()) {
                    reachableResults.add(guardResult);
                }
                else if (guardResult.isKnown()) {
                    if (((BoolLit)guardResult.
                        getPrimLit()).getBooleanValue())
                    {
                        reachableResults.add(guardResult);
                    }
                    else {
                        SeqFragment seqFragment = new SeqFragment();
                        seqFragment.addTfgNode(getSeq().getEndNode());
                        seqFragment.addSeqFragment(guardResult.getSeqFragment());
                        guardResult.setSeqFragment(seqFragment);
                        getSystem().addErrorResult(guardResult);
                    }
                }
                else {
                    throw new RuntimeException("Guard, " +
                        guardResult +
                        ", is not handled.");
                }
            }
        }
        else {
            // An empty guard result is treated as false at the current end node and recorded as an
            // error.
            BoolLitInterface guardResult = new BoolLit(false);
            guardResult.getSeqFragment().addTfgNode(getSeq().getEndNode());
            errorResults.add(guardResult);
        }

	if (reachableResults.size() > 0) {
            ThreadStore nextStore =
                (ThreadStore)getThreadStore().clone();
            FlaversTransState result = (FlaversTransState)clone();

	    // With several reachable results, each one is joined from the current end to a new tau
	    // node, and the state's sequence becomes begin to tau. For example, two unknown results
	    // give two branches that merge at one tau node.
	    if (reachableResults.size() != 1) {
                LocalNode beginNode = result.getSeq().getEndNode();
                LocalNode endNode = this.currentThread.createTauNode(false);

		for (int j = 0; j < reachableResults.size(); j++) {
                    BoolLitInterface reachableResult =
                        (BoolLitInterface)reachableResults.get(j);
                    SeqFragment seqFragment = new SeqFragment();
                    seqFragment.addTfgNode(beginNode);
                    seqFragment.addSeqFragment(reachableResult.getSeqFragment());
                    seqFragment.addTfgNode(endNode);
		}
                result.setSeq(new SeqFragment(result.getSeq().getBeginNode(),
                    endNode));
	    }
            else {
                // A single reachable result just has its nodes appended to the state's sequence.
                BoolLitInterface reachableResult =
                    (BoolLitInterface)reachableResults.get(0);
                result.getSeq().addSeqFragment(reachableResult.getSeqFragment());
	    }
            result.setThreadStore(nextStore);
            results.add(result);
	}
        else {
            // With nothing reachable, a null result is left. translateAction drops it, and
            // translateTrans then stops for lack of states.
            results.add(null);
        }
        this.currentSystem.addErrorResults(errorResults);
	setResult(results);
    }

    /*
     * Translates the given InstanceOfExpr.
     */
    public void caseInstanceOfExpr(InstanceOfExpr expr) {
        List refExprResults = translateExpr(expr.getRefExpr());
        List results = new ArrayList();

	// The reference expression must resolve to exactly one value. isInstanceOf may still return
	// several results, for example when the outcome is not determined.
	if (refExprResults.size() == 1) {
	    RefLitInterface refLit =
                (RefLitInterface)refExprResults.get(0);
            results.addAll(refLit.isInstanceOf(expr.getRefType()));
            setResult(results);
	}
        else {
            throw new RuntimeException("RefExpr must be single-valued.");
        }
    }

    /**
     * Translates the given IntLit.
     *
     * @param intLit the IntLit to translate.
     */
    public void caseIntLit(IntLit intLit) {
        List results = new ArrayList();

        results.add(PrimLitFactory.createPrimLit(intLit.getType(), intLit));
        setResult(results);
    }

    /**
     * Translates the given LeExpr.
     *
     * @param expr the LeExpr to translate.
     */
    public void caseLeExpr(LeExpr expr) {
        List results = translateRelationalExpr(expr);
        setResult(results);
    }

    /**
     * Translates the given LengthExpr.
     */
    public void caseLengthExpr(LengthExpr expr) {
	boolean saveLhs = false;
        List arrayResults = null;
        List results = new ArrayList();
        
	saveLhs = this.lhs;
	// The array is translated as a store lit. Its length is returned as a store lit under an
	// enclosing lhs and as a used value otherwise.
	this.lhs = true;
	arrayResults = translateExpr(expr.getArray());
	this.lhs = saveLhs;

        for (int i = 0; i < arrayResults.size(); i++) {
	    ArrayCompStoreLit currentArray =
                (ArrayCompStoreLit)arrayResults.get(i);
            RangePrimStoreLitInterface currentLength =
                currentArray.getLength2();
            if (this.lhs) {
                results.add(currentLength);
            }
            else {
                results.add(currentLength.use());
            }
	}
        setResult(results);
    }

    public void caseLockAction(LockAction expr){
        List nextStores = new ArrayList();
        List errorResults = new ArrayList();
        List results = new ArrayList();

        FlaversTrans.trace("Lock is performing " +
            LockAction.operationName(expr.getOperation()));

        boolean saveLhs = this.lhs;
        this.lhs = true;
        // The lock expression is translated with lhs true, so it yields lock store lits.
        List lockExprResults = translateExpr(expr.getLockExpr());
        this.lhs = saveLhs;

        if (lockExprResults.size() != 0) {
            /*
             * We set the number of locks that this atomic block
             * competes for.
             */
            getAtomicBlock().setLockCount(lockExprResults.size());

            for (int i = 0; i < lockExprResults.size(); i++) {
                LockCompStoreLit currentLockCompStoreLit =
                    (LockCompStoreLit)lockExprResults.get(i);

                FlaversTrans.trace("Lock, " + 
                    currentLockCompStoreLit.getName() +
                    ", is performing " +
                    LockAction.operationName(expr.
                        getOperation()));

                // The operation selects which stores each lock lit yields: lock, unlock, notify,
                // notifyAll, wait or unwait. Any other operation throws. For example, a lock
                // expression resolving to two locks, each yielding one store, gives two states and
                // a lock count of 2.
                if (expr.isLock()) {
                    nextStores.addAll(currentLockCompStoreLit.locks());
                }
                else if (expr.isUnlock()) {
                    nextStores.addAll(currentLockCompStoreLit.unlocks());
                }
                else if (expr.isNotify()) {
                    nextStores.addAll(currentLockCompStoreLit.notifies());
                }
                else if (expr.isNotifyAll()) {
                    nextStores.addAll(currentLockCompStoreLit.notifiesAll());
                }
                else if (expr.isWait()) {
                        nextStores.addAll(currentLockCompStoreLit.waits());
                }
                else if (expr.isUnwait()) {
                    nextStores.addAll(currentLockCompStoreLit.unwaits());
                }
                else {
                    throw new RuntimeException("LockAction with operation, " +
                        LockAction.operationName(expr.getOperation()) +
                        ", is not supported.");
                }
            }
            for (int i=0; i < nextStores.size(); i++) {
                ThreadStore nextStore =
                  (ThreadStore)nextStores.get(i);
                FlaversTransState result =
                  (FlaversTransState)clone();

                result.setThreadStore(nextStore);
                results.add(result);
            }
        }
        else {
            FlaversTrans.trace("LockExpr evaluated to an error.");

            BoolLitInterface lockResult = new BoolLit(false);
            lockResult.getSeqFragment().addTfgNode(getSeq().getEndNode());
            errorResults.add(lockResult);
        }
        this.currentSystem.addErrorResults(errorResults);
	setResult(results);
    }

    /**
     * Translates the given LockTest.
     */
    public void caseLockTest(LockTest expr){
        List results = new ArrayList();

        // Evaluates to true without consulting the store.
        results.add(new BoolLit(true));
        setResult(results);
    }

    /*
     * Translates the given LtExpr.
     */
    public void caseLtExpr(LtExpr expr) {
        List results = translateRelationalExpr(expr);
	setResult(results);
    }

    /*
     * Translates the given MulExpr.
     */
    public void caseMulExpr(MulExpr expr) {
        List results = translateArithmeticExpr(expr);
        setResult(results);
    }

    /*
     * Translates the given NeExpr.
     */
    public void caseNeExpr(NeExpr expr) {
        List results = translateRelationalExpr(expr);
        setResult(results);
    }

    /*
     * Translates the given NotExpr.
     */
    public void caseNotExpr(NotExpr expr) {
        LogicalExprEvaluator evaluator =
            getSystem().getLogicalExprEvaluator();
        List opResults = translateExpr(expr.getOp());
        List errorResults = new ArrayList();
        List results = new ArrayList();

        for (int i=0; i < opResults.size(); i++) {
            BoolLitInterface op =
                (BoolLitInterface)opResults.get(i);
            evaluator.reinit();
            // Each operand value is negated separately. The operand's fragment is cleared after
            // evaluation, so its nodes are not counted again.
            evaluator.evaluate(expr, op);
            op.setSeqFragment(new SeqFragment());
            errorResults.addAll(evaluator.getErrorResults());
            results.addAll(evaluator.getNonErrorResults());
        }
        this.currentSystem.addErrorResults(errorResults);
        setResult(results);
    }

    /*
     * Translates the given NullExpr.
     */
    public void caseNullExpr(NullExpr expr) {
        List results = new ArrayList();

        // The null reference literal is built from the system's trans system.
        results.add(new RefLit(getSystem().getSystem().getTransSystem()));
        setResult(results);
    }

    /**
     * Translates the given OrExpr.
     *
     * @param expr the OrExpr to translate.
     */
    public void caseOrExpr(OrExpr expr) {
        List results = translateLogicalExpr(expr, true);
        setResult(results);
    }

    /** 
     * Deals with PrintAction; the state just moves on with a copy of
     * the thread store.
     * @param printAction the print action.
     */
    public void casePrintAction(PrintAction printAction) {
        ThreadStore nextStore = (ThreadStore)getThreadStore().clone();
	FlaversTransState result = (FlaversTransState)clone();
	List results = new ArrayList();

        // The cloned store goes through setThreadStore, so its pending nodes and def/use sets are
        // moved into the result.
        result.setThreadStore(nextStore);
	results.add(result);
	setResult(results);
    }
		
    /*
     * Translates the given RecordExpr.
     */
    public void caseRecordExpr(RecordExpr expr) {
	boolean saveLhs = false;
        List recordResults = null;
        List results = new ArrayList();
        
	saveLhs = this.lhs;
	this.lhs = true;
	recordResults = translateExpr(expr.getRecord());
	this.lhs = saveLhs;

	for (int i = 0; i < recordResults.size(); i++) {
	    RecordCompStoreLit currentRecord =
                (RecordCompStoreLit)recordResults.get(i);
            StoreLitInterface currentField =
                currentRecord.getField2(expr.getField().getName());
            if (!this.lhs && !expr.getType().isKind(48)) {
                results.add(
                    ((VCPrimStoreLitInterface)currentField).use());
            }
            else {
                results.add(currentField);
            }
        }
        setResult(results);
    }

    /**
     * @return a ref lit from the given refType and target. 
     */
    protected RefLit ref(Ref refType, StateVar target) {
        // The reference literal records the collection index of the target variable together with
        // the reference type.
        return new RefLit(refType, RefLit.getCollectIndex(target));
    }
        
    public void caseRefExpr(RefExpr expr) {
        List results = new ArrayList();

        // Always produces exactly one reference literal.
        results.add(ref((Ref)expr.getType(), expr.getTarget()));
        setResult(results);
    }

    /*
     * Translates the given RemExpr.
     */
    public void caseRemExpr(RemExpr expr) {
        List results = translateArithmeticExpr(expr);
        setResult(results);
    }

    /**
     * Translates the given StateVar.
     */
    public void caseStateVar(StateVar expr) {
        // Read from the current store. Under lhs the store lit itself is returned, otherwise use()
        // turns it into a value, which requires a VC primitive store lit.
        StoreLitInterface currentStoreLit = 
            this.currentStore.getStoreLit2(expr);
        List results = new ArrayList();

        if (this.lhs) {
            results.add(currentStoreLit);
        }
        else {
            results.add(((VCPrimStoreLitInterface)currentStoreLit).use());
        }
        setResult(results);
    }

    /*
     * Translates the given SubExpr.
     */
    public void caseSubExpr(SubExpr expr) {
        List results = translateArithmeticExpr(expr);
        setResult(results);
    }

    public void caseRefLit(edu.ellavo.cis.bandera.bir.RefLit refLit){
        List results = new ArrayList();

        results.add(PrimLitFactory.createPrimLit(refLit.getType(), refLit));
        setResult(results);
    }

    /**
     * Deals with ThreadAction.  Unless the action is an exit, a thread
     * node for the action is added to the next store.
     * @param expr the thread action expression.
     */
    public void caseThreadAction(ThreadAction expr) {
        ThreadStore nextStore = (ThreadStore)getThreadStore().clone();
	FlaversTransState result = (FlaversTransState)clone();
	List results = new ArrayList();

        // For anything other than exit, a thread node labelled "<thread name>,<operation>" goes
        // into the cloned store's pending fragment. setThreadStore then moves it into the result's
        // sequence.
        if(!expr.isExit()) {
            ThreadFragment threadArgThread =
                getSystem().getThreadFragment(expr.getThreadArg());
            String threadActionLabelName =
                threadArgThread.getName() + "," +
                    ThreadAction.operationName(expr.getOperation());
            nextStore.getSeqFragment().addTfgNode(
                getThread().createThreadNode(threadActionLabelName));
        }

        result.setThreadStore(nextStore);
	results.add(result);
	setResult(results);
    }

    /**
     * Translates the given ThreadLocTest.
     */
    public void caseThreadLocTest(ThreadLocTest expr){
        List results = new ArrayList();
        
        // True only when both the thread and the location are the same objects as this state's BIR
        // thread and current location.
        results.add(new BoolLit((expr.getThread() == getThread().getBirThread()) && (expr.getLocation() == getLoc())));
        setResult(results);
    }

    /**
     * Translates the given ThreadTest.
     */
    public void caseThreadTest(ThreadTest expr){
        List results = new ArrayList();
        
        results.add(new BoolLit(true));
        setResult(results);
    }

    /**
     * Default case that throws an exception.
     * @param obj an object that includes expression and statement,
     * i.e., Object.
     */
    public void defaultCase(Object obj) {
	// Any expression or action without a case method ends the translation with this exception,
	// which names its class.
	throw new RuntimeException("Unsupported feature: " +
            obj.getClass().getName());
    }

    /**
     * Returns:
     * an initial FlaversTransState based on the given ThreadFragment.
     */
    public static FlaversTransState initialState(
        SystemFragment systemFragment,
        ThreadFragment threadFragment)
    {
        ThreadStore initialThreadStore = ThreadStore.initialStore(threadFragment);
        FlaversTransState initialState =
            new FlaversTransState(initialThreadStore);

        // The begin and current locations both start at the store's begin location, and the
        // coarsening flag is copied from the store.
        initialState.virtualCoarsening =
            initialThreadStore.getVirtualCoarsening();

        initialState.beginLoc =
            initialThreadStore.getBeginLoc();
        initialState.currentLoc =
            initialThreadStore.getBeginLoc();
        // Called with the same store the constructor already holds, so setThreadStore still moves
        // the store's pending nodes and def/use sets into the state. It also appends the store's
        // node when the store is new.
        initialState.setThreadStore(initialThreadStore);
        return initialState;
    }
}
