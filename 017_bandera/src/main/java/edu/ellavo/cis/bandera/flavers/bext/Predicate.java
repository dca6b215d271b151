package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.StateVar;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A named boolean <code>Expr</code> of a <code>TransSystem</code> with
 * the <code>StateVar</code>s it uses and the <code>Location</code>s it
 * tests.  The predicate is location-sensitive at the locations of the
 * threads whose locations it tests: there it can be
 * {@link PredicateCompactor compacted}.
 *
 */
public class Predicate implements Cloneable {
    /**
     * The factory that made this predicate.
     *
     */
    private PredicateTableFactory predTableFactory_;

    /**
     * The name of the predicate in the <code>TransSystem</code>.
     *
     */
    private String shortName_;

    /**
     * The name of the proposition the predicate stands for.
     *
     */
    private String longName_;

    /**
     * The predicate expression.
     *
     */
    private Expr expr_;

    /**
     * The used <code>StateVar</code>s, ordered by name.
     *
     */
    private SortedSet used_;

    /**
     * The locations tested by, or compacted into, the expression.
     *
     */
    private Set includedLocs_;

    /**
     * Locations at which the predicate is not location-sensitive.
     *
     */
    private Set excludedLocs_;

    /**
     * Constructs a <code>Predicate</code> with no uses and no locations.
     *
     */
    protected Predicate (PredicateTableFactory predTableFactory, String shortName,
        String longName, Expr expr) {
        predTableFactory_ = predTableFactory;
        shortName_ = shortName;
        longName_ = longName;
        expr_ = expr;
        used_ = new TreeSet(StateVarComparator.getStateVarComparator());
        includedLocs_ = new HashSet();
        excludedLocs_ = new HashSet();
    }

    public PredicateTableFactory getPredicateTableFactory () {
        return predTableFactory_;
    }

    public String getShortName () {
        return shortName_;
    }

    public String getLongName () {
        return longName_;
    }

    public Expr getExpr () {
        return expr_;
    }

    /**
     * Returns <code>true</code> if the expression tests a location of
     * the thread of <code>loc</code> and <code>loc</code> is not
     * excluded.
     *
     */
    public boolean isLocationSensitive (Location loc) {
        if (excludedLocs_.contains(loc)) {
            return false;
        }

        for (Iterator iter = includedLocs_.iterator(); iter.hasNext(); ) {
            if (((Location) iter.next()).getThread() == loc.getThread()) {
                return true;
            }
        }

        return false;
    }

    public void addIncludedLoc (Location loc) {
        includedLocs_.add(loc);
    }

    /**
     * Returns a copy of the included locations.
     *
     */
    public Set getIncludedLocs () {
        return new HashSet(includedLocs_);
    }

    public void setIncludedLocs (Set includedLocs) {
        includedLocs_ = new HashSet(includedLocs);
    }

    /**
     * Returns a copy of the excluded locations.
     *
     */
    public Set getExcludedLocs () {
        return new HashSet(excludedLocs_);
    }

    public void setExcludedLocs (Set excludedLocs) {
        excludedLocs_ = new HashSet(excludedLocs);
    }

    /**
     * Returns a copy of the used <code>StateVar</code>s.
     *
     */
    public SortedSet getUsed () {
        return new TreeSet(used_);
    }

    public void setUsed (SortedSet used) {
        used_ = new TreeSet(StateVarComparator.getStateVarComparator());
        used_.addAll(used);
    }

    /**
     * Returns the used <code>StateVar</code>s that are local to a thread.
     *
     */
    public SortedSet getLocalUsed () {
        SortedSet localUsed = new TreeSet(StateVarComparator.getStateVarComparator());

        for (Iterator iter = used_.iterator(); iter.hasNext(); ) {
            StateVar var = (StateVar) iter.next();

            if (var.isLocal()) {
                localUsed.add(var);
            }
        }

        return localUsed;
    }

    public boolean isUsed (StateVar var) {
        return used_.contains(var);
    }

    public void addUse (StateVar var) {
        used_.add(var);
    }

    /**
     * Clones this <code>Predicate</code>; the clone has its own sets.
     *
     */
    public Object clone () {
        try {
            Predicate predicate = (Predicate) super.clone();

            predicate.setUsed(used_);
            predicate.setIncludedLocs(includedLocs_);
            predicate.setExcludedLocs(excludedLocs_);

            return predicate;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Returns <code>true</code> if <code>obj</code> is a
     * <code>Predicate</code> with the same names, expression and uses.
     *
     */
    public boolean equals (Object obj) {
        if (!(obj instanceof Predicate)) {
            return false;
        }

        Predicate predicate = (Predicate) obj;

        return shortName_.equals(predicate.getShortName())
            && longName_.equals(predicate.getLongName())
            && String.valueOf(expr_).equals(String.valueOf(predicate.getExpr()))
            && used_.equals(predicate.getUsed());
    }

    public int hashCode () {
        return shortName_.hashCode();
    }

    public String toString () {
        return shortName_ + " (" + longName_ + "): " + expr_ + ", Used: " + used_;
    }
}
