package edu.ellavo.cis.bandera.bir;

/**
 * A move of a thread from one location to another: when its guard holds
 * it performs its actions in order. Made by
 * {@link Location#addTrans(Location, Expr, ActionVector)}.
 */
public class Transformation {
    private Location fromLoc_;
    private Location toLoc_;
    private Expr guard_;
    private ActionVector actions_;
    private boolean visible_;

    Transformation (Location fromLoc, Location toLoc, Expr guard, ActionVector actions) {
        fromLoc_ = fromLoc;
        toLoc_ = toLoc;
        guard_ = guard;
        actions_ = actions;
    }

    public Location getFromLoc () {
        return fromLoc_;
    }

    public Location getToLoc () {
        return toLoc_;
    }

    public Expr getGuard () {
        return guard_;
    }

    public ActionVector getActions () {
        return actions_;
    }

    /**
     * Whether other threads can observe the state between this move and
     * the next one of the thread.
     */
    public boolean isVisible () {
        return visible_;
    }

    public void setVisible (boolean visible) {
        visible_ = visible;
    }

    public String toString () {
        return fromLoc_ + " -> " + toLoc_ + " when " + guard_ + " do " + actions_;
    }
}
