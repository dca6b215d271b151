package edu.ellavo.cis.bandera.bir;

/**
 * A lock (monitor) type, written <code>lock(REENTRANT, WAITING)</code>
 * with <code>true</code> or <code>false</code> for each flag.
 */
public class Lock extends Type {
    private boolean reentrant_;
    private boolean waiting_;

    /**
     * @param reentrant whether a holder may take the lock again.
     * @param waiting whether threads may wait on the lock and be notified.
     */
    public Lock (boolean reentrant, boolean waiting) {
        reentrant_ = reentrant;
        waiting_ = waiting;
    }

    public boolean isReentrant () {
        return reentrant_;
    }

    public boolean isWaiting () {
        return waiting_;
    }

    public void apply (TypeSwitch sw, Object context) {
        sw.caseLock(this, context);
    }

    public boolean isKind (int kind) {
        return (kind & LOCK) != 0;
    }

    public String toString () {
        return "lock(" + reentrant_ + ", " + waiting_ + ")";
    }
}
