/*
 * Copies a BIR transition system into a new one and reshapes it for the Java flavor of the Bext
 * translation. Every transformation copied through duplicateTrans gets a GuardAction prepended and
 * a GotoAction appended. Bare boolean guards are rewritten as comparisons with a boolean literal.
 * A location whose only exit is a visible, true-guarded wait LockAction is split into a wait step
 * and a separate WAITING step joined by an extra location. After a thread is copied, its start
 * location is replaced if it lacks the expected shape: one visible, true-guarded transformation
 * with guard, print and goto actions.
 */
package laser2.flavers.java.bext.preprocessor;

import edu.ellavo.cis.bandera.bir.Action;
import edu.ellavo.cis.bandera.bir.ActionVector;
import edu.ellavo.cis.bandera.bir.ArrayExpr;
import edu.ellavo.cis.bandera.bir.BirThread;
import edu.ellavo.cis.bandera.bir.BoolLit;
import edu.ellavo.cis.bandera.bir.EqExpr;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.LockAction;
import edu.ellavo.cis.bandera.bir.NotExpr;
import edu.ellavo.cis.bandera.bir.PrintAction;
import edu.ellavo.cis.bandera.bir.RecordExpr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.StateVarVector;
import edu.ellavo.cis.bandera.bir.TransSystem;
import edu.ellavo.cis.bandera.bir.TransVector;
import edu.ellavo.cis.bandera.bir.Transformation;
import edu.ellavo.cis.bandera.flavers.bext.bird.BirDuplicator;
import edu.ellavo.cis.bandera.flavers.bext.bird.ExprDuplicator;
import edu.ellavo.cis.bandera.flavers.bext.bird.TypeDuplicator;

import java.util.Hashtable;

import laser2.flavers.java.bext.BextConstants;
import laser2.flavers.java.bext.BextLockAction;
import laser2.flavers.java.bext.GotoAction;
import laser2.flavers.java.bext.GuardAction;

public class Preprocessor extends BirDuplicator {
    /**
     * Creates a fairly complete duplicate of a TransSystem.
     */
    public TransSystem preprocess(TransSystem oldSystem) {
        return duplicate(oldSystem, true);
    }

    /**
     * Overrides the factory so every expression copied by the base duplicator passes through
     * ExprPreprocessor, and through PushComplementPreprocessor when complements are pushed.
     */
    protected ExprDuplicator createExprDuplicator(TransSystem oldSystem, TransSystem newSystem,
                                                  TypeDuplicator typeDuplicator, Hashtable nameMapping,
                                                  boolean doPushComplement)
    {
        return new ExprPreprocessor(oldSystem, newSystem, typeDuplicator,
                                                             nameMapping, doPushComplement);
    }

    @Override
    protected StateVarVector getLiveVars(Location loc) {
        StateVarVector liveVars = super.getLiveVars(loc);
        // When the base class has no live-variable set for the location, every local state
        // variable of the location's thread is treated as live. As a result, this method never
        // returns null.
        if (liveVars == null) {

            BirThread thread = loc.getThread();
            StateVarVector localVars = thread.getSystem().getLocalStateVars(thread);

            liveVars = new StateVarVector();

            // The locals are copied element by element into a new vector.
            for (int i = 0; i < localVars.size(); i++)
                liveVars.addElement(localVars.elementAt(i));

            return liveVars;
        }
        else {
            return liveVars;
        }
    }

    /**
     * Turns a bare boolean guard (possibly negated) into an explicit
     * comparison with a boolean literal.
     */
    @Override
    protected Expr getGuard(Transformation trans) {
      Expr boolExpr = null;
      BoolLit boolLit = null;

      // Example: the guard !x, where x is a StateVar, becomes EqExpr(x, false), and the guard x
      // becomes EqExpr(x, true). The guard !(a < b) is returned unchanged, because its operand is
      // an LtExpr, which is not matched below.
      Expr guard = super.getGuard(trans);
      if (guard instanceof NotExpr) {
          boolExpr = ((NotExpr)guard).getOp();
          boolLit = BoolLit.falseLit;
      }
      else {
          boolExpr = guard;
          boolLit = BoolLit.trueLit;
      }

      if (boolExpr instanceof ArrayExpr
          || boolExpr instanceof RecordExpr
          || boolExpr instanceof StateVar)
      {
          guard = new EqExpr(boolExpr, boolLit);
      }

      return guard;
    }

