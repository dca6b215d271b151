package edu.ellavo.cis.bandera.bir;

import ca.mcgill.sable.util.Switch;

/**
 * Whether a thread is at a location, written <code>at(LOCATION_ID)</code>.
 */
public class ThreadLocTest implements Expr {
    private Location location_;

    public ThreadLocTest (Location location) {
        location_ = location;
    }

    public Location getLocation () {
        return location_;
    }

    public void apply (Switch sw) {
        ((ExprSwitch) sw).caseThreadLocTest(this);
    }

    public Type getType () {
        return Type.booleanType;
    }

    /**
     * The thread of the location.
     */
    public BirThread getThread () {
        return location_.getThread();
    }

    public String toString () {
        return "at(" + location_.getId() + ")";
    }
}
