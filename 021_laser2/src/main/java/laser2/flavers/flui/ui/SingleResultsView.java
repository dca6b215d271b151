/*
 * Exposes a Results model to Swing lists as one SingleResultView per ResultsTuple, stored in a
 * Vector in tuple order. Setting a model first empties the list, firing one removal event, and
 * then appends a view for each tuple, firing one addition event per view. getElementAt and getSize
 * read that Vector directly.
 */
package laser2.flavers.flui.ui;

import java.util.Vector;

import javax.swing.AbstractListModel;

/** list model holding one SingleResultView for each tuple of a Results model */

public class SingleResultsView extends AbstractListModel {
    private Results model;
    /**
     * Holds the SingleResultView objects; position i here is list row i as reported to listeners.
     */
    private Vector views = new Vector();

    public SingleResultsView(Results model) {
        setModel(model);
    }

    public Object getElementAt(int idx) {
        return singleResultViewAt(idx);
    }

    public int getSize() {
        return numberOfSingleResultViews();
    }

    public Results model() {
        return model;
    }

    public void setModel(Results model) {
        // The list is cleared before the model is swapped, so views of an old model never mix with
        // the new one; a null model leaves the list empty.
        removeAllSingleResultViews();

        this.model = model;

        if (model != null) {
            Vector allResultTuples = model.getResultsTuples();
            for (int i = 0; i < allResultTuples.size(); ++i) {
                ResultsTuple currentResultsTuple = (ResultsTuple)allResultTuples.elementAt(i);
                addSingleResultView(currentResultsTuple);
            }
        }
    }

    /** add the SingleResultView associated with rt to the end of the list, if not already in it, return its view object*/
    public SingleResultView addSingleResultView(ResultsTuple rt) {
        // The lookup compares each view's model with equals, so a tuple equal to one already shown
        // gets no second row and its existing view is returned.
        SingleResultView currentSingleResultView = singleResultView(rt);
        if (currentSingleResultView == null) {
            int i = numberOfSingleResultViews();
            currentSingleResultView = new SingleResultView(rt);
            views.addElement(currentSingleResultView);
            // The new row sits at the old size, so with 3 views already present this reports an
            // addition over rows 3 to 3.
            fireIntervalAdded(this, i, i);
        }
        return currentSingleResultView;
    }

    public SingleResultView singleResultView(ResultsTuple rt) {
        for (int i = 0; i < numberOfSingleResultViews(); ++i) {
            SingleResultView currentSingleResultView = singleResultViewAt(i);
            if (currentSingleResultView.model().equals(rt)) {
                return currentSingleResultView;
            }
        }
        return null;
    }

    public SingleResultView singleResultViewAt(int idx) {
        return (SingleResultView) views.elementAt(idx);
    }

    public void removeAllSingleResultViews() {
        int size = numberOfSingleResultViews();
        views.removeAllElements();
        // No event is fired for an already empty list, since there is no row range to report.
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public int numberOfSingleResultViews() {
        return views.size();
    }
}
