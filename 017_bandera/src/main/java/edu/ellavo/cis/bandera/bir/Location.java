package edu.ellavo.cis.bandera.bir;

/**
 * A control location of a thread, with the transformations that leave
 * and enter it. Made by {@link TransSystem#locationOfKey(Object, BirThread)};
 * its id is unique in the system.
 */
public class Location {
    private int id_;
    private BirThread thread_;
    private String label_;
    private TransVector outTrans_ = new TransVector();
    private TransVector inTrans_ = new TransVector();
    private StateVarVector liveVars_;

    Location (int id, BirThread thread) {
        id_ = id;
        thread_ = thread;
    }

    public int getId () {
        return id_;
    }

    public BirThread getThread () {
        return thread_;
    }

    /**
     * A name for the location; <code>loc</code> and the id if none is set.
     */
    public String getLabel () {
        return (label_ != null) ? label_ : "loc" + id_;
    }

    public void setLabel (String label) {
        label_ = label;
    }

    /**
     * Returns <code>true</code> if a label was set.
     */
    public boolean hasLabel () {
        return label_ != null;
    }

    public TransVector getOutTrans () {
        return outTrans_;
    }

    public TransVector getInTrans () {
        return inTrans_;
    }

    /**
     * Adds a transformation from this location to <code>toLoc</code>
     * and returns it.
     */
    public Transformation addTrans (Location toLoc, Expr guard, ActionVector actions) {
        Transformation trans = new Transformation(this, toLoc, guard, actions);

        outTrans_.addElement(trans);
        toLoc.getInTrans().addElement(trans);
        thread_.getSystem().getTransformations().addElement(trans);

        return trans;
    }

    /**
     * The variables live at this location, or <code>null</code> if they are
     * not known.
     */
    public StateVarVector getLiveVars () {
        return liveVars_;
    }

    public void setLiveVars (StateVarVector liveVars) {
        liveVars_ = liveVars;
    }

    /**
     * Returns <code>true</code> if a visible transformation leaves this
     * location.
     */
    public boolean isVisible () {
        for (int i = 0; i < outTrans_.size(); i++) {
            if (outTrans_.elementAt(i).isVisible()) {
                return true;
            }
        }

        return false;
    }

    public String toString () {
        return getLabel();
    }
}
