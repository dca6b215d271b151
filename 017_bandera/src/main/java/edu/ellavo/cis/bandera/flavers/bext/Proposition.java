package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.TransSystem;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A container for an atomic proposition.  An atomic proposition
 * consists of a one-to-one mapping between an atomic proposition
 * identifier and a predicate in a transition system.  It is pair of
 * strings, <i>AP</i>, <i>P</i>, such that <i>AP</i> a Linear Time
 * Temporal Logic(LTL) atomic proposition and <i>P</i> an LTL
 * predicate.
 *
 */
public class Proposition implements Comparable {
    /**
     * The separator for a specification string.
     *
     */
    public static final String SPEC_SEPARATOR = "\t";

    /**
     * The proposition.
     *
     */
    private String name_;

    /**
     * The predicate name.
     *
     */
    private String predicateName_;

    /**
     * The predicate expression corresponding to the predicate name.
     *
     */
    private Expr predicateExpr_;

    /**
     * The index of <code>predicateExpr_</code> in a list of
     * <code>Expr</code>s in a <code>TransSystem</code>.
     *
     */
    private int predicateExprID_;

    /**
     * Constructs a <code>Proposition</code> with the specified
     * <code>name</code>, <code>predicateName</code>, and
     * <code>predicateExprID</code>.
     *
     */
    protected Proposition (String name, String predicateName,
	    int predicateExprID) {
	name_ = name;
	predicateName_ =  predicateName;
	predicateExprID_ = predicateExprID;
    }

    /**
     * Gets the name of this <code>Proposition</code>.
     *
     */
    public String getName () {
	return name_;
    }

    /**
     * Gets the name of the predicate that this
     * <code>Proposition</code> represents.
     *
     */
    public String getPredicateName () {
	return predicateName_;
    }

    /**
     * Gets the <code>Expr</code> that this <code>Proposition</code>
     * represents.
     *
     */
    public Expr getPredicateExpr () {
	return predicateExpr_;
    }

    /**
     * Gets the ID of the predicate expression that this
     * <code>Proposition</code> represents.
     *
     */
    public int getPredicateExprID () {
	return predicateExprID_;
    }

    /**
     * Establishes a link from this <code>Proposition</code>'s
     * predicate expression ID to the <code>TransSystem</code>'s predicates.
     *
     */
    public void resolve (TransSystem system) {
        // Valid IDs are 0 to size - 1; with three predicates, for example, only 0, 1 and 2
        // resolve.
        if ((getPredicateExprID() >= 0) &&
	        (getPredicateExprID() < system.getPredicates().size()))
	    {
	        // predicateExpr_ stays null until resolve succeeds.
	        predicateExpr_ =
		        (Expr) system.getPredicates().get(getPredicateExprID());
	    } else {
	        throw new IllegalArgumentException("Proposition, " + this + ", cannot be resolved. " +
		        "Predicate expression ID is invalid.");
	    }
    }

    /**
     * Returns <code>0</code> if this <code>Proposition</code>'s and
     * the specified Object's predicate expression IDs are the same;
     * returns <code>-1</code> if this <code>Proposition</code>'s
     * predicate expression ID is less than that of the specified
     * Object's; and returns <code>1</code> if this
     * <code>Proposition</code>'s predicate expression ID is greater
     * than that of the specified Object's.
     *
     */
    public int compareTo (Object obj) {
        // Ordering uses the predicate expression ID only. Two propositions with different names
        // but the same ID compare as 0, so a sorted collection keeps just one of them. A
        // non-Proposition argument throws ClassCastException.
        Proposition prop = (Proposition) obj;

        if (getPredicateExprID() < prop.getPredicateExprID()) {
	        return -1;
	    } else if (getPredicateExprID() == prop.getPredicateExprID()) {
	        return 0;
	    } else {
	        return 1;
	    }
    }

    /**
     * Constructs a <code>Proposition</code> from a
     * <code>String</code>-specified <code>Proposition</code>
     *
     */
    protected static Proposition fromString (int line, String spec)
	    throws IOException {
	// StringTokenizer treats consecutive tabs as a single separator, so an empty field cannot be
	// written. Exactly three non-empty fields are accepted.
	StringTokenizer tokenizer =
	    new StringTokenizer(spec, Proposition.SPEC_SEPARATOR);

	if (tokenizer.countTokens() != 3) {
	    throw new IOException("At line " + line + ": Proposition must be " +
		    "specified as \"" +
		    "NAME\\tPREDICATE_NAME\\tPREDICATE_EXPR_ID\".");
	} else {
	    String name = tokenizer.nextToken();
	    String predicateName = tokenizer.nextToken();
	    // A non-numeric ID throws NumberFormatException rather than IOException.
	    int predicateExprID = Integer.parseInt(tokenizer.nextToken());

		// Allow names to be wrapped in quotation marks.
		if (name.startsWith("\"") && name.endsWith("\"")) {
			// Removes a single surrounding pair of quotes, so "Req" and Req give the same name.
			name = name.substring(1, name.length() - 1);
		}

		return new Proposition(name, predicateName, predicateExprID);
	}
    }

    /**
     * Returns the String representation of this
     * <code>Proposition</code>.
     *
     */
    public String toString () {
        // The name is written in quotes and fromString strips them again. This lets the output be
        // parsed back to the same three fields.
        return "\"" + getName() + "\"" +
	    Proposition.SPEC_SEPARATOR +
	    getPredicateName() +
	    Proposition.SPEC_SEPARATOR +
	    getPredicateExprID();
    }
}
