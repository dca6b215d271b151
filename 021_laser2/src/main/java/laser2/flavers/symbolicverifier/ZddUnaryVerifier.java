/*
 * Symbolic verifier that creates a fresh unary ZDD encoding on each createEncoding call.
 */
package laser2.flavers.symbolicverifier;

public class ZddUnaryVerifier extends AbstractSymbolicVerifier
{
    protected void createEncoding(boolean frontier, boolean por)
    {
        encoding = null;
        encoding = new ZddUnaryEncoding(tfg, fsas, frontier, por);
    }
}
