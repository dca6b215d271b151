package laser2.flavers.java.mhp;

import java.util.Iterator;
import java.util.Vector;

/**
 * Represents a effective state of a thread. The "effective state" in
 * this context represents a set of effective states.
 *
 * <p> Since Java has infinite number of effective states, we logically
 * group those states. The "effective state" of a <code>JavaThreadState</code>
 * represents its corresponding set of a group of effective thread states.
 *
 * <p> Note: No state belongs to more that one group.
 *
 * <p> Supported states:
 * <pre>
 *   Live   : JavaThreadState's status_ is LIVE and it has
 *            a non-null AtomicBlockRecord as its currentBlockRecord_.
 *
 *   Dead   : JavaThreadState's status_ is DEAD.
 *
 *   Before : JavaThreadState's status_ is BEFOREEXECUTION and
 *            it represents a thread which has never run before.
 * </pre>
 */
public class JavaThreadState {

    private JavaThreadRecord thread_;
    private int status_;
    public final static int BEFOREEXECUTION = 0;
    public final static int LIVE = 1;
    public final static int DEAD = 2;
    private AtomicBlockRecord currentBlockRecord_;

    /**
     * Constructor.
     *
     * <p> The <code>status_</code> of a <code>JavaThreadState</code>
     * object depends on its corresponding thread. The main thread
     * starts LIVE at its begin block; any other thread starts
     * BEFOREEXECUTION.
     *
     * @param thread  thread record of this state
     */
    public JavaThreadState(final JavaThreadRecord thread) {
        // Only the main thread starts LIVE. Every other thread must pass through nextStates() from
        // BEFOREEXECUTION to reach its begin block.
        thread_ = thread;
        if (thread.isMainThread()) {
            status_ = LIVE;
            currentBlockRecord_ = thread_.getBeginBlockRecord();
        } else {
            status_ = BEFOREEXECUTION;
            currentBlockRecord_ = null;
        }
    }

    /**
     * Used only by nextStates(). It leaves thread_ null, which does no harm because the states
     * built there are LIVE or DEAD, and only the BEFOREEXECUTION branch reads thread_.
     */
    private JavaThreadState() {
    }

    /**
     * Returns <code>true</code> if thread status of this object is
     * LIVE. <code>False</code>, otherwise.
     *
     * @return <code>true</code> if node status of this object is
     *         LIVE. <code>False</code>, otherwise.
     */
    public boolean isLive() {
        if (status_ == LIVE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if node status of this object is
     * BEFOREEXECUTION. <code>False</code>, otherwise.
     *
     * @return <code>true</code> if node status of this object is
     *         BEFOREEXECUTION. <code>False</code>, otherwise.
     */
    public boolean isBeforeExecution() {
        if (status_ == BEFOREEXECUTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if node status of this object is
     * DEAD. <code>False</code>, otherwise.
     *
     * @return <code>true</code> if node status of this object is
     *         DEAD. <code>False</code>, otherwise.
     */
    public boolean isDead() {
        if (status_ == DEAD) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns <code>true</code> if this object is equal to a specified
     * object. <code>False</code>, otherwise.
     *
     * @param state an object to compare with this object
     * @return <code>true</code> if this object is equal to a specified
     *         object. <code>False</code>, otherwise. 
     */
    public boolean equals(final JavaThreadState state) {
        // This overloads rather than overrides Object.equals, so HashMap and Vector lookups still
        // compare by identity. The owning thread is not compared: states of two threads at the
        // same block record are equal. A null argument throws NullPointerException.
        if (status_ != state.status_) {
            return false;
        } else if (currentBlockRecord_ != state.currentBlockRecord_) {
            return false;
        }
        return true;
    }

    /**
     * Returns <code>AtomicBlockRecord</code> that this object points to.
     *
     * @return <code>AtomicBlockRecord</code> that this object points to.
     */
    public AtomicBlockRecord getCurrentBlockRecord() {
        return currentBlockRecord_;
    }

    /**
     * Returns a collection of next thread states.
     *
     * @return a collection of next thread states
     */
    public Vector nextStates() {
        Vector nextStates = new Vector();

        switch (status_) {
        case BEFOREEXECUTION:
            {
                JavaThreadState next = new JavaThreadState();
                next.status_ = JavaThreadState.LIVE;
                next.currentBlockRecord_ = thread_.getBeginBlockRecord();
                nextStates.add(next);
            }
            break;

        case LIVE:
            {
                // A null local successor set gives a single DEAD state. An empty, non-null set
                // gives no next state at all.
                if (currentBlockRecord_.getLocalSucc() == null) {
                    JavaThreadState next = new JavaThreadState();
                    next.status_ = JavaThreadState.DEAD;
                    next.currentBlockRecord_ = null;
                    nextStates.add(next);
                } else {
                    // One LIVE state per local successor, so a block with three successors gives
                    // three states.
                    for (Iterator it = currentBlockRecord_.
                                  getLocalSucc().iterator();
                         it.hasNext();) {
                        JavaThreadState next = new JavaThreadState();
                        next.status_ = JavaThreadState.LIVE;
                        next.currentBlockRecord_ = (AtomicBlockRecord) it.next();
                        nextStates.add(next);
                    }
                }
            }
            break;

        case DEAD:
            {
                // A dead thread stays dead: its only successor is this same object.
                nextStates.add(this);
            }
            break;
        }
        return nextStates;
    }

    /**
     * Returns a next thread state.
     * 
     * @return a next thread state
     * @throws JavaMhpException if a solver detects an error during an
     *         execution of this method.
     */
    public JavaThreadState nextState() throws JavaMhpException {
        // Only states with exactly one successor qualify: BEFOREEXECUTION, DEAD, or LIVE with a
        // single local successor or a null successor set. A branching or empty successor set
        // throws.
        Vector nextStates = this.nextStates();
        if ( nextStates.size() != 1 )
            throw new JavaMhpException("Current state should have only one successor state.");
        return (JavaThreadState)nextStates.elementAt(0);
    }

    /**
     * Returns a <code>String</code> representation of an object.
     *
     * @return a <code>String</code> representation of an object.
     */
    public String toString() {
        // A LIVE state prints its block ID, e.g. "7"; the other states print "B" or "D".
        String toReturn = null;
        if ( this.isDead()) {
            toReturn = "D";
        } else if ( this.isBeforeExecution() ) {
            toReturn = "B";
        } else {
            toReturn = Integer.toString(this.getCurrentBlockRecord().getID());
        }
        return toReturn;
    }

}
