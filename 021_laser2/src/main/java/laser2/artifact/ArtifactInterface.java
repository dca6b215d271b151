package laser2.artifact;

import java.io.Serializable;

import laser2.util.Persistence;
import laser2.util.Visualizable;

/**
 * Common interface of artifacts.
 */
public interface ArtifactInterface
extends Persistence, Serializable, Visualizable {
    /**
     * figures out the type of the artifact that is we know to expect
     */

    public String getArtifactType();

    /** Returns a standard extension to be used for writing files
    *  that contain descriptions of objects in this class.  The extension
    *  starts with ARTIFACT_EXTENSION_PREFIX (".").
    */
    public String getArtifactExtension();

    /**
     * Every value returned by getArtifactExtension starts with this prefix, and implementations
     * must keep that rule.
     */
    public final static String ARTIFACT_EXTENSION_PREFIX = ".";

}
