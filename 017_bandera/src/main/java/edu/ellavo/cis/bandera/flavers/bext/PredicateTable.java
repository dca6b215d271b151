package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Location;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.TransSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Container for predicates of a system.  Provides methods for
 * extracting subsets of the predicates satisfying certain criteria
 * and construction and copying of the table.
 *
 */
public class PredicateTable implements Cloneable {
    /**
     * The <code>TransSystem</code> for which this
     * <code>PredicateTable</code> holds predicates.
     *
     */
    private TransSystem transSystem_;

    /**
     * The <code>PredicateTableFactory</code> that produces
     * <code>Predicate</code>s.
     *
     */
    private PredicateTableFactory predTableFactory_;

    /**
     * A <code>SortedMap</code> from the <code>shortName_</code> of an
     * <code>Predicate</code>, <code>pred</code>, that is a member of this
     * <code>PredicateTable</code> to the <code>Predicate</code>.
     *
     */
    private SortedMap shortNameToPredicate_;

    /**
     * Constant flag for tracing.
     *
     */
    public static final boolean trace = false;

    /**
     * Trace method; does nothing.
     *
     */
    public static final void trace (Object message) {
	}

    /**
     * Constructs a <code>PredicateTable</code> from
     * <code>TransSystem</code>.
     *
     */
    public PredicateTable (TransSystem transSystem,
    	PropositionTable propTbl) {
	    // Initialize.
    	{
	        // TransSystem.
	        transSystem_ = transSystem;
	        // Predicates.
	        shortNameToPredicate_ = new TreeMap();
	        // Factory.
	        predTableFactory_ = createPredicateTableFactory();
	    }

	    // With a null PropositionTable the table starts empty. clone() and PredicateTableFactory
	    // rely on this to get an empty table to fill.
	    if (propTbl != null) {
	        build(propTbl);
    	}
	}

    /**
     * Factory method to create the <code>PredicateTableFactory</code>.
     *
     */
    protected PredicateTableFactory createPredicateTableFactory () {
	    return new PredicateTableFactory();
    }

    /**
     * Builds up this <code>PredicateTable</code> with the
     * <code>Propositions</code> of a <code>PropositionTable</code>
     * such that each <code>Expr</code> is
     * assigned its proper <code>Proposition</code>.
     *
     */
    protected void build (PropositionTable propTbl) {
        // Retrieve the TransSystem Expr's.
	    List predExprs = transSystem_.getPredicates();

	    // Create a Predicate for each Proposition.
	    for (int i = 0; i < predExprs.size(); i++) {
    	    Expr predExpr = (Expr) predExprs.get(i);
            // The short name comes from the TransSystem. The long name is the name of the
            // proposition registered under that short name, or the short name itself if there is
            // none.
            String shortName = transSystem_.predicateName(predExpr);
	    	Proposition prop = propTbl.getProposition(shortName);
	    	String longName = null;

	    	if (prop != null) {
		        longName = prop.getName();
		    } else {
		    	longName = shortName;
	    	}

	    	addPredicate(shortName, longName, predExpr);
	    }
    }

    /**
     * Returns the <code>TransSystem</code> corresponding to this
     * <code>PredicateTable</code>.
     *
     */
    protected Object getSystem () {
	    return getTransSystem();
	}

    /**
     * Returns the <code>TransSystem</code> corresponding to this
     * <code>PredicateTable</code>.
     *
     */
    public TransSystem getTransSystem () {
	    return transSystem_;
	}

    /**
     * Returns a <code>SortedSet</code> containing the union of the
     * local used <code>StateVar</code>s over all
     * <code>Predicate</code>s.
     *
     */
    public SortedSet getLocalUsed () {
	SortedSet localUsed = new TreeSet(StateVarComparator.getStateVarComparator());

	for (Iterator iter = getPredicates().iterator(); iter.hasNext(); ) {
	    Predicate predicate = (Predicate) iter.next();

	    localUsed.addAll(predicate.getLocalUsed());
	}

	return localUsed;
    }

    /**
     * Returns a <code>SortedSet</code> containing the union of the
     * used <code>StateVar</code>s over all <code>Predicate</code>s.
     *
     */
    public SortedSet getUsed () {
	// Collects getUsed() of each predicate, unlike getLocalUsed() above.
	SortedSet used = new TreeSet(StateVarComparator.getStateVarComparator());

	for (Iterator iter = getPredicates().iterator(); iter.hasNext(); ) {
	    Predicate predicate = (Predicate) iter.next();

	    used.addAll(predicate.getUsed());
	}

	return used;
    }

    /**
     * Returns <code>true</code> if <code>var</code> is a used
     * <code>StateVar</code> over all <code>Predicate</code>s;
     * <code>false</code>, otherwise.
     *
     */
    public boolean isUsed (StateVar var) {
	    // Rebuilds the whole union on every call.
	    return getUsed().contains(var);
	}

