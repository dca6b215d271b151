package laser2.flavers.java.tfg.translator;

/**
 * Common operations of the values of the concurrency-constraint types
 * (owner sets, reentrant counts and waiting sets).
 */
public interface CCPrimLitInterface
    extends PrimLitInterface
{
}
