package edu.ellavo.cis.bandera.bir;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * A transition system: named types, state variables, threads with their
 * locations and transformations, and named predicates over the state.
 */
public class TransSystem {
    private String name_;
    private List definitions_ = new ArrayList();
    private Vector types_ = new Vector();
    private StateVarVector stateVars_ = new StateVarVector();
    private Map keyToVar_ = new HashMap();
    private ThreadVector threads_ = new ThreadVector();
    private LocVector locations_ = new LocVector();
    private Map keyToLocation_ = new HashMap();
    private TransVector transformations_ = new TransVector();
    private Vector predicates_ = new Vector();
    private List predicateNames_ = new ArrayList();
    private Map sources_ = new HashMap();

    public TransSystem (String name) {
        name_ = name;
    }

    public String getName () {
        return name_;
    }

    /**
     * Gives <code>type</code> the name <code>name</code> and adds it to the
     * definitions.
     */
    public Type defineType (String name, Type type) {
        type.setName(name);
        definitions_.add(type);
        addType(type);

        return type;
    }

    /**
     * The named types, in the order they were defined.
     */
    public List getDefinitions () {
        return definitions_;
    }

    /**
     * The types of the definitions and of the variables.
     */
    public Vector getTypes () {
        return types_;
    }

    private void addType (Type type) {
        for (int i = 0; i < types_.size(); i++) {
            if (types_.elementAt(i) == type) {
                return;
            }
        }

        types_.addElement(type);
    }

    /**
     * Declares a state variable.
     *
     * @param name the name of the variable.
     * @param key the key {@link #getVarOfKey(String)} finds it by.
     * @param thread the thread it is local to, or <code>null</code> for a global.
     * @param type its type.
     * @param initVal its initial value, or <code>null</code>.
     */
    public StateVar declareVar (String name, String key, BirThread thread, Type type, Expr initVal) {
        StateVar var = new StateVar(name, thread, type, initVal, this);

        stateVars_.addElement(var);
        keyToVar_.put(key, var);
        addType(type);

        return var;
    }

    /**
     * All state variables, in the order they were declared.
     */
    public StateVarVector getStateVars () {
        return stateVars_;
    }

    /**
     * The variables local to <code>thread</code>; the globals for
     * <code>null</code>.
     */
    public StateVarVector getLocalStateVars (BirThread thread) {
        StateVarVector vars = new StateVarVector();

        for (int i = 0; i < stateVars_.size(); i++) {
            if (stateVars_.elementAt(i).getThread() == thread) {
                vars.addElement(stateVars_.elementAt(i));
            }
        }

        return vars;
    }

    public StateVar getVarOfKey (String key) {
        return (StateVar) keyToVar_.get(key);
    }

    /**
     * Adds a thread and returns it.
     */
    public BirThread createThread (String name, boolean isMain) {
        BirThread thread = new BirThread(name, isMain, this);

        threads_.addElement(thread);

        return thread;
    }

    public ThreadVector getThreads () {
        return threads_;
    }

    /**
     * The thread named <code>key</code>, or <code>null</code>.
     */
    public BirThread threadOfKey (String key) {
        for (int i = 0; i < threads_.size(); i++) {
            if (threads_.elementAt(i).getName().equals(key)) {
                return threads_.elementAt(i);
            }
        }

        return null;
    }

    /**
     * The location known by <code>key</code>. If there is none and
     * <code>thread</code> is given, a new location of that thread is made
     * and known by <code>key</code> from then on; a <code>null</code> key
     * always makes a new location.
     *
     * @return the location, or <code>null</code> if there is none and no thread is given.
     */
    public Location locationOfKey (Object key, BirThread thread) {
        Location location = (key != null) ? (Location) keyToLocation_.get(key) : null;

        if ((location == null) && (thread != null)) {
            location = new Location(locations_.size(), thread);
            locations_.addElement(location);
            thread.getLocations().addElement(location);

            if (key != null) {
                keyToLocation_.put(key, location);
            }
        }

        return location;
    }

    /**
     * The location with id <code>id</code>.
     */
    public Location getLocation (int id) {
        return locations_.elementAt(id);
    }

    public TransVector getTransformations () {
        return transformations_;
    }

    /**
     * Adds a named predicate; its index in {@link #getPredicates()} is its
     * expression id.
     */
    public void definePredicate (String name, Expr expr) {
        predicateNames_.add(name);
        predicates_.add(expr);
    }

    /**
     * The predicate expressions, in the order they were defined.
     */
    public Vector getPredicates () {
        return predicates_;
    }

    /**
     * The name of the predicate <code>expr</code>, or <code>null</code>.
     */
    public String predicateName (Expr expr) {
        for (int i = 0; i < predicates_.size(); i++) {
            if (predicates_.get(i) == expr) {
                return (String) predicateNames_.get(i);
            }
        }

        return null;
    }

    /**
     * Records the object of another system that <code>obj</code> was made from.
     */
    public void setSource (Object obj, Object source) {
        sources_.put(obj, source);
    }

    /**
     * The object <code>obj</code> was made from, or <code>null</code>.
     */
    public Object getSource (Object obj) {
        return sources_.get(obj);
    }

    /**
     * A reference type whose targets are all the collections of this system.
     */
    public Ref refAnyType () {
        StateVarVector targets = new StateVarVector();

        for (int i = 0; i < stateVars_.size(); i++) {
            if (stateVars_.elementAt(i).getType().isKind(BirConstants.COLLECTION)) {
                targets.addElement(stateVars_.elementAt(i));
            }
        }

        return new Ref(targets, this);
    }

    /**
     * The range from <code>fromVal</code> to <code>toVal</code>.
     */
    public Range rangeType (ConstExpr fromVal, ConstExpr toVal) {
        return new Range(fromVal, toVal);
    }

    public String toString () {
        return name_;
    }
}
