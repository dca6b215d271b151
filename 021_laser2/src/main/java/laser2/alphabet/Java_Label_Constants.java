/*
 * Declares the string names of the Java alphabet's labels as interface constants, so any
 * implementing class can use them unqualified.
 */
package laser2.alphabet;

/**
 * Label names used by the Java alphabet.
 */

public interface Java_Label_Constants {
  public static final String ENTRY_LABEL = "entry";
  public static final String NOTIFIEDENTRY_LABEL = "notified-entry";
  public static final String EXIT_LABEL = "exit";
  public static final String WAIT_LABEL = "wait";
  public static final String START_LABEL = "start";
  public static final String STOP_LABEL = "stop";
  public static final String JOIN_LABEL = "join";
  public static final String BEGIN_LABEL = "begin";
  public static final String END_LABEL = "end";
  public static final String NOTIFY_LABEL = "notify";
  /**
   * The value keeps the camel-case spelling, whereas NOTIFIEDENTRY_LABEL uses a hyphen, so no
   * single rule maps constant names to values.
   */
  public static final String NOTIFYALL_LABEL = "notifyAll";
  public static final String SUSPEND_LABEL = "suspend";
  public static final String RESUME_LABEL = "resume";
}
