package laser2.util;

/**
 * Information attached to an Annotatable object.
 */
public interface Annotation {
  /** Returns a copy of this annotation for a new container.
   * @param container the object the copy will be attached to.
   * @return the copy, or <code>null</code> if it is not to be copied.
   */
  public Annotation copy(Annotatable container);
}
