package laser2.flavers.java.tfg.translator;

/**
 * Strategy of a store location whose type is a concurrency-constraint type.
 */
public interface CCPSLStrategyInterface
    extends PSLStrategyInterface
{
    /** Sets the value of the store location to <code>ccPrimLit</code>. */
    public void define(CCPrimLitInterface ccPrimLit);
}
