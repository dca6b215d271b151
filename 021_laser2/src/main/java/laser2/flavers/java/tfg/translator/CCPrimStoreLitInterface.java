package laser2.flavers.java.tfg.translator;

/**
 * A store location whose type is a concurrency-constraint type.
 */
public interface CCPrimStoreLitInterface
    extends PrimStoreLitInterface, CCPrimLitInterface
{
}
