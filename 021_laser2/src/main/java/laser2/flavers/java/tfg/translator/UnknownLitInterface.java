/*
 * Marks primitive literals whose value is unknown.
 */
package laser2.flavers.java.tfg.translator;

public interface UnknownLitInterface
    extends PrimLitInterface
{
}
