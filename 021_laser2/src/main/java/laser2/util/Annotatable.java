package laser2.util;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An object that can carry annotations.
 */
public interface Annotatable {
  /** Adds an annotation.
   * @param annotation the annotation.
   * @return <code>true</code> if it was added.
   */
  public boolean addAnnotation(Annotation annotation);

  /** Returns the annotations of a class.
   * @param query the annotation class.
   * @param subclasses whether annotations of subclasses also match.
   * @return the matching annotations.
   */
  public Enumeration getAnnotations(Class query, boolean subclasses);

  /** Returns all annotations.
   * @return the annotations.
   */
  public Enumeration getAllAnnotations();

  /** Removes an annotation.
   * @param annotation the annotation.
   * @return <code>true</code> if it was removed.
   */
  public boolean removeAnnotation(Annotation annotation);

  /** Removes the annotations of a class.
   * @param query the annotation class.
   * @param subclasses whether annotations of subclasses also match.
   */
  public void removeAnnotations(Class query, boolean subclasses);

  /** Removes all annotations. */
  public void removeAllAnnotations();

  /** Returns the annotation classes that are not copied with this object,
   * since the object copies them itself.
   * @return a table whose keys are the annotation classes.
   */
  public Hashtable getFilters();

  /** Copies the annotations whose class is not in <code>filters</code>
   * into another object.
   * @param container the object receiving the copies.
   * @param filters the annotation classes left out of the copy.
   */
  public void copyInto(Annotatable container, Hashtable filters);
}