    /**
     * Returns true if the given location is a location waiting to be notified
     * about an event.
     */
    protected boolean isWaitLocation(Location loc) {
        TransVector outTransformations = loc.getOutTrans();
        // A wait location has exactly one outgoing transformation. That transformation must be
        // visible and guarded by the literal true, and its single action must be a LockAction for
        // which isWait holds.
        if (outTransformations.size() != 1) {
            return false;
        }
        Transformation outTransformation = outTransformations.firstElement();
        if (!outTransformation.isVisible()) {
            return false;
        }
        // This is the overridden getGuard, so a bare variable guard arrives here as an EqExpr
        // rather than a BoolLit and does not count as true.
        Expr guard = getGuard(outTransformation);
        if (guard instanceof BoolLit && ((BoolLit)guard).getValue()) {
            ActionVector actions = outTransformation.getActions();
            if (actions.size() != 1) {
                return false;
            }
            Action action = actions.firstElement();
            if (! (action instanceof LockAction && ((LockAction)action).isWait())) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }

    protected void addLiveVars(Location oldLoc,  Location newLoc)  {
        StateVarVector oldLiveVars = getLiveVars(oldLoc);
        if (oldLiveVars != null) {
            // Each live variable of the old location is matched to the new system's variable of
            // the same name, so the new location refers only to new-system variables.
            StateVarVector newLiveVars = new StateVarVector(oldLiveVars.size() + 1);
            for (int i = 0; i < oldLiveVars.size(); i++)
            {
                StateVar oldLiveVar = oldLiveVars.elementAt(i);
                StateVar newLiveVar = getNewSystem().getVarOfKey(oldLiveVar.getName());
                newLiveVars.addElement(newLiveVar);
            }
            newLoc.setLiveVars(newLiveVars);
        }
        else {
            return;
        }
    }

    /**
     * Gives a hand-built transformation the same action layout as duplicateTrans produces:
     * GuardAction first, then the original actions, then GotoAction last.
     */
    protected void addGuardActionAndGotoAction(Transformation newTrans) {
        ActionVector newActions = newTrans.getActions();
        GuardAction newGuardAction = new GuardAction(newTrans);
        newActions.insertElementAt(newGuardAction, 0);
        GotoAction newGotoAction = new GotoAction(newTrans);
        newActions.addElement(newGotoAction);
    }

    /**
     *  If we're not dealing with Java version of Wait/Notify, we simply duplicate
     */
    @Override
    protected Location duplicateLocation(Location loc) {
        // Locations that are not wait locations get the plain base copy.
        if (!isWaitLocation(loc)) {
           return super.duplicateLocation(loc);
        }

        // beginning of Java specific flavor stuff

        Location oldWaitLoc = loc;
        Location newWaitLoc = getLocation(oldWaitLoc);

        BirThread oldThread = oldWaitLoc.getThread();
        BirThread newThread = newWaitLoc.getThread();
        // This path does not go through the base duplicateLocation, so the start location is
        // carried over here. Without it, a thread that starts at a wait would keep its old start.
        if (oldThread.getStartLoc() == oldWaitLoc) {
           newThread.setStartLoc(newWaitLoc);
        }

        // isWaitLocation has already checked that there is exactly one outgoing transformation and
        // that its only action is a LockAction, so these casts and firstElement calls cannot fail.
        Transformation oldWaitTrans = oldWaitLoc.getOutTrans().firstElement();
        LockAction oldWaitAction = (LockAction)
           oldWaitTrans.getActions().firstElement();
        Location oldUnwaitLoc = oldWaitTrans.getToLoc();
        Location newUnwaitLoc = getLocation(oldUnwaitLoc);

        // The locations with the calls to LockAction
        Location newWaitingLoc = getNewSystem().locationOfKey(null, newThread);
        // The intermediate location takes the live variables of the original wait location.
        addLiveVars(oldWaitLoc, newWaitingLoc);
        Expr newLockExpr =
            duplicateExpr(oldWaitAction.getLockExpr());
        BextLockAction newWaitingAction = new BextLockAction(newLockExpr, BextConstants.WAITING, newThread);
        ActionVector newWaitingActions = new ActionVector();
        newWaitingActions.addElement(newWaitingAction);
        Transformation newWaitingTrans =
            newWaitingLoc.addTrans(newUnwaitLoc, BoolLit.trueLit, newWaitingActions);
        newWaitingTrans.setVisible(true);
        addGuardActionAndGotoAction(newWaitingTrans);

       Action newWaitAction = duplicateAction(oldWaitAction);
       ActionVector newWaitActions = new ActionVector();
       newWaitActions.addElement(newWaitAction);
       Transformation newWaitTrans = newWaitLoc.addTrans(newWaitingLoc, BoolLit.trueLit, newWaitActions);
       newWaitTrans.setVisible(true);
       addGuardActionAndGotoAction(newWaitTrans);

       return newWaitLoc;
    }

    /**
     * Creates a duplicate of a thread and adds the given
     * duplicate to the new system.
     */
    @Override
    protected BirThread duplicateThread(BirThread thread) {
        // trace records each thread's name as it is duplicated.
        trace("Thread: " + thread.getName());

        // New thread: should equal old, if we were successful.
        BirThread oldThread = thread;
        BirThread newThread = super.duplicateThread(oldThread);

        // Check to see if the start location is fine.
        Location oldStartLoc = newThread.getStartLoc();

        if(!isWellformedStartLoc(oldStartLoc)) {
            // A new location keyed by the new thread is made the thread's start. Its live
            // variables are those of the old start, mapped by name into the new system.
            Location newStartLoc = getNewSystem().locationOfKey(newThread, newThread);

            StateVarVector oldLiveVars = getLiveVars(oldStartLoc);

            StateVarVector newLiveVars = new StateVarVector(oldLiveVars.size());

            for (int k = 0; k < oldLiveVars.size(); k++) {
              StateVar oldLiveVar = oldLiveVars.elementAt(k);
              StateVar newLiveVar = getNewSystem().getVarOfKey(oldLiveVar.getName());
              newLiveVars.addElement(newLiveVar);
            }
            newStartLoc.setLiveVars(newLiveVars);

            Action newGuardAction = null;
            Action newPrintAction = null;
            Action newGotoAction = null;

            ActionVector newActionVector;

            Transformation newTrans;

            // The vector is passed to addTrans while still empty and filled afterwards, because
            // GuardAction and GotoAction both need the transformation that addTrans returns. The
            // final order is guard, print, goto, which is the three-action shape that
            // isWellformedStartLoc accepts.
            newActionVector = new ActionVector(3);
            newTrans = newStartLoc.addTrans(oldStartLoc,
                            BoolLit.trueLit, newActionVector);
            newTrans.setVisible(true);

            newGuardAction = new GuardAction(newTrans);
            newActionVector.addElement(newGuardAction);

            newPrintAction = new PrintAction();
            newActionVector.addElement(newPrintAction);

            newGotoAction = new GotoAction(newTrans);
            newActionVector.addElement(newGotoAction);

            newThread.setStartLoc(newStartLoc);
            return newThread;
        }
        else {
            return newThread;
        }
    }

    /**
     * Creates a duplicate of a transformation and then adds this
     * duplicate to the new system.
     */
    @Override
    protected Transformation duplicateTrans(Transformation trans) {
        trace("Trans: " + trans);

        Transformation oldTrans = trans;

        // Defer duplication to the BirDuplicator.
        Transformation newTrans = super.duplicateTrans(oldTrans);
        ActionVector newActionVector = newTrans.getActions();

        // insert a Guard action
        GuardAction newGuardAction = new GuardAction(newTrans);
        // The guard goes at index 0, ahead of every copied action, and the goto is appended after
        // all of them. The order matters because isWellformedStartLoc looks for the PrintAction at
        // index 1.
        newActionVector.insertElementAt(newGuardAction, 0);

        // add a Goto action
        GotoAction newGotoAction = new GotoAction(newTrans);
        newActionVector.addElement(newGotoAction);

        return newTrans;
    }

    /**
     * The location must be its thread's start location and have exactly one outgoing
     * transformation. That transformation must have the guard true, be visible, and carry exactly
     * three actions with a PrintAction in the middle. Any other shape returns false.
     */
    private boolean isWellformedStartLoc(Location loc) {

        BirThread thread = loc.getThread();

        if (loc != thread.getStartLoc()) {
            return false;
        }

        TransVector outTrans = loc.getOutTrans();

        if (outTrans.size() != 1) {
            return false;
        }

        Transformation trans = outTrans.elementAt(0);
        // BoolLit guards are not rewritten by getGuard, so a true guard is still BoolLit.trueLit
        // here.
        Expr guard = getGuard(trans);

        if (!guard.equals(BoolLit.trueLit)) {
            return false;
        }
        else if (!trans.isVisible()) {
            return false;
        }
        else {
            ActionVector actions = trans.getActions();

            if (actions.size() != 3) {
                return false;
            }
            else {
                Action action = actions.elementAt(1);

                if (! (action instanceof PrintAction)) {
                    return false;
                }
                else {
                    return true;
                }
            }
        }
    }
}
