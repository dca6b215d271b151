package laser2.fsaeditor.genericFsaEditor;

/**
 * This class holds the name of an FSA event.
 *
 * @see laser2.fsaeditor.genericFsaEditor.EventList
 */

public class FSAEvent {
  /**
   * The name is "Default" until set. setName stores whatever it is given, including null.
   */
  private String eventName="Default";

  public FSAEvent() { }

  public FSAEvent(String name) { setName(name); }
  
  /** Set the name of the FSAEvent object to the specified value.
   *
   * @param name The new name.
   */

  public void setName(String name) {
    eventName=name;
  }

  /** Get the string name of the event.
   *
   * @return The event name.
   */

  public String getName() { return(eventName); }
}
