package laser2.flavers.java.tfg.translator;

/**
 *  The <code>WaitingSetPrimStoreLitInterface</code> interface declares the
 *  methods that must be implemented to represent abstractions of the data
 *  that is put into a WaitingSet variable.
 */
public interface WaitingSetPrimStoreLitInterface
    extends CCPrimStoreLitInterface, WaitingSetLitInterface {

    /**
     * The result is a list, as in the strategy this delegates to.
     */
    java.util.List isWaiting(String lock, String thread);

    /**
     * Returns a new store instead of changing this one.
     */
    WaitingSetPrimStoreLitInterface waits(String lock);

    WaitingSetPrimStoreLitInterface notifies(String lock, String thread, boolean notifyAll);

}
