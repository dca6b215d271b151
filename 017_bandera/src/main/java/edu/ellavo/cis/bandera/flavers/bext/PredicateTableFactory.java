/*
 * Creates empty predicate tables and the predicates placed in them, and each predicate keeps this
 * factory so later steps can make new predicates from it.
 */
package edu.ellavo.cis.bandera.flavers.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.TransSystem;

/**
 * <p><code>PredicateTableFactory</code> creates
 * <code>PredicateTable</code>s and <code>Predicate</code>s.</p>
 *
 */
public class PredicateTableFactory {
    /**
     * Creates a <code>PredicateTable</code>.
     *
     */
    public PredicateTable createPredicateTable (Object system) {
	    // Passing null skips build, so the table starts empty; clone relies on this before adding
	    // copied predicates.
	    return new PredicateTable((TransSystem) system, null);
    }

    /**
     * Creates a <code>Predicate</code>.
     *
     */
    public Predicate createPredicate (String shortName, String longName,
	    Expr expr) {
	    // The compactor later calls getPredicateTableFactory on a predicate to create its
	    // compacted replacement.
	    return new Predicate(this, shortName, longName, expr);
	}
}
