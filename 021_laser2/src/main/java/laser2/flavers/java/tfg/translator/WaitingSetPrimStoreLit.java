/*
 * Wraps a state variable holding a WaitingSet and forwards wait, notify and waiting queries to the
 * strategy named by the id given at construction. waits and notifies each clone this store, append
 * this store's sequence fragment to the clone's, call the clone's strategy, and return the clone.
 * Comparisons read the variable's current value through getRValue and delegate to it.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.StateVar;

import laser2.flavers.java.bext.WaitingSet;

/**
 * The <code>WaitingSetPrimStoreLit</code> class represents a WaitingSet
 * variable whose wait and notify operations are delegated to its strategy.
 */
public class WaitingSetPrimStoreLit extends AbstractCCPrimStoreLit implements 
							 WaitingSetPrimStoreLitInterface {

    public WaitingSetPrimStoreLit(StateVar v, String cCPSLStrategyId, WaitingSet t) {
	super(v,cCPSLStrategyId,t);
    }

    public WaitingSetPSLStrategyInterface getWaitingSetPSLStrategy() {
	return (WaitingSetPSLStrategyInterface) getPSLStrategy();
    }

    public java.util.List isWaiting(String lock, String thread) {
	return getWaitingSetPSLStrategy().isWaiting(lock,thread);
    }

    /**
     * The result is the clone, not this object, so the caller must continue with the returned
     * store.
     */
    public WaitingSetPrimStoreLitInterface waits(String lock) {
	WaitingSetPrimStoreLit clone = (WaitingSetPrimStoreLit) clone();
	clone.getSeqFragment().addSeqFragment(getSeqFragment());
	clone.getWaitingSetPSLStrategy().waits(lock);
	return clone;
    }

    public WaitingSetPrimStoreLitInterface notifies(String lock, String thread, boolean notifyAll) {
	WaitingSetPrimStoreLit clone = (WaitingSetPrimStoreLit) clone();
	clone.getSeqFragment().addSeqFragment(getSeqFragment());
	clone.getWaitingSetPSLStrategy().notifies(lock,thread,notifyAll);
	return clone;
    }

    public WaitingSet getWaitingSet() {
	return (WaitingSet) getType();
    }

    public WaitingSetLitInterface getWaitingSetLitInterface() {
	return (WaitingSetLitInterface) getRValue();
    }

    public java.util.List eq(WaitingSetLit op2) {
	// Builds a new fragment holding this store's code followed by op2's, and installs it on op2 so
	// the value's eq emits the store's code before the comparison; op2 is changed in place.
	SeqFragment s = new SeqFragment(getSeqFragment());
	s.addSeqFragment(op2.getSeqFragment());
	op2.setSeqFragment(s);
	// The cast in getWaitingSetLitInterface requires the r-value to be a WaitingSetLitInterface,
	// otherwise ClassCastException.
	return getWaitingSetLitInterface().eq(op2);
    }

    public java.util.List ne(WaitingSetLit op2) {
	SeqFragment s = new SeqFragment(getSeqFragment());
	s.addSeqFragment(op2.getSeqFragment());
	op2.setSeqFragment(s);
	return getWaitingSetLitInterface().ne(op2);
    }

}
