package laser2.flavers.util;

/**
 * An intermediate representation of a program that knows its specification.
 */
public interface IRInterface {
  public AbstractIRSpec getIRSpec();
}
