package laser2.flavers.flui.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class MultipleResultsView extends AbstractListModel {

  // model
  private Vector model;
  // View
  private Vector views = new Vector();

  /**
   * Create a new MultipleResultsView object.
  */
  public MultipleResultsView(Vector model) {
    setModel(model);
  }

  /**
   * Used by JList to get the element at the specified index.
   * @param idx index of element to return.
   * @return the object (View) at the specified index.
   */
  public Object getElementAt(int idx) {
    return multipleResultViewAt(idx);
  }

  /**
   * Used by JList to get the size of the data model.
   * @return the size of the data (number of views to be displayed).
   */
  public int getSize() {
    return numberOfMultipleResultViews();
  }

  // model() and setModel() methods to access the model of the MultipleResultsView

  public Vector model() {
    return model;
  }

  /**
   * Existing views are removed and a removal event is fired before the new model's views are
   * built. A null model leaves the list empty.
   */
  public void setModel(Vector model) {
    // remove any exisiting multipleResultViews
    this.removeAllMultipleResultViews();
    this.model = model;

    // add in new views
    if (model != null)
      for (int i = 0; i<model.size(); i++) {

		// Every element of the model must be a Results object, otherwise the cast throws
		// ClassCastException.
		Results currentResults = (Results) model.elementAt(i);
	  	// create new view for the results
		addMultipleResultView(currentResults);

      }
  }

 /**
   * Add a result to the analysis view.
   * @param r the result to add.
   * @return the MultipleResultView which is added to the list of views.
   */
  public MultipleResultView addMultipleResultView(Results r) {
    // Results that are already shown are not added again, because equal models share one view.
    MultipleResultView currentMultipleResultView = multipleResultView(r);
	if (currentMultipleResultView == null) {
	  int i = numberOfMultipleResultViews();
	  currentMultipleResultView = new MultipleResultView(r);
	  views.addElement(currentMultipleResultView);
      // i is the new view's index, which is the old size; for example, the fourth view fires an
      // add event for interval (3, 3).
      fireIntervalAdded(this, i, i);
	}
    return currentMultipleResultView;
  }

//------------------------------------------------------------------------------

  /**
   * Get a multipleResult view.
   * @param r the results to return the MultipleResultView view of.
   * @return the MultipleResultView or null if no result is modelled in this
   * multipleResult view.
   */
  public MultipleResultView multipleResultView(Results r) {
	  for (int i = 0; i < numberOfMultipleResultViews(); i++) {
      	MultipleResultView currentMultipleResultView = multipleResultViewAt(i);
      	// Matching uses equals on the view's model, so Results that are equal but distinct objects
      	// are treated as the same.
      	if(currentMultipleResultView.model().equals(r))
			return currentMultipleResultView;
	}
	return null;
  }

  /**
   * Get a multipleResultsView view.
   * @param idx index of element to return.
   * @return the MultipleResultsView view at the specified index.
   */
  public MultipleResultView multipleResultViewAt(int idx) {
  	return (MultipleResultView) views.elementAt(idx);
  }


  /**
   * Remove all multipleResultViews.
   */
  public void removeAllMultipleResultViews() {
    int size = numberOfMultipleResultViews();
    views.removeAllElements();
    // A removal event is only fired for a non-empty list; example: 3 views fire an event for
    // interval (0, 2).
    if (size > 0)
      fireIntervalRemoved(this, 0, size-1);
  }

  /**
   * Get the number of mutipleResultsViews in this MultipleResultsView object.
   * @return the total number of multipleResultsViews in this MultipleResultsView object.
   */
  public int numberOfMultipleResultViews() {
  	return views.size();
  }
}
