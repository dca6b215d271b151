package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/**
 * The interface that is used to group all literals used during
 * translation together conceptually.  It defines methods
 * for tracking <tt>SeqFragments</tt> of literals.
 *
 * @see PrimLitInterface
 **/

public interface LitInterface 
	extends Cloneable
{
    
    /**
     * Creates a new <tt>LitInterface</tt> of the given type.
     **/
    public LitInterface createLitInterface(Type type);
    
    /**
     * Returns the sequence fragment that is associated with this
     * instance of <tt>LitInterface</tt>.
     **/
    public SeqFragment getSeqFragment();

    /**
     * Sets the sequence fragment given to be associated with this literal.
     **/
    public void setSeqFragment(SeqFragment seqFragment);	
    
    /**
     * Returns the type associated with the expression
     * represented by this interface instance.
     **/
    public Type getType();

    /**
     * Returns <tt>true</tt> if this interface instance represents an
     * error type expression.
     **/
    public boolean isError();
    
    /**
     * Returns <tt>true</tt> if this interface instance represents a
     * known value.
     **/
    public boolean isKnown();
    
    /**
     * Returns <tt>true</tt> if this interface instance represents an
     * unknown value.
     **/
    public boolean isUnknown();

    /**
     * Returns a copy of this <tt>LitInterface</tt>.
     **/
    public Object clone();
}