    /**
     * Adds a <code>Predicate</code> to this
     * <code>PredicateTable</code>.
     *
     */
    public void addPredicate (Predicate predicate) {
	    // Keyed by short name, so adding a predicate whose short name is already present replaces
	    // the old one.
	    shortNameToPredicate_.put(predicate.getShortName(), predicate);
	}

    /**
     * Creates and {@link #addPredicate(Predicate) adds} a
     * <code>Predicate</code> to this <code>PredicateTable</code> and
     * {@link PredicateBuilder#build(Predicate) builds} it.
     *
     */
    protected Predicate addPredicate (String shortName, String longName, Expr predExpr) {
        // The builder may return null. Such a predicate is not added, but null is still returned
        // to the caller.
        Predicate predicate =
    	    new PredicateBuilder(getTransSystem()).build(predTableFactory_.createPredicate(shortName, longName, predExpr));

	    if (predicate != null) {
	        addPredicate(predicate);
	    }

	    return predicate;
	}

    /**
     * Returns the <code>Predicate</code> with the specified
     * <code>shortName</code> if it is an element of this
     * <code>PredicateTable</code>; <code>null</code>, otherwise.
     *
     */
    public Predicate getPredicate (String shortName) {
	    return (Predicate) shortNameToPredicate_.get(shortName);
	}

    /**
     * Returns the <code>Collection</code> of <code>Predicate</code>s
     * of this <code>PredicateTable</code>.
     *
     */
    public Collection getPredicates () {
	    // A live view of the TreeMap values, iterated in short-name order; every "ordered by short
	    // name" result here depends on it.
	    return shortNameToPredicate_.values();
	}

    /**
     * Returns the <code>List</code> of location-sensitive
     * <code>Predicate</code>s found in this
     * <code>PredicateTable</code> for the specified
     * <code>location</code>, ordered by short name.
     *
     */
    public List getLocationSensitivePredicates (Location location) {
	    List list = new ArrayList();

	    for (Iterator iter = getPredicates().iterator(); iter.hasNext(); ) {
	    	Predicate predicate = (Predicate) iter.next();

	    	if (predicate.isLocationSensitive(location)) {
		        list.add(predicate);
	    	}
	    }

	    return list;
	}

    /**
     * Returns the <code>List</code> of used <code>Predicate</code>s
     * found in this <code>PredicateTable</code> that use
     * <code>var</code>, ordered by short name.
     *
     */
    public List getUsedPredicates (StateVar var) {
	    List list = new ArrayList();

	    for (Iterator iter = getPredicates().iterator(); iter.hasNext(); ) {
    		Predicate predicate = (Predicate) iter.next();

	    	if (predicate.isUsed(var)) {
		        list.add(predicate);
	    	}
	    }

	    return list;
	}

    /**
     * Returns <code>true</code> if this <code>PredicateTable</code>
     * is empty; <code>false</code>, otherwise.
     *
     */
    public boolean isEmpty () {
    	return size() == 0;
	}

    /**
     * Returns the number of <code>Predicate</code>s in this
     * <code>PredicateTable</code>.
     *
     */
    public int size () {
	    return shortNameToPredicate_.size();
    }

    /**
     * Clones this <code>PredicateTable</code>.
     *
     */
    public Object clone () {
	    // The copy comes from the factory with no PropositionTable, so it starts empty and holds
	    // only what predicate.clone() returns for each entry.
	    PredicateTable predTable =
		    predTableFactory_.createPredicateTable(getSystem());

	    for (Iterator iter = getPredicates().iterator(); iter.hasNext(); ) {
	    	Predicate predicate = (Predicate) iter.next();

	    	// Add a clone of each Predicate.
	    	predTable.addPredicate((Predicate) predicate.clone());
    	}

	    return predTable;
	}

    /**
     * Returns <code>true</code> if this <code>PredicateTable</code>
     * is equal to the specified <code>Object</code>.
     *
     */
    public boolean equals (Object obj) {
	    if (obj == this) {
	        return true;
	    } else if (obj instanceof PredicateTable) {
	        PredicateTable tbl = (PredicateTable) obj;

	        // With equal sizes, both iterators run in short-name order and stay in step, so
	        // predicates are compared pairwise by position. Only the predicates take part; the
	        // TransSystem is not compared.
	        if (size() != tbl.size()) {
	            return false;
	    	} else {
	        	Iterator predicates = getPredicates().iterator();
		        Iterator tblPredicates = tbl.getPredicates().iterator();

    		    while (predicates.hasNext()) {
	            	Predicate predicate = (Predicate) predicates.next();
            		Predicate tblPredicate = (Predicate) tblPredicates.next();

	            	if (predicate.equals(tblPredicate)) {
		            	continue;
		            } else {
		            	return false;
		        	}
	        	}

	        	return true;
	    	}
	    }

	    return false;
	}

    /**
     * Returns the <code>String</code> representation of this
     * <code>PredicateTable</code>.
     *
     */
    public String toString () {
        return ", Used: " + getUsed() + ", Predicates: " + getPredicates();
	}
}
