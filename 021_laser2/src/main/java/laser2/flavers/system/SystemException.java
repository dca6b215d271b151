package laser2.flavers.system;

/**
 * SystemException is the base class of the exceptions raised while managing analysed systems.
 */
public class SystemException extends Exception {
  public SystemException() {
    super();
  }

  public SystemException(String message) {
    super(message);
  }

  public SystemException(String message, Throwable cause) {
    super(message, cause);
  }

  public SystemException(Throwable cause) {
    super(cause);
  }
}
