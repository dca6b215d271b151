package laser2.util;

import java.io.Serializable;

/**
 * Information attached to an Annotatable object; it is written with its
 * object when the object is made persistent.
 */
public interface Annotation extends Serializable {
  /** Returns a copy of this annotation for a new container.
   * @param container the object the copy will be attached to.
   * @return the copy, or <code>null</code> if it is not to be copied.
   */
  public Annotation copy(Annotatable container);
}
