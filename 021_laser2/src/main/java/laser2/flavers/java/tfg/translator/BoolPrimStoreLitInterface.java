package laser2.flavers.java.tfg.translator;

import java.util.List;

/**
 * A store location of boolean type.
 */
public interface BoolPrimStoreLitInterface
    extends VCPrimStoreLitInterface, BoolLitInterface
{
    /** Returns the store locations that result from negating the current value. */
    public List complement();
}
