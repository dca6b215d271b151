/*
 * A named value of one OwnerSet. Ordering compares names only, while equality also needs the very
 * same OwnerSet object, so literals from two types with the same name sort together but are not
 * equal. The protected constructor lets OwnerSet.addOwnerSetLit create one literal per name.
 */
package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

public class OwnerSetLit implements Comparable, Literal
{
    private OwnerSet type_;

    private String value_;

    protected OwnerSetLit(OwnerSet type,
                          String value)
    {
        type_ = type;
        value_ = value;
    }

    public String getValue()
    {
        return value_;
    }

    /**
     * The cast fails with ClassCastException for any switch that is not a BextExprSwitch.
     */
    public void apply(Switch sw)
    {
        ((BextExprSwitch) sw).caseOwnerSetLit(this);
    }

    public Type getType()
    {
        return type_;
    }

    public void print()
    {
        System.out.println(getValue());
    }

    /**
     * Casts without checking, so comparing with anything other than an OwnerSetLit throws
     * ClassCastException.
     */
    public int compareTo(Object obj)
    {
        OwnerSetLit other = (OwnerSetLit) obj;
        return getValue().compareTo(other.getValue());
    }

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
        if (!(obj instanceof OwnerSetLit))
        {
            return false;
        }
        OwnerSetLit other = (OwnerSetLit) obj;
        if (getType() != other.getType())
        {
            return false;
        }
        if (!getValue().equals(other.getValue()))
        {
            return false;
        }
        return true;
    }

    public String toString()
    {
        return getValue();
    }
}
