/*
 * Each owner name maps to a single OwnerSetLit kept in a TreeMap, and addOwnerSetLit reuses it, so
 * a name always gives the same literal object. Every instance also holds a "NoThread" literal,
 * which defaultVal returns and getOwners leaves out. clone builds a new type whose literals belong
 * to the copy, since OwnerSetLit equality needs the same type object.
 */
package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Type;
import edu.ellavo.cis.bandera.bir.TypeSwitch;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class encapsulates a BIR type for representing a set of lock
 * owners.  Furthermore, it maintains all lock owners (i.e.,
 * OwnerSetLits) of this OwnerSet.
 */
public class OwnerSet extends Type implements Cloneable
{
    private String lockName_;

    /**
     * Owner name to OwnerSetLit, sorted by name.
     */
    private Map valueToOwners_;

    /**
     * Adds "NoThread" before any owners, so the public constructor and clone both start with it.
     */
    private OwnerSet(String lockName)
    {
        lockName_ = lockName;
        valueToOwners_ = new TreeMap();
        addOwnerSetLit("NoThread");
    }

    /**
     * If owners already contains "NoThread", addOwnerSetLit returns the existing literal, so no
     * duplicate is created.
     */
    public OwnerSet(String lockName,
                    SortedSet owners)
    {
        this(lockName);
        if ((owners == null) ||
            (owners.size() == 0))
        {
            throw new IllegalArgumentException("Owners must be non-null and non-empty.");
        }
        for (Iterator ownersItr = owners.iterator(); ownersItr.hasNext();)
        {
            String currentValue = (String) ownersItr.next();
            addOwnerSetLit(currentValue);
        }
    }

    public String getLockName()
    {
        return lockName_;
    }

    protected OwnerSetLit addOwnerSetLit(String value)
    {
        OwnerSetLit ownerSetLit = getOwnerSetLit(value);
        if (ownerSetLit == null)
        {
            ownerSetLit = new OwnerSetLit(this, value);
            valueToOwners_.put(value, ownerSetLit);
        }
        return ownerSetLit;
    }

    public OwnerSetLit getOwnerSetLit(String value)
    {
        return (OwnerSetLit) valueToOwners_.get(value);
    }

    /**
     * A new TreeSet on each call, ordered by OwnerSetLit.compareTo, that is by name; changing it
     * does not touch this type.
     */
    public SortedSet getOwnerSetLits()
    {
        return new TreeSet(valueToOwners_.values());
    }
    
    public OwnerSetLit getNoOwner()
    {
        return getOwner("NoThread");
    }
    
    public OwnerSetLit getOwner(String threadName)
    {
        return getOwnerSetLit(threadName);
    }

    /**
     * For owners {t1, t2} the literals are {NoThread, t1, t2}, and this returns {t1, t2}.
     */
    public SortedSet getOwners()
    {
        SortedSet owners = getOwnerSetLits();
        owners.remove(getNoOwner());
        return owners;
    }

    public void apply(TypeSwitch sw, Object context)
    {
        ((BextTypeSwitch) sw).caseOwnerSet(this, context);
    }

    /**
     * Accepts a name or a literal; a literal is looked up by its name only, so a literal from
     * another OwnerSet with a name found here also counts.
     */
    public boolean containsValue(Object value)
    {
        String stringValue = null;
        if (value instanceof String)
        {
            stringValue = (String) value;
        }
        else if (value instanceof OwnerSetLit)
        {
            stringValue = ((OwnerSetLit) value).getValue();
        }
        else
        {
            return false;
        }
        if (valueToOwners_.get(stringValue) != null)
        {
            return true;
        }
        return false;
    }

    public Expr defaultVal()
    {
        return getNoOwner();
    }

    /**
     * True whenever bit 0x400 is set in kind, whatever the other bits are.
     */
    public boolean isKind(int kind)
    {
        if ((kind & 0x400) != 0)
            return true;
        else
            return false;
    }

    /**
     * Goes through the private constructor, which adds "NoThread", then copies each owner name, so
     * the copy's literals point at the copy.
     */
    public Object clone()
    {
        OwnerSet toReturn = new OwnerSet(getLockName());
        for (Iterator valuesItr = getOwners().iterator(); valuesItr.hasNext();)
        {
            OwnerSetLit currentValue = (OwnerSetLit) valuesItr.next();
            toReturn.addOwnerSetLit(currentValue.getValue());
        }
        return toReturn;
    }
    
    /**
     * The TreeSet comparison matches literals through compareTo, that is by name, so a clone
     * equals its source even though its literals are different objects.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof OwnerSet))
        {
            return false;
        }
        OwnerSet other = (OwnerSet) obj;
        if (!getLockName().equals(other.getLockName()))
        {
            return false;
        }
        if (getOwnerSetLits().size() != other.getOwnerSetLits().size())
        {
            return false;
        }
        if (!getOwnerSetLits().equals(other.getOwnerSetLits()))
        {
            return false;
        }
        return true;
    }

    /**
     * For lock m with owner t1 this gives "ownerSet lock m {NoThread,t1}", in name order with
     * commas between entries.
     */
    public String toString()
    {
        String toReturn = new StringBuilder("ownerSet lock ").
            append(getLockName()).
            append(" {").
            toString();
        for (Iterator ownerSetLitsItr = getOwnerSetLits().iterator();
             ownerSetLitsItr.hasNext();)
        {
            toReturn = new StringBuilder(toReturn).
                append(ownerSetLitsItr.next()).
                toString();
            if (ownerSetLitsItr.hasNext())
            {
                toReturn = new StringBuilder(toReturn).
                    append(",").
                    toString();
            }
        }
        toReturn = new StringBuilder(toReturn).
            append("}").
            toString();
        return toReturn;
    }
}
