package laser2.flavers.util;

import laser2.artifact.ArtifactInterface;

/**
 * An intermediate representation of a program that knows its specification.
 */
public interface IRInterface extends ArtifactInterface {
  public AbstractIRSpec getIRSpec();
}
