package laser2.flavers.java.tfg.translator;

/**
 * Common operations of known, top, bottom, error and stored boolean values.
 */
public interface BoolLitInterface
    extends VCPrimLitInterface
{
    /** Returns this cast to BoolLitInterface. */
    public BoolLitInterface getBoolLitInterface();
}
