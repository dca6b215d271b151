/*
 * Symbolic verifier that creates a fresh binary ZDD encoding on each createEncoding call.
 */
package laser2.flavers.symbolicverifier;

public class ZddBinaryVerifier extends AbstractSymbolicVerifier
{
    protected void createEncoding(boolean frontier, boolean por)
    {
        encoding = null;
        encoding = new ZddBinaryEncoding(tfg, fsas, frontier, por);
    }
}
