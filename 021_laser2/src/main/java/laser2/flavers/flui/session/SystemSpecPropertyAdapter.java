package laser2.flavers.flui.session;

/**
 *  Adapter class for {SystemSpecPropertyListener} events.  Used
 *  by processors that only need a subset of the events.
 *
 * @see SystemSpecPropertyListener
 */
public class SystemSpecPropertyAdapter implements SystemSpecPropertyListener {
  /** Invoked when a property is added to the system. */
  public void addedProperty(SystemSpecPropertyEvent event) {}
  
  /**
   * Empty like addedProperty; override only the callbacks that are needed.
   */
  public void removedProperty(SystemSpecPropertyEvent event) {}
}
