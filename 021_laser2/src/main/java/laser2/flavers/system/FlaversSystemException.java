package laser2.flavers.system;

/**
 *
 * Instances of this class correspond to <code>Flavers</code> system exceptions.
 */

public class FlaversSystemException
  extends SystemException 
{
  /**
   * Creates a description of an <code>FlaversSystemException</code>.
   */
  public FlaversSystemException () {
    // Carries no message.
    super();
  }

  /**
   * Creates a description of a specific <code>FlaversSystemException</code>.
   *
   * @param msg The reason for this exception.
   */
  public FlaversSystemException(String msg) {
    // The message is passed unchanged to SystemException.
    super(msg);
  }
}
