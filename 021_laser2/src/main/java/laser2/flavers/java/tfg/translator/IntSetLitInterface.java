package laser2.flavers.java.tfg.translator;

import laser2.flavers.java.bext.IntSet;

/**
 * Common operations of known, top, bottom, error and stored int-set values.
 */
public interface IntSetLitInterface
    extends VCPrimLitInterface
{
    public IntSet getIntSet();

    /** Returns this cast to IntSetLitInterface. */
    public IntSetLitInterface getIntSetLitInterface();
}
