package laser2.flavers.java.tfg.translator;

/**
 *  The <code>WaitingSetPSLStrategyInterface</code> interface declares the
 *  methods that must be implemented to represent the operations for checking
 *  and changing the status of threads in a WaitingSet variable.
 */
public interface WaitingSetPSLStrategyInterface
    extends CCPSLStrategyInterface {

    /**
     * The strategy holds the thread status for this store.
     */
    WaitingSetPrimStoreLit getWaitingSetPrimStoreLit();

    /**
     * Returns a list, leaving room for more than one possible answer about whether thread waits on
     * lock.
     */
    java.util.List isWaiting(String lock, String thread);

    void waits(String lock);

    /**
     * notifyAll picks between one thread and every waiting thread.
     */
    void notifies(String lock, String thread, boolean notifyAll);

}
