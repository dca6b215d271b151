package laser2.flavers.lstar;

import java.util.Set;

import laser2.lstar.LStarException;

/**
 * Adds alphabet adjustment for builders used by the symmetric rule, where each module's learned
 * alphabet must match the specified one.
 */
public abstract class AbstractSymmetricLStarArtifactBuilder extends AbstractLStarArtifactBuilder
{
    /**
     * Alter the alphabet used for L* so that it will conform to the
     * alphabet as specified.
     * @param alphabet The alphabet to alter.
     */
    public abstract void augmentAlphabet(Set alphabet) throws LStarException;
}
