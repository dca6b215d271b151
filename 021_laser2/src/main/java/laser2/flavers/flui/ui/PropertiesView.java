/*
 * Swing list model holding one PropertyView per property of the session's system spec, each row
 * flagged by whether the session's current analysis includes that property. It listens to the
 * system spec to add and remove rows and to the analysis spec to flip those flags. Each change
 * fires the matching ListDataEvent so an attached JList repaints. setSession is the entry point:
 * it detaches from the old session, rebuilds the rows, then marks the analysed ones.
 */
package laser2.flavers.flui.ui;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;

import laser2.flavers.flui.session.AnalysisSpec;
import laser2.flavers.flui.session.AnalysisSpecPropertyEvent;
import laser2.flavers.flui.session.AnalysisSpecPropertyListener;
import laser2.flavers.flui.session.Session;
import laser2.flavers.flui.session.SystemSpecPropertyEvent;
import laser2.flavers.flui.session.SystemSpecPropertyListener;
import laser2.flavers.property.PropertySpecInterface;

public class PropertiesView
  extends AbstractListModel
  implements SystemSpecPropertyListener, AnalysisSpecPropertyListener {

  private Session model_;
  /**
   * Rows in display order; an index here is the JList row index used in every fire call.
   */
  private List views_ = new Vector();

  public PropertiesView(Session session) {
    setSession(session);
  }

  public Object getElementAt(int idx) {
    return propertyViewAt(idx);
  }

  public int getSize() {
    return numberOfPropertyViews();
  }

  /**
   * Order matters: the old listener is removed and old flags cleared before model_ changes, so
   * events from the old session stop editing these rows. A null session leaves the model empty.
   */
  protected void setSession(Session session) {
    if (model_ != null) {
      model_.getSystemSpec().removeSystemSpecPropertyListener(this);
      closeAnalysis(model_.getAnalysisSpec());
    }
    model_ = session;
    removeAllPropertyViews();
    if (model_ != null) {
      model_.getSystemSpec().addSystemSpecPropertyListener(this);
      Iterator allProperties = model_.getSystemSpec().getProperties().iterator();
      while (allProperties.hasNext()) {
        PropertySpecInterface currentProperty = (PropertySpecInterface) allProperties.next();
        addPropertyView(currentProperty);
      }
      openAnalysis(model_.getAnalysisSpec());
    }
  }

  public Session getSession() {
    return model_;
  }

  public AnalysisSpec getAnalysisSpec() {
    Session session = getSession();
    AnalysisSpec analysisSpec = null;
    if (session != null) {
      analysisSpec = session.getAnalysisSpec();
    }
    return analysisSpec;
  }

  /**
   * A spec that already has a row returns that row and fires nothing. A new row's index is the
   * size before the add, e.g. with 3 rows it lands at index 3 and fires intervalAdded(3, 3).
   */
  public PropertyView addPropertyView(PropertySpecInterface name) {
    PropertyView currentPropertyView = propertyView(name);
    if (currentPropertyView == null) {
      int i = numberOfPropertyViews();
      currentPropertyView = new PropertyView(this, name);
      views_.add(currentPropertyView);
      fireIntervalAdded(this, i, i);
    }
    return currentPropertyView;
  }

  public PropertyView propertyView(String name) {
    for (int i = 0; i < numberOfPropertyViews(); i++) {
      PropertyView currentPropertyView = propertyViewAt(i);
      if (currentPropertyView.getName().equals(name)) {
        return currentPropertyView;
      }
    }
    return null;
  }
  
  public PropertyView propertyView(PropertySpecInterface name) {
    for (int i = 0; i < numberOfPropertyViews(); i++) {
      PropertyView currentPropertyView = propertyViewAt(i);
      if (currentPropertyView.getSpec().equals(name)) {
        return currentPropertyView;
      }
    }
    return null;
  }
  
  public PropertyView propertyViewAt(int idx) {
    return (PropertyView) views_.get(idx);
  }

  /**
   * Only the first row whose spec equals the argument is removed; returns false and fires nothing
   * when none match.
   */
  public boolean removePropertyView(PropertySpecInterface name) {
    boolean removed = false;
    for (int i = 0; i < numberOfPropertyViews(); i++) {
      PropertyView currentPropertyView = propertyViewAt(i);
      if (currentPropertyView.getSpec().equals(name)) {
        views_.remove(i);
        removed = true;
        fireIntervalRemoved(this, i, i);
        break;
      }
    }
    return removed;
  }

  public void removeAllPropertyViews() {
    // Size is read before clearing so the removed range can be reported, e.g. 4 rows fire
    // intervalRemoved(0, 3); an empty list fires nothing, since 0..-1 is no interval.
    int size = numberOfPropertyViews();
    views_.clear();
    if (size > 0) {
      fireIntervalRemoved(this, 0, size - 1);
    }
  }

  public int numberOfPropertyViews() {
    return views_.size();
  }

  public void openAnalysis(AnalysisSpec analysis) {
    if (analysis != null) {
      analysis.addAnalysisSpecPropertyListener(this);
      Iterator analyzedProperties =
        analysis.getProperties().iterator();
      while (analyzedProperties.hasNext()) {
        PropertySpecInterface currentProperty =
          (PropertySpecInterface) analyzedProperties.next();
        setAnalysis(currentProperty, true);
      }
    }
  }

  public void closeAnalysis(AnalysisSpec analysis) {
    if (analysis != null) {
      analysis.removeAnalysisSpecPropertyListener(this);
      // Clears the flag for every property of the system spec, not only the analysed ones, so no
      // row keeps a mark from the closed analysis.
      Iterator allProperties = analysis.getSystemSpec().getProperties().iterator();
      while (allProperties.hasNext()) {
        PropertySpecInterface currentProperty =
          (PropertySpecInterface) allProperties.next();
        setAnalysis(currentProperty, false);
      }
    }
  }

  /**
   * Specs with no row are ignored; only the first matching row is updated and reported changed.
   */
  public void setAnalysis(PropertySpecInterface name, boolean added) {
    for (int i = 0; i < numberOfPropertyViews(); i++) {
      PropertyView currentPropertyView = propertyViewAt(i);
      if (currentPropertyView.getSpec().equals(name)) {
        currentPropertyView.setAnalysis(added);
        fireContentsChanged(this, i, i);
        break;
      }
    }
  }

  public void sortByName() {
    int size = numberOfPropertyViews();
    // Uses PropertyView's natural ordering; since rows may move, the whole range is reported
    // changed.
    Collections.sort(views_);
    if (size > 0) {
      fireContentsChanged(this, 0, size - 1);
    }
  }

  // SystemSpecPropertyListener interface
  public void addedProperty(SystemSpecPropertyEvent event) {
    // System spec events change which rows exist; the same-named overloads below take analysis
    // events and only toggle flags.
    addPropertyView(event.getSpec());
  }
  
  public void removedProperty(SystemSpecPropertyEvent event) {
    removePropertyView(event.getSpec());
  }

  // AnalysisSpecPropertyListener interface
  public void addedProperty(AnalysisSpecPropertyEvent event) {
    // Analysis events never add rows, so a property without a row is silently ignored by
    // setAnalysis.
    setAnalysis(event.getSpec(), true);
  }
  
  public void removedProperty(AnalysisSpecPropertyEvent event) {
    setAnalysis(event.getSpec(), false);
  }

}
