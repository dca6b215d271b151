/*
 * Supplies the Java BEXT predicate table and predicate classes to the generic bext code:
 * createPredicateTable casts the system to Bext, failing for any other type, and createPredicate
 * hands this factory to each new Predicate.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;

/**
 * The extension of
 * <code>edu.ellavo.cis.bandera.flavers.bext.PredicateTableFactory</code> for
 * Java.
 */

public class PredicateTableFactory 
    extends edu.ellavo.cis.bandera.flavers.bext.PredicateTableFactory 
{

    //
    // Methods implementing interface, 
    // edu.ellavo.cis.bandera.flavers.bext.PredicateTableFactory
    //

    public edu.ellavo.cis.bandera.flavers.bext.PredicateTable 
	createPredicateTable(final Object system)
    {
        return new PredicateTable((Bext) system);
    }

    public edu.ellavo.cis.bandera.flavers.bext.Predicate createPredicate(final String shortName, 
	    final String longName, final Expr expr)
    {
        return new Predicate(this, shortName, longName, expr);
    }

}


/* end of PredicateTableFactory.java */
