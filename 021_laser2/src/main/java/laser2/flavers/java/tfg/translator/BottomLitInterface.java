package laser2.flavers.java.tfg.translator;

/**
 * Marks the Bottom value of a type: a value that is not tracked
 * (for example the value of a dead variable).
 */
public interface BottomLitInterface
    extends UnknownLitInterface
{
}
