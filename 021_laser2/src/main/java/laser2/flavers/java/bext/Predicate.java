/*
 * On top of the base predicate, keeps a sorted set of the used state variables that
 * PredicateTable.isQuantification classifies as quantifications; addUse fills it. expand creates
 * one instance of a predicate in a target table from a map of quantification variables to
 * reference literals. An unquantified predicate is cloned into the table. A quantified one gets a
 * name suffix built from the instance names and reuses any predicate already stored under that
 * short name. Otherwise it is built through the factory from the expression rewritten by
 * PredicateExpander.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.RefLit;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.flavers.bext.StateVarComparator;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import laser2.util.StringConversions;

/**
 * The Predicate represents a predicate in the predicate set that also
 * records the quantified state variables it uses.
 */
public class Predicate
    extends edu.ellavo.cis.bandera.flavers.bext.Predicate
{
    /**
     * Kept sorted by StateVarComparator, because a TreeSet needs an ordering for StateVar; the
     * getter hands out copies only.
     */
    private SortedSet quantifications_;

    protected Predicate(edu.ellavo.cis.bandera.flavers.bext.PredicateTableFactory predTableFactory,
                        String shortName,
                        String longName,
                        Expr expr)
    {
        super(predTableFactory, shortName, longName, expr);

        quantifications_ = new TreeSet(StateVarComparator.getStateVarComparator());
    }

    public SortedSet getQuantifications()
    {
        return new TreeSet(quantifications_);
    }

    protected void setQuantifications(SortedSet quantifications)
    {
        quantifications_ = new TreeSet(quantifications);
    }

    public boolean isQuantified()
    {
        if (getQuantifications().size() > 0)
        {
            return true;
        }
        return false;
    }

    public boolean isQuantified(StateVar var)
    {
        return getQuantifications().contains(var);
    }

    /**
     * The variable is recorded as a quantification before the base class records the use.
     */
    public void addUse(StateVar var)
    {    
        if (PredicateTable.isQuantification(var))
        {
            quantifications_.add(var);
        }
        super.addUse(var);
    }

    /**
     * Instance names are joined with no separator, in the map's key order, and only for
     * quantifications this predicate uses. With x mapped to r1 and y to r2 and only x used, the
     * suffix is r1's instance name alone.
     */
    protected String getNameSuffix(Map quantificationToInstance)
    {
        String nameSuffix = "";
        for (Iterator quantificationsItr = quantificationToInstance.keySet().iterator();
             quantificationsItr.hasNext();)
        {
            StateVar currentQuantification = (StateVar) quantificationsItr.next();
            if (isUsed(currentQuantification))
            {
                RefLit currentInst = (RefLit)
                    quantificationToInstance.get(currentQuantification);
                String currentInstName =
                    PredicateTable.getInstanceName(currentInst);
                nameSuffix = new StringBuilder(nameSuffix).
                    append(currentInstName).
                    toString();
            }
        }
        return nameSuffix;
    }

    protected Predicate expand(Map quantificationToInstance,
                               PredicateTable newPredTable)
    {
        Predicate newPred = null;
        if (!isQuantified())
        {
            // Unquantified predicates are copied as they are; unlike the quantified branch, there
            // is no lookup for an existing entry first.
            newPred = (Predicate) clone();
            newPredTable.addPredicate(newPred);
        }
        else
        {
            PredicateExpander predExpander = new PredicateExpander();
            String newShortName = null;
            String newLongName = null;
            String nameSuffix = null;
            Expr newExpr = null;
            SortedSet newUsed = null;
            nameSuffix = getNameSuffix(quantificationToInstance);
            newShortName = new StringBuilder(getShortName()).
                append(nameSuffix).
                toString();
            // Looking up the short name first means the same instantiation requested twice yields
            // one shared predicate in newPredTable.
            newPred = (Predicate) newPredTable.getPredicate(newShortName);
            if (newPred == null)
            {
                newLongName = new StringBuilder(getLongName()).
                    append(nameSuffix).
                    toString();
                newExpr = predExpander.expand(getExpr(),
                                              quantificationToInstance);
                newPred = (Predicate)
                    getPredicateTableFactory().createPredicate(newShortName,
                                                               newLongName,
                                                               newExpr);
                
                // The new expression is built from the instance mapping, so the quantification
                // variables are removed from the new predicate's used set; included and excluded
                // locations carry over unchanged.
                newUsed = getUsed();
                newUsed.removeAll(getQuantifications());
                newPred.setUsed(newUsed);

                newPred.setIncludedLocs(getIncludedLocs());
                
                newPred.setExcludedLocs(getExcludedLocs());

                newPredTable.addPredicate(newPred);
            }
        }
        return newPred;
    }
    
    /**
     * Surrounding double quotes are dropped before any other step. replaceAll takes a regex, so
     * the parentheses are escaped; after spaces are handled, x.y(z) becomes x_y<<z>>.
     */
    protected String normalize(String oldName)
    {
        String newName = new String(oldName);
        if (newName.startsWith("\"") &&
            newName.endsWith("\""))
        {
            newName = newName.substring(1, newName.length()-1);
        }
        newName = StringConversions.removeSpaces(newName);
        newName = newName.replace('.', '_');
        newName = newName.replaceAll("\\(", "<<");
        newName = newName.replaceAll("\\)", ">>");
        return newName;
    }

    public Object clone()
    {
        // The quantifications are set again so the clone gets its own set instead of sharing this
        // one.
        Predicate toReturn = (Predicate) super.clone();
        toReturn.setQuantifications(getQuantifications());
        return toReturn;
    }

    public boolean equals(Object obj)
    {
        // Adds a quantification check on top of base equality; the cast runs only after
        // super.equals has accepted obj.
        if (super.equals(obj))
        {
            Predicate other = (Predicate) obj;
            if (!getQuantifications().equals(other.getQuantifications()))
            {
                return false;
            }
            return true;                    
        }
        return false;
    }

    public String toString()
    {
        return new StringBuilder("Quantifications: ").
            append(getQuantifications()).
            append(", ").
            append(super.toString()).
            toString();
    }
}
