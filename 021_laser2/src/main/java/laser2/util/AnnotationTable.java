package laser2.util;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the annotations of an Annotatable object, in the order they were added.
 */
public class AnnotationTable implements Serializable {
  private static final long serialVersionUID = 1L;
  private Vector annotations;

  public AnnotationTable() {
    this.annotations = new Vector();
  }

  /** Adds an annotation unless it is already held.
   * @param annotation the annotation.
   * @return <code>true</code> if it was added.
   */
  public boolean addAnnotation(Annotation annotation) {
    if (annotation == null || this.annotations.contains(annotation)) {
      return false;
    }
    this.annotations.addElement(annotation);
    return true;
  }

  /** Removes an annotation.
   * @param annotation the annotation.
   * @return <code>true</code> if it was held.
   */
  public boolean removeAnnotation(Annotation annotation) {
    return this.annotations.removeElement(annotation);
  }

  private boolean matches(Object annotation, Class query, boolean subclasses) {
    if (subclasses) {
      return query.isInstance(annotation);
    }
    return annotation.getClass() == query;
  }

  /** Returns the annotations of a class.
   * @param query the annotation class.
   * @param subclasses whether instances of subclasses also match.
   * @return the matching annotations.
   */
  public Enumeration getAnnotations(Class query, boolean subclasses) {
    Vector found = new Vector();
    for (int i = 0; i < this.annotations.size(); i++) {
      if (this.matches(this.annotations.elementAt(i), query, subclasses)) {
        found.addElement(this.annotations.elementAt(i));
      }
    }
    return found.elements();
  }

  /** Returns all annotations.
   * @return the annotations.
   */
  public Enumeration getAllAnnotations() {
    return ((Vector)this.annotations.clone()).elements();
  }

  /** Counts the annotations of a class.
   * @param query the annotation class.
   * @param subclasses whether instances of subclasses also match.
   * @return the number.
   */
  public int numberOfAnnotations(Class query, boolean subclasses) {
    int count = 0;
    for (int i = 0; i < this.annotations.size(); i++) {
      if (this.matches(this.annotations.elementAt(i), query, subclasses)) {
        count++;
      }
    }
    return count;
  }

  /** Removes the annotations of a class.
   * @param query the annotation class.
   * @param subclasses whether instances of subclasses also match.
   */
  public void removeAnnotations(Class query, boolean subclasses) {
    for (int i = this.annotations.size() - 1; i >= 0; i--) {
      if (this.matches(this.annotations.elementAt(i), query, subclasses)) {
        this.annotations.removeElementAt(i);
      }
    }
  }

  /** Removes all annotations. */
  public void removeAllAnnotations() {
    this.annotations.removeAllElements();
  }

  /** Returns a table holding copies of the annotations whose class is not a
   * key of <code>filters</code>.
   * @param newOwner the object the copies are made for.
   * @param filters the annotation classes left out of the copy.
   * @return the new table.
   */
  public AnnotationTable copy(Annotatable newOwner, Hashtable filters) {
    AnnotationTable table = new AnnotationTable();
    for (int i = 0; i < this.annotations.size(); i++) {
      Annotation annotation = (Annotation)this.annotations.elementAt(i);
      if (filters == null || !filters.containsKey(annotation.getClass())) {
        Annotation copy = annotation.copy(newOwner);
        if (copy != null) {
          table.addAnnotation(copy);
        }
      }
    }
    return table;
  }

  /** Adds copies of the annotations whose class is not a key of
   * <code>filters</code> to another object.
   * @param container the object receiving the copies.
   * @param filters the annotation classes left out of the copy.
   */
  public void copyInto(Annotatable container, Hashtable filters) {
    Enumeration copies = this.copy(container, filters).getAllAnnotations();
    while (copies.hasMoreElements()) {
      container.addAnnotation((Annotation)copies.nextElement());
    }
  }
}
