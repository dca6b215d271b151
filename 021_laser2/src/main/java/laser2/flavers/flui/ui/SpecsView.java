/*
 * List model wrapping a list of specs with one SpecView each, all sharing one icon and kept sorted
 * by spec name. setSpecs rebuilds the rows from the given list, while addSpecView and
 * removeSpecView change single rows and fire list events. Rows come only from what these methods
 * receive.
 */
package laser2.flavers.flui.ui;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;

import laser2.flavers.util.SpecInterface;

/** bridges the front and back ends for any kind of spec */
public class SpecsView extends AbstractListModel {

    /**
     * Kept as given and handed back by getSpecs; the rows are built from it only when setSpecs
     * runs.
     */
    private List specs_;
    /**
     * Shared by every SpecView made here; null gives labels with text only.
     */
    private ImageIcon icon_;
    private List views_;

    public SpecsView(List specs) {
        this(specs, null);
    }

    public SpecsView(List specs, ImageIcon icon) {
        icon_ = icon;
        views_ = new Vector();
        setSpecs(specs);
    }

    public Object getElementAt(int idx) {
        return specViewAt(idx);
    }

    public int getSize() {
        return numberOfSpecViews();
    }

    public void setSpecs(List specs) {
        removeAllSpecViews();
        specs_ = specs;
        if (specs_ != null) {
            for (int i = 0; i < specs.size(); ++i) {
                SpecInterface currentSpec = (SpecInterface)specs.get(i);
                addSpecView(currentSpec);
            }
        }
    }

    public List getSpecs() {
        return specs_;
    }

    public void addSpecView(SpecInterface spec) {
        int i = specViewIndex(spec);
        // A spec equal to one already listed is skipped.
        if (i == -1) {
            int j = numberOfSpecViews();
            SpecView newSpecView = new SpecView(spec, icon_);
            views_.add(newSpecView);
            // The row is first reported at the end, then sort moves it and reports the whole range
            // as changed; e.g. adding b to [a, c] fires an addition at 2 and then a change over
            // rows 0 to 2.
            fireIntervalAdded(this, j, j);
            sort();
        }
    }

    public int specViewIndex(SpecInterface spec) {
        for (int i = 0; i < numberOfSpecViews(); ++i) {
            SpecView currentSpecView = specViewAt(i);
            if (currentSpecView.getSpec().equals(spec)) {
                return i;
            }
        }
        return -1;
    }

    public SpecView specViewAt(int idx) {
        return (SpecView)views_.get(idx);
    }

    public void removeSpecView(SpecInterface spec) {
        int i = specViewIndex(spec);
        // A spec with no row is ignored and no event is fired.
        if (i != -1) {
            views_.remove(i);
            fireIntervalRemoved(this, i, i);
        }
    }

    public void removeAllSpecViews() {
        int size = numberOfSpecViews();
        views_.clear();
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
    }

    public int numberOfSpecViews() {
        return views_.size();
    }

    public void sort() {
        int size = numberOfSpecViews();
        Collections.sort(views_);
        if (size > 0) {
            fireContentsChanged(this, 0, size - 1);
        }
    }
}
