package laser2.flavers.java.tfg.translator;

/**
 * Marks the Top value of a type: any value of the type.
 */
public interface TopLitInterface
    extends UnknownLitInterface
{
}
